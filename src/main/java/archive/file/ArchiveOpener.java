/*
 * Restores a zip entry's attributes and modification time onto an extracted file, and picks the
 * stream that reads a possibly split archive.
 */
package archive.file;

import net.lingala.zip4j.io.inputstream.NumberedSplitFileInputStream;
import net.lingala.zip4j.io.inputstream.SplitFileInputStream;
import net.lingala.zip4j.io.inputstream.ZipStandardSplitFileInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class ArchiveOpener {

    public static void applyItemMetadata(FileHeader p_Item, File p_File) {

        try {

            Path path = p_File.toPath();
            FileAttributes.applyFileAttributes(path, p_Item.getExternalFileAttributes());
            FileAttributes.applyModifiedTime(path, p_Item.getLastModifiedTime());

        } catch (NoSuchMethodError ignored) {

            // Reached when the Path-based calls throw NoSuchMethodError; only the modification
            // time is then set, through File.setLastModified.
            FileAttributes.applyLastModified(p_File, p_Item.getLastModifiedTime());

        }

    }

    public static SplitFileInputStream openArchive(ZipModel p_Source) throws IOException {

        // A name ending in .zip.001 selects the numbered-parts stream; any other name gets the
        // standard split stream, given the split flag and the disk number from the
        // end-of-central-directory record.
        if (p_Source.getZipFile().getName().endsWith(".zip.001")) {
            return new NumberedSplitFileInputStream(p_Source.getZipFile());
        }

        return new ZipStandardSplitFileInputStream(p_Source.getZipFile(), p_Source.isSplitArchive(), p_Source.getEndOfCentralDirectoryRecord().getNumberOfThisDisk());

    }

}
