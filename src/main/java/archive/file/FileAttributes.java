/*
 * Static helpers that write zip entry metadata onto extracted files and inspect file names and the
 * host OS. applyFileAttributes routes the external attribute bytes by OS: byte 0 goes to DOS flags
 * on Windows, and bytes 2 and 3 go to POSIX permissions on macOS or Linux. The time helpers
 * convert DOS timestamps to epoch milliseconds before setting them.
 */
package archive.file;

import net.lingala.zip4j.util.BitUtils;
import net.lingala.zip4j.util.Zip4jUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FileAttributes {

    // Unix mode 0100644 (regular file) in the upper two bytes
    public static final byte[] REGULAR_FILE_ATTRIBUTES = {(byte) 0x00, (byte) 0x00, (byte) 0xA4, (byte) 0x81};
    // Unix mode 040755 (directory) in the upper two bytes
    public static final byte[] DIRECTORY_ATTRIBUTES = {(byte) 0x00, (byte) 0x00, (byte) 0xED, (byte) 0x41};

    /**
     * True when the bit is set, with bit 0 as the least significant bit.
     */
    private static void addPosixPermission(byte value, int bitPosition, Set<PosixFilePermission> permissions, PosixFilePermission permission) {
        if (BitUtils.isBitSet(value, bitPosition)) {
            permissions.add(permission);
        }
    }

    private static void applyPosixAttributes(Path p_File, byte[] p_Metadata) {

        // Both mode bytes zero means no Unix mode was recorded; returning here keeps the file's
        // current permissions instead of applying an empty set.
        if (p_Metadata[2] == 0 && p_Metadata[3] == 0) {
            return;
        }

        try {

            HashSet<PosixFilePermission> posixPermissions = new HashSet<>();

            // Byte 3 holds the high mode bits and byte 2 the low ones. With
            // REGULAR_FILE_ATTRIBUTES, byte 3 is 0x81, whose bit 0 gives owner read, and byte 2 is
            // 0xA4, whose bits 7, 5 and 2 are set, giving rw-r--r--.
            addPosixPermission(p_Metadata[3], 0, posixPermissions, PosixFilePermission.OWNER_READ);

            addPosixPermission(p_Metadata[2], 7, posixPermissions, PosixFilePermission.OWNER_WRITE);
            addPosixPermission(p_Metadata[2], 6, posixPermissions, PosixFilePermission.OWNER_EXECUTE);

            addPosixPermission(p_Metadata[2], 5, posixPermissions, PosixFilePermission.GROUP_READ);
            addPosixPermission(p_Metadata[2], 4, posixPermissions, PosixFilePermission.GROUP_WRITE);
            addPosixPermission(p_Metadata[2], 3, posixPermissions, PosixFilePermission.GROUP_EXECUTE);

            addPosixPermission(p_Metadata[2], 2, posixPermissions, PosixFilePermission.OTHERS_READ);
            addPosixPermission(p_Metadata[2], 1, posixPermissions, PosixFilePermission.OTHERS_WRITE);
            addPosixPermission(p_Metadata[2], 0, posixPermissions, PosixFilePermission.OTHERS_EXECUTE);

            // Replaces the whole permission set, so any clear bit removes that access.
            Files.setPosixFilePermissions(p_File, posixPermissions);

        } catch (IOException ignored) {

        }

    }

    private static void applyDosAttributes(Path p_File, byte[] p_Metadata) {

        // Byte 0 carries the DOS flags; zero leaves them as they are.
        if (p_Metadata[0] == 0) {
            return;
        }

        DosFileAttributeView dosAttributeView = Files.getFileAttributeView(p_File, DosFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);

        try {

            dosAttributeView.setReadOnly(BitUtils.isBitSet(p_Metadata[0], 0));
            dosAttributeView.setHidden(BitUtils.isBitSet(p_Metadata[0], 1));
            dosAttributeView.setSystem(BitUtils.isBitSet(p_Metadata[0], 2));
            dosAttributeView.setArchive(BitUtils.isBitSet(p_Metadata[0], 5));

        } catch (IOException ignored) {

        }

    }

    /**
     * Lists siblings whose names start with the given name minus its last extension plus a dot.
     * For data.zip.001 the base is data.zip, which matches data.zip.001 and data.zip.002 but not
     * data.zip. Sorting puts numbered parts in order, and a directory that cannot be listed yields
     * an empty array.
     */
    public static File[] listSplitParts(File p_File) {

        final String baseName = stripExtension(p_File.getName());

        File[] parts = p_File.getAbsoluteFile().getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(baseName + ".");
            }
        });

        if (parts == null) {
            return new File[0];
        }

        Arrays.sort(parts);
        return parts;

    }

    /**
     * Returns the text after the last dot, e.g. gz for a.tar.gz, or an empty string when the name
     * has no dot.
     */
    public static String getExtension(File p_File) {

        String fileName = p_File.getName();

        if (!fileName.contains(".")) {
            return "";
        }

        return fileName.substring(fileName.lastIndexOf(".") + 1);

    }

    /**
     * Cuts at the last dot, so a.tar.gz becomes a.tar; a name without a dot comes back unchanged.
     */
    public static String stripExtension(String p_FileName) {

        int extensionPos = p_FileName.lastIndexOf(".");

        if (extensionPos == -1) {
            return p_FileName;
        }

        return p_FileName.substring(0, extensionPos);

    }

    public static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().contains("mac");
    }

    public static boolean isZipSplitFirstPart(File p_File) {
        return p_File.getName().endsWith(".zip.001");
    }

    public static boolean isLinux() {
        return System.getProperty("os.name").toLowerCase().contains("nux");
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().contains("win");
    }

    public static void applyFileAttributes(Path p_File, byte[] p_Metadata) {

        // Bytes 2 and 3 are read on macOS or Linux, so a non-empty array must hold at least four
        // bytes there.
        if (p_Metadata == null || p_Metadata.length == 0) {
            return;
        }

        if (FileAttributes.isWindows()) {
            applyDosAttributes(p_File, p_Metadata);
        } else if (FileAttributes.isMac() || FileAttributes.isLinux()) {
            applyPosixAttributes(p_File, p_Metadata);
        }

    }

    public static void applyModifiedTime(Path p_File, long p_ModifiedTime) {

        // Zero or negative times and missing files are skipped, and any exception from the
        // conversion or the write is ignored.
        if (p_ModifiedTime <= 0 || !Files.exists(p_File)) {
            return;
        }

        try {
            Files.setLastModifiedTime(p_File, FileTime.fromMillis(Zip4jUtil.dosToExtendedEpochTme(p_ModifiedTime)));
        } catch (Exception ignored) {

        }

    }

    public static void applyLastModified(File p_File, long modifiedTime) {
        // Unlike applyModifiedTime, this checks neither the time nor the file, and the boolean
        // result of setLastModified is dropped.
        p_File.setLastModified(Zip4jUtil.dosToExtendedEpochTme(modifiedTime));
    }

}
