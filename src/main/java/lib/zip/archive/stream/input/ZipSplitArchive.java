package lib.zip.archive.stream.input;

import archive.file.FileAttributes;

import java.io.File;

/*
 * A numbered split archive: name.zip.001, name.zip.002, ... in name order.
 */
public class ZipSplitArchive extends Archive {

    private final File[] parts;

    public ZipSplitArchive(File p_FirstPart) {
        this(FileAttributes.listSplitParts(p_FirstPart));
    }

    private ZipSplitArchive(File[] p_Parts) {

        super(p_Parts.length);

        this.parts = p_Parts;

    }

    @Override
    protected File getPart(int p_Index) {
        return parts[p_Index];
    }

}
