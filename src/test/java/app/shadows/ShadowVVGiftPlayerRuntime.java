package app.shadows;

import android.os.Handler;
import android.os.Looper;

import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The gift player's runtime on the host JVM: its native library (dalbebex) is not built for the host,
 * so the class loads without it and its natives play nothing, each reporting success (0).
 */
@Implements(VVGiftPlayerRuntime.class)
public class ShadowVVGiftPlayerRuntime {

    /** Sets up the play-end handler as the class's own initializer does, loading no library. */
    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(VVGiftPlayerRuntime.class, "mHandler", new Handler(Looper.getMainLooper()));
    }

    @Implementation
    protected static int initialize(boolean ispng, String filepath, boolean hasSound, String configPath, boolean needsub,
            String sourcePath, Object surface) {
        return 0;
    }

    @Implementation
    protected static int play() {
        return 0;
    }

    @Implementation
    protected static int stop() {
        return 0;
    }

    @Implementation
    protected static int release() {
        return 0;
    }

    @Implementation
    protected static int onDeviceCreated(Object surface) {
        return 0;
    }

    @Implementation
    protected static int onDeviceChanged(Object surface) {
        return 0;
    }

    @Implementation
    protected static int onDeviceDestroyed(Object surface) {
        return 0;
    }
}
