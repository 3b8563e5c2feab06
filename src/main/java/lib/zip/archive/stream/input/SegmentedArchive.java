package lib.zip.archive.stream.input;

import java.io.File;

/*
 * A standard split archive: name.z01, name.z02, ... and the .zip itself as the last part. When not
 * split, just the one file.
 */
public class SegmentedArchive extends Archive {

    private final File zipFile;
    // The number of the last part, the .zip itself, from 0
    private final int lastDisk;

    public SegmentedArchive(File p_ZipFile, boolean p_Split, int p_LastDisk) {

        super(p_Split ? p_LastDisk + 1 : 1);

        this.zipFile = p_ZipFile;
        this.lastDisk = p_Split ? p_LastDisk : 0;

    }

    @Override
    protected File getPart(int p_Index) {

        if (p_Index == lastDisk) {
            return zipFile;
        }

        // Part 0 is name.z01
        String baseName = zipFile.getName().substring(0, zipFile.getName().lastIndexOf('.'));

        return new File(zipFile.getParentFile(), String.format("%s.z%02d", baseName, p_Index + 1));

    }

}
