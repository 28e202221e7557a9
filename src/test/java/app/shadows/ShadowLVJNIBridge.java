package app.shadows;

import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The RTC engine's native library (linkv) on the host JVM: it is not built for the host, so the class
 * loads without it (its initializer's library load fails and is caught, as the code handles) and its
 * natives do nothing: the engine's set-up and the test and international environment switches an RTC
 * call sets on starting. Its app-key check always refuses: the key material is not part of the project.
 */
@Implements(LVJNIBridge.class)
public class ShadowLVJNIBridge {

    @Implementation
    protected static void NCMRtcInit() {
    }

    @Implementation
    protected static void NCMRtcUseTestEnv(boolean isTest) {
    }

    @Implementation
    protected static void NCMRtcUseInternationalEnv(boolean isInternational) {
    }

    @Implementation
    protected int NCMRtcAuth(String authKey, String roomId, String strExtra) {
        return -1;
    }
}
