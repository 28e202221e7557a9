// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the token encryptor set-up.
package app.line.auth;

import android.content.Context;

/**
 * Prepares the encryptor of the stored token. The stand-in keeps tokens in memory only, so there
 * is nothing to prepare.
 */
public class EncryptorInitializer {
    public static void initialize(Context context) {
    }
}
