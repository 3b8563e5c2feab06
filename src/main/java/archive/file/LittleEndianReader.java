/*
 * Each read method fills one of three per-instance buffers from a stream or a RandomAccessFile and
 * passes it to a parse method, which assembles the value least significant byte first. parseLong
 * also copies any caller's bytes into longBuffer, so every call on one reader overwrites shared
 * state.
 */
package archive.file;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.util.Zip4jUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/*
 * Reads little-endian values from streams and files using reusable buffers.
 */
public class LittleEndianReader {

    private final byte[] shortBuffer = new byte[2];
    private final byte[] intBuffer = new byte[4];
    private final byte[] longBuffer = new byte[8];

    private void readFully(InputStream p_In, byte[] p_Buffer, int p_Size) throws IOException {

        int bytesRead = Zip4jUtil.readFully(p_In, p_Buffer, 0, p_Size);

        // A short read from the stream raises ZipException rather than decoding stale buffer
        // bytes.
        if (bytesRead != p_Size) {
            throw new ZipException("Could not fill buffer");
        }

    }

    private void clearBuffer(byte[] p_Buffer) {
        Arrays.fill(p_Buffer, (byte) 0);
    }

    public int readInt(InputStream p_In) throws IOException {

        readFully(p_In, intBuffer, 4);

        return parseInt(intBuffer);

    }

    public int readIntFromFile(RandomAccessFile p_File) throws IOException {

        // RandomAccessFile.readFully throws EOFException instead of returning a short count.
        p_File.readFully(intBuffer);

        return parseInt(intBuffer);

    }

    public int parseInt(byte[] p_Buffer) {
        return parseIntAt(p_Buffer, 0);
    }

    public int parseIntAt(byte[] p_Buffer, int p_Offset) {

        // Masking with 0xff stops sign extension, so bytes 01 02 03 04 give 0x04030201. A last
        // byte of 0x80 or more gives a negative int.
        int val1 = p_Buffer[p_Offset] & 0xff;
        int val2 = p_Buffer[p_Offset + 1] & 0xff;
        int val3 = p_Buffer[p_Offset + 2] & 0xff;
        int val4 = p_Buffer[p_Offset + 3] & 0xff;

        val2 = val2 << 8;
        val3 = val3 << 16;
        val4 = val4 << 24;

        return val1 | val2 | val3 | val4;

    }

    public long readLong(InputStream p_In) throws IOException {

        readFully(p_In, longBuffer, longBuffer.length);

        return parseLong(longBuffer, 0);

    }

    public long readLongN(InputStream p_In, int p_Size) throws IOException {

        // Zeroing first leaves the bytes beyond p_Size at zero, so reading 4 bytes yields an
        // unsigned 32-bit value.
        clearBuffer(longBuffer);
        readFully(p_In, longBuffer, p_Size);

        return parseLong(longBuffer, 0);

    }

    public long readLongFromFile(RandomAccessFile p_File) throws IOException {

        p_File.readFully(longBuffer);

        return parseLong(longBuffer, 0);

    }

    public long readLongNFromFile(RandomAccessFile p_File, int p_Size) throws IOException {

        clearBuffer(longBuffer);
        p_File.readFully(longBuffer, 0, p_Size);

        return parseLong(longBuffer, 0);

    }

    public long parseLong(byte[] p_Buffer, int p_Offset) {

        // With fewer than 8 bytes after p_Offset, the buffer is zeroed so the missing high bytes
        // count as zero; for example, the 3 bytes AA BB CC give 0xCCBBAA.
        if (p_Buffer.length - p_Offset < 8) {
            clearBuffer(longBuffer);
        }

        // When p_Buffer is longBuffer itself at offset 0, as it is from the read methods, this
        // copies the array onto itself.
        System.arraycopy(p_Buffer, p_Offset, longBuffer, 0, Math.min(p_Buffer.length - p_Offset, 8));

        return (0xffL & longBuffer[7]) << 56 |
                (0xffL & longBuffer[6]) << 48 |
                (0xffL & longBuffer[5]) << 40 |
                (0xffL & longBuffer[4]) << 32 |
                (0xffL & longBuffer[3]) << 24 |
                (0xffL & longBuffer[2]) << 16 |
                (0xffL & longBuffer[1]) << 8 |
                (0xffL & longBuffer[0]);

    }

    public int readShort(InputStream p_In) throws IOException {

        readFully(p_In, shortBuffer, shortBuffer.length);

        return parseShort(shortBuffer, 0);

    }

    public int readShortFromFile(RandomAccessFile p_File) throws IOException {

        p_File.readFully(shortBuffer);

        return parseShort(shortBuffer, 0);

    }


    public int parseShort(byte[] p_Buffer, int p_Offset) {

        // The result is unsigned, from 0 to 65535; FF FF gives 65535.
        int val1 = p_Buffer[p_Offset] & 0xff;
        int val2 = p_Buffer[p_Offset + 1] & 0xff;

        val2 = val2 << 8;

        return val1 | val2;

    }

}
