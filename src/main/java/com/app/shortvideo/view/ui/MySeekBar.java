/*
 * SeekBar that saves no instance state, so after recreation its progress comes only from what the
 * owning code sets.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Required, because View throws IllegalStateException when a subclass skips
        // super.onSaveInstanceState().
        super.onSaveInstanceState();
        // Discard the saved state so the progress is not restored
        return null;
    }
}
