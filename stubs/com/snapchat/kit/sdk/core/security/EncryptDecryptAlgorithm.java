// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.EncryptDecryptAlgorithm.
package com.snapchat.kit.sdk.core.security;

/**
 * Turns stored text into cipher text and back. decrypt gives null for text it cannot read.
 */
public interface EncryptDecryptAlgorithm {
    String encrypt(String plainText);

    String decrypt(String cipherText);
}
