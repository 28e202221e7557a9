/*
 * Derives the strings and flags for the user's own profile screen from a single AccountInfo
 * LiveData. Each mapped field is a Transformations.map that recomputes while observed, whenever
 * refresh() sets a new value taken from UserSession. Red-dot flags pair an empty profile section
 * with a config switch or a stored preference, and mMineButtomRedVisible ORs four such checks into
 * one. isShowCheezActivity is fixed at construction, and mShowBottomNav is a plain mutable holder
 * that starts at true.
 */
package com.app.user.personal.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.core.CountryUtil;
import app.api.UserSession;
import b.a.a.config.ConfigManager;
import app.interest.InterestUtils;
import app.core.base.personal.function.EmojiListFunction;
import app.prefs2.PrefsCache;
import app.config.RemoteConfig;
import app.context.AppState;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.user.account.AccountInfo;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MinePageViewModel extends ViewModel implements Serializable {

    /**
     * Declared before every mapped field because field initializers run in textual order; a map
     * placed above it would get null as its source.
     */
    public MutableLiveData<AccountInfo> mAccountInfoLiveData = new MutableLiveData<>();

    public LiveData<String> shortId = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            // Like every map here, this dereferences info, so any value set into
            // mAccountInfoLiveData must be non-null.
            return AppState.application.getString(R.string.short_id, info.shortId);
        }
    });

    public LiveData<String> fansNumber = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            return UserUtils.formatCountShort(info.follower);
        }
    });

    public LiveData<String> followNumber = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            return UserUtils.formatCountShort(info.following);
        }
    });

    public LiveData<String> friendNumber = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            return UserUtils.formatCountShort(info.friendCount);
        }
    });

    public LiveData<String> aboutMe = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            return info.sign;
        }
    });

    public LiveData<Boolean> aboutMeRedVisible = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, Boolean>() {
        @Override
        public Boolean apply(AccountInfo info) {
            // The red dot shows only when the self-description is empty and the config switch is
            // on.
            return TextUtils.isEmpty(info.sign) && ConfigManager.getInstance().isProfileAboutmeRed();
        }
    });

    public LiveData<String> aboutMeContent = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            // An empty sign yields a prompt string, and a filled sign yields "", so this and
            // aboutMe never both carry non-empty text.
            if (TextUtils.isEmpty(info.sign)) {
                return AppState.application.getString(R.string.tv_info_desc_myselt);
            } else {
                return "";
            }
        }
    });

    public LiveData<String> percentage = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            // info.percentage and "%" are passed to CommonStrings with a fresh builder, and the
            // result fills the integrity format string.
            return AppState.application.getResources().getString(R.string.person_page_info_integrity,
                    CommonStrings.appendTwoReturn(new StringBuilder(), info.percentage, "%"));
        }
    });

    public LiveData<String> countryFlagUrl = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            return CountryUtil.getSearchIconUrl(info.countryCode);
        }
    });

    public LiveData<String> useTagsNumber = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            ArrayList<String> list = info.userTags;
            // A null or empty tag list shows a prompt instead of a count.
            if (null == list || list.isEmpty()) {
                return AppState.application.getString(R.string.profile_tags_tip);
            }
            // Locale.US keeps the digits ASCII, so three tags give "3".
            return String.format(Locale.US, "%d", info.userTags.size());
        }
    });

    public LiveData<Boolean> isUserTagsRedDotVisible = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, Boolean>() {
        @Override
        public Boolean apply(AccountInfo info) {
            // Needs the config switch on and no tags, with a null list counting as no tags.
            return ConfigManager.getInstance().isProfileTagsRed()
                    && (null == info.userTags || info.userTags.isEmpty());
        }
    });
    public LiveData<String> interest = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo info) {
            int interestCount = InterestUtils.countInterests(info.interestList);
            // Zero interests shows the edit prompt; otherwise the count is passed to concatIntStr
            // with an empty suffix.
            if (interestCount == 0) {
                return AppState.application.getString(R.string.interests_edit);
            } else {
                return CommonStrings.concatIntStr(interestCount, "");
            }
        }
    });

    public LiveData<Boolean> isInterestShow = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, Boolean>() {
        @Override
        public Boolean apply(AccountInfo info) {
            return InterestUtils.countInterests(info.interestList) == 0;
        }
    });

    public LiveData<Boolean> interestRedVisible = Transformations.map(mAccountInfoLiveData, new Function<AccountInfo, Boolean>() {
        @Override
        public Boolean apply(AccountInfo info) {
            // Adds the stored PrefsCache preference to the no-interest condition used above.
            return InterestUtils.countInterests(info.interestList) == 0
                    && PrefsCache.getInstance(AppState.getAppContext()).isEditInitInterest();
        }
    });

    /**
     * True when the emoji list is null or empty.
     */
    public LiveData<Boolean> isEmojiVisible = Transformations.map(mAccountInfoLiveData, info -> info.emojiList == null || info.emojiList.isEmpty());

    /**
     * Chained on isEmojiVisible, so it updates only through that field; the config key counts as
     * true when it is unset.
     */
    public LiveData<Boolean> isEmojiRedDotVisible = Transformations.map(isEmojiVisible, isVisible ->
            isVisible && ConfigManager.getInstance().getBoolean("config_profile_emoji_red", true)
    );

    /**
     * Evaluated once when the view model is built, so later changes to the remote config do not
     * reach it.
     */
    public LiveData<Boolean> isShowCheezActivity = new MutableLiveData<>(RemoteConfig.isLiveEnterShown() && !AppUtils.isEmptyString(RemoteConfig.getLiveEnterUrl()));

    public LiveData<List<String>> emojiList = Transformations.map(mAccountInfoLiveData, EmojiListFunction.INSTANCE);

    public int getCountryFlagPlaceDrawableId() {
        return -1;
    }

    public int getPlaceDrawableId() {
        return com.ralviria.recordlib.R.drawable.default_icon;
    }

    public void refresh() {
        // setValue must be called on the main thread; every map above reacts to this one write.
        mAccountInfoLiveData.setValue(UserSession.instance.getAccountInfo());
    }

    public MutableLiveData<Boolean> mShowBottomNav = new MutableLiveData<>(true);

    /**
     * The checks run in order and return at the first hit: an empty sign with the aboutme key, no
     * interests with the stored preference, no emojis with the emoji key, then no tags with the
     * tags key. For example, an account with a sign, one interest and no emojis, with the emoji
     * key unset, returns true at the third check, because getBoolean defaults to true.
     */
    public LiveData<Boolean> mMineButtomRedVisible = Transformations.map(mAccountInfoLiveData, info -> {
        if (TextUtils.isEmpty(info.sign) && ConfigManager.getInstance().getBoolean("config_profile_aboutme_red", true)) {
            return true;
        }

        if (InterestUtils.countInterests(info.interestList)==0 && PrefsCache.getInstance(AppState.getAppContext()).isEditInitInterest()) {
            return true;
        }

        if ((info.emojiList == null || info.emojiList.isEmpty()) && ConfigManager.getInstance().getBoolean("config_profile_emoji_red", true)) {
            return true;
        }

        if ((info.userTags == null || info.userTags.isEmpty()) && ConfigManager.getInstance().getBoolean("config_profile_tags_red", true)) {
            return true;
        }

        return false;
    });

    /**
     * Ignores modelClass and builds the view model with no arguments, since all of its account
     * state comes from refresh().
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new MinePageViewModel();
        }
    }

}
