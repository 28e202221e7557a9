package com.dalsalio.TrustDefender.internal;

public final class VersionInfo {


    /**
     * The version number of the TDM release.
     */
    public static final String string = "5.2-36";

    /**
     * The major version number of the SDK.
     */
    public static final Integer numeric = 5;

    /**
     * The JNI library name.
     */
    public static final String jniFilename = "tdm-5.2-36-jni";

}
