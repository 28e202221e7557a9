package app.shadows;

import com.app.appmultilibrary.audio.APPSoundTouch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The sound-touch native library on the host JVM: it does not exist there, so its threading reports
 * unready (a non-zero result) and APPSoundTouch.create gives no processor, as the code handles on a
 * device where the library fails.
 */
@Implements(APPSoundTouch.class)
public class ShadowAPPSoundTouch {

    @Implementation
    protected static int native_initThreading() {
        return -1;
    }
}
