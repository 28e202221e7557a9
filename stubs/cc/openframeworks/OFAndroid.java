// Stand-in for openFrameworks for Android (native renderer): cc.openframeworks.OFAndroid.
package cc.openframeworks;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The host of a native openFrameworks scene drawn inside a view group. The stand-in has no
 * native scene: it draws nothing, and its lifecycle calls have nothing to pause, resume or free.
 */
public class OFAndroid {

    public OFAndroid(Activity activity, ViewGroup rootView, String sceneName, int frameRate, int width, int height) {
    }

    /** The folder the native scene reads its data from. */
    public static void setAppDataDir(String dir) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
