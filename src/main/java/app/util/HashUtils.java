/*
 * Produces lowercase hex digests: MD5 of a string, through a shared or a fresh MessageDigest, and
 * HMAC-SHA256 of data under a password key. md5 and toHexDigest are synchronized on the class
 * because they share md5Digest, whose digest() call also resets it between calls. Strings become
 * bytes in the platform default charset.
 */
package app.util;

import android.text.TextUtils;

import app.log2.CommonStrings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtils {
    public static MessageDigest md5Digest = null;
    public static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    static{
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(HashUtils.class.getName() + "failure");
            e.printStackTrace();
        }
    }

    public synchronized static String md5(String str) {
        // TextUtils.isEmpty treats null like an empty string, so a null input is hashed as zero
        // bytes instead of throwing.
        if (TextUtils.isEmpty(str)) {
            return toHexDigest("".getBytes());
        } else {
            byte[] bytes = str.getBytes();
            return toHexDigest(bytes);
        }
    }

    public static String md5Hex(String src) {
        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A new MessageDigest per call, so this path needs no lock; a null src throws
            // NullPointerException.
            byte[] bs = md5.digest(src.getBytes());
            StringBuilder sb = new StringBuilder();

            for (byte b : bs) {
                String h = Integer.toHexString(b & 0XFF);
                while (h.length() < 2)
                    h = "0" + h;
                sb.append(h);
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Relies on md5Digest from the static block. Each byte gives two digits, high nibble first.
     * E.g. byte 0xAB: 0xF0 & 0xAB is 0xA0, shifted right 4 is 10, giving 'a'; 0x0F & 0xAB is 11,
     * giving 'b'; so "ab".
     */
    public synchronized static String toHexDigest(byte[] bytes) {
        md5Digest.update(bytes);
        byte[] digestBytes = md5Digest.digest();
        int len = digestBytes.length;
        StringBuffer hexDigest = new StringBuffer(2 * len);
        for (int i = 0, k = i + len; i < k; i++) {
            char high = hexDigits[(0xf0 & digestBytes[i]) >> 4];
            char low = hexDigits[0x0f & digestBytes[i]];
            hexDigest.append(high);
            hexDigest.append(low);
        }
        return hexDigest.toString();
    }

    /**
     * Any exception is caught and printed, and the result is then an empty string; on success the
     * hex is also printed to standard output.
     */
    public static String hmacSha256Hex(String data, String pass) {
        String s = "";
        try {
            //密钥 秘要类
            String key = pass;
            SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(sk.getAlgorithm());
            mac.init(sk);
            String id = data;
            byte[] b = mac.doFinal(id.getBytes());
            StringBuilder sbuilder = new StringBuilder();
            for (int i = 0; b != null && i < b.length; i++) {
                String stmp = Integer.toHexString(b[i] & 0xFF);
                // Pads bytes below 0x10 with a leading 0, e.g. 0x0A becomes 0a.
                if (stmp.length() == 1) {
                    sbuilder.append('0');
                }
                sbuilder.append(stmp);
            }
            s = sbuilder.toString().toLowerCase();
            System.out.println(s);
        } catch (Exception e) {
            System.out.println(CommonStrings.newBuilder("Error HmacSHA256 ===========").append(e.getMessage()).toString());
        }
        return s;
    }
}
