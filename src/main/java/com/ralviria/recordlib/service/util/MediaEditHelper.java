package com.ralviria.recordlib.service.util;

import android.content.Context;

/**
 * The state of one short-video edit: the video, its size, the music and its volumes, cut and seek
 * times, sound effects, cover and where the result goes.
 */
public class MediaEditHelper extends BaseMediaHelper {
    public final Context context;

    public MediaEditHelper(Context context) {
        this.context = context;
    }
}
