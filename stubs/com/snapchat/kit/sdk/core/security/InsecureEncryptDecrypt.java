// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.InsecureEncryptDecrypt.
package com.snapchat.kit.sdk.core.security;

/**
 * The fallback when no key can be had: text is stored as it is.
 */
public class InsecureEncryptDecrypt implements EncryptDecryptAlgorithm {

    @Override
    public String encrypt(String plainText) {
        return plainText;
    }

    @Override
    public String decrypt(String cipherText) {
        return cipherText;
    }
}
