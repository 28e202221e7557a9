/*
 * Binds the edit-info layout to a MinePageViewModel, showing its interest, about-me text, emoji
 * list, account sign and emoji visibility. The views come from mapBindings and the constructor
 * ends with invalidateAll. Each of the five observed LiveData fields owns one dirty bit, the model
 * owns 0x20 and a full invalidation owns 0x40; every group mask in executeBindings is 0x60 plus
 * one field bit. A change sets bits, and executeBindings takes and clears them under a lock,
 * re-registers observers and then updates only the views whose group is dirty.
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

import com.app.person.page.widget.BaseInfoPerson;
import com.app.user.account.AccountInfo;
import com.app.user.personal.adapter.ShowEmojiAdapter;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.view.TitleView;
import com.joyinme.cheezlive.R;

import java.util.List;

public class FragmentEditInfoBindingImpl extends FragmentEditInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 10 are views located by id; slots 0 to 5 are absent here and are filled from
        // the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title_edit, 6);
        sViewsWithIds.put(R.id.layout_emoji, 7);
        sViewsWithIds.put(R.id.layout_interest_edit_info, 8);
        sViewsWithIds.put(R.id.layout_bio, 9);
        sViewsWithIds.put(R.id.lal_base_info, 10);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;

    public FragmentEditInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indices 0 to 10, make up the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentEditInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observed fields at registration indices 0 to 4: interest, isEmojiVisible,
        // aboutMeContent, emojiList and mAccountInfoLiveData.
        super(bindingComponent, root, 5
            , (RecyclerView) bindings[2]
            , (BaseInfoPerson) bindings[10]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[8]
            , (TitleView) bindings[6]
            );
        // Clears the binding tags on each tagged view once it has been located.
        this.recyclerView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone passes every group test below, because each of 0x61, 0x62, 0x64, 0x68
                // and 0x70 contains it.
                mDirtyFlags = 0x40L;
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
        // Variable id 3 selects the view model; any other id is ignored and reported with false.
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
            // 0x20 is in every group mask, so a new model makes all five LiveData be re-read and
            // re-registered.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches the index given to updateLiveDataRegistration in executeBindings; an
        // unknown index returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInterest(fieldId);
            case 1 :
                return onChangeViewModelIsEmojiVisible(fieldId);
            case 2 :
                return onChangeViewModelAboutMeContent(fieldId);
            case 3 :
                return onChangeViewModelEmojiList(fieldId);
            case 4 :
                return onChangeViewModelAccountInfo(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelInterest(int fieldId) {
        // fieldId 0 is a change of the LiveData value; returning true marks the change as relevant
        // so a rebind follows.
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
    public final boolean onChangeViewModelAboutMeContent(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelEmojiList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelAccountInfo(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags together keeps a change made during this pass for the
            // next one.
            mDirtyFlags = 0;
        }
        String viewModelInterestGetValue = null;
        List<String> viewModelEmojiListGetValue = null;
        Boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue1 = null;
        String viewModelAccountInfoGetValueSign = null;
        String viewModelAboutMeContentGetValue = null;
        AccountInfo viewModelAccountInfoGetValue = null;
        MinePageViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue2 = false;
        int viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE = 0;
        LiveData<List<String>> viewModelEmojiList1 = null;
        LiveData<AccountInfo> viewModelAccountInfoLiveData = null;
        LiveData<String> viewModelInterest1 = null;
        LiveData<String> viewModelAboutMeContent1 = null;
        int viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE1 = 0;
        LiveData<Boolean> viewModelIsEmojiVisible = null;

        // 0x7f covers the five field bits, the model bit and invalidate-all.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61: the interest text, re-read when interest changed, the model changed or all was
            // invalidated.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.interest
                        viewModelInterest1 = viewModel.interest;
                    }
                    // A null LiveData is still registered so that an observer on an older model is
                    // dropped.
                    updateLiveDataRegistration(0, viewModelInterest1);


                    if (viewModelInterest1 != null) {
                        // read viewModel.interest.getValue()
                        viewModelInterestGetValue = viewModelInterest1.getValue();
                    }
            }
            // 0x62: the emoji visibility group.
            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isEmojiVisible
                        viewModelIsEmojiVisible = viewModel.isEmojiVisible;
                    }
                    updateLiveDataRegistration(1, viewModelIsEmojiVisible);


                    if (viewModelIsEmojiVisible != null) {
                        // read viewModel.isEmojiVisible.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue1 = viewModelIsEmojiVisible.getValue();
                    }


                    // A null Boolean unboxes to false, so with no value recyclerView is VISIBLE
                    // and mboundView1 is GONE.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue2 = ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue1);
                if((dirtyFlags & 0x62L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue2) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiVisible.getValue()) ? View.VISIBLE : View.GONE
                        viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue2) ? (View.VISIBLE) : (View.GONE));
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiVisible.getValue()) ? View.GONE : View.VISIBLE
                        viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE1 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiVisibleGetValue2) ? (View.GONE) : (View.VISIBLE));
            }
            // 0x64: the about-me text group.
            if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.aboutMeContent
                        viewModelAboutMeContent1 = viewModel.aboutMeContent;
                    }
                    updateLiveDataRegistration(2, viewModelAboutMeContent1);


                    if (viewModelAboutMeContent1 != null) {
                        // read viewModel.aboutMeContent.getValue()
                        viewModelAboutMeContentGetValue = viewModelAboutMeContent1.getValue();
                    }
            }
            // 0x68: the emoji list group.
            if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emojiList
                        viewModelEmojiList1 = viewModel.emojiList;
                    }
                    updateLiveDataRegistration(3, viewModelEmojiList1);


                    if (viewModelEmojiList1 != null) {
                        // read viewModel.emojiList.getValue()
                        viewModelEmojiListGetValue = viewModelEmojiList1.getValue();
                    }
            }
            // 0x70: the sign is read only when both the LiveData and its AccountInfo value are
            // non-null, otherwise the text is set to null.
            if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mAccountInfoLiveData
                        viewModelAccountInfoLiveData = viewModel.mAccountInfoLiveData;
                    }
                    updateLiveDataRegistration(4, viewModelAccountInfoLiveData);


                    if (viewModelAccountInfoLiveData != null) {
                        // read viewModel.mAccountInfoLiveData.getValue()
                        viewModelAccountInfoGetValue = viewModelAccountInfoLiveData.getValue();
                    }


                    if (viewModelAccountInfoGetValue != null) {
                        // read viewModel.mAccountInfoLiveData.getValue().sign
                        viewModelAccountInfoGetValueSign = viewModelAccountInfoGetValue.sign;
                    }
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The list and mboundView1 always get opposite visibilities: for true the list is GONE
            // and mboundView1 VISIBLE.
            this.recyclerView.setVisibility(viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE1);
            this.mboundView1.setVisibility(viewModelIsEmojiVisibleViewVISIBLEViewModelIsEmojiVisibleGetValueViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Each rebind of this group installs a new adapter, whose list is null when there is
            // no model or value.
            this.recyclerView.setAdapter(new ShowEmojiAdapter(viewModelEmojiListGetValue));
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelInterestGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelAboutMeContentGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Shows AccountInfo.sign, which is null when the account value is missing.
            TextViewBindingAdapter.setText(this.mboundView5, viewModelAccountInfoGetValueSign);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.interest
        0x2L: viewModel.isEmojiVisible
        0x4L: viewModel.aboutMeContent
        0x8L: viewModel.emojiList
        0x10L: viewModel.mAccountInfoLiveData
        0x20L: viewModel
        0x40L: invalidate all
        0x80L - 0x400L: branches of safeUnbox(viewModel.isEmojiVisible.getValue())
    flag mapping end*/
}
