/*
 * Abstract FrameLayout base whose subclasses must implement init. They may override the setters
 * for voice, highlight, audio, uid, position, talking and clip bounds, which all do nothing here.
 * setOnModelClickListener stores a ModelClickListener for subclasses to call with a view and a
 * position.
 */
package com.torrovex.video.chat.vcall.basebeam;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract public class BaseSevenInformationGroupView extends FrameLayout {
    public View childView;

    public ModelClickListener clickListener;

    public BaseSevenInformationGroupView(@NonNull Context context) {
        super(context);
    }

    public BaseSevenInformationGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSevenInformationGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    abstract public void init(Context context);

    /**
     * Does nothing in the base class, so no listeners exist unless a subclass overrides it.
     */
    public void initListener(final ModelClickListener clickListener, final boolean isVcall) {
    }

    public void setVoiceMode(boolean isVoiceOpen){}

    public void setHighlight(boolean isHighlight){}

    public void setAudioShow(boolean focus){}

    public void setUid(String uid){}

    public void setPostion(int postion){}

    public void setVoiceClose(boolean voiceClose) {}

    public void setClipBounds(Rect clipRect, boolean isMaster) {}

    /**
     * Always returns 0 here, so a subclass that keeps a position must override it together with
     * setPostion.
     */
    public int getPostion(){return 0;}

    public void setTalking(boolean talking) {}

    /**
     * Delegates unchanged to FrameLayout, so measuring follows the standard rules.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void setOnModelClickListener(ModelClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Implementers receive the view and a position on each click, and also the motion event on
     * each touch, where they return a boolean result.
     */
    public interface ModelClickListener{
        void onModelClick(View v, int postion);
        boolean onModelTouch(View v, MotionEvent event, int postion);
    }
}
