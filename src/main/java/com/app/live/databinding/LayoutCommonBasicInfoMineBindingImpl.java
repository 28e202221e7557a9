/*
 * Fills the user's own basic-info views from a MinePageViewModel. Its countryFlagUrl drives
 * headImage, and its mAccountInfoLiveData drives the avatar, nickname and short id. Each LiveData
 * owns a local field slot and a dirty bit. setViewModel and the change callbacks set bits under
 * the lock and request a rebind. executeBindings then re-registers the observers, reads the
 * current values and updates only the views whose mask matches the bits taken for that pass.
 */
package com.app.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.joyinme.cheezlive.R;

/**
 * Binds MinePageViewModel.countryFlagUrl to headImage, and the avatar URL, nick name and short id
 * (the account's name) from mAccountInfoLiveData to the avatar and two text views.
 */
public class LayoutCommonBasicInfoMineBindingImpl extends LayoutCommonBasicInfoMineBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // bg_bottom is the only view found by id, at index 5. Index 0 is the root and 1 to 4 are
        // views found by tag, so the size 6 passed to mapBindings must stay above 5.
        sViewsWithIds.put(R.id.bg_bottom, 5);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // 0x1: viewModel.countryFlagUrl, 0x2: viewModel.mAccountInfoLiveData, 0x4: viewModel, 0x8: full rebind
    public long mDirtyFlags = -1L;

    public LayoutCommonBasicInfoMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutCommonBasicInfoMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 root, 1 avatarImage, 2 accountText, 3 headImage, 4 nickText, 5 bgBottom.
        // The count 2 covers the two LiveData slots, 0 for countryFlagUrl and 1 for
        // mAccountInfoLiveData.
        super(bindingComponent, root, 2
            , (View) bindings[5]
            , (com.app.view.LowMemImageView) bindings[3]
            , (com.app.user.view.RoundImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing these tags removes the markers mapBindings used to find the views. setRootTag
        // lets the root view be mapped back to this binding.
        this.headImage.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nickText.setTag(null);
        this.accountText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit and requests the first pass, so the views are filled once
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies in both masks 0xd and 0xe, so assigning it alone is enough to
                // rewrite every bound view.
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
        // Id 3 is the one setViewModel announces. A different id leaves the model untouched and
        // returns false.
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
            // Bit 0x4 lies in both masks, so a new model, or null, re-reads both LiveData fields
            // and moves their observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFlagUrl(fieldId);
            case 1 :
                return onChangeUserInfo(fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is countryFlagUrl, despite the method's name. Field id 0 is what a LiveData change
     * reports, and returning true makes the base class schedule a rebind.
     */
    public final boolean onChangeFlagUrl(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is mAccountInfoLiveData; a change marks bit 0x2 so only the avatar and the two texts
     * are redone.
     */
    public final boolean onChangeUserInfo(int fieldId) {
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
            // Taking and zeroing the flags together under the lock means a change arriving
            // mid-pass is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelFlagUrlValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFlagUrl = null;
        java.lang.String viewModelUserInfoAccountName = null;
        com.app.user.account.AccountInfo viewModelUserInfoValue = null;
        androidx.lifecycle.MutableLiveData<com.app.user.account.AccountInfo> viewModelUserInfo = null;
        com.app.user.personal.viewmodel.MinePageViewModel viewModel = mViewModel;
        java.lang.String viewModelUserInfoAvatarUrl = null;
        java.lang.String viewModelUserInfoNickName = null;

        // Example: setViewModel sets 0x4. 0x4 & 0xd and 0x4 & 0xe are both nonzero, so both
        // branches read from the new model.
        if ((dirtyFlags & 0xfL) != 0) {
            if((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.countryFlagUrl
                    viewModelFlagUrl = viewModel.countryFlagUrl;
                }
                // Passing null here removes any observer left from an earlier model, so an old
                // LiveData no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelFlagUrl);

                if (viewModelFlagUrl != null) {
                    // read viewModel.countryFlagUrl.getValue()
                    viewModelFlagUrlValue = viewModelFlagUrl.getValue();
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mAccountInfoLiveData
                        viewModelUserInfo = viewModel.mAccountInfoLiveData;
                    }
                    updateLiveDataRegistration(1, viewModelUserInfo);

                    if (viewModelUserInfo != null) {
                        // read viewModel.mAccountInfoLiveData.getValue()
                        viewModelUserInfoValue = viewModelUserInfo.getValue();
                    }

                    // A missing account leaves the avatar URL, nickname and short id null, which
                    // clears the two texts.
                    if (viewModelUserInfoValue != null) {
                        viewModelUserInfoAvatarUrl = viewModelUserInfoValue.face;
                        viewModelUserInfoAccountName = viewModelUserInfoValue.shortId;
                        viewModelUserInfoNickName = viewModelUserInfoValue.nickname;
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs whenever bit 0x1, 0x4 or 0x8 is set, even if the URL is null.
            this.headImage.displayImage(viewModelFlagUrlValue, 0);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.avatarImage.loadImage(viewModelUserInfoAvatarUrl, 0);
            // TextViewBindingAdapter.setText compares with the current text and skips equal
            // values.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickText, viewModelUserInfoNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountText, viewModelUserInfoAccountName);
        }
    }
}
