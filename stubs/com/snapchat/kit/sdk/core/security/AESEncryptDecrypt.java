// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.AESEncryptDecrypt.
package com.snapchat.kit.sdk.core.security;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM with a fresh IV per value; the IV and the cipher text are kept together as JSON.
 */
public class AESEncryptDecrypt implements EncryptDecryptAlgorithm {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    private final SecretKey key;
    private final Gson gson;

    public AESEncryptDecrypt(SecretKey key, Gson gson) {
        this.key = key;
        this.gson = gson;
    }

    @Override
    public String encrypt(String plainText) {
        try {
            byte[] iv = new byte[IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            Sealed sealed = new Sealed();
            sealed.iv = Base64.encodeToString(iv, Base64.NO_WRAP);
            sealed.data = Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return gson.toJson(sealed);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    @Override
    public String decrypt(String cipherText) {
        try {
            Sealed sealed = gson.fromJson(cipherText, Sealed.class);
            if (sealed == null || sealed.iv == null || sealed.data == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, Base64.decode(sealed.iv, Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(sealed.data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | JsonParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /** An IV and its cipher text, both in Base64. */
    private static final class Sealed {
        String iv;
        String data;
    }
}
