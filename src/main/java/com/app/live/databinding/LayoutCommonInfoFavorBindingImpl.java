/*
 * Shows the fans, following and friend counts of a MinePageViewModel as text, each taken from its
 * own LiveData<String>. Each LiveData has a local field slot (0 fans, 1 follow, 2 friend) and a
 * dirty bit (0x1, 0x2, 0x4). Bit 0x8 marks a new model and 0x10 a full rebind. setViewModel and
 * the change callbacks set bits under the lock. executeBindings re-registers and reads only the
 * LiveData whose bits are set, then updates the matching TextViews.
 */
package com.app.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.joyinme.cheezlive.R;

public class LayoutCommonInfoFavorBindingImpl extends LayoutCommonInfoFavorBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 4 to 7 are found by id, 0 is the root and 1 to 3 are views found by tag, so the
        // size 8 given to mapBindings must exceed 7.
        sViewsWithIds.put(R.id.txt_fans, 4);
        sViewsWithIds.put(R.id.txt_following, 5);
        sViewsWithIds.put(R.id.txt_friend, 6);
        sViewsWithIds.put(R.id.line_info, 7);
    }

    // 0x1: viewModel.fansNumber, 0x2: viewModel.followNumber, 0x4: viewModel.friendNumber,
    // 0x8: viewModel, 0x10: full rebind
    public long mDirtyFlags = -1L;

    public LayoutCommonInfoFavorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutCommonInfoFavorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per count LiveData. The view arguments follow the superclass
        // constructor's parameter order, not index order.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (View) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags mapBindings used to locate these views, then setRootTag ties the root
        // view to this binding.
        this.infoLayout.setTag(null);
        this.fansNumberText.setTag(null);
        this.followNumberText.setTag(null);
        this.friendNumberText.setTag(null);
        setRootTag(root);
        // Requests the first pass; the count texts are set only once executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies in all three masks 0x19, 0x1a and 0x1c, so the next pass rewrites
                // every count.
                mDirtyFlags = 0x10L;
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
        // Id 3 selects the view model; any other id returns false and changes nothing.
        if (3 == variableId) {
            setViewModel((com.app.user.personal.viewmodel.MinePageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.app.user.personal.viewmodel.MinePageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in every mask, so replacing the model, or setting null, re-reads all
            // three counts and moves each observer to the new model's LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids follow the updateLiveDataRegistration calls in executeBindings. An unknown slot
        // returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeFansNumber(fieldId);
            case 1 :
                return onChangeFollowNumber(fieldId);
            case 2 :
                return onChangeFriendNumber(fieldId);
        }
        return false;
    }
    /**
     * A LiveData change reports field id 0. Returning true makes the base class schedule a rebind
     * that refreshes only the fans text.
     */
    public final boolean onChangeFansNumber(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFollowNumber(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFriendNumber(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            // Taking and zeroing the flags in one locked step keeps any bit set during this pass
            // for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String followNumberValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFollowNumber = null;
        java.lang.String friendNumberValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFansNumber = null;
        com.app.user.personal.viewmodel.MinePageViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFriendNumber = null;
        java.lang.String fansNumberValue = null;

        // Example: only friendNumber changed, so dirtyFlags is 0x4. 0x4 & 0x19 and 0x4 & 0x1a are
        // 0, and 0x4 & 0x1c is 0x4, so only friendNumber is re-read and only friendNumberText is
        // set.
        if ((dirtyFlags & 0x1fL) != 0) {
            if((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.fansNumber
                    viewModelFansNumber = viewModel.fansNumber;
                }
                // Runs with a null LiveData too, which drops the observer left on the previous
                // model's fansNumber.
                updateLiveDataRegistration(0, viewModelFansNumber);

                if (viewModelFansNumber != null) {
                    // read viewModel.fansNumber.getValue()
                    fansNumberValue = viewModelFansNumber.getValue();
                }
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.followNumber
                    viewModelFollowNumber = viewModel.followNumber;
                }
                updateLiveDataRegistration(1, viewModelFollowNumber);

                if (viewModelFollowNumber != null) {
                    // read viewModel.followNumber.getValue()
                    followNumberValue = viewModelFollowNumber.getValue();
                }
            }
            if((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.friendNumber
                    viewModelFriendNumber = viewModel.friendNumber;
                }
                updateLiveDataRegistration(2, viewModelFriendNumber);

                if (viewModelFriendNumber != null) {
                    // read viewModel.friendNumber.getValue()
                    friendNumberValue = viewModelFriendNumber.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // TextView.setText is called directly, so the text is written even when unchanged, and
            // a null value shows empty text.
            this.fansNumberText.setText(fansNumberValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.followNumberText.setText(followNumberValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.friendNumberText.setText(friendNumberValue);
        }
    }
}
