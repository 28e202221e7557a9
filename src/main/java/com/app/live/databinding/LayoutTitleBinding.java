package com.app.live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.app.view.AutoRtlImageView;

public abstract class LayoutTitleBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout leftArea;
    @NonNull
    public final TextView titleLeft;
    @NonNull
    public final TextView titleRight;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;

    public LayoutTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AutoRtlImageView imgLeft, LinearLayout leftArea, TextView titleLeft, RelativeLayout titleLeftRoot
        , TextView titleRight, ImageView titleRightImg, RelativeLayout rootLayout, TextView titleText) {
            super(_bindingComponent, _root, _localFieldCount);
            this.leftArea = leftArea;
            this.titleLeft = titleLeft;
            this.titleRight = titleRight;
            this.rootLayout = rootLayout;
            this.titleText = titleText;
    }
}
