package com.ralviria.ksyrecordsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the recorder SDK's camera preview surface: a plain SurfaceView the host's and the
 * short video recorder's layouts hold, showing the camera stand-in's picture: plain dark grey, the picture
 * the encoder stand-in (CameraEncoder2) hands the recorder.
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the camera's picture where the app gives the view no background (it clears it once the camera may run). */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getBackground() == null) {
            canvas.drawColor(0xFF404040);
        }
    }
}
