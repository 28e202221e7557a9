// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.SecretGenerationResult.
package com.snapchat.kit.sdk.core.security;

import javax.crypto.SecretKey;

/**
 * A secret key, and whether it was just made (so values stored under an older one are lost).
 */
public class SecretGenerationResult {

    private final SecretKey secretKey;
    private final boolean newSecret;

    public SecretGenerationResult(SecretKey secretKey, boolean newSecret) {
        this.secretKey = secretKey;
        this.newSecret = newSecret;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public boolean isNewSecret() {
        return newSecret;
    }
}
