/*
 * Provides the profile page's navigation actions, each opening another screen from the host
 * activity, mostly after a live-activity check or a rapid-click check, and usually reporting a
 * function code through AlgDataReporter. loadAccountInfo fetches the current user's account by
 * uid, applies the reply through the main handler, keeps the local login type and flag, stores the
 * result and calls refreshViewModels. refreshViewModels, refreshContent and onBackPressed do
 * nothing here; MinePageContainerFragment overrides them, and newInstance returns that subclass.
 */
package com.app.user.personal.fragment;

import android.content.Intent;
import android.os.Handler;

import app.net.callback.ResultCallback;
import app.config.AlgDataReporter;
import app.config.RemoteConfig;
import app.log.LogUploadManager;
import app.api.UserSession.AccountManagerHolder;
import b.a.a.config.ConfigManager;
import app.feedback.FeedbackManager;
import app.log2.CommonStrings;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.setting.SettingAct;
import com.app.user.FavorActivity;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.personal.activity.AboutMeActivity;
import com.app.user.personal.activity.SelectEmojiActivity;
import com.app.user.story.StoryActivity;
import com.app.user.tag.activity.SelectTagActivity;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargActivity;

import app.image.AppUtils;

public class MyAttributeBaseFragment extends BaseFra {
    /**
     * Blocks overlapping account requests; it is reset when the reply is handled.
     */
    public boolean accountLoading = false;
    /**
     * Set after the first reply is handled, whether or not it carried an account.
     */
    public boolean accountLoaded = false;

    /**
     * Exposes BaseFra's mainHandler so the account callback can post to it.
     */
    public static Handler handlerOf(MyAttributeBaseFragment fragment) {
        return fragment.mainHandler;
    }

    /**
     * The factory returns the container subclass, so callers get the full profile container.
     */
    public static MyAttributeBaseFragment newInstance() {
        return new MinePageContainerFragment();
    }

    public void openFollowList() {
        if (!isActivityAlive()) {
            return;
        }

        FavorActivity.openFriends(activity, 2);
        AlgDataReporter.postLmFunction(1510);
    }

    /** The fans count (and its word) opens my followers. */
    public void openLikedList() {
        if (!isActivityAlive()) {
            return;
        }

        FavorActivity.openFollowers(activity, 2);
        AlgDataReporter.postLmFunction(1512);
    }

    /** The following count (and its word) opens the users I follow. */
    public void openFavoriteList() {
        if (!isActivityAlive()) {
            return;
        }

        FavorActivity.openFollowing(activity, 2);
        AlgDataReporter.postLmFunction(1511);
    }

    public void openGiftWall() {
        if (AppUtils.isRapidClick800()) {
            return;
        }
        // A relative page path that CommonStrings.appendServerHost joins to the server host.
        String url = "/app/gift-wall/dist/index.html";
        String appUrl = CommonStrings.appendServerHost(new StringBuilder(), url);
        ActivityAct.openWithTitleAndClose(activity, appUrl, getResources().getString(R.string.profile_gift_wall), true);

    }

    public void openSettings() {
        if (!isActivityAlive()) {
            return;
        }

        AlgDataReporter.postLmFunction(1528);
        Intent intent = new Intent(activity, SettingAct.class);
        activity.startActivity(intent);
    }

    public void openSelectTag() {
        // The tags flag is cleared before the activity check, so it is cleared even when the
        // screen is not opened.
        ConfigManager.getInstance().setProfileTagsRed(false);
        if(!isActivityAlive()) {
            return;
        }

        SelectTagActivity.start(activity);
    }

    public void openSelectEmoji() {
        // Same order as the tags action: the emoji flag is cleared first.
        ConfigManager.getInstance().setProfileEmojiRed(false);
        if(!isActivityAlive()) {
            return;
        }

        SelectEmojiActivity.start(activity);
    }

    public void openRecharge() {
        if (AppUtils.isRapidClick800()) {
            return;
        }
        RechargActivity.start(activity, -1, 1, 201, null);
    }

    public void openAboutMe() {
        // The about-me flag is cleared before the check; the screen opens with the current
        // account's sign.
        ConfigManager.getInstance().setProfileAboutmeRed(false);
         if(!isActivityAlive()) {
            return;
         }

        AboutMeActivity.start(activity, AccountManagerHolder.getAccount().sign);
    }

    public void openCheezPage() {
        if (AppUtils.isRapidClick800()) {
            return;
        }

        String url = RemoteConfig.getLiveEnterUrl();
        ActivityAct.openWithTitleAndClose(activity, url, getResources().getString(R.string.profile_cheez_activity), true);
    }

    public void openFeatureThree() {
        // Runs with no activity or rapid-click check: it starts the feedback flow, uploads logs if
        // due and reports the action.
        FeedbackManager.INSTANCE.startPostMessage(this.activity, 3, false);
        LogUploadManager.INSTANCE.uploadIfDue();
        AlgDataReporter.postLmFunction(1540);
    }

    public void openStory() {
        if (!isActivityAlive()) {
            return;
        }

        StoryActivity.launch(activity, AccountManagerHolder.getUid());
    }

    public void loadAccountInfo() {
        // A request already in flight makes this call a no-op.
        if (accountLoading) {
            return;
        }
        accountLoading = true;
        NotiShowConfig.requestByIdNumber(AccountManagerHolder.getUid(), 1, new ResultCallback() {
            @Override
            public void onResult(final int type, final Object data) {
                // The reply is posted to mainHandler, so the flags and the account update run on
                // that handler's thread.
                handlerOf(MyAttributeBaseFragment.this).post(new Runnable() {
                    @Override
                    public void run() {
                        accountLoading = false;
                        if (type == 1) {
                            AccountInfo accountInfo = (AccountInfo) data;
                            if (accountInfo != null) {
                                // The fetched account replaces the stored one, so the current
                                // login type and flag are copied over first to keep them.
                                accountInfo.loginType.type = AccountManagerHolder.getAccount().loginType.type;
                                accountInfo.loginType.flag = AccountManagerHolder.getAccount().loginType.flag;
                                AccountManagerHolder.setAccount(accountInfo);
                                // Only a type 1 reply with a non-null account updates the account
                                // and refreshes the view models.
                                refreshViewModels();
                            }
                        }

                        accountLoaded = true;
                    }
                });
            }
        });
    }

    /**
     * Hook for subclasses; MinePageContainerFragment refreshes its view models here.
     */
    public void refreshViewModels() {
    }

    public void refreshContent() {
    }

    /**
     * Returns false here, meaning the press was not handled.
     */
    public boolean onBackPressed() {
        return false;
    }
}
