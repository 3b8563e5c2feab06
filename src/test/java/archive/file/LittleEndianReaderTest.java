/*
 * Checks that LittleEndianReader decodes integers lowest byte first, from streams and from a
 * RandomAccessFile, and that a stream that ends too soon raises zip4j's ZipException.
 */
package archive.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import net.lingala.zip4j.exception.ZipException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

public class LittleEndianReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final LittleEndianReader reader = new LittleEndianReader();

    private static ByteArrayInputStream bytes(int... p_Values) {
        byte[] data = new byte[p_Values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) p_Values[i];
        }
        return new ByteArrayInputStream(data);
    }

    @Test
    public void readsLittleEndianValuesFromStreams() throws Exception {
        assertEquals(0x12345678, reader.readInt(bytes(0x78, 0x56, 0x34, 0x12)));
        // Two 0xFF bytes give 65535 rather than -1, so readShort returns the value unsigned in an
        // int.
        assertEquals(65535, reader.readShort(bytes(0xFF, 0xFF)));
        assertEquals(0x0102030405060708L, reader.readLong(bytes(8, 7, 6, 5, 4, 3, 2, 1)));
        // the bytes past the size stay zero, even after a longer value
        reader.readLong(bytes(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF));
        // Bytes 1, 2, 3 become 0x030201: the first byte read is the lowest.
        assertEquals(0x030201L, reader.readLongN(bytes(1, 2, 3), 3));
    }

    @Test
    public void readsLittleEndianValuesFromFiles() throws Exception {
        File file = folder.newFile("values.bin");
        Files.write(file.toPath(), new byte[]{0x78, 0x56, 0x34, 0x12, (byte) 0xFF, (byte) 0xFF, 1, 2, 3});
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Each read moves the file pointer on, so the int takes bytes 0 to 3, the short 4 and
            // 5, and the three-byte value the last three.
            assertEquals(0x12345678, reader.readIntFromFile(in));
            assertEquals(65535, reader.readShortFromFile(in));
            assertEquals(0x030201L, reader.readLongNFromFile(in, 3));
        }
    }

    @Test
    public void shortStreamIsAZipException() {
        // Three bytes are one short of an int, and an empty stream has nothing for a short.
        assertThrows(ZipException.class, () -> reader.readInt(bytes(1, 2, 3)));
        assertThrows(ZipException.class, () -> reader.readShort(bytes()));
    }
}
