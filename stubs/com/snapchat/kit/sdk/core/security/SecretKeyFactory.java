// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.SecretKeyFactory.
package com.snapchat.kit.sdk.core.security;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gets the AES secret of the secure preferences, from the Android key store or from plain
 * preferences where it is kept wrapped with RSA; makes one when there is none.
 */
public final class SecretKeyFactory {

    private static final String ALIAS = "snapkit_aes_key";
    private static final String PREF_WRAPPED_SECRET = "aes_secret";

    private SecretKeyFactory() {
    }

    public static SecretGenerationResult getFromKeyStore(KeyStore keyStore) throws GeneralSecurityException {
        if (keyStore.containsAlias(ALIAS)) {
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(ALIAS, null);
            return new SecretGenerationResult(entry.getSecretKey(), false);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return new SecretGenerationResult(generator.generateKey(), true);
    }

    /** forceNew makes a new secret even when one is stored, as after the RSA key changed. */
    public static SecretGenerationResult getFromSharedPreferences(SharedPreferences preferences,
            RSAEncryptDecrypt rsa, boolean forceNew) throws GeneralSecurityException {
        String wrapped = preferences.getString(PREF_WRAPPED_SECRET, null);
        if (!forceNew && wrapped != null) {
            byte[] raw = rsa.decrypt(Base64.decode(wrapped, Base64.NO_WRAP));
            return new SecretGenerationResult(new SecretKeySpec(raw, KeyProperties.KEY_ALGORITHM_AES), false);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
        generator.init(256);
        SecretKey secret = generator.generateKey();
        preferences.edit()
                .putString(PREF_WRAPPED_SECRET, Base64.encodeToString(rsa.encrypt(secret.getEncoded()), Base64.NO_WRAP))
                .apply();
        return new SecretGenerationResult(secret, true);
    }
}
