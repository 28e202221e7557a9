// Stand-in for the RTC engine's video display view (a GL surface view): a plain SurfaceView that draws nothing.
package com.lanvitor.rtc.internal.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Shows one user's video in the room.
 */
public class LVDisplaySurfaceView extends SurfaceView {

    public LVDisplaySurfaceView(Context context) {
        super(context);
    }

    public LVDisplaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
