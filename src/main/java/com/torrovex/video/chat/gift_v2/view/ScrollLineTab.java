package com.torrovex.video.chat.gift_v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The gift panel's scrolling row of tab titles; the tab pages register as its listeners.
 */
public class ScrollLineTab extends HorizontalScrollView {

    public ScrollLineTab(Context context) {
        super(context);
    }

    public ScrollLineTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A page of the gift panel that the tab row switches to. */
    public interface TabListener {
    }
}
