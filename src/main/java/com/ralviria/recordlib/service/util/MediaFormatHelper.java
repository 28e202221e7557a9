package com.ralviria.recordlib.service.util;

import android.media.MediaFormat;

/**
 * Reads MediaFormat entries with a fallback when the format or the key is missing.
 */
public class MediaFormatHelper {

    /** The string at key, null when missing. */
    public static String getString(MediaFormat format, String key) {
        return getString(format, key, null);
    }

    public static String getString(MediaFormat format, String key, String defaultValue) {
        if (format == null || !format.containsKey(key)) {
            return defaultValue;
        }
        String value = format.getString(key);
        return value == null ? defaultValue : value;
    }

    /** The integer at key, 0 when missing. */
    public static int getInteger(MediaFormat format, String key) {
        return getInteger(format, key, 0);
    }

    public static int getInteger(MediaFormat format, String key, int defaultValue) {
        if (format == null || !format.containsKey(key)) {
            return defaultValue;
        }
        try {
            return format.getInteger(key);
        } catch (ClassCastException | NullPointerException e) {
            return defaultValue;
        }
    }
}
