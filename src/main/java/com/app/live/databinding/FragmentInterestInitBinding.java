/*
 * Declares the views of the fragment_interest_init layout as non-null fields (a RecyclerView, an
 * indicator image, a tab container, two text views and a TitleView), along with a bindable
 * InterestViewModel. A subclass fills the fields and implements setViewModel, and inflate creates
 * that subclass through the data-binding runtime.
 */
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
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.interest.InterestViewModel;
import com.app.view.LowMemImageView;
import com.app.view.TitleView;
import com.joyinme.cheezlive.R;

public abstract class FragmentInterestInitBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LowMemImageView indicator;
    @NonNull
    public final ConstraintLayout tabContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TitleView titleView;
    /**
     * Holds the model given to setViewModel in the subclass, for the layout's bindings to read.
     */
    @Bindable
    public InterestViewModel mViewModel;

    public FragmentInterestInitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, LowMemImageView indicator, ConstraintLayout tabContainer
        , TextView titleText, TextView descText, TitleView titleView
        ) {
        // The subclass decides the local field count, the number of observable fields the base
        // class tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.indicator = indicator;
        this.tabContainer = tabContainer;
        this.titleText = titleText;
        this.descText = descText;
        this.titleView = titleView;
    }
    /**
     * Subclasses store the model here and decide which views it drives.
     */
    public abstract void setViewModel(@Nullable InterestViewModel viewModel);

    @NonNull
    public static FragmentInterestInitBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the caller must add the returned root to its container.
        return (FragmentInterestInitBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_interest_init,
                null, false, DataBindingUtil.getDefaultComponent());
    }
}
