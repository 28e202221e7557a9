/*
 * Declares the views of the fragment_edit_info layout as non-null fields, together with a bindable
 * MinePageViewModel that a subclass fills in through setViewModel. inflate builds the concrete
 * binding through the data-binding runtime with the default component, and that subclass supplies
 * the views and the count of observed fields to the constructor.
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

import com.app.person.page.widget.BaseInfoPerson;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.view.TitleView;
import com.joyinme.cheezlive.R;

public abstract class FragmentEditInfoBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final BaseInfoPerson baseInfo;
    @NonNull
    public final FrameLayout layoutBio;
    @NonNull
    public final FrameLayout layoutEmoji;
    @NonNull
    public final FrameLayout layoutInterestEdit;
    @NonNull
    public final TitleView titleView;
    /**
     * Holds the model last passed to setViewModel; executeBindings in the subclass reads its
     * LiveData fields.
     */
    @Bindable
    public MinePageViewModel mViewModel;

    public FragmentEditInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, BaseInfoPerson baseInfo, FrameLayout layoutBio
        , FrameLayout layoutEmoji, FrameLayout layoutInterestEdit, TitleView titleView
        ) {
        // The local field count sets how many observable fields the base class tracks; the
        // implementation passes 5.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.baseInfo = baseInfo;
        this.layoutBio = layoutBio;
        this.layoutEmoji = layoutEmoji;
        this.layoutInterestEdit = layoutInterestEdit;
        this.titleView = titleView;
    }
    public abstract void setViewModel(@Nullable MinePageViewModel viewModel);

    @NonNull
    public static FragmentEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return (FragmentEditInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_info, null,
                false, DataBindingUtil.getDefaultComponent());
    }
}
