/*
 * Text view that stops a failing draw from crashing the app. Any exception from the normal draw is
 * printed and reported through BugReportUtil with code 2014 and the current text, and that frame
 * is left as far as it got. Touch handling is the plain TextView behaviour, and
 * setLinkTouchMovementMethod installs a ClickableLinkMovement as the movement method.
 */
package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.ui.ClickableLinkMovement;

import com.app.util.BugReportUtil;

public class BaseTextView extends TextView {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Usable only from Lollipop on, where the four-argument TextView constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        }catch (Exception e){
            e.printStackTrace();
            BugReportUtil.reportBug(2014,0,getText()+"");
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    public void setLinkTouchMovementMethod(ClickableLinkMovement movementMethod){
        setMovementMethod(movementMethod);
    }
}
