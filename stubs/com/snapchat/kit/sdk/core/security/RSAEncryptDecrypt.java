// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.RSAEncryptDecrypt.
package com.snapchat.kit.sdk.core.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * An RSA key pair kept in the Android key store, used to wrap the AES secret stored in
 * preferences.
 */
public class RSAEncryptDecrypt {

    private static final String ALIAS = "snapkit_rsa_key";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private final PrivateKey privateKey;
    private final RSAPublicKey publicKey;

    /** Loads the key pair, or makes one when the store has none. */
    public RSAEncryptDecrypt(KeyStore keyStore, Context context, PublicKeyParams previousParams)
            throws GeneralSecurityException {
        if (!keyStore.containsAlias(ALIAS)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            generator.initialize(new KeyGenParameterSpec.Builder(ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build());
            generator.generateKeyPair();
        }
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(ALIAS, null);
        this.privateKey = entry.getPrivateKey();
        this.publicKey = (RSAPublicKey) entry.getCertificate().getPublicKey();
    }

    public PublicKeyParams getPublicKeyParams() {
        return new PublicKeyParams(publicKey.getModulus(), publicKey.getPublicExponent());
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /** The public half of the key pair, stored as JSON to notice when the key changes. */
    public static class PublicKeyParams {
        public final String modulus;
        public final String exponent;

        public PublicKeyParams(BigInteger modulus, BigInteger exponent) {
            this.modulus = modulus.toString(16);
            this.exponent = exponent.toString(16);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PublicKeyParams)) {
                return false;
            }
            PublicKeyParams other = (PublicKeyParams) o;
            return modulus.equals(other.modulus) && exponent.equals(other.exponent);
        }

        @Override
        public int hashCode() {
            return modulus.hashCode() * 31 + exponent.hashCode();
        }
    }
}
