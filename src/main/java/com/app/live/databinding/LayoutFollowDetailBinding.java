/*
 * Declares the view handles of the follow/detail layout, keeping its two linear layouts as final
 * fields and leaving setViewModel to the concrete binding.
 */
package com.app.live.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.user.other.viewmodel.OtherPageViewModel;

public abstract class LayoutFollowDetailBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutDetail;
    @NonNull
    public final LinearLayout layoutFollow;

    /**
     * _localFieldCount tells the base ViewDataBinding how many observed fields to keep slots for.
     */
    public LayoutFollowDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layoutDetail, LinearLayout layoutFollow, Space spaceStandard) {
            super(_bindingComponent, _root, _localFieldCount);
            this.layoutDetail = layoutDetail;
            this.layoutFollow = layoutFollow;
    }

    public abstract void setViewModel(@Nullable OtherPageViewModel viewModel);
}
