package archive.file;

import lib.zip.archive.model.ArchiveItem;
import lib.zip.archive.model.ArchiveSource;
import lib.zip.archive.stream.input.Archive;
import lib.zip.archive.stream.input.SegmentedArchive;
import lib.zip.archive.stream.input.ZipSplitArchive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class ArchiveOpener {

    public static void applyItemMetadata(ArchiveItem p_Item, File p_File) {

        try {

            // NoSuchMethodError is caught for runtimes without these java.nio.file calls. In that
            // case only the modified time is set, through File.setLastModified.
            Path path = p_File.toPath();
            FileAttributes.applyFileAttributes(path, p_Item.getFileAttributes());
            FileAttributes.applyModifiedTime(path, p_Item.getLastModifiedTime());

        } catch (NoSuchMethodError ignored) {

            FileAttributes.applyLastModified(p_File, p_Item.getLastModifiedTime());

        }

    }

    public static Archive openArchive(ArchiveSource p_Source) throws IOException {

        // A ".zip.001" name selects the numbered-part reader. Any other name uses the end record's
        // disk number and the source's split flag.
        if (p_Source.getArchiveFile().getName().endsWith(".zip.001")) {
            return new ZipSplitArchive(p_Source.getArchiveFile());
        }

        return new SegmentedArchive(p_Source.getArchiveFile(), p_Source.isSplitArchive(), p_Source.getEndRecord().getDiskNumber());

    }

}
