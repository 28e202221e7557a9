/*
 * Binds the common toolbar layout to an OtherPageViewModel, where two LiveData fields of the view
 * model drive the avatar image and the visibility of four toolbar buttons. Setting the view model,
 * or a change in either observed LiveData, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and rereads only the values
 * whose bits are set. Bit 0x1 marks the account LiveData, 0x2 the isSelf LiveData, 0x4 a new view
 * model and 0x8 a full invalidation.
 */
package com.app.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.app.user.account.AccountInfo;
import com.app.user.other.viewmodel.OtherPageViewModel;
import com.joyinme.cheezlive.R;

public class LayoutCommonToolbarBindingImpl extends LayoutCommonToolbarBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 6, the divider, is looked up by id; slots 0 to 5 are not in this table, so
        // mapBindings finds them by their binding tags, which the constructor then clears with
        // setTag(null).
        sViewsWithIds.put(R.id.tv_line_cut_up, 6);
    }
    /**
     * Starts with every bit set so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the flags to 0x8.
     */
    public long mDirtyFlags = -1L;

    public LayoutCommonToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutCommonToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the account LiveData and slot 1
        // for the isSelf LiveData, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.app.view.LowMemImageView) bindings[5]
            , (com.app.view.LowMemImageView) bindings[4]
            , (com.app.view.LowMemImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (com.app.view.LowMemImageView) bindings[1]
            , (com.app.user.view.RoundImageView) bindings[2]
            , (android.view.View) bindings[6]
            );
        this.backImage.setTag(null);
        this.shareImage.setTag(null);
        this.moreImage.setTag(null);
        this.contentFrame.setTag(null);
        this.menuImage.setTag(null);
        this.avatarImage.setTag(null);
        setRootTag(root);
        // Queues the first bind with no view model yet, so the back button shows, the other three
        // buttons are hidden and the avatar gets a null URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is none of the change bits, but it lies inside both masks 0xd and 0xe, so
                // the next pass recomputes the avatar and the button visibility.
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
        // Variable id 4 is the only id this binding accepts; any other id returns false so the
        // caller can treat it as unknown.
        if (4 == variableId) {
            setViewModel((com.app.user.other.viewmodel.OtherPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.app.user.other.viewmodel.OtherPageViewModel ViewModel) {
        // Stored before bit 0x4 is set and the rebind requested, so the pass reads the new
        // instance; both masks 0xd and 0xe include 0x4.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Lets property-change listeners on this binding see that variable 4 changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings;
        // returning true means the change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeUserInfoLiveData(fieldId);
            case 1 :
                return onChangeFollowStateLiveData(fieldId);
        }
        return false;
    }
    public final boolean onChangeUserInfoLiveData(int fieldId) {
        // fieldId 0 is the LiveData value itself; bit 0x1 makes the next pass reload only the
        // avatar.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFollowStateLiveData(int fieldId) {
        // Same for the isSelf LiveData; bit 0x2 makes the next pass recompute only the button
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during the pass sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OtherPageViewModel viewModel = mViewModel;
        LiveData<AccountInfo> viewModelUserInfoLiveData = null;
        AccountInfo viewModelUserInfoGetValue = null;
        LiveData<Boolean> viewModelFollowStateLiveData = null;
        String viewModelUserInfoAvatarUrl = null;
        boolean viewModelFollowStateLiveDataGetValue = false;
        int viewModelFollowStateLiveDataGetValueViewVISIBLEViewGONE = 0;
        int viewModelFollowStateLiveDataGetValueViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd = 0x8|0x4|0x1, because the avatar depends only on the view model and its account
            // LiveData.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.userInfoLiveData
                    viewModelUserInfoLiveData = viewModel.accountLiveData;
                }
                // Registered even when null, so slot 0 follows the current view model's LiveData
                // (or is dropped) and changes on a replaced view model no longer reach this
                // binding.
                updateLiveDataRegistration(0, viewModelUserInfoLiveData);


                if (viewModelUserInfoLiveData != null) {
                    // read viewModel.userInfoLiveData.getValue()
                    viewModelUserInfoGetValue = viewModelUserInfoLiveData.getValue();
                }


                // The URL comes from the account's face field and stays null when there is no view
                // model, no LiveData or no value.
                if (viewModelUserInfoGetValue != null) {
                    // read viewModel.userInfoLiveData.getValue().avatarUrl
                    viewModelUserInfoAvatarUrl = viewModelUserInfoGetValue.face;
                }
            }
            // 0xe = 0x8|0x4|0x2, for the buttons driven by isSelf.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.followStateLiveData
                    viewModelFollowStateLiveData = viewModel.isSelf;
                }
                // Slot 1 now follows the current view model's isSelf LiveData; safeUnbox then
                // turns a null LiveData or a null value into false, so the not-self layout is the
                // default.
                updateLiveDataRegistration(1, viewModelFollowStateLiveData);


                // read viewModel.followStateLiveData.getValue()
                viewModelFollowStateLiveDataGetValue = ViewDataBinding.safeUnbox(viewModelFollowStateLiveData != null ? viewModelFollowStateLiveData.getValue() : null);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelFollowStateLiveDataGetValue) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                // read viewModel.followStateLiveData.getValue() ? View.VISIBLE : View.GONE
                viewModelFollowStateLiveDataGetValueViewVISIBLEViewGONE = ((viewModelFollowStateLiveDataGetValue) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.followStateLiveData.getValue() ? View.GONE : View.VISIBLE
                viewModelFollowStateLiveDataGetValueViewGONEViewVISIBLE = ((viewModelFollowStateLiveDataGetValue) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // Setters run only when their mask bits are set, so a change in one LiveData leaves the
        // views of the other untouched.
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: isSelf true hides back and shows menu, more and share; false gives the
            // reverse.
            this.backImage.setVisibility(viewModelFollowStateLiveDataGetValueViewGONEViewVISIBLE);
            this.menuImage.setVisibility(viewModelFollowStateLiveDataGetValueViewVISIBLEViewGONE);
            this.moreImage.setVisibility(viewModelFollowStateLiveDataGetValueViewVISIBLEViewGONE);
            this.shareImage.setVisibility(viewModelFollowStateLiveDataGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.avatarImage.loadImage(viewModelUserInfoAvatarUrl, 0);
        }
    }
}
