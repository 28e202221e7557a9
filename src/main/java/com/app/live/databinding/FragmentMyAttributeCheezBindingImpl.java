/*
 * Keeps the views of a fragment layout in step with a MinePageViewModel that exposes 15 LiveData
 * fields: avatar and flag images, uid and nickname text, fan, following and friend counts, tag,
 * interest and about-me text, an emoji list, and several red-dot and visibility switches. All
 * state is one dirty-bit word guarded by the instance lock. setModel, invalidateAll and the
 * onXxxChange handlers set bits and request a rebind; executeBindings later takes and clears the
 * word, re-registers each LiveData it reads, and pushes only the affected values to views. The
 * constructor ends with invalidateAll, which schedules the first full pass.
 */
package com.app.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.joyinme.cheezlive.R;

public class FragmentMyAttributeCheezBindingImpl extends FragmentMyAttributeCheezBinding {

    /**
     * No layouts are pulled in through include tags, so mapBindings receives null here and builds
     * no nested bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 19–41 of the array that mapBindings returns. The constructor reads
     * those slots back by index, so a slot number here and the index cast there must change
     * together. Slots 0–18 are filled from the layout's binding tags, not from this table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Every id listed must exist under the root. If one does not, its slot stays null and the
        // field the superclass builds from it is null despite @NonNull.
        sViewsWithIds.put(R.id.bg_top, 19);
        sViewsWithIds.put(R.id.scroll_content, 20);
        sViewsWithIds.put(R.id.bg_bottom, 21);
        sViewsWithIds.put(R.id.tv_gift_wall, 22);
        sViewsWithIds.put(R.id.txt_fans, 23);
        sViewsWithIds.put(R.id.txt_following, 24);
        sViewsWithIds.put(R.id.txt_friend, 25);
        sViewsWithIds.put(R.id.line_info, 26);
        sViewsWithIds.put(R.id.title_photo, 27);
        sViewsWithIds.put(R.id.recycler_photo, 28);
        sViewsWithIds.put(R.id.bg_photo, 29);
        sViewsWithIds.put(R.id.line_photo, 30);
        sViewsWithIds.put(R.id.title_edit, 31);
        // The constructor casts slots 32–35 to FrameLayout, so the views carrying these four ids
        // must be FrameLayouts.
        sViewsWithIds.put(R.id.layout_emoji, 32);
        sViewsWithIds.put(R.id.layout_tag, 33);
        sViewsWithIds.put(R.id.layout_interest, 34);
        sViewsWithIds.put(R.id.layout_about_me, 35);
        sViewsWithIds.put(R.id.line_info_2, 36);
        sViewsWithIds.put(R.id.title_wallet, 37);
        // This id comes from com.ralviria.recordlib.R, not the app's R. Slot 38 is cast to FrameLayout
        // in the constructor, so the view carrying this id must be a FrameLayout or construction
        // throws ClassCastException.
        sViewsWithIds.put(com.ralviria.recordlib.R.id.layout_title, 38);
        // The constructor casts slots 39–41 to LowMemImageView.
        sViewsWithIds.put(R.id.img_feedback, 39);
        sViewsWithIds.put(R.id.img_setting, 40);
        sViewsWithIds.put(R.id.img_back, 41);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Slot 11. Its visibility follows isUserTagsRedDotVisible: true gives VISIBLE, while false or
     * null gives GONE.
     */
    @NonNull
    public final com.torrovex.video.chat.view.RedDotView userTagsRedDot;
    /**
     * Slot 12. It shows the useTagsNumber string unchanged, including null.
     */
    @NonNull
    public final android.widget.TextView textUserTags;
    /**
     * Slot 13. It is driven by interestRedVisible with the same true/false-or-null rule as the
     * other dots.
     */
    @NonNull
    public final com.torrovex.video.chat.view.RedDotView interestRedDot;
    /**
     * Slot 14. Its text comes from the interest LiveData.
     */
    @NonNull
    public final android.widget.TextView textInterest;
    /**
     * Slot 15. It is driven by aboutMeRedVisible.
     */
    @NonNull
    public final com.torrovex.video.chat.view.RedDotView aboutMeRedDot;
    /**
     * Slot 16. Its text comes from the aboutMe LiveData.
     */
    @NonNull
    public final android.widget.TextView textAboutMe;
    /**
     * Slot 8. It is driven by isEmojiRedDotVisible.
     */
    @NonNull
    public final com.torrovex.video.chat.view.RedDotView emojiRedDot;
    /**
     * Slot 9. It is VISIBLE when isEmojiVisible is true, always the opposite of emojiRecycler.
     */
    @NonNull
    public final android.widget.TextView textEmoji;

    // registered change id
    private static final int INTEREST_CHANGE = 0;
    /**
     * Each constant is at once three things: the registration slot passed to
     * updateLiveDataRegistration, the localFieldId that onFieldChange receives, and the bit index
     * its handler sets. For example, 1 pairs with 0x2L and 14 with 0x4000L. The 15 values match
     * the local field count given to the superclass.
     */
    private static final int ABOUT_ME_RED_VISIBLE_CHANGE = 1;
    private static final int IS_SHOW_CHEEZ_ACTIVITY_CHANGE = 2;
    private static final int USE_TAGS_NUMBER_CHANGE = 3;
    private static final int EMOJI_LIST_CHANGE = 4;
    private static final int ABOUT_ME_CHANGE = 5;
    private static final int ACCOUNT_INFO_CHANGE = 6;
    private static final int FRIEND_NUMBER_CHANGE = 7;
    private static final int FANS_NUMBER_CHANGE = 8;
    private static final int USER_TAGS_RED_DOT_VISIBLE_CHANGE = 9;
    private static final int EMOJI_VISIBLE_CHANGE = 10;
    private static final int INTEREST_RED_VISIBLE_CHANGE = 11;
    private static final int COUNTRY_FLAG_URL_CHANGE = 12;
    private static final int FOLLOW_NUMBER_CHANGE = 13;
    private static final int EMOJI_RED_DOT_VISIBLE_CHANGE = 14;

    /**
     * mapBindings walks the view tree once and returns a 42-slot array, indices 0–41, which the
     * private constructor unpacks.
     */
    public FragmentMyAttributeCheezBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * Superclass fields get their views through the long super call; the fields declared in this
     * class are assigned below from the same array.
     */
    private FragmentMyAttributeCheezBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of LiveData slots this binding can observe, one per change constant
        // 0–14. Adding an observed field needs this count, a new constant and a new dirty bit
        // raised together.
        super(bindingComponent, root, 15
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.app.view.LowMemImageView) bindings[41]
            , (com.app.view.LowMemImageView) bindings[3]
            , (com.app.view.LowMemImageView) bindings[39]
            , (com.app.user.view.RoundImageView) bindings[1]
            , (com.app.view.LowMemImageView) bindings[40]
            , (android.widget.FrameLayout) bindings[35]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.FrameLayout) bindings[38]
            , (android.widget.FrameLayout) bindings[17]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (com.app.user.view.MyScrollView) bindings[20]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag each bound view carried in the layout, now that mapBindings has located
        // it.
        this.emojiRecycler.setTag(null);
        this.countryFlagImage.setTag(null);
        this.avatarImage.setTag(null);
        this.cheezActivityView.setTag(null);
        this.alwaysVisibleView.setTag(null);
        // Slot 0 is the layout root. The cast throws if the root element is not a
        // ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userTagsRedDot = (com.torrovex.video.chat.view.RedDotView) bindings[11];
        this.userTagsRedDot.setTag(null);
        this.textUserTags = (android.widget.TextView) bindings[12];
        this.textUserTags.setTag(null);
        this.interestRedDot = (com.torrovex.video.chat.view.RedDotView) bindings[13];
        this.interestRedDot.setTag(null);
        this.textInterest = (android.widget.TextView) bindings[14];
        this.textInterest.setTag(null);
        this.aboutMeRedDot = (com.torrovex.video.chat.view.RedDotView) bindings[15];
        this.aboutMeRedDot.setTag(null);
        this.textAboutMe = (android.widget.TextView) bindings[16];
        this.textAboutMe.setTag(null);
        // Slots 8 and 9 are assigned after 11–16. Only the index matters, not the order of these
        // assignments.
        this.emojiRedDot = (com.torrovex.video.chat.view.RedDotView) bindings[8];
        this.emojiRedDot.setTag(null);
        this.textEmoji = (android.widget.TextView) bindings[9];
        this.textEmoji.setTag(null);
        // These fields were filled by the superclass constructor; their tags are cleared here just
        // like the local ones.
        this.textNickname.setTag(null);
        this.textFans.setTag(null);
        this.textFollowing.setTag(null);
        this.textFriend.setTag(null);
        this.textNickname_.setTag(null);
        // Links the root view to this binding, so the binding can be looked up from the root
        // later.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the full-rebind bit. It then
        // schedules the first executeBindings, which reads every LiveData and registers its
        // observer.
        invalidateAll();
    }

    /**
     * Sets the flag word to 0x10000L rather than ORing into it. Every view block's mask contains
     * that bit (for example, 0x18001L & 0x10000L is nonzero), so the next pass rebinds every view
     * and re-registers all 15 observers. Bits pending before the call are dropped because the full
     * pass covers them.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, that is, between a setModel, invalidateAll or observer
     * callback and the executeBindings that clears the word. The read takes the same lock the
     * writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 3 is the model; any other id is ignored and reported as not set. A value of the
     * wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setModel((com.app.user.personal.viewmodel.MinePageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and raises bit 0x8000L, which every view block's mask includes. It then
     * notifies property listeners of id 3 and schedules a rebind. A null model is accepted: the
     * next pass unregisters every LiveData, sets null texts, hides the red dots and switched
     * views, and shows emojiRecycler.
     */
    @Override
    public void setModel(@Nullable com.app.user.personal.viewmodel.MinePageViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData emits; localFieldId is the slot it was registered under in
     * executeBindings. Each case passes fieldId to its handler, which marks one dirty bit, and a
     * true result makes the framework schedule a rebind. A slot outside 0–14 returns false and
     * changes nothing.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case INTEREST_CHANGE : {
                LiveData data = (LiveData) object;
                return onInterestChange(fieldId);
            }
            case ABOUT_ME_RED_VISIBLE_CHANGE : {
                LiveData data = (LiveData) object;
                return onAboutMeRedVisibleChange(fieldId);
            }
            case IS_SHOW_CHEEZ_ACTIVITY_CHANGE : {
                LiveData data = (LiveData) object;
                return onIsShowCheezActivityChange(fieldId);
            }
            case USE_TAGS_NUMBER_CHANGE : {
                LiveData data = (LiveData) object;
                return onUseTagsNumberChange(fieldId);
            }
            case EMOJI_LIST_CHANGE : {
                LiveData data = (LiveData) object;
                return onEmojiListChange(fieldId);
            }
            case ABOUT_ME_CHANGE : {
                LiveData data = (LiveData) object;
                return onAboutMeChange(fieldId);
            }
            case ACCOUNT_INFO_CHANGE : {
                MutableLiveData data = (MutableLiveData) object;
                return onAccountInfoChange(fieldId);
            }
            case FRIEND_NUMBER_CHANGE : {
                LiveData data = (LiveData) object;
                return onFriendNumberChange(fieldId);
            }
            case FANS_NUMBER_CHANGE : {
                LiveData data = (LiveData) object;
                return onFansNumberChange(fieldId);
            }
            case USER_TAGS_RED_DOT_VISIBLE_CHANGE : {
                LiveData data = (LiveData) object;
                return onUserTagsRedDotVisibleChange(fieldId);
            }
            case EMOJI_VISIBLE_CHANGE : {
                LiveData data = (LiveData) object;
                return onEmojiVisibleChange(fieldId);
            }
            case INTEREST_RED_VISIBLE_CHANGE : {
                LiveData data = (LiveData) object;
                return onInterestRedVisibleChange(fieldId);
            }
            case COUNTRY_FLAG_URL_CHANGE : {
                LiveData data = (LiveData) object;
                return onCountryFlagUrlChange(fieldId);
            }
            case FOLLOW_NUMBER_CHANGE : {
                LiveData data = (LiveData) object;
                return onFollowNumberChange(fieldId);
            }
            case EMOJI_RED_DOT_VISIBLE_CHANGE : {
                LiveData data = (LiveData) object;
                return onEmojiRedDotVisibleChange(fieldId);
            }
        }
        return false;
    }
    /**
     * Field id 0 means the whole value changed, which is what a LiveData callback reports. Setting
     * bit 0x1L under the lock means a concurrent executeBindings snapshot either picks it up or
     * leaves it for the next pass. Any other field id returns false and marks nothing.
     */
    public final boolean onInterestChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as onInterestChange: slot 1 sets bit 0x2L.
     */
    public final boolean onAboutMeRedVisibleChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets bit 0x4L.
     */
    public final boolean onIsShowCheezActivityChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets bit 0x8L.
     */
    public final boolean onUseTagsNumberChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets bit 0x10L, which also causes a new emoji adapter on the next pass.
     */
    public final boolean onEmojiListChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets bit 0x20L.
     */
    public final boolean onAboutMeChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets bit 0x40L. This one bit refreshes the avatar, the uid text and the nickname text
     * together, since all three come from one AccountInfo value.
     */
    public final boolean onAccountInfoChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets bit 0x80L.
     */
    public final boolean onFriendNumberChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets bit 0x100L.
     */
    public final boolean onFansNumberChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 sets bit 0x200L.
     */
    public final boolean onUserTagsRedDotVisibleChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 sets bit 0x400L, which switches both textEmoji and emojiRecycler.
     */
    public final boolean onEmojiVisibleChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets bit 0x800L.
     */
    public final boolean onInterestRedVisibleChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 sets bit 0x1000L, which also rereads the flag placeholder id.
     */
    public final boolean onCountryFlagUrlChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 sets bit 0x2000L.
     */
    public final boolean onFollowNumberChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 sets bit 0x4000L.
     */
    public final boolean onEmojiRedDotVisibleChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the flag word in one locked step. A change that lands while this pass
        // runs sets a fresh bit and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every block in this pass uses the same model even if setModel runs
        // meanwhile; that call's bit then causes a further pass.
        com.app.user.personal.viewmodel.MinePageViewModel viewModel = mModel;
        // a full rebind also sets flag 20
        if ((dirtyFlags & 0x10000L) != 0) {
            dirtyFlags |= 0x100000L;
        }
        // These locals keep their defaults (null or 0) when their block is skipped. Each view
        // update further down uses the same mask as the block that fills its value, so a default
        // is never written to a view by accident.
        java.lang.String viewModelUseTagsNumberGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<java.lang.String>> viewModelEmojiList = null;
        java.util.List<java.lang.String> viewModelEmojiListGetValue = null;
        com.app.user.account.AccountInfo viewModelAccountInfoGetValue = null;
        androidx.lifecycle.MutableLiveData<com.app.user.account.AccountInfo> viewModelAccountInfo = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAboutMe = null;
        java.lang.Boolean viewModelAboutMeRedVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelAboutMeRedVisibleGetValueViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelEmojiVisibleGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAboutMeRedVisible = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiRedDotVisibleGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCountryFlagUrl = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFriendNumber = null;
        java.lang.Boolean viewModelUserTagsRedDotVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIsUserTagsRedDotVisibleGetValueViewVISIBLEViewGONE = 0;
        java.lang.String viewModelFansNumberGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelUserTagsRedDotVisible = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelInterest = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFollowNumber = null;
        java.lang.String viewModelInterestGetValue = null;
        java.lang.String viewModelFollowNumberGetValue = null;
        java.lang.Boolean viewModelEmojiVisibleGetValue = null;
        java.lang.String viewModelAboutMeGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelInterestRedVisible = null;
        java.lang.Boolean viewModelInterestRedVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelEmojiVisibleGetValueViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelInterestRedVisibleGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFansNumber = null;
        java.lang.String viewModelFriendNumberGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowCheezActivity = null;
        java.lang.Boolean viewModelIsShowCheezActivityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelUseTagsNumber = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowCheezActivityGetValueViewVISIBLEViewGONE = 0;
        java.lang.String viewModelCountryFlagUrlGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEmojiRedDotVisible = null;
        java.lang.Boolean viewModelEmojiRedDotVisibleGetValue = null;
        java.lang.String viewModelNickNameString = null;
        int viewModelGetCountryFlagPlaceDrawableId = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEmojiVisible = null;
        int viewModelGetPlaceDrawableId = 0;
        java.lang.String viewModelAccountInfoAvatarUrl = null;
        java.lang.String viewModelAccountInfoUserId = null;

        // 0x1ffffL covers bits 0–16: the fifteen field bits plus the model and full-rebind bits.
        // When none is set, nothing is read, and since every view mask below lies inside 0x1ffffL,
        // no view is touched either.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Mask 0x18001L is the interest bit plus the model bit 0x8000L plus the full-rebind
            // bit 0x10000L. A new model or invalidateAll therefore rereads every field even when
            // no value changed, and all later blocks share the same 0x18000L base.
            if ((dirtyFlags & 0x18001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.interest
                        viewModelInterest = viewModel.interest;
                    }
                    // Moves the slot-0 observer to the current model's LiveData, or drops it when
                    // that is null, so a later emit reaches onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, viewModelInterest);


                    if (viewModelInterest != null) {
                        // read viewModel.interest.getValue()
                        viewModelInterestGetValue = viewModelInterest.getValue();
                    }
            }
            if ((dirtyFlags & 0x18002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.aboutMeRedVisible
                        viewModelAboutMeRedVisible = viewModel.aboutMeRedVisible;
                    }
                    // Slot 1. safeUnbox below turns a null Boolean into false, so the dot is GONE
                    // when there is no model, no LiveData or no value yet.
                    updateLiveDataRegistration(1, viewModelAboutMeRedVisible);


                    if (viewModelAboutMeRedVisible != null) {
                        // read viewModel.aboutMeRedVisible.getValue()
                        viewModelAboutMeRedVisibleGetValue = viewModelAboutMeRedVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.aboutMeRedVisible.getValue())
                    boolean viewModelAboutMeRedVisibleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAboutMeRedVisibleGetValue);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.aboutMeRedVisible.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelAboutMeRedVisibleGetValueViewVISIBLEViewGONE = ((viewModelAboutMeRedVisibleGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // Records the branch taken in the local copy only: bit 32 for true and bit 31 for
                // false, per the flag mapping. The member word was already cleared above.
                if((dirtyFlags & 0x18002L) != 0) {
                    if(viewModelAboutMeRedVisibleGetValueBoolean) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
            }
            // Slot 2. True gives VISIBLE; false or null gives GONE.
            if ((dirtyFlags & 0x18004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowCheezActivity
                        viewModelIsShowCheezActivity = viewModel.isShowCheezActivity;
                    }
                    updateLiveDataRegistration(2, viewModelIsShowCheezActivity);


                    if (viewModelIsShowCheezActivity != null) {
                        // read viewModel.isShowCheezActivity.getValue()
                        viewModelIsShowCheezActivityGetValue = viewModelIsShowCheezActivity.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowCheezActivity.getValue())
                    boolean viewModelIsShowCheezActivityGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowCheezActivityGetValue);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowCheezActivity.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowCheezActivityGetValueViewVISIBLEViewGONE = ((viewModelIsShowCheezActivityGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // Branch bits 28 for true and 27 for false, again set only in the local copy.
                if((dirtyFlags & 0x18004L) != 0) {
                    if(viewModelIsShowCheezActivityGetValueBoolean) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
            }
            // Slot 3. The string goes to textUserTags unchanged, null included.
            if ((dirtyFlags & 0x18008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.useTagsNumber
                        viewModelUseTagsNumber = viewModel.useTagsNumber;
                    }
                    updateLiveDataRegistration(3, viewModelUseTagsNumber);


                    if (viewModelUseTagsNumber != null) {
                        // read viewModel.useTagsNumber.getValue()
                        viewModelUseTagsNumberGetValue = viewModelUseTagsNumber.getValue();
                    }
            }
            // Mask 0x19000L is bit 0x1000L plus the 0x18000L base. getCountryFlagPlaceDrawableId
            // is called only here, so its result is refreshed only when the flag URL, the model or
            // a full rebind is dirty.
            if ((dirtyFlags & 0x19000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCountryFlagPlaceDrawableId()
                        viewModelGetCountryFlagPlaceDrawableId = viewModel.getCountryFlagPlaceDrawableId();
                        // read viewModel.countryFlagUrl
                        viewModelCountryFlagUrl = viewModel.countryFlagUrl;
                    }
                    // Slot 12 is handled out of numeric order; only the slot number has to match
                    // COUNTRY_FLAG_URL_CHANGE.
                    updateLiveDataRegistration(12, viewModelCountryFlagUrl);


                    if (viewModelCountryFlagUrl != null) {
                        // read viewModel.countryFlagUrl.getValue()
                        viewModelCountryFlagUrlGetValue = viewModelCountryFlagUrl.getValue();
                    }
            }
            // Slot 4. The list value is passed straight to a new adapter below, so a null value
            // reaches the adapter as null.
            if ((dirtyFlags & 0x18010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emojiList
                        viewModelEmojiList = viewModel.emojiList;
                    }
                    updateLiveDataRegistration(4, viewModelEmojiList);


                    if (viewModelEmojiList != null) {
                        // read viewModel.emojiList.getValue()
                        viewModelEmojiListGetValue = viewModelEmojiList.getValue();
                    }
            }
            // Slot 5. It supplies the about-me text.
            if ((dirtyFlags & 0x18020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.aboutMe
                        viewModelAboutMe = viewModel.aboutMe;
                    }
                    updateLiveDataRegistration(5, viewModelAboutMe);


                    if (viewModelAboutMe != null) {
                        // read viewModel.aboutMe.getValue()
                        viewModelAboutMeGetValue = viewModelAboutMe.getValue();
                    }
            }
            // Slot 6 is a MutableLiveData. Like the flag placeholder, getPlaceDrawableId is reread
            // only when this block runs.
            if ((dirtyFlags & 0x18040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mAccountInfoLiveData
                        viewModelAccountInfo = viewModel.mAccountInfoLiveData;
                        // read viewModel.getPlaceDrawableId()
                        viewModelGetPlaceDrawableId = viewModel.getPlaceDrawableId();
                    }
                    updateLiveDataRegistration(6, viewModelAccountInfo);


                    if (viewModelAccountInfo != null) {
                        // read viewModel.mAccountInfoLiveData.getValue()
                        viewModelAccountInfoGetValue = viewModelAccountInfo.getValue();
                    }


                    // A null AccountInfo leaves the avatar URL, nickname and uid null. The avatar
                    // then gets a null URL with the placeholder id, and both text fields are set
                    // to null.
                    if (viewModelAccountInfoGetValue != null) {
                        // read viewModel.mAccountInfoLiveData.getValue().avatarUrl
                        viewModelAccountInfoAvatarUrl = viewModelAccountInfoGetValue.face;
                        // read viewModel.mAccountInfoLiveData.getValue().nickName
                        viewModelNickNameString = viewModelAccountInfoGetValue.nickname;
                        // read viewModel.mAccountInfoLiveData.getValue().userId
                        viewModelAccountInfoUserId = viewModelAccountInfoGetValue.uid;
                    }
            }
            // Slot 7. It supplies the friend count string.
            if ((dirtyFlags & 0x18080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.friendNumber
                        viewModelFriendNumber = viewModel.friendNumber;
                    }
                    updateLiveDataRegistration(7, viewModelFriendNumber);


                    if (viewModelFriendNumber != null) {
                        // read viewModel.friendNumber.getValue()
                        viewModelFriendNumberGetValue = viewModelFriendNumber.getValue();
                    }
            }
            // Slot 8. It supplies the fan count string.
            if ((dirtyFlags & 0x18100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.fansNumber
                        viewModelFansNumber = viewModel.fansNumber;
                    }
                    updateLiveDataRegistration(8, viewModelFansNumber);


                    if (viewModelFansNumber != null) {
                        // read viewModel.fansNumber.getValue()
                        viewModelFansNumberGetValue = viewModelFansNumber.getValue();
                    }
            }
            // Slot 9. Null or false gives GONE for userTagsRedDot.
            if ((dirtyFlags & 0x18200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isUserTagsRedDotVisible
                        viewModelUserTagsRedDotVisible = viewModel.isUserTagsRedDotVisible;
                    }
                    updateLiveDataRegistration(9, viewModelUserTagsRedDotVisible);


                    if (viewModelUserTagsRedDotVisible != null) {
                        // read viewModel.isUserTagsRedDotVisible.getValue()
                        viewModelUserTagsRedDotVisibleGetValue = viewModelUserTagsRedDotVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isUserTagsRedDotVisible.getValue())
                    boolean viewModelUserTagsRedDotVisibleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelUserTagsRedDotVisibleGetValue);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isUserTagsRedDotVisible.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsUserTagsRedDotVisibleGetValueViewVISIBLEViewGONE = ((viewModelUserTagsRedDotVisibleGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // Branch bits 24 for true and 23 for false.
                if((dirtyFlags & 0x18200L) != 0) {
                    if(viewModelUserTagsRedDotVisibleGetValueBoolean) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            // Slot 10 yields two opposite values from one Boolean. True makes textEmoji VISIBLE
            // and emojiRecycler GONE; false or null does the reverse.
            if ((dirtyFlags & 0x18400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEmojiVisible
                        viewModelIsEmojiVisible = viewModel.isEmojiVisible;
                    }
                    updateLiveDataRegistration(10, viewModelIsEmojiVisible);


                    if (viewModelIsEmojiVisible != null) {
                        // read viewModel.isEmojiVisible.getValue()
                        viewModelEmojiVisibleGetValue = viewModelIsEmojiVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiVisible.getValue())
                    boolean viewModelEmojiVisibleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmojiVisibleGetValue);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiVisible.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelEmojiVisibleGetValueViewVISIBLEViewGONE = ((viewModelEmojiVisibleGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiVisible.getValue()) ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelEmojiVisibleGetValueViewGONEViewVISIBLE = ((viewModelEmojiVisibleGetValueBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // Sets two bits per branch, one for each of the two ternaries above: 18 and 22 for
                // true, 17 and 21 for false.
                if((dirtyFlags & 0x18400L) != 0) {
                    if(viewModelEmojiVisibleGetValueBoolean) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                }
            }
            // Slot 11. Same Boolean-to-visibility rule, for interestRedDot.
            if ((dirtyFlags & 0x18800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.interestRedVisible
                        viewModelInterestRedVisible = viewModel.interestRedVisible;
                    }
                    updateLiveDataRegistration(11, viewModelInterestRedVisible);


                    if (viewModelInterestRedVisible != null) {
                        // read viewModel.interestRedVisible.getValue()
                        viewModelInterestRedVisibleGetValue = viewModelInterestRedVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.interestRedVisible.getValue())
                    boolean viewModelInterestRedVisibleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInterestRedVisibleGetValue);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.interestRedVisible.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelInterestRedVisibleGetValueViewVISIBLEViewGONE = ((viewModelInterestRedVisibleGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // Branch bits 30 for true and 29 for false.
                if((dirtyFlags & 0x18800L) != 0) {
                    if(viewModelInterestRedVisibleGetValueBoolean) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
            }
            // Mask 0x1a000L is bit 0x2000L plus the 0x18000L base; slot 13 supplies the following
            // count.
            if ((dirtyFlags & 0x1a000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.followNumber
                        viewModelFollowNumber = viewModel.followNumber;
                    }
                    updateLiveDataRegistration(13, viewModelFollowNumber);


                    if (viewModelFollowNumber != null) {
                        // read viewModel.followNumber.getValue()
                        viewModelFollowNumberGetValue = viewModelFollowNumber.getValue();
                    }
            }
            // Mask 0x1c000L is bit 0x4000L plus the 0x18000L base; slot 14 drives emojiRedDot.
            if ((dirtyFlags & 0x1c000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEmojiRedDotVisible
                        viewModelIsEmojiRedDotVisible = viewModel.isEmojiRedDotVisible;
                    }
                    updateLiveDataRegistration(14, viewModelIsEmojiRedDotVisible);


                    if (viewModelIsEmojiRedDotVisible != null) {
                        // read viewModel.isEmojiRedDotVisible.getValue()
                        viewModelEmojiRedDotVisibleGetValue = viewModelIsEmojiRedDotVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiRedDotVisible.getValue())
                    boolean viewModelEmojiRedDotVisibleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmojiRedDotVisibleGetValue);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEmojiRedDotVisible.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiRedDotVisibleGetValueViewVISIBLEViewGONE = ((viewModelEmojiRedDotVisibleGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // Branch bits 26 for true and 25 for false.
                if((dirtyFlags & 0x1c000L) != 0) {
                    if(viewModelEmojiRedDotVisibleGetValueBoolean) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
            }
        }

                // From here on, views are written using the same masks as the reads above. For
                // example, when isEmojiVisible is false, the recycler gets VISIBLE and textEmoji
                // gets GONE.
                if ((dirtyFlags & 0x18400L) != 0) {

                    this.emojiRecycler.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelEmojiVisibleGetValueViewGONEViewVISIBLE);
                    this.textEmoji.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelEmojiVisibleGetValueViewVISIBLEViewGONE);
                }
                if ((dirtyFlags & 0x18010L) != 0) {

                    // A new ShowEmojiAdapter replaces the old one whenever the list, model or
                    // full-rebind bit is set, even if the list itself did not change.
                    this.emojiRecycler.setAdapter(new com.app.user.personal.adapter.ShowEmojiAdapter(viewModelEmojiListGetValue));
                }
                if ((dirtyFlags & 0x19000L) != 0) {

                    // Passes the URL and placeholder id read under the same mask. With a null
                    // model these are null and 0.
                    this.countryFlagImage.loadImage(viewModelCountryFlagUrlGetValue, viewModelGetCountryFlagPlaceDrawableId);
                }
                if ((dirtyFlags & 0x18040L) != 0) {

                    // The avatar uses the AccountInfo face field together with the placeholder id
                    // from getPlaceDrawableId.
                    this.avatarImage.loadImage(viewModelAccountInfoAvatarUrl, viewModelGetPlaceDrawableId);
                    // The uid goes into the view field textNickname, and the nickname into
                    // textNickname_. TextViewBindingAdapter.setText skips the update when the view
                    // already shows the same text.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNickname, viewModelAccountInfoUserId);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNickname_, viewModelNickNameString);
                }
                if ((dirtyFlags & 0x18004L) != 0) {

                    // VISIBLE only when the slot-2 Boolean is true.
                    this.cheezActivityView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowCheezActivityGetValueViewVISIBLEViewGONE);
                }
                if ((dirtyFlags & 0x10000L) != 0) {

                    // Runs only on the full-rebind bit, not on setModel. This view is forced
                    // visible when the binding is built, and no model value changes it here.
                    this.alwaysVisibleView.setVisibility(android.view.View.VISIBLE);
                }
                if ((dirtyFlags & 0x18200L) != 0) {

                    // userTagsRedDot follows isUserTagsRedDotVisible; null counts as false.
                    this.userTagsRedDot.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsUserTagsRedDotVisibleGetValueViewVISIBLEViewGONE);
                }
                if ((dirtyFlags & 0x18008L) != 0) {

                    // Uses plain TextView.setText, unlike textInterest and the two nickname
                    // fields, so the text is set again even when unchanged.
                    this.textUserTags.setText(viewModelUseTagsNumberGetValue);
                }
                if ((dirtyFlags & 0x18800L) != 0) {

                    // Uses the visibility computed in the slot-11 block.
                    this.interestRedDot.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelInterestRedVisibleGetValueViewVISIBLEViewGONE);
                }
                if ((dirtyFlags & 0x18001L) != 0) {

                    // Null interest text is passed through to the adapter unchanged.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textInterest, viewModelInterestGetValue);
                }
                if ((dirtyFlags & 0x18002L) != 0) {

                    // Uses the visibility computed in the slot-1 block.
                    this.aboutMeRedDot.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelAboutMeRedVisibleGetValueViewVISIBLEViewGONE);
                }
                if ((dirtyFlags & 0x18020L) != 0) {

                    // Plain setText with the aboutMe value, which may be null.
                    this.textAboutMe.setText(viewModelAboutMeGetValue);
                }
                if ((dirtyFlags & 0x1c000L) != 0) {

                    // Guarded by 0x1c000L, the same mask as the slot-14 read.
                    this.emojiRedDot.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmojiRedDotVisibleGetValueViewVISIBLEViewGONE);
                }
                if ((dirtyFlags & 0x18100L) != 0) {

                    // Fan count string from slot 8, set as is.
                    this.textFans.setText(viewModelFansNumberGetValue);
                }
                if ((dirtyFlags & 0x1a000L) != 0) {

                    // Guarded by 0x1a000L, the same mask as the slot-13 read.
                    this.textFollowing.setText(viewModelFollowNumberGetValue);
                }
                if ((dirtyFlags & 0x18080L) != 0) {

                    // Friend count string from slot 7; this is the last view written in a pass.
                    this.textFriend.setText(viewModelFriendNumberGetValue);
                }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): interest
        flag 1 (0x2L): aboutMeRedVisible
        flag 2 (0x4L): isShowCheezActivity
        flag 3 (0x8L): useTagsNumber
        flag 4 (0x10L): emojiList
        flag 5 (0x20L): aboutMe
        flag 6 (0x40L): accountInfo
        flag 7 (0x80L): friendNumber
        flag 8 (0x100L): fansNumber
        flag 9 (0x200L): userTagsRedDotVisible
        flag 10 (0x400L): emojiVisible
        flag 11 (0x800L): interestRedVisible
        flag 12 (0x1000L): countryFlagUrl
        flag 13 (0x2000L): followNumber
        flag 14 (0x4000L): isEmojiRedDotVisible
        flag 15 (0x8000L): viewModel
        flag 16 (0x10000L): invalidateAll
        flag 17 (0x20000L): viewModel.isEmojiVisible is false
        flag 18 (0x40000L): viewModel.isEmojiVisible is true
        flag 20 (0x100000L): set together with flag 16
        flag 21 (0x200000L): viewModel.isEmojiVisible is false
        flag 22 (0x400000L): viewModel.isEmojiVisible is true
        flag 23 (0x800000L): viewModel.isUserTagsRedDotVisible is false
        flag 24 (0x1000000L): viewModel.isUserTagsRedDotVisible is true
        flag 25 (0x2000000L): viewModel.isEmojiRedDotVisible is false
        flag 26 (0x4000000L): viewModel.isEmojiRedDotVisible is true
        flag 27 (0x8000000L): viewModel.isShowCheezActivity is false
        flag 28 (0x10000000L): viewModel.isShowCheezActivity is true
        flag 29 (0x20000000L): viewModel.interestRedVisible is false
        flag 30 (0x40000000L): viewModel.interestRedVisible is true
        flag 31 (0x80000000L): viewModel.aboutMeRedVisible is false
        flag 32 (0x100000000L): viewModel.aboutMeRedVisible is true
    flag mapping end*/
}
