// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.Fingerprint_Factory.
package com.snapchat.kit.sdk.core.security;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new Fingerprint on each get, from the context provider.
 */
public final class Fingerprint_Factory implements Factory<Fingerprint> {

    private final Provider<Context> contextProvider;

    public Fingerprint_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static Fingerprint_Factory create(Provider<Context> contextProvider) {
        return new Fingerprint_Factory(contextProvider);
    }

    @Override
    public Fingerprint get() {
        return new Fingerprint(contextProvider.get());
    }
}
