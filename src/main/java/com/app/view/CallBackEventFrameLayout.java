/*
 * Frame layout that lets one outside observer see every touch event reaching it before normal
 * dispatch runs. setCallBack registers the observer, replacing any earlier one, and null turns it
 * off. Whether an event is consumed is still decided only by the usual FrameLayout dispatch.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CallBackEventFrameLayout extends FrameLayout {
    public CallBackEventFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CallBackEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CallBackEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds at most one observer, which is called from dispatchTouchEvent on the UI thread.
     */
    public TouchCallback callBack;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // callBack sees every touch event first but cannot consume it, since dispatch to the
        // children always follows.
        if (callBack!=null){
            callBack.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCallBack(TouchCallback callBack) {
        this.callBack = callBack;
    }

    public interface TouchCallback{
        void onTouch(MotionEvent ev);
    }
}
