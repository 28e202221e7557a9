/*
 * Binds the personal page. It sets the visibility of the activity icon from a Boolean LiveData and
 * loads the avatar image from an account LiveData. It also passes the view model down to three
 * included child bindings. mapBindings fills a 19-slot array, and the private constructor hands
 * that array to the parent. The bits in mDirtyFlags decide which of the three parts
 * executeBindings recomputes. The LiveData objects come from the view model on each pass and are
 * registered in observed slots, so their emissions set bits and trigger a rebind.
 */
package com.app.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.joyinme.cheezlive.R;

public class FragmentPersonPageCheezBindingImpl extends FragmentPersonPageCheezBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    static {
        // Sets 19 slots in all. Index 1 (the LinearLayout held in mboundView1) includes the basic
        // info, favor and post layouts into slots 4, 5 and 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"layout_common_basic_info_mine", "layout_common_info_favor", "layout_common_post"},
            new int[] {4, 5, 6},
            new int[] {R.layout.layout_common_basic_info_mine, R.layout.layout_common_info_favor, R.layout.layout_common_post});
        // Views found by id fill slots 7 to 18. Slots 2 and 3 (icon and avatar) are found by the
        // layout's binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 7);
        sViewsWithIds.put(R.id.collapsing, 8);
        sViewsWithIds.put(R.id.low_bg, 9);
        sViewsWithIds.put(R.id.nestScrollerView, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(com.ralviria.recordlib.R.id.layout_title, 12);
        sViewsWithIds.put(R.id.img_wallet, 13);
        sViewsWithIds.put(R.id.img_setting, 14);
        sViewsWithIds.put(R.id.img_back, 15);
        sViewsWithIds.put(R.id.tv_line_cut_up, 16);
        sViewsWithIds.put(R.id.tabLayout, 17);
        sViewsWithIds.put(R.id.view_pager_person, 18);
    }

    public FragmentPersonPageCheezBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the filled array, which the private constructor reads by fixed
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentPersonPageCheezBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 5 reserves the observed slots 0 to 4: three child bindings and two LiveData
        // sources.
        super(bindingComponent, root, 5
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
            , (com.app.view.LowMemImageView) bindings[15]
            , (com.app.view.LowMemImageView) bindings[14]
            , (com.app.view.LowMemImageView) bindings[13]
            , (com.app.live.databinding.LayoutCommonBasicInfoMineBinding) bindings[4]
            , (com.app.live.databinding.LayoutCommonInfoFavorBinding) bindings[5]
            , (com.app.live.databinding.LayoutCommonPostBinding) bindings[6]
            , (android.widget.FrameLayout) bindings[12]
            , (com.app.view.LowMemImageView) bindings[9]
            , (com.app.view.LowMemImageView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (com.app.user.view.RoundImageView) bindings[3]
            , (com.app.record.game.smarttablayout.SmartTabLayout) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.view.View) bindings[16]
            , (androidx.viewpager.widget.ViewPager) bindings[18]
            );
        // Clears the marker tags on the views this binding writes to, now that they are held in
        // fields.
        this.cheezIcon.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.avatarView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-rebind bit. It falls inside the 0x70, 0x64 and 0x60 masks, so
                // the first pass runs every branch.
                mDirtyFlags = 0x40L;
        }
        commonBasicInfoMine.invalidateAll();
        commonInfoFavor.invalidateAll();
        commonPost.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true at the first pending state, checking this binding's bits before each child.
        if (commonBasicInfoMine.hasPendingBindings()) {
            return true;
        }
        if (commonInfoFavor.hasPendingBindings()) {
            return true;
        }
        if (commonPost.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 (the view model) is accepted. Any other id returns false.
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
            // Bit 0x20 is included in every mask in executeBindings, so a new view model refreshes
            // the icon, the avatar and the children.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The children share the owner, which the LiveData registrations below need in order to
        // observe.
        super.setLifecycleOwner(lifecycleOwner);
        commonBasicInfoMine.setLifecycleOwner(lifecycleOwner);
        commonInfoFavor.setLifecycleOwner(lifecycleOwner);
        commonPost.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 3 are the favor, post and basic info child bindings. Slot 2 is the
        // activity-icon LiveData and slot 4 the account LiveData, matching the
        // updateLiveDataRegistration calls.
        switch (localFieldId) {
            case 0 :
                return onChangeCommonInfoFavor(fieldId);
            case 1 :
                return onChangeCommonPost(fieldId);
            case 2 :
                return onChangeShowCheezLiveData(fieldId);
            case 3 :
                return onChangeCommonBasicInfoMine(fieldId);
            case 4 :
                return onChangeAccountLiveData(fieldId);
        }
        return false;
    }
    public final boolean onChangeCommonInfoFavor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCommonPost(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * An emission of the activity-icon LiveData sets 0x4, which falls in the 0x64 mask, so only
     * the icon visibility is recomputed.
     */
    public final boolean onChangeShowCheezLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCommonBasicInfoMine(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * An emission of the account LiveData sets 0x10, which falls in the 0x70 mask, so the avatar
     * is reloaded.
     */
    public final boolean onChangeAccountLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
            // Clearing under the lock means changes that arrive during this pass set bits for the
            // next one.
            mDirtyFlags = 0;
        }
        // Starts at 0, which is View.VISIBLE. It becomes GONE only when the Boolean is false.
        int androidxDatabindingViewDataBindingSafeUnboxShowCheezLiveData0 = 0;
        java.lang.String appPersonProfileAccountInfoLiveDataGetValueAvatar = null;
        com.app.user.personal.viewmodel.MinePageViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.app.user.account.AccountInfo> accountLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> showCheezLiveData = null;
        int viewModelGetPlaceDrawableId = 0;
        com.app.user.account.AccountInfo appPersonProfileAccountInfoLiveDataGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowCheezLiveData1 = false;

        // 0x74 is 0x70 or'd with 0x64, so the outer test passes when either the avatar or the icon
        // needs work.
        if ((dirtyFlags & 0x74L) != 0) {
            // 0x70 covers the account LiveData (0x10), the view model (0x20) and full rebind
            // (0x40).
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.placeDrawableId
                        viewModelGetPlaceDrawableId = viewModel.getPlaceDrawableId();
                        // read viewModel.mAccountInfoLiveData
                        accountLiveData = viewModel.mAccountInfoLiveData;
                    }
                    // Observes this LiveData in slot 4 and replaces any earlier source there. A
                    // null view model leaves it null, which removes the observation.
                    updateLiveDataRegistration(4, accountLiveData);


                    if (accountLiveData != null) {
                        // read viewModel.mAccountInfoLiveData.getValue()
                        appPersonProfileAccountInfoLiveDataGetValue = accountLiveData.getValue();
                    }


                    // If the account value is null, the avatar URL stays null, and displayImage
                    // receives null together with the placeholder id.
                    if (appPersonProfileAccountInfoLiveDataGetValue != null) {
                        // read viewModel.mAccountInfoLiveData.getValue().avatar
                        appPersonProfileAccountInfoLiveDataGetValueAvatar = appPersonProfileAccountInfoLiveDataGetValue.face;
                    }
            }
            // 0x64 covers the activity-icon LiveData (0x4), the view model and full rebind.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowCheezActivity
                        showCheezLiveData = viewModel.isShowCheezActivity;
                    }
                    updateLiveDataRegistration(2, showCheezLiveData);


                    // read viewModel.isShowCheezActivity.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxShowCheezLiveData1 = androidx.databinding.ViewDataBinding.safeUnbox(showCheezLiveData != null ? showCheezLiveData.getValue() : null);
                // Records the chosen branch only in the local copy of the flags. mDirtyFlags is
                // not changed.
                if((dirtyFlags & 0x64L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowCheezLiveData1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // For example, a value of false gives GONE, while true leaves 0 (VISIBLE).
                if (!androidxDatabindingViewDataBindingSafeUnboxShowCheezLiveData1) {
                    androidxDatabindingViewDataBindingSafeUnboxShowCheezLiveData0 = View.GONE;
                }
            }
        }
        // 0x60 covers the view model and full rebind. LiveData emissions alone do not push the
        // model to the children again.
        if ((dirtyFlags & 0x60L) != 0) {
            this.commonBasicInfoMine.setViewModel(viewModel);
            this.commonInfoFavor.setViewModel(viewModel);
            this.commonPost.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.cheezIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowCheezLiveData0);
        }
        // For example, after setViewModel alone the flags are 0x20, which meets the 0x70, 0x64 and
        // 0x60 masks, so every view step runs.
        if ((dirtyFlags & 0x70L) != 0) {
            this.avatarView.displayImage(appPersonProfileAccountInfoLiveDataGetValueAvatar, viewModelGetPlaceDrawableId);
        }
        // Each child runs its own pending bindings on every pass.
        executeBindingsOn(commonBasicInfoMine);
        executeBindingsOn(commonInfoFavor);
        executeBindingsOn(commonPost);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonInfoFavor
        flag 1 (0x2L): commonPost
        flag 2 (0x4L): showCheezLiveData
        flag 3 (0x8L): commonBasicInfoMine
        flag 4 (0x10L): accountLiveData
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): android.view.View.GONE
        flag 8 (0x100L): android.view.View.VISIBLE
    flag mapping end*/
}
