/*
 * Keeps a profile-info ConstraintLayout in step with a MinePageViewModel, as the data-binding
 * implementation for its base binding class. The constructor fills the inherited view fields from
 * the bindings array that mapBindings builds, then calls invalidateAll so the first pass binds
 * everything. Setting the view model, or a change in its percentage or isEmojiVisible LiveData,
 * ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then takes and clears those
 * bits under the object lock, re-registers observers on the LiveData fields, and writes text and
 * visibility only for the parts whose bits are set.
 */
package com.app.live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.personal.viewmodel.MinePageViewModel;
import com.joyinme.cheezlive.R;

public class FraPersonPageInfoBindingImpl extends FraPersonPageInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots in the bindings array for views found only by id, slots 4 to
        // 10; slots 0 to 3 are absent here and are filled from the binding tags those views carry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_emoji, 4);
        sViewsWithIds.put(R.id.tv_bio_name, 5);
        sViewsWithIds.put(R.id.tv_bio_desc, 6);
        sViewsWithIds.put(R.id.tv_info_interest, 7);
        sViewsWithIds.put(R.id.tv_interest_desc, 8);
        sViewsWithIds.put(R.id.recycler_interest, 9);
        sViewsWithIds.put(R.id.tv_info_edit, 10);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public FraPersonPageInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, one slot for each index 0 to 10 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FraPersonPageInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching registration indices 0 (percentage)
        // and 1 (isEmojiVisible); the cast order must match the superclass constructor's
        // parameters.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[3]
            , (FrameLayout) bindings[4]
            , (RecyclerView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[1]
            );
        // Clears the tags mapBindings used to locate the tagged views, so they hold no binding
        // marker afterwards.
        this.emojiRecycler.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.emojiHintText.setTag(null);
        this.tvPercentDesc.setTag(null);
        setRootTag(root);
        // Starts from a full invalidation so the first executeBindings reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone satisfies every mask tested in
                // executeBindings (0xd, 0xe and 0xf all contain it).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the view model, is accepted; any other id leaves the binding
        // unchanged and returns false.
        if (3 == variableId) {
            setViewModel((MinePageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MinePageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new view model makes both the percentage and the
            // emoji branches re-read their LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId values are the indices passed to updateLiveDataRegistration, 0 for
        // percentage and 1 for isEmojiVisible; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPercentage(fieldId);
            case 1 :
                return onChangeViewModelIsEmojiVisible(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelPercentage(int fieldId) {
        // fieldId 0 is the change of the LiveData value itself; returning true marks it as
        // relevant so a rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelIsEmojiVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change that arrives while this
            // pass runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelPercentageGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue = false;
        LiveData<String> viewModelPercentage = null;
        int viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE = 0;
        int viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE1 = 0;
        LiveData<Boolean> viewModelIsEmojiVisible = null;
        Boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue1 = null;
        MinePageViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8: the text is refreshed when percentage changed, the model
            // was replaced or all was invalidated.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.percentage
                        viewModelPercentage = viewModel.percentage;
                    }
                    // Registers even a null LiveData so an observer on a previous model's field is
                    // replaced or dropped.
                    updateLiveDataRegistration(0, viewModelPercentage);


                    if (viewModelPercentage != null) {
                        // read viewModel.percentage.getValue()
                        viewModelPercentageGetValue = viewModelPercentage.getValue();
                    }
            }
            // 0xe is 0x2, 0x4 and 0x8, the same rule for isEmojiVisible.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isEmojiVisible
                        viewModelIsEmojiVisible = viewModel.isEmojiVisible;
                    }
                    updateLiveDataRegistration(1, viewModelIsEmojiVisible);


                    if (viewModelIsEmojiVisible != null) {
                        // read viewModel.isEmojiVisible.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue1 = viewModelIsEmojiVisible.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so with no model or no value the
                    // emoji recycler shows and the hint text is gone.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue = ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue1);
                if((dirtyFlags & 0xeL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiVisible.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue) ? (View.VISIBLE) : (View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiVisible.getValue()) ? View.GONE : View.VISIBLE
                    viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE1 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // The two views always get opposite visibilities: for true, emojiRecycler is GONE and
        // emojiHintText is VISIBLE.
        if ((dirtyFlags & 0xeL) != 0) {
            this.emojiRecycler.setVisibility(viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE1);
            this.emojiHintText.setVisibility(viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null value from a missing model or LiveData is passed straight to the adapter.
            TextViewBindingAdapter.setText(this.tvPercentDesc, viewModelPercentageGetValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.percentage
        0x2L: viewModel.isEmojiVisible
        0x4L: viewModel
        0x8L: invalidate all
        0x10L - 0x80L: branches of safeUnbox(viewModel.isEmojiVisible.getValue())
    flag mapping end*/
}
