package archive.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import lib.zip.archive.model.ArchiveItem;
import lib.zip.archive.model.ArchiveSource;
import lib.zip.archive.model.EndRecord;
import lib.zip.archive.stream.input.Archive;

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
        int size = p_Bytes.length / 3 + 1;
        for (int i = 0; i < 3; i++) {
            Files.write(new File(folder.getRoot(), p_Names[i]).toPath(),
                    Arrays.copyOfRange(p_Bytes, i * size, Math.min(p_Bytes.length, (i + 1) * size)));
        }
        return new File(folder.getRoot(), p_Names[0]);
    }

    private byte[] readAll(ArchiveSource p_Source) throws Exception {
        try (Archive archive = ArchiveOpener.openArchive(p_Source)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[700];
            int read;
            while ((read = archive.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void openArchiveReadsEveryKindAcrossItsParts() throws Exception {
        byte[] zip = zipBytes();

        cut(zip, "game.z01", "game.z02", "game.zip");
        assertArrayEquals(zip, readAll(new ArchiveSource(new File(folder.getRoot(), "game.zip"), true, new EndRecord(2))));

        File first = cut(zip, "pack.zip.001", "pack.zip.002", "pack.zip.003");
        assertArrayEquals(zip, readAll(new ArchiveSource(first, true, new EndRecord(0))));

        File plain = folder.newFile("plain.zip");
        Files.write(plain.toPath(), zip);
        assertArrayEquals(zip, readAll(new ArchiveSource(plain, false, new EndRecord(0))));
    }

    @Test
    public void applyItemMetadataSetsModeAndTimeOnlyWhenStored() throws Exception {
        File file = folder.newFile("extracted.txt");
        // 2024-03-15 10:20:30 as a DOS date-time
        long dosTime = (44L << 25) | (3 << 21) | (15 << 16) | (10 << 11) | (20 << 5) | 15;

        ArchiveOpener.applyItemMetadata(new ArchiveItem(FileAttributes.REGULAR_FILE_ATTRIBUTES, dosTime), file);
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
        assertEquals(LocalDateTime.of(2024, 3, 15, 10, 20, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                file.lastModified());

        Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rwx------"));
        file.setLastModified(1_000_000_000_000L);
        ArchiveOpener.applyItemMetadata(new ArchiveItem(new byte[0], 0), file);
        ArchiveOpener.applyItemMetadata(new ArchiveItem(new byte[4], 0), file);
        assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
        assertEquals(1_000_000_000_000L, file.lastModified());
    }
}
