/*
 * Posts a LayoutHeightChangedEvent with the height change to the default EventBus whenever the
 * layout is resized.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.live.chat.room.message.LayoutHeightChangedEvent;

import de.greenrobot.event.EventBus;

public class DetailRootLayout extends RelativeLayout {

    public DetailRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The event is skipped when either the old or the new size has a zero side, so the first
        // layout posts nothing; a later change from 1920 to 1200 posts -720.
        if (w != 0 && h != 0 && oldw != 0 && oldh != 0) {
            EventBus.getDefault().post(new LayoutHeightChangedEvent(h - oldh));
        }
    }
}
