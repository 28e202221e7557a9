/*
 * Declares the abstract data binding for the fragment_other_page layout. It holds an
 * OtherPageViewModel variable, the app bar, content layout, tab layout, toolbar and view pager,
 * plus three nested layout bindings. A static inflate builds it from that layout, and a subclass
 * supplies setViewModel and the binding logic, while this constructor only stores views and links
 * the nested bindings.
 */
package com.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.other.viewmodel.OtherPageViewModel;
import com.app.view.LowMemImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.joyinme.cheezlive.R;

public abstract class FragmentOtherPageBinding extends ViewDataBinding {

    // variables
    @Bindable
    public OtherPageViewModel mViewModel;
    // views
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final LayoutCommonBasicInfoBinding basicInfoLayout;
    @NonNull
    public final LayoutFollowDetailBinding followDetailLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final SmartTabLayout tabLayout;
    @NonNull
    public final LayoutCommonToolbarBinding toolbarLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;

    public FragmentOtherPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout
        , CollapsingToolbarLayout collapsingToolbarLayout
        , LinearLayout contentLayout
        , LayoutCommonBasicInfoBinding basicInfoLayout
        , LayoutCommonToolbarBinding toolbarLayout
        , LayoutFollowDetailBinding followDetailLayout
        , LowMemImageView lowMemImageView
        , NestedScrollView nestedScrollView
        , SmartTabLayout tabLayout
        , Toolbar toolbar
        , ViewPager viewPager
    ) {
        // _localFieldCount tells the base class how many observable slots the subclass will use.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
        this.basicInfoLayout = basicInfoLayout;
        // Registering each nested binding as contained ties it to this binding, so pending work on
        // this binding also covers the nested layouts.
        setContainedBinding(this.basicInfoLayout);
        this.toolbarLayout = toolbarLayout;
        setContainedBinding(this.toolbarLayout);
        this.followDetailLayout = followDetailLayout;
        setContainedBinding(this.followDetailLayout);
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable OtherPageViewModel ViewModel);

    @NonNull
    public static FragmentOtherPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates fragment_other_page with no parent and without attaching, using the default
        // binding component. The cast requires that layout's binding to extend this class.
        return (FragmentOtherPageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_other_page, null,
                false, DataBindingUtil.getDefaultComponent());
    }
}
