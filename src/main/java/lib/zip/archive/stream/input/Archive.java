package lib.zip.archive.stream.input;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Reads all parts of an archive as one stream, going on to the next part when one ends.
 */
public abstract class Archive extends InputStream {

    private final int partCount;
    // The number of the part that is open, from 0
    private int partIndex = 0;
    private InputStream current;

    protected Archive(int p_PartCount) {
        this.partCount = p_PartCount;
    }

    protected abstract File getPart(int p_Index);

    @Override
    public int read() throws IOException {

        byte[] single = new byte[1];
        int read = read(single, 0, 1);

        return read == -1 ? -1 : single[0] & 0xff;

    }

    @Override
    public int read(byte[] p_Buffer, int p_Offset, int p_Length) throws IOException {

        if (p_Length == 0) {
            return 0;
        }

        while (partIndex < partCount) {

            if (current == null) {
                current = new FileInputStream(getPart(partIndex));
            }

            int read = current.read(p_Buffer, p_Offset, p_Length);

            if (read != -1) {
                return read;
            }

            // This part is done: close it and go on to the next
            current.close();
            current = null;
            partIndex++;

        }

        return -1;

    }

    @Override
    public void close() throws IOException {

        if (current != null) {
            current.close();
            current = null;
        }

    }

}
