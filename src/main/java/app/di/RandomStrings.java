/*
 * Returns a URL-safe, unpadded, single-line Base64 string built from the given number of
 * SecureRandom bytes.
 */
package app.di;

import android.util.Base64;

import java.security.SecureRandom;

public final class RandomStrings {

    public static String generateBase64Token(int size) {
        byte[] randomBytes = new byte[size];
        new SecureRandom().nextBytes(randomBytes);
        // Example: size 32 gives 43 characters, because the padding is dropped.
        return Base64.encodeToString(randomBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
