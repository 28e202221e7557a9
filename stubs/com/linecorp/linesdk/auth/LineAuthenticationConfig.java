// Stand-in for the LINE SDK for Android (login): com.linecorp.linesdk.auth.LineAuthenticationConfig.
package com.linecorp.linesdk.auth;

/**
 * Settings of a LINE login: the channel id, and whether preparing the token encryptor is left
 * to the caller.
 */
public class LineAuthenticationConfig {
    private final String channelId;
    private final boolean encryptorPreparationDisabled;

    private LineAuthenticationConfig(Builder builder) {
        this.channelId = builder.channelId;
        this.encryptorPreparationDisabled = builder.encryptorPreparationDisabled;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isEncryptorPreparationDisabled() {
        return encryptorPreparationDisabled;
    }

    /** Collects the settings for a channel. */
    public static class Builder {
        private final String channelId;
        private boolean encryptorPreparationDisabled;

        public Builder(String channelId) {
            this.channelId = channelId;
        }

        public Builder disableEncryptorPreparation() {
            this.encryptorPreparationDisabled = true;
            return this;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(this);
        }
    }
}
