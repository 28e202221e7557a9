package app.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SoLoader on the host JVM: the application has no native library directory there, so SoLoader
 * is put in its own test mode (libraries load through System.loadLibrary, none is needed by the
 * platform image decoders Fresco uses on this API level).
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
