package com.app.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.api.UserSession;
import app.chat.room.DialogLockHolder;
import app.checkin.info.CheckInStatusInfo;
import app.context.AppState;
import app.feed.VideoListLoader;
import app.live.uplive.CheckInVisibilityTask;
import app.live.uplive.LoginGuardListener;
import app.live.uplive.VideoListCheckInListener;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.ui.tabs.TabClickListener;

import com.app.homepage.AbstractHomePage;
import com.app.letter.view.fragment.MsgFragment;
import com.app.user.HomePageFra;
import com.app.follow.fragment.DynamicFragment;
import com.app.user.account.AccountInfo;
import com.app.user.account.UserForbidBO;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.personal.fragment.MyAttributeBaseFragment;
import com.app.user.task.DailyCheckInDialog;
import com.app.user.view.navigation.bottom.HomeBottomNavigationView;
import com.app.view.ServerFrescoImage;
import com.app.homepage.presenter.HomePageDialogManager;
import com.app.notification.ActivityAct;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The home screen: the bottom bar (Home, Follow, Go live, Messages, Me) over the fragment of the
 * selected tab. Other screens open it on a tab with the static start methods; the login flows
 * open it under the login screen. Tab numbers follow the bar: 1 home, 2 me, 3 follow, 4 messages.
 */
public class VideoListActivity extends BaseActivity {

    public static final int TAB_HOME = 1;
    public static final int TAB_ME = 2;
    public static final int TAB_FOLLOW = 3;
    public static final int TAB_MESSAGE = 4;

    public static final String EXTRA_FROM = "extra_video_list_from";
    public static final String EXTRA_TAB = "extra_video_list_tab";
    public static final String EXTRA_UID = "key_receiveuid";
    public static final String EXTRA_PAGE_TYPE = "key_page_type";
    public static final String EXTRA_LIST_KEY = "extra_player_video_download";

    /** The tag of the tab shown last, written into crash context. */
    public static String currentTag = "";

    /** Told when the room icon configuration has loaded. */
    public interface IconListener {
        void onIconsLoaded(HashMap<String, JSONObject> configs, int source);
    }

    /** Told on each tick of the super-invite timer. */
    public interface InviteTimerCallback {
        void onInviteTimer();
    }

    /** Runs the export the short video download dialog was opened for. */
    public interface ExportDialogCallback {
        void execute();
    }

    /** The home fragment's way back to this activity. */
    public interface VideoListNavigationHost {
        Activity getActivity();

        void onPageReset();
    }

    public HomeBottomNavigationView bottomNavigation;
    public HomePageFra homePageFragment;
    public Fragment followFragment;
    public Fragment messageFragment;
    public Fragment meFragment;
    public Fragment currentFragment;
    public int currentTab = 0;
    public int containerId;
    public long lastHomeClickTime;
    public int tabSwitchCounter;
    /** The check-in entry, hidden once today's check-in is done. */
    public View secondaryContentView;
    public ServerFrescoImage giftIcon;
    public ServerFrescoImage giftEntryImage;
    /** The box around giftEntryImage, shown with it for a new user's unfinished task. */
    public View giftEntryLayout;
    public Dialog appUpdateDialog;
    public Dialog checkInDialog;
    /** Whether a popup dialog holds the screen's one dialog slot. */
    public boolean dialogSlotTaken;
    /** This activity as the context the home dialogs open from. */
    public final Context activityContext = this;

    /**
     * The bar's listener; it also lets the home fragment reach this activity.
     */
    public class NavigationHost extends LoginGuardListener implements VideoListNavigationHost, TabClickListener {
        public NavigationHost() {
            super(VideoListActivity.this);
        }

        @Override
        public Activity getActivity() {
            return VideoListActivity.this;
        }

        @Override
        public void onPageReset() {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        bottomNavigation = new HomeBottomNavigationView(this, null);
        bottomNavigation.setOnNavigationClickListener(new NavigationHost());
        root.addView(bottomNavigation, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        switchTab(getIntent().getIntExtra(EXTRA_TAB, TAB_HOME));
    }

    @Override
    public void onResume() {
        super.onResume();
        queryCheckIn();
    }

    /**
     * The daily check-in pop-up, once a day for a signed-in user: asks /NewSign/status and shows the
     * answer in DailyCheckInDialog.
     */
    public void queryCheckIn() {
        if (!UserSession.AccountManagerHolder.isLoggedIn() || checkInDialog != null
                || CheckInPresenter.InstanceHolder.INSTANCE.isAutoCheckInToday()) {
            return;
        }
        CheckInPresenter.InstanceHolder.INSTANCE.queryCheckInStatus(new ResultCallback() {
            @Override
            public void onResult(int result, final Object info) {
                if (result == 1) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showCheckInDialog((CheckInStatusInfo) info);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the check-in pop-up with the days' rewards; its dismissal tells this screen through
     * VideoListCheckInListener, and the reward of a check-in shows in its result dialog.
     */
    public void showCheckInDialog(CheckInStatusInfo info) {
        if (isActivityDestroyed() || checkInDialog != null) {
            return;
        }
        DailyCheckInDialog dialog = new DailyCheckInDialog(this);
        dialog.videoCallback = new VideoListCheckInListener(this);
        dialog.resultCallback = new DialogLockHolder.DialogLock();
        dialog.callbackTarget = dialog;
        dialog.setOnDismissListener(dialog);
        dialog.setOnShowListener(dialog);
        checkInDialog = dialog;
        dialog.show();
        dialog.bindCheckInData(info);
        CheckInUtil.onEnterCheckIn();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_TAB)) {
            switchTab(intent.getIntExtra(EXTRA_TAB, TAB_HOME));
        }
    }

    /**
     * Shows the fragment of the tab (made on first use) and hides the one shown before.
     */
    public void switchTab(int tab) {
        Fragment target;
        String tag;
        if (tab == TAB_FOLLOW) {
            if (followFragment == null) {
                followFragment = new DynamicFragment();
            }
            target = followFragment;
            tag = "follow";
        } else if (tab == TAB_MESSAGE) {
            if (messageFragment == null) {
                messageFragment = MsgFragment.newInstance("home");
            }
            target = messageFragment;
            tag = "message";
        } else if (tab == TAB_ME) {
            if (meFragment == null) {
                meFragment = MyAttributeBaseFragment.newInstance();
            }
            target = meFragment;
            tag = "me";
        } else {
            tab = TAB_HOME;
            if (homePageFragment == null) {
                homePageFragment = new HomePageFra();
                homePageFragment.navigationClickListener = new NavigationHost();
            }
            target = homePageFragment;
            tag = "home";
        }
        if (target != currentFragment) {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (target.isAdded()) {
                transaction.show(target);
            } else {
                transaction.add(containerId, target, tag);
            }
            transaction.commitAllowingStateLoss();
            currentFragment = target;
        }
        currentTab = tab;
        currentTag = tag;
        bottomNavigation.setCurrentTab(tab);
        if (target == meFragment) {
            // The Me page loads my account (counts, posters) each time it is shown.
            ((MyAttributeBaseFragment) meFragment).refreshContent();
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void switchToFollowTab() {
        switchTab(TAB_FOLLOW);
    }

    public void switchToMyAttribute(int page) {
        switchTab(TAB_ME);
    }

    public void switchToWatchLive2(AbstractHomePage.TabType tabType) {
        switchTab(TAB_HOME);
    }

    /**
     * Asks a user whose profile still needs filling in to fill it.
     */
    public void showSdkDialogIfNeeded() {
        if (PrefsCache.getInstance(AppState.application).isFinishFillInfo(UserSession.AccountManagerHolder.getUid())) {
            DialogSdkUtil.createFillInfoDialog(this).show();
        }
    }

    /**
     * Takes the screen's one dialog slot; false when another popup holds it. Each true is paired
     * with one releaseDialogSlot when that dialog goes away.
     */
    public boolean canShowDialog() {
        if (dialogSlotTaken) {
            return false;
        }
        dialogSlotTaken = true;
        return true;
    }

    /** Whether an automatic popup may show now: no other popup holds the dialog slot. */
    public boolean isCanAutoShowDialog() {
        return !dialogSlotTaken;
    }

    public void releaseDialogSlot() {
        dialogSlotTaken = false;
    }

    public static void setLastHomeClickTime(VideoListActivity activity, long time) {
        activity.lastHomeClickTime = time;
    }

    public static void switchToMessageTab(VideoListActivity activity, int page) {
        activity.switchTab(TAB_MESSAGE);
    }

    /**
     * The bar's go-live button for a signed-in user.
     */
    public static void switchToMyLiveStatic(VideoListActivity activity) {
        UpLiveActivity.launchUpLiveSimple(activity, 1);
    }

    /**
     * The home page's go-live button.
     */
    public static void startUploadLive(Activity activity) {
        UpLiveActivity.launchUpLiveSimple(activity, 2);
    }

    /** Hides the check-in entry once the day's task is done. */
    public static void onCheckInTaskDone(VideoListActivity activity) {
        activity.mainHandler.post(new CheckInVisibilityTask(activity));
    }

    public static Intent createListIntent(Context context, int from, int tab) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_TAB, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startVideoList(Context context, int from, int tab) {
        context.startActivity(createListIntent(context, from, tab));
    }

    public static void startVideoList(Context context, int from) {
        startVideoList(context, from, TAB_HOME);
    }

    public static void startVideoListTab(Context context, int tab, int from) {
        startVideoList(context, from, tab);
    }

    public static void startVideoListWithSource(Context context, int from) {
        startVideoList(context, from, TAB_HOME);
    }

    /**
     * Opens the list with the player list that the splash screen loaded, keyed for the player.
     */
    public static void startVideoListWithFeature(Context context, int from, VideoListLoader loader) {
        Intent intent = createListIntent(context, from, TAB_HOME);
        if (loader != null) {
            intent.putExtra(EXTRA_LIST_KEY, loader.getInt());
        }
        context.startActivity(intent);
    }

    public static void startVideoListWithUid(Context context, int from, int tab, String uid, int pageType) {
        Intent intent = createListIntent(context, from, tab);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    /**
     * Opens the messages tab aimed at the receiver a notification screen returned.
     */
    public static void startVideoListForReceiver(Context context, int from, int pageType, String uid, int requestCode) {
        Intent intent = createListIntent(context, from, TAB_MESSAGE);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startLoginFlow(Context context, int from, int loginFlag, int loginFrom, Intent gotoIntent, AccountInfo account) {
        startLoginFlowWithForbid(context, from, loginFlag, loginFrom, gotoIntent, account, null);
    }

    public static void launch(Context context, int from, int loginFlag, int loginFrom, Intent gotoIntent, AccountInfo account) {
        startLoginFlowWithForbid(context, from, loginFlag, loginFrom, gotoIntent, account, null);
    }

    /**
     * Opens the home screen, then the login screen over it. A goto intent (see
     * LoginMainAct.buildGotoIntent) carries its own login flags and names the screen to open
     * after login.
     */
    public static void startLoginFlowWithForbid(Context context, int from, int loginFlag, int loginFrom, Intent gotoIntent,
                                                AccountInfo account, UserForbidBO forbid) {
        startVideoList(context, from, TAB_HOME);
        if (gotoIntent != null) {
            gotoIntent.putExtra("LOGIN_PARAM_FROM", loginFrom);
            LoginMainAct.launchLoginWithIntent(context, gotoIntent);
        } else {
            LoginMainAct.launchLogin(context, loginFlag, loginFrom, "", account, forbid);
        }
    }

    /**
     * Back on the Me tab goes first to its own screens (the poster page, the info edit, ... return to the Me
     * page), as MinePageActivity asks its container; otherwise the screen goes back as usual.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null && currentFragment == meFragment
                && ((MyAttributeBaseFragment) meFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * A picture the Me page asked for (127 from the album, 128 from the camera; the choose dialog starts
     * the picker from this activity) goes to the Me page, which crops and uploads it; the Messages tab's
     * unfollowed folder (19) and notices (21), started from this activity, go back to the Messages tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 127 || requestCode == 128) && meFragment != null) {
            meFragment.onActivityResult(requestCode, resultCode, data);
        } else if ((requestCode == 19 || requestCode == 21) && messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The home screen's listener for server-driven dialogs. HomePageDialogManager casts its listener
     * to this type, reaches the activity through its activity field and opens detail pages through gotoDetail.
     */
    public static class DialogCallback implements HomePageDialogManager.DialogListener {
        public final VideoListActivity activity;

        public DialogCallback(VideoListActivity activity) {
            this.activity = activity;
        }

        /** Opens a dialog's detail page in the web activity. */
        public void gotoDetail(String pageUrl) {
            ActivityAct.startWithUrl(activity.activityContext, pageUrl, false);
        }
    }
}
