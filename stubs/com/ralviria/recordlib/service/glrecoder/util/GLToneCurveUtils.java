// Stand-in for the recorder's tone-curve files of the colour filters: curve number n is the asset tonecurve/n.acv, if the app has it.
package com.ralviria.recordlib.service.glrecoder.util;

import app.context.AppState;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the tone-curve files the colour filters are made from.
 */
public class GLToneCurveUtils {

    /** The stream of curve n, null when the app has none. */
    public static InputStream getInputStream(int n) {
        try {
            return AppState.getAppContext().getAssets().open("tonecurve/" + n + ".acv");
        } catch (Exception e) {
            return null;
        }
    }

    public static InputStream getInputStreamFromFile(String path) {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }
}
