package base.lib.billing.codec;

import android.util.Base64;

import com.torrovex.money.util.Base64DecoderException;

/**
 * Base64 decoding that reports malformed text as a checked {@link Base64DecoderException}.
 */
public class Base64Codec {
    public static byte[] decode(String text) throws Base64DecoderException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
