/*
 * Abstract binding for the poster list screen. It holds the recycler view, frame layout and title
 * view that the subclass locates, plus a bindable PosterViewModel. inflate builds the concrete
 * binding through DataBindingUtil's default component, with no parent and without attaching.
 */
package com.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.poster.viewmodel.PosterViewModel;
import com.app.view.TitleView;
import com.joyinme.cheezlive.R;

public abstract class FragmentPosterListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final TitleView titleView;
    @Bindable
    public PosterViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass reserves.
     */
    public FragmentPosterListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, FrameLayout frameLayout, TitleView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.frameLayout = frameLayout;
        this.titleView = titleView;
    }

    /**
     * The subclass stores the model, marks it dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable PosterViewModel viewModel);

    @NonNull
    public static FragmentPosterListBinding inflate(@NonNull LayoutInflater inflater) {
        return (FragmentPosterListBinding)inflateInternal(inflater, R.layout.fragment_poster_list, null, false, DataBindingUtil.getDefaultComponent());
    }
}
