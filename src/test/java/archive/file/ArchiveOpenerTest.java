/*
 * Checks that ArchiveOpener.openArchive gives one stream that replays a zip's bytes in order
 * however the zip is stored, and that applyItemMetadata puts an entry's permission bits and DOS
 * time on an extracted file only when the entry has them. Helpers build a seeded zip in memory,
 * cut it into three files in a temporary folder and describe them with a ZipModel. The bytes are
 * then read back through the returned SplitFileInputStream and compared with the original.
 */
package archive.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.lingala.zip4j.io.inputstream.SplitFileInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ArchiveOpenerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private byte[] zipBytes() throws Exception {
        byte[] content = new byte[5000];
        // The fixed seed gives the same bytes on every run, and random data barely compresses, so
        // the zip stays above 5000 bytes and each part gets a good share.
        new Random(7).nextBytes(content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("data.bin"));
            out.write(content);
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Cuts the bytes into three parts with the given names, in order. */
    private File cut(byte[] p_Bytes, String... p_Names) throws Exception {
        // Adding one keeps the tail from being dropped: 10 bytes give a size of 4 and parts of 4,
        // 4 and 2, where a size of 3 would leave the tenth byte out.
        int size = p_Bytes.length / 3 + 1;
        for (int i = 0; i < 3; i++) {
            Files.write(new File(folder.getRoot(), p_Names[i]).toPath(),
                    Arrays.copyOfRange(p_Bytes, i * size, Math.min(p_Bytes.length, (i + 1) * size)));
        }
        return new File(folder.getRoot(), p_Names[0]);
    }

    private static ZipModel source(File p_File, boolean p_Split, int p_LastDisk) {
        ZipModel source = new ZipModel();
        source.setZipFile(p_File);
        source.setSplitArchive(p_Split);
        // Only the last disk's number is set; the .001 case below passes 0 and still expects every
        // byte, so that style cannot rely on this number.
        source.getEndOfCentralDirectoryRecord().setNumberOfThisDisk(p_LastDisk);
        return source;
    }

    private static FileHeader item(byte[] p_Attributes, long p_DosTime) {
        FileHeader item = new FileHeader();
        item.setExternalFileAttributes(p_Attributes);
        item.setLastModifiedTime(p_DosTime);
        return item;
    }

    /** Reads p_Length bytes from the start of the first part on, as far as the last part. */
    private byte[] read(ZipModel p_Source, int p_Length) throws Exception {
        try (SplitFileInputStream archive = ArchiveOpener.openArchive(p_Source)) {
            // A new FileHeader points at disk 0, offset 0, so reading starts at the first byte of
            // the first part.
            archive.prepareExtractionForFileHeader(new FileHeader());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[700];
            while (out.size() < p_Length) {
                // A stream that ended early would return -1, and write rejects that length, so a
                // short archive fails with an exception instead of looping forever.
                out.write(buffer, 0, archive.read(buffer, 0, Math.min(buffer.length, p_Length - out.size())));
            }
            return out.toByteArray();
        }
    }

    @Test
    public void openArchiveReadsEveryKindAcrossItsParts() throws Exception {
        byte[] zip = zipBytes();

        cut(zip, "game.z01", "game.z02", "game.zip");
        // This style is opened from the .zip file, which is the last of the three parts, hence
        // disk 2.
        assertArrayEquals(zip, read(source(new File(folder.getRoot(), "game.zip"), true, 2), zip.length));

        File first = cut(zip, "pack.zip.001", "pack.zip.002", "pack.zip.003");
        assertArrayEquals(zip, read(source(first, true, 0), zip.length));

        File plain = folder.newFile("plain.zip");
        Files.write(plain.toPath(), zip);
        assertArrayEquals(zip, read(source(plain, false, 0), zip.length));
    }

    @Test
    public void applyItemMetadataSetsModeAndTimeOnlyWhenStored() throws Exception {
        File file = folder.newFile("extracted.txt");
        // 2024-03-15 10:20:30 as a DOS date-time
        long dosTime = (44L << 25) | (3 << 21) | (15 << 16) | (10 << 11) | (20 << 5) | 15;

        // The DOS time holds local time, so the expected instant is built in the system zone.
        ArchiveOpener.applyItemMetadata(item(FileAttributes.REGULAR_FILE_ATTRIBUTES, dosTime), file);
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
        assertEquals(LocalDateTime.of(2024, 3, 15, 10, 20, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                file.lastModified());

        Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rwx------"));
        file.setLastModified(1_000_000_000_000L);
        // An empty attribute array and four zero bytes, each with time 0, must leave the mode and
        // time set just above untouched.
        ArchiveOpener.applyItemMetadata(item(new byte[0], 0), file);
        ArchiveOpener.applyItemMetadata(item(new byte[4], 0), file);
        assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
        assertEquals(1_000_000_000_000L, file.lastModified());
    }
}
