/*
 * Abstract binding for the personal page. It holds the page's views, three included child bindings
 * and the bindable MinePageViewModel. The constructor keeps the views that the concrete subclass
 * pulls out of the inflated layout, and registers each child binding as contained in this one.
 * inflate builds the concrete binding from the fragment_person_page_cheez layout through
 * DataBindingUtil's default component.
 */
package com.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.joyinme.cheezlive.R;

public abstract class FragmentPersonPageCheezBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final LowMemImageView imgBack;
    @NonNull
    public final LowMemImageView imgWallet;
    @NonNull
    public final LayoutCommonBasicInfoMineBinding commonBasicInfoMine;
    @NonNull
    public final LayoutCommonInfoFavorBinding commonInfoFavor;
    @NonNull
    public final LayoutCommonPostBinding commonPost;
    @NonNull
    public final LowMemImageView cheezIcon;
    @NonNull
    public final RoundImageView avatarView;
    @NonNull
    public final SmartTabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View divider;
    @NonNull
    public final ViewPager viewPager;
    @Bindable
    public MinePageViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass reserves. The views arrive
     * already located and cast by the subclass.
     */
    public FragmentPersonPageCheezBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsing,
        LowMemImageView imgBack, LowMemImageView imgSetting, LowMemImageView imgWallet,
        LayoutCommonBasicInfoMineBinding commonBasicInfoMine,
        LayoutCommonInfoFavorBinding commonInfoFavor, LayoutCommonPostBinding commonPost,
        FrameLayout layoutTitle, LowMemImageView lowBg, LowMemImageView cheezIcon,
        NestedScrollView nestScrollerView, RoundImageView avatarView, SmartTabLayout tabLayout,
        Toolbar toolbar, View divider, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.imgBack = imgSetting;
        this.imgWallet = imgWallet;
        this.commonBasicInfoMine = commonBasicInfoMine;
        // Marks each included binding as contained in this one, so its rebind requests go through
        // this parent binding.
        setContainedBinding(this.commonBasicInfoMine);
        this.commonInfoFavor = commonInfoFavor;
        setContainedBinding(this.commonInfoFavor);
        this.commonPost = commonPost;
        setContainedBinding(this.commonPost);
        this.cheezIcon = cheezIcon;
        this.avatarView = avatarView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.divider = divider;
        this.viewPager = viewPager;
    }

    /**
     * The subclass stores the model, marks it dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable MinePageViewModel viewModel);

    @NonNull
    public static FragmentPersonPageCheezBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        return (FragmentPersonPageCheezBinding)inflateInternal(inflater, R.layout.fragment_person_page_cheez, null, false, DataBindingUtil.getDefaultComponent());
    }
}
