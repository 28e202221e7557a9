/*
 * Declares the views of the fragment_interest_edit layout (a selection RecyclerView, a TabLayout,
 * a TitleView and a ViewPager) as non-null fields that the implementation's constructor fills.
 * inflate creates the concrete binding through the data-binding runtime, and setViewModel is left
 * to that subclass.
 */
package com.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.user.interest.InterestViewModel;
import com.app.view.TabLayout;
import com.app.view.TitleView;
import com.joyinme.cheezlive.R;

public abstract class FragmentInterestEditBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView flowLayoutInterestSelect;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TitleView titleView;
    @NonNull
    public final ViewPager viewPager;

    public FragmentInterestEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView flowLayoutInterestSelect, TabLayout tabLayout, TextView txtInterestTitle
        , TitleView titleView, ViewPager viewPager) {
        // The local field count tells the base class how many observable fields to track; the
        // implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.flowLayoutInterestSelect = flowLayoutInterestSelect;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentInterestEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attach, so the caller places the root view itself.
        return (FragmentInterestEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_interest_edit,
                null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The implementation ignores the model, because the layout binds no expressions.
     */
    public abstract void setViewModel(@Nullable InterestViewModel viewModel);
}
