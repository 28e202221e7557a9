package com.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.user.personal.viewmodel.MinePageViewModel;
import com.joyinme.cheezlive.R;

/**
 * Base binding for layout_common_info_favor: the fans, following and friend labels with their
 * counts, plus a bindable MinePageViewModel.
 */
public abstract class LayoutCommonInfoFavorBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final View lineInfo;
    @NonNull
    public final TextView likedTitleView;
    @NonNull
    public final TextView fansNumberText;
    @NonNull
    public final TextView favoriteTitleView;
    @NonNull
    public final TextView followNumberText;
    @NonNull
    public final TextView followTitleView;
    @NonNull
    public final TextView friendNumberText;
    @Bindable
    public MinePageViewModel mViewModel;

    public LayoutCommonInfoFavorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout infoLayout, View lineInfo, TextView likedTitleView, TextView fansNumberText
        , TextView favoriteTitleView, TextView followNumberText, TextView followTitleView, TextView friendNumberText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoLayout = infoLayout;
        this.lineInfo = lineInfo;
        this.likedTitleView = likedTitleView;
        this.fansNumberText = fansNumberText;
        this.favoriteTitleView = favoriteTitleView;
        this.followNumberText = followNumberText;
        this.followTitleView = followTitleView;
        this.friendNumberText = friendNumberText;
    }

    public abstract void setViewModel(@Nullable MinePageViewModel viewModel);

    @NonNull
    public static LayoutCommonInfoFavorBinding inflate(@NonNull LayoutInflater inflater) {
        return (LayoutCommonInfoFavorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_common_info_favor,
                null, false, DataBindingUtil.getDefaultComponent());
    }
}
