package com.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.personal.viewmodel.MinePageViewModel;
import com.joyinme.cheezlive.R;

/**
 * Base binding for fra_person_page_info: the emoji list and its hint, the profile completion text,
 * the sign, the interest list and hint, the edit button, plus a bindable MinePageViewModel.
 */
public abstract class FraPersonPageInfoBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView emojiRecycler;
    @NonNull
    public final FrameLayout selfAction;
    @NonNull
    public final RecyclerView interestList;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView tvBioName;
    @NonNull
    public final TextView emojiHintText;
    @NonNull
    public final TextView editButton;
    @NonNull
    public final TextView editInterestView;
    @NonNull
    public final TextView interestHintText;
    @NonNull
    public final TextView tvPercentDesc;
    @Bindable
    public MinePageViewModel mViewModel;

    public FraPersonPageInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView emojiRecycler, FrameLayout selfAction, RecyclerView interestList
        , TextView descText, TextView tvBioName, TextView emojiHintText, TextView editButton
        , TextView editInterestView, TextView interestHintText, TextView tvPercentDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emojiRecycler = emojiRecycler;
        this.selfAction = selfAction;
        this.interestList = interestList;
        this.descText = descText;
        this.tvBioName = tvBioName;
        this.emojiHintText = emojiHintText;
        this.editButton = editButton;
        this.editInterestView = editInterestView;
        this.interestHintText = interestHintText;
        this.tvPercentDesc = tvPercentDesc;
    }

    public abstract void setViewModel(@Nullable MinePageViewModel viewModel);

    @NonNull
    public static FraPersonPageInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return (FraPersonPageInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fra_person_page_info,
                null, false, DataBindingUtil.getDefaultComponent());
    }
}
