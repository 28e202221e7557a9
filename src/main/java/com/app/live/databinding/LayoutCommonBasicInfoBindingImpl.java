/*
 * Fills the basic-info views from an OtherPageViewModel by watching two of its LiveData fields and
 * rebinding only the views whose inputs changed. setViewModel and the two onChange methods set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes those bits, re-registers
 * observers on whichever LiveData the current model holds, reads their values and writes only the
 * views whose mask matches. Every access to mDirtyFlags happens inside synchronized(this), so a
 * bit set while a pass runs is kept for the next pass.
 */
package com.app.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.joyinme.cheezlive.R;

/**
 * Binds OtherPageViewModel.flagUrl to headImage, and the avatar URL, nick name and short id (the
 * account's name) of userInfo to avatarImage, nickText and accountText.
 */
public class LayoutCommonBasicInfoBindingImpl extends LayoutCommonBasicInfoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids take indices 5 to 7; the array size 8 passed to mapBindings must stay above
        // every index. Index 6 (user_online) is cast to FrameLayout and becomes contentFrame.
        sViewsWithIds.put(R.id.bg_bottom, 5);
        sViewsWithIds.put(R.id.user_online, 6);
        sViewsWithIds.put(R.id.layout_bio, 7);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // 0x1: viewModel.flagUrl, 0x2: viewModel.userInfo, 0x4: viewModel, 0x8: full rebind
    public long mDirtyFlags = -1L;

    public LayoutCommonBasicInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root, 1 to 4 are views found by tag, and 5 to 7 are views found
        // by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Maps the mapBindings slots onto the superclass fields: 0 is the root ConstraintLayout, 1
     * avatarImage, 2 accountText, 3 headImage, 4 nickText, 5 bgBottom, 6 contentFrame and 7
     * bioLayout.
     */
    private LayoutCommonBasicInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 follows the model's displayInfo LiveData and slot 1 its
        // accountLiveData. These match the ids given to updateLiveDataRegistration and the cases
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (View) bindings[5]
            , (com.app.view.LowMemImageView) bindings[3]
            , (com.app.user.view.RoundImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (View) bindings[7]
            );
        // Clears the tags that mapBindings used to find the bound views. setRootTag then ties the
        // root view to this binding.
        this.headImage.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nickText.setTag(null);
        this.accountText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; no view is filled until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x8 alone lies in both masks 0xd and 0xe, so the
                // next pass rewrites every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a pass clears the flags, and again after any
            // setViewModel call or LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only accepts the id that setViewModel also passes to notifyPropertyChanged. Any other id
        // returns false, so the caller learns this layout has no such variable.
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
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks, so a new model, or null, rebinds all four views and
            // moves both LiveData registrations to the new model's fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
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
     * LiveData changes arrive with field id 0. Returning true tells the base class the binding is
     * dirty, and it then requests a rebind.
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
            // Reading and clearing the flags in one locked step means a change that lands during
            // this pass sets its bit again for the next pass, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelFlagUrlValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFlagUrl = null;
        java.lang.String viewModelUserInfoAccountName = null;
        com.app.user.account.AccountInfo viewModelUserInfoValue = null;
        androidx.lifecycle.MutableLiveData<com.app.user.account.AccountInfo> viewModelUserInfo = null;
        com.app.user.other.viewmodel.OtherPageViewModel viewModel = mViewModel;
        java.lang.String viewModelUserInfoAvatarUrl = null;
        java.lang.String viewModelUserInfoNickName = null;

        // Example: only accountLiveData changed, so dirtyFlags is 0x2. 0x2 & 0xd is 0, so
        // headImage is skipped, while 0x2 & 0xe is 0x2, so the avatar and both texts are rebound.
        if ((dirtyFlags & 0xfL) != 0) {
            if((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.flagUrl
                    viewModelFlagUrl = viewModel.displayInfo;
                }
                // Runs even when the LiveData is null, so a null or replaced model drops the
                // observer left on the old LiveData.
                updateLiveDataRegistration(0, viewModelFlagUrl);

                if (viewModelFlagUrl != null) {
                    // read viewModel.flagUrl.getValue()
                    viewModelFlagUrlValue = viewModelFlagUrl.getValue();
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.userInfo
                        viewModelUserInfo = viewModel.accountLiveData;
                    }
                    updateLiveDataRegistration(1, viewModelUserInfo);

                    if (viewModelUserInfo != null) {
                        // read viewModel.userInfo.getValue()
                        viewModelUserInfoValue = viewModelUserInfo.getValue();
                    }

                    // If the model, the LiveData or the account value is null, all three strings
                    // stay null. The avatar is then loaded with a null URL and both texts are
                    // cleared.
                    if (viewModelUserInfoValue != null) {
                        viewModelUserInfoAvatarUrl = viewModelUserInfoValue.face;
                        viewModelUserInfoAccountName = viewModelUserInfoValue.shortId;
                        viewModelUserInfoNickName = viewModelUserInfoValue.nickname;
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.headImage.displayImage(viewModelFlagUrlValue, 0);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.avatarImage.loadImage(viewModelUserInfoAvatarUrl, 0);
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so an
            // account update that keeps the same nickname does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickText, viewModelUserInfoNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountText, viewModelUserInfoAccountName);
        }
    }
}
