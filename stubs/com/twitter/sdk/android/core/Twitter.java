// Stand-in for Twitter Kit for Android: com.twitter.sdk.android.core.Twitter.
package com.twitter.sdk.android.core;

/**
 * The kit's entry point; this stand-in needs no set-up, so the instance is always there.
 */
public final class Twitter {
    private static final Twitter INSTANCE = new Twitter();

    private Twitter() {
    }

    public static Twitter getInstance() {
        return INSTANCE;
    }
}
