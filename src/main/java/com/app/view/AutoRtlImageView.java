/*
 * Image view that mirrors its content left to right by rotating 180 degrees about the Y axis. Each
 * constructor mirrors it once from the current layout direction, and setMirrored forces either
 * state whatever the direction.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.config.LocaleInfo;

/**
 * 图片：自动镜像左右
 */
public class AutoRtlImageView extends AppCompatImageView {

    public AutoRtlImageView(Context context) {
        super(context);
        updateMirror();
    }

    public AutoRtlImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateMirror();
    }

    public AutoRtlImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateMirror();
    }

    public void updateMirror(){
        // The direction is read only when this runs, so a later change of direction needs another
        // call.
        if(LocaleInfo.isRtlLayout()){
            setRotationY(180);
        }else{
            setRotationY(0);
        }
    }

    public void setMirrored(boolean isMirrored){
        if(isMirrored){
            setRotationY(180);
        }else{
            setRotationY(0);
        }
    }

}
