/*
 * Binds the poster list layout, where the title view shows the view model's photoCountText
 * LiveData. mapBindings fills a 4-slot array and the private constructor passes it to the parent.
 * mDirtyFlags, always changed while synchronized on this, has three bits: the LiveData, the view
 * model and full rebind. Any of them makes executeBindings read the LiveData again and reset the
 * title.
 */
package com.app.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.joyinme.cheezlive.R;

public class FragmentPosterListBindingImpl extends FragmentPosterListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // There are no included layouts. The view_add and recycler views are found by id into
        // slots 2 and 3, while the root (slot 0) and the title view (slot 1) are found by binding
        // tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_add, 2);
        sViewsWithIds.put(R.id.recycler_poster, 3);
    }

    public FragmentPosterListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentPosterListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, 0, which holds the title LiveData.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (com.app.view.TitleView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit and falls within the 0x7 mask, so the next pass sets
                // the title.
                mDirtyFlags = 0x4L;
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
        // Only variable id 2 (the view model) is accepted. Any other id returns false.
        if (2 == variableId) {
            setViewModel((com.app.user.poster.viewmodel.PosterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.app.user.poster.viewmodel.PosterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model as changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleLiveData(fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a new LiveData value, sets bit 0x1. Other field ids return false.
     */
    public final boolean onChangeTitleLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleLiveDataValue = null;
        com.app.user.poster.viewmodel.PosterViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> titleLiveData = null;

        // 0x7 covers all three bits, so any change at all recomputes the title.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.photoCountText
                    titleLiveData = viewModel.photoCountText;
                }
                // Observes the LiveData in slot 0 and replaces the previous source. A null source
                // removes the observation.
                updateLiveDataRegistration(0, titleLiveData);


                if (titleLiveData != null) {
                    // read viewModel.photoCountText.getValue()
                    titleLiveDataValue = titleLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model, LiveData or value gives setTitleText a null string.
            this.titleView.setTitleText(titleLiveDataValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
