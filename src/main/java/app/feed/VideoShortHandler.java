/*
 * Ties the weak activity handler to a VideoShortFra, whose handleUIChange receives the handler's
 * live what 101 messages.
 */
package app.feed;

import android.app.Activity;

import com.app.user.VideoShortFra;

public class VideoShortHandler extends ActivityWeakHandler {

    public final VideoShortFra fragment;

    public VideoShortHandler(VideoShortFra fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

}
