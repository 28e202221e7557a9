package app.recharge.model;

/**
 * Byte arrays as text.
 */
public class ByteHexUtils {

    /** Two lowercase hex digits per byte, in order; an empty array gives "". */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return sb.toString();
    }
}
