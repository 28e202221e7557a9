// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.metrics.skate.SkateClient.
package com.snapchat.kit.sdk.core.metrics.skate;

/**
 * The kit's usage event service (a Retrofit interface); the app calls none of it.
 */
public interface SkateClient {
}
