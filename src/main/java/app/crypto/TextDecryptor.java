/*
 * Turns encrypted text back into plain text. The input is AES-decrypted in CBC mode without
 * padding, using a key and an IV that are each built by CommonStrings.concat from a fixed prefix
 * and the caller's private key. The decrypted bytes are then read as a GZIP stream and decoded as
 * UTF-8.
 */
package app.crypto;

import android.text.TextUtils;

import app.log2.CommonStrings;

import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class TextDecryptor {

    public static String decrypt(String encryptText, String privateKey) {
        String debugMsg = "encryptText: " + encryptText + ", privateKey: " + privateKey;
        // With empty text or an empty key nothing is decrypted and the input itself is returned,
        // so a null input comes back as null.
        if (TextUtils.isEmpty(encryptText) || TextUtils.isEmpty(privateKey)) {
            return encryptText;
        }
        String ENCRYPT_KEY = "sER0Sb9BBHS";
        String ENCRYPT_IV = "yRIdN4vYmJy";
        String encryptKey = CommonStrings.concat(ENCRYPT_KEY, privateKey);
        String encryptIV = CommonStrings.concat(ENCRYPT_IV, privateKey);
        String decryptTxt = null;
        try {
            // Key and IV both end with the same private key, so the same private key must be used
            // for the text to come back.
            byte decryptFullData[] = NotiShowConfig.aesDecrypt(encryptText, "AES", "AES/CBC/NoPadding", encryptKey, encryptIV);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(decryptFullData);
            GZIPInputStream gzip = new GZIPInputStream(inputStream);
            byte[] buf = new byte[1024];
            int lenth = -1;
            StringBuilder strBuilder = new StringBuilder();
            while ( (lenth = gzip.read(buf)) != -1) {
                String tmp = new String(buf, 0, lenth, "UTF-8");
                strBuilder.append(tmp);
            }
            decryptTxt = strBuilder.toString();
        } catch (UnsupportedEncodingException e)  {
            String error = "decrypt failed: " + e;
            KewlLiveLogger.log("b.a.j0.m.a", e);
        } catch (Exception e) {
            // Any failure in decrypting, unzipping or decoding is only logged, so decryptTxt stays
            // null and the method returns null instead of throwing.
            KewlLiveLogger.log("b.a.j0.m.a", e);
        }
        CommonStrings.debugConcat("result: ", decryptTxt);
        return decryptTxt;
    }
}
