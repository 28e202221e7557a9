/*
 * Loads the native "game" library once, when the class is first used, then wraps an OFAndroid
 * instance built on the given activity, root view, name, size and options.
 */
package app.game.view;

import android.app.Activity;
import android.view.ViewGroup;

import app.config.Marker2;

import cc.openframeworks.OFAndroid;

public class GameHost implements Marker2 {

    static {
        System.loadLibrary("game");
    }
    public OFAndroid ofAndroid;

    public GameHost(Activity activity, ViewGroup rootView, String name, int width, int height, int options) {
        OFAndroid.setAppDataDir("");
        this.ofAndroid = new OFAndroid(activity, rootView, name, width, height, options);
    }

}
