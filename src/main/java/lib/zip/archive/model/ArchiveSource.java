package lib.zip.archive.model;

import java.io.File;

public class ArchiveSource {

    // The part that is opened: name.zip, or name.zip.001 for numbered parts
    private final File archiveFile;
    private final boolean splitArchive;
    private final EndRecord endRecord;

    public ArchiveSource(File p_ArchiveFile, boolean p_SplitArchive, EndRecord p_EndRecord) {
        this.archiveFile = p_ArchiveFile;
        this.splitArchive = p_SplitArchive;
        this.endRecord = p_EndRecord;
    }

    public File getArchiveFile() {
        return archiveFile;
    }

    public boolean isSplitArchive() {
        return splitArchive;
    }

    public EndRecord getEndRecord() {
        return endRecord;
    }

}
