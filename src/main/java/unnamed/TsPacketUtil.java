/*
 * Helpers for 188-byte transport stream packets: finding the sync byte 71 (0x47), checking for a
 * run of sync bytes at packet spacing, and reading the PCR base from one packet's header and
 * adaptation field; failed checks return C.TIME_UNSET.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class TsPacketUtil {

    private TsPacketUtil() {
    }

    /**
     * Returns limit when no 71 byte occurs before it.
     */
    public static int findSyncByte(byte[] data, int position, int limit) {
        while (position < limit && data[position] != 71) {
            position++;
        }
        return position;
    }

    /**
     * Keeps the first 33 bits, made of bytes 0–3 shifted up by one plus the top bit of byte 4; the
     * bytes {0,0,0,1,0x80} give 3.
     */
    private static long parsePcr(byte[] data) {
        return ((data[0] & 0xffL) << 25)
            | ((data[1] & 0xffL) << 17)
            | ((data[2] & 0xffL) << 9)
            | ((data[3] & 0xffL) << 1)
            | ((data[4] & 0xffL) >> 7);
    }

    public static long readPcr(ParsableByteArray parsableByteArray, int offset, int pid) {
        parsableByteArray.skipBytes(offset);
        if (parsableByteArray.bytesLeft() < 5) {
            return C.TIME_UNSET;
        }
        int readInt = parsableByteArray.readInt();
        if ((8388608 & readInt) != 0) {
            return C.TIME_UNSET;
        }
        // Masking with 0x1FFF00 and shifting right by 8 extracts the 13-bit PID from the 4-byte
        // header.
        if (pid != (2096896 & readInt) >> 8) {
            return C.TIME_UNSET;
        }
        boolean hasPcr = true;
        if (((readInt & 32) != 0) != true) {
            return C.TIME_UNSET;
        }
        // Requires an adaptation field of length 7 or more, at least 7 bytes left, and bit 0x10
        // set in the flags byte; the length byte is consumed first.
        if (parsableByteArray.readUnsignedByte() < 7 || parsableByteArray.bytesLeft() < 7
            || (parsableByteArray.readUnsignedByte() & 16) != 16) {
            hasPcr = false;
        }
        if (!hasPcr) {
            return C.TIME_UNSET;
        }
        byte[] pcrBytes = new byte[6];
        parsableByteArray.readBytes(pcrBytes, 0, 6);
        return parsePcr(pcrBytes);
    }

    public static boolean isSyncPattern(byte[] data, int start, int limit, int position) {
        int matches = 0;
        // Probes nine positions 188 bytes apart, centred on position; five consecutive in-range
        // hits return true, and any miss resets the count.
        for (int step = -4; step <= 4; step++) {
            int index = (step * 188) + position;
            if (index < start || index >= limit || data[index] != 71) {
                matches = 0;
            } else {
                matches++;
                if (matches == 5) {
                    return true;
                }
            }
        }
        return false;
    }
}
