package lib.zip.archive.model;

/*
 * The end of central directory record.
 */
public class EndRecord {

    // The number of the disk that holds this record: in a split archive, the last part
    private final int diskNumber;

    public EndRecord(int p_DiskNumber) {
        this.diskNumber = p_DiskNumber;
    }

    public int getDiskNumber() {
        return diskNumber;
    }

}
