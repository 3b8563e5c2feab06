/*
 * Checks how FileAttributes finds the numbered parts of a split zip from its first part, and how
 * it splits a name at its last dot.
 */
package archive.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileAttributesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void namesOfSplitParts() throws Exception {
        File second = folder.newFile("pack.zip.002");
        File first = folder.newFile("pack.zip.001");
        folder.newFile("pack.zip");
        folder.newFile("other.zip.001");
        // Only the pack.zip parts come back, sorted by number though created out of order;
        // pack.zip and other.zip.001 are left out.
        assertArrayEquals(new File[]{first, second}, FileAttributes.listSplitParts(first));
        // A part whose folder does not exist gives an empty array rather than an exception.
        assertEquals(0, FileAttributes.listSplitParts(new File(new File(folder.getRoot(), "gone"), "x.zip.001")).length);
        File bare = new File("FileAttributesTest.zip.001");
        try {
            assertTrue(bare.createNewFile());
            // A relative name with no parent is looked up in the working directory and comes back
            // absolute.
            assertArrayEquals(new File[]{bare.getAbsoluteFile()}, FileAttributes.listSplitParts(bare));
        } finally {
            bare.delete();
        }

        assertEquals("gz", FileAttributes.getExtension(new File("a.tar.gz")));
        assertEquals("", FileAttributes.getExtension(new File("README")));
        assertEquals("pack.zip", FileAttributes.stripExtension("pack.zip.001"));
        assertEquals("README", FileAttributes.stripExtension("README"));
        assertTrue(FileAttributes.isZipSplitFirstPart(first));
        assertFalse(FileAttributes.isZipSplitFirstPart(second));
    }
}
