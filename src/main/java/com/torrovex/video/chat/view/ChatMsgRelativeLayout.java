/*
 * A RelativeLayout that lets an optional TouchInterceptor look at each touch event before normal
 * dispatch. If the interceptor returns true, the event counts as handled and never reaches the
 * layout's own dispatch or its children.
 */
package com.torrovex.video.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ChatMsgRelativeLayout extends RelativeLayout {

    /**
     * While null, every event goes straight to the standard dispatch.
     */
    public TouchInterceptor callBack;

    public interface TouchInterceptor {
        boolean intercept(View view, MotionEvent event);
    }

    public void setCallBack(TouchInterceptor callBack) {
        this.callBack = callBack;
    }

    public ChatMsgRelativeLayout(Context context) {
        super(context);
    }

    public ChatMsgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMsgRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)  // API 21
    public ChatMsgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * If the interceptor consumes an ACTION_DOWN, children never see the start of that gesture, so
     * they will not track its later events through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        boolean dealt = false;

        if (callBack != null) {
            dealt = callBack.intercept(this, ev);
        }

        ev.getAction();

        if (dealt) {
            return dealt;
        }
        return super.dispatchTouchEvent(ev);
    }
}
