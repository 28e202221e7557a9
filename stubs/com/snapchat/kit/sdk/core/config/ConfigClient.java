// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.config.ConfigClient.
package com.snapchat.kit.sdk.core.config;

/**
 * The kit's remote configuration service (a Retrofit interface); the app calls none of it.
 */
public interface ConfigClient {
}
