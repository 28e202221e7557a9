/*
 * Holds the title bar's view handles: of the eight views the constructor receives, it keeps five
 * as final fields, and the left, right and center text views are renamed to leftTitle, rightTitle
 * and centerTitle.
 */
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
    public final TextView leftTitle;
    @NonNull
    public final TextView rightTitle;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView centerTitle;

    /**
     * Callers must pass the views in this order; titleLeft is stored as leftTitle, titleRight as
     * rightTitle and titleText as centerTitle.
     */
    public LayoutTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AutoRtlImageView imgLeft, LinearLayout leftArea, TextView titleLeft, RelativeLayout titleLeftRoot
        , TextView titleRight, ImageView titleRightImg, RelativeLayout rootLayout, TextView titleText) {
            super(_bindingComponent, _root, _localFieldCount);
            this.leftArea = leftArea;
            this.leftTitle = titleLeft;
            this.rightTitle = titleRight;
            this.rootLayout = rootLayout;
            this.centerTitle = titleText;
    }
}
