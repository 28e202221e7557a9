package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The FrameLayout at the root of the live player's view (play_view_root).
 */
public class SizeChangeFrameLayoutLayout extends FrameLayout {

    public SizeChangeFrameLayoutLayout(Context context) {
        super(context);
    }

    public SizeChangeFrameLayoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeFrameLayoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
