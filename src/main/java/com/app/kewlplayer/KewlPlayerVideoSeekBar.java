/*
 * Adds nothing yet: its constructors and touch handling pass straight to SeekBar, so it behaves
 * like a plain SeekBar while giving the player its own type.
 */
package com.app.kewlplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class KewlPlayerVideoSeekBar extends SeekBar {

    public KewlPlayerVideoSeekBar(Context context) {
        super(context);
    }

    public KewlPlayerVideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KewlPlayerVideoSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
