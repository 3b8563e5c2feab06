package archive.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class IoUtils {

    /**
     * Reads until p_Length bytes are in or the stream ends, and returns how many were read.
     */
    public static int readBytes(InputStream p_In, byte[] p_Buffer, int p_Offset, int p_Length) throws IOException {

        int total = 0;

        while (total < p_Length) {

            int read = p_In.read(p_Buffer, p_Offset + total, p_Length - total);

            if (read == -1) {
                break;
            }

            total += read;

        }

        return total;

    }

    /**
     * A DOS date-time holds, from the lowest bit up: seconds/2 (5 bits), minutes (6), hours (5),
     * day (5), month (4) and years since 1980 (7), in local time. The result is epoch milliseconds.
     */
    public static long toJavaTime(long p_DosTime) {

        int seconds = (int) ((p_DosTime << 1) & 0x3e);
        int minutes = (int) ((p_DosTime >> 5) & 0x3f);
        int hours = (int) ((p_DosTime >> 11) & 0x1f);
        int day = (int) ((p_DosTime >> 16) & 0x1f);
        // Calendar months start at 0, DOS months at 1
        int month = (int) ((p_DosTime >> 21) & 0xf) - 1;
        int year = (int) ((p_DosTime >> 25) & 0x7f) + 1980;

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hours, minutes, seconds);

        return calendar.getTimeInMillis();

    }

}
