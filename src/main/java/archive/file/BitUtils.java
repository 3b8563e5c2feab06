package archive.file;

public class BitUtils {

    /**
     * Bit 0 is the lowest bit of the byte.
     */
    public static boolean isBitSet(byte p_Value, int p_Bit) {
        return (p_Value & (1 << p_Bit)) != 0;
    }

}
