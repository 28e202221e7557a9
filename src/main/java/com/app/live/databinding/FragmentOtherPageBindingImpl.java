/*
 * Binds a coordinator-layout page whose single view model is handed down to three included child
 * bindings: basic info, toolbar and follow detail. The static tables tell mapBindings where each
 * view goes in a 12-slot array, and the private constructor passes those slots to the parent. The
 * bit set mDirtyFlags is always changed while synchronized on this. setViewModel, invalidateAll
 * and the child-change callbacks set bits in it, and executeBindings takes and clears them. It
 * then pushes the view model into the children when needed and runs each child's pending bindings.
 */
package com.app.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.joyinme.cheezlive.R;

public class FragmentOtherPageBindingImpl extends FragmentOtherPageBinding  {

    /**
     * Lists the included layouts for each parent slot; mapBindings uses it to build the child
     * bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    static {
        // Sets 12 slots in all. Index 0 (root) includes follow detail into slot 5, index 1
        // (content layout) includes basic info into slot 3, and index 2 (toolbar) includes the
        // common toolbar into slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"layout_follow_detail"},
            new int[] {5},
            new int[] {R.layout.layout_follow_detail});
        sIncludes.setIncludes(1, 
            new String[] {"layout_common_basic_info"},
            new int[] {3},
            new int[] {R.layout.layout_common_basic_info});
        sIncludes.setIncludes(2, 
            new String[] {"layout_common_toolbar"},
            new int[] {4},
            new int[] {R.layout.layout_common_toolbar});
        // Views found by id fill slots 6 to 11, from the app bar in slot 6 through the view pager
        // in slot 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 6);
        sViewsWithIds.put(R.id.collapsing, 7);
        sViewsWithIds.put(R.id.low_bg, 8);
        sViewsWithIds.put(R.id.nestScrollerView, 9);
        sViewsWithIds.put(R.id.tabLayout, 10);
        sViewsWithIds.put(R.id.view_pager_person, 11);
    }

    public FragmentOtherPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the filled 12-slot array, which the
        // private constructor below consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentOtherPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 3 reserves the observed local fields 0 to 2, which onFieldChange maps to the
        // three child bindings.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (com.app.live.databinding.LayoutCommonBasicInfoBinding) bindings[3]
            , (com.app.live.databinding.LayoutCommonToolbarBinding) bindings[4]
            , (com.app.live.databinding.LayoutFollowDetailBinding) bindings[5]
            , (com.app.view.LowMemImageView) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (com.app.record.game.smarttablayout.SmartTabLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            );
        // Clears the marker tags the layout used to find these views, now that the views are held
        // in fields.
        this.contentLayout.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Sets the full-rebind flag, so the first executeBindings pushes the view model into the
        // children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. Assigning it replaces any earlier bits, and it sits
                // inside the 0x18 mask tested in executeBindings.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated as well, so they rebind fully when executeBindingsOn
        // reaches them.
        basicInfoLayout.invalidateAll();
        toolbarLayout.invalidateAll();
        followDetailLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own bits first, then each child in turn, and returns true at
            // the first pending one.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (basicInfoLayout.hasPendingBindings()) {
            return true;
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        if (followDetailLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 (the view model) is accepted. Any other id returns false and changes
        // nothing.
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
            // Bit 0x8 marks the view model as changed, so the next executeBindings passes it to
            // the children.
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners on property id 4, then schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The children get the same owner, so their LiveData observation follows this page's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        basicInfoLayout.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
        followDetailLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 2 are the basic info, toolbar and follow detail bindings. Any other
        // id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCommonBasicInfo(fieldId);
            case 1 :
                return onChangeCommonToolbar(fieldId);
            case 2 :
                return onChangeFollowDetail(fieldId);
        }
        return false;
    }
    public final boolean onChangeCommonBasicInfo(int fieldId) {
        // Only fieldId 0, a change to the whole child object, sets a bit (0x1). Other field ids
        // return false and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCommonToolbar(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFollowDetail(int fieldId) {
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
            // Copies and clears the flags under the lock, so a change that arrives during the
            // rebind sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.app.user.other.viewmodel.OtherPageViewModel viewModel = mViewModel;
        // Mask 0x18 covers the view model (0x8) and full rebind (0x10). For example, after
        // setViewModel alone, 0x8 & 0x18 = 0x8, so all three children receive it.
        if ((dirtyFlags & 0x18L) != 0) {
            basicInfoLayout.setViewModel(viewModel);
            toolbarLayout.setViewModel(viewModel);
            followDetailLayout.setViewModel(viewModel);
        }
        // Each child runs its own pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(basicInfoLayout);
        executeBindingsOn(toolbarLayout);
        executeBindingsOn(followDetailLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonBasicInfo
        flag 1 (0x2L): commonToolbar
        flag 2 (0x4L): followDetail
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
