package lib.zip.archive.model;

public class ArchiveItem {

    // The 4 external attribute bytes: byte 0 DOS flags, bytes 2-3 the Unix mode, low byte first
    private final byte[] fileAttributes;
    // DOS date-time, as stored in zip headers
    private final long lastModifiedTime;

    public ArchiveItem(byte[] p_FileAttributes, long p_LastModifiedTime) {
        this.fileAttributes = p_FileAttributes;
        this.lastModifiedTime = p_LastModifiedTime;
    }

    public byte[] getFileAttributes() {
        return fileAttributes;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

}
