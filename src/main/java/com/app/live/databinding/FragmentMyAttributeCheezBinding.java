package com.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.user.view.MyScrollView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

/**
 * Base binding for fragment_my_attribute_cheez, the "me" page: header, avatar, nickname and id,
 * fans/following/friend counts, emoji, tag, interest and about-me entries, posters, wallet and
 * gift wall, plus a bindable MinePageViewModel.
 */
public abstract class FragmentMyAttributeCheezBinding extends ViewDataBinding {
    @NonNull
    public final View bgBottom;
    @NonNull
    public final View bgPhoto;
    @NonNull
    public final View headerView;
    @NonNull
    public final RecyclerView emojiRecycler;
    @NonNull
    public final LowMemImageView backButton;
    @NonNull
    public final LowMemImageView countryFlagImage;
    @NonNull
    public final LowMemImageView featureThreeView;
    @NonNull
    public final RoundImageView avatarImage;
    @NonNull
    public final LowMemImageView settingsView;
    @NonNull
    public final FrameLayout aboutMeView;
    @NonNull
    public final FrameLayout cheezActivityView;
    @NonNull
    public final FrameLayout emojiEditView;
    @NonNull
    public final FrameLayout interestLabelView;
    @NonNull
    public final FrameLayout tagEditView;
    @NonNull
    public final FrameLayout layoutTitle;
    @NonNull
    public final FrameLayout alwaysVisibleView;
    @NonNull
    public final View lineInfo;
    @NonNull
    public final View lineInfo2;
    @NonNull
    public final View linePhoto;
    @NonNull
    public final RecyclerView posterRecycler;
    @NonNull
    public final MyScrollView scrollView;
    @NonNull
    public final TextView titleEdit;
    @NonNull
    public final TextView posterView;
    @NonNull
    public final TextView rechargeView;
    @NonNull
    public final TextView giftWallView;
    @NonNull
    public final TextView textNickname;
    @NonNull
    public final TextView likedButton;
    @NonNull
    public final TextView textFans;
    @NonNull
    public final TextView favoriteButton;
    @NonNull
    public final TextView textFollowing;
    @NonNull
    public final TextView followButton;
    @NonNull
    public final TextView textFriend;
    @NonNull
    public final TextView textNickname_;
    @Bindable
    public MinePageViewModel mModel;

    public FragmentMyAttributeCheezBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bgBottom, View bgPhoto, View headerView
        , RecyclerView emojiRecycler, LowMemImageView backButton, LowMemImageView countryFlagImage
        , LowMemImageView featureThreeView, RoundImageView avatarImage, LowMemImageView settingsView
        , FrameLayout aboutMeView, FrameLayout cheezActivityView, FrameLayout emojiEditView
        , FrameLayout interestLabelView, FrameLayout tagEditView, FrameLayout layoutTitle
        , FrameLayout alwaysVisibleView, View lineInfo, View lineInfo2
        , View linePhoto, RecyclerView posterRecycler, MyScrollView scrollView
        , TextView titleEdit, TextView posterView, TextView rechargeView
        , TextView giftWallView, TextView textNickname, TextView likedButton
        , TextView textFans, TextView favoriteButton, TextView textFollowing
        , TextView followButton, TextView textFriend, TextView textNickname_) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgBottom = bgBottom;
        this.bgPhoto = bgPhoto;
        this.headerView = headerView;
        this.emojiRecycler = emojiRecycler;
        this.backButton = backButton;
        this.countryFlagImage = countryFlagImage;
        this.featureThreeView = featureThreeView;
        this.avatarImage = avatarImage;
        this.settingsView = settingsView;
        this.aboutMeView = aboutMeView;
        this.cheezActivityView = cheezActivityView;
        this.emojiEditView = emojiEditView;
        this.interestLabelView = interestLabelView;
        this.tagEditView = tagEditView;
        this.layoutTitle = layoutTitle;
        this.alwaysVisibleView = alwaysVisibleView;
        this.lineInfo = lineInfo;
        this.lineInfo2 = lineInfo2;
        this.linePhoto = linePhoto;
        this.posterRecycler = posterRecycler;
        this.scrollView = scrollView;
        this.titleEdit = titleEdit;
        this.posterView = posterView;
        this.rechargeView = rechargeView;
        this.giftWallView = giftWallView;
        this.textNickname = textNickname;
        this.likedButton = likedButton;
        this.textFans = textFans;
        this.favoriteButton = favoriteButton;
        this.textFollowing = textFollowing;
        this.followButton = followButton;
        this.textFriend = textFriend;
        this.textNickname_ = textNickname_;
    }

    public abstract void setModel(@Nullable MinePageViewModel model);

    @NonNull
    public static FragmentMyAttributeCheezBinding inflate(@NonNull LayoutInflater inflater) {
        return (FragmentMyAttributeCheezBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_attribute_cheez,
                null, false, DataBindingUtil.getDefaultComponent());
    }
}
