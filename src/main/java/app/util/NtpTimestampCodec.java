/*
 * Converts between millisecond time values and an 8-byte big-endian timestamp: a 32-bit
 * whole-seconds count shifted by a fixed offset, then a 32-bit binary fraction of a second.
 * readTimestamp reads both halves through readUInt32, and writeTimestamp does the reverse.
 */
package app.util;

/**
 * NTP时间戳编解码工具
 */
public class NtpTimestampCodec {
    public long seconds;
    public long fraction;

    /**
     * Combines the four bytes from idx big-endian as unsigned, mapping each negative byte into
     * 128..255; for example, -112 becomes (-112 & 127) + 128 = 144. The array must hold idx + 3.
     */
    public final long readUInt32(byte[] data, int idx) {
        int b4 = data[idx];
        int b3 = data[idx + 1];
        int b2 = data[idx + 2];
        int b1 = data[idx + 3];
        if ((b4 & 128) == 128) {
            b4 = (b4 & 127) + 128;
        }
        if ((b3 & 128) == 128) {
            b3 = (b3 & 127) + 128;
        }
        if ((b2 & 128) == 128) {
            b2 = (b2 & 127) + 128;
        }
        if ((b1 & 128) == 128) {
            b1 = (b1 & 127) + 128;
        }
        return (((long) b4) << 24) + (((long) b3) << 16) + (((long) b2) << 8) + (((long) b1)<<0);
    }

    public final long readTimestamp(byte[] data, int idx) {
        long seconds = readUInt32(data, idx);
        long fraction = readUInt32(data, idx + 4);
        // The fraction is scaled by 1000 / 2^32 with truncation; 2147483648 adds 1000 * 2147483648
        // / 4294967296 = 500 ms.
        return (1000 * (seconds - 2208988800L)) + ((1000 * fraction) / 4294967296L);
    }
    public final void writeTimestamp(byte[] data, int idx, long date) {
        long seconds = date / 1000;
        // For date 1500, seconds is 1 and the remainder is 500, so fraction = 500 * 4294967296 /
        // 1000 = 2147483648. Only the low 32 bits of each half reach data[idx..idx+7].
        long fraction = ((date - 1000 * seconds) * 4294967296L) / 1000;
        seconds += 2208988800L;
        int idx1 = idx + 1;
        data[idx] = (byte)(seconds >> 24);
        int idx2 = idx1 + 1;
        data[idx1] = (byte)(seconds >> 16);
        int idx3 = idx2 + 1;
        data[idx2] = (byte)(seconds >> 8);
        int idx4 = idx3 + 1;
        data[idx3] = (byte)(seconds >> 0);
        int idx5 = idx4 + 1;
        data[idx4] = (byte)(fraction >> 24);
        int idx6 = idx5 + 1;
        data[idx5] = (byte)(fraction >> 16);
        int idx7 = idx6 + 1;
        data[idx6] = (byte)(fraction >> 8);
        // Low order bits should be random data
        data[idx7] = (byte)(Math.random() * 255.0);
    }
}
