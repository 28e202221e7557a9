package com.app.user.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.SessionManager;
import app.api.UserSession;
import app.prefs2.PrefsCache;
import backend.AccountsArea;
import backend.BackendStandIn;

/**
 * Job 9, forced re-login: after the backend ends the session (the account signed in elsewhere), the
 * sign-in screen's visitor channel gets a new session and the account stays signed in; a device the
 * backend bars gets the device-ban notice instead; an expired session ends at the sign-in screen
 * with the expiry message. Job 8: a banned account ends at the ban notice, whose appeal button opens
 * the appeal screen; its close and the appeal's read their word, and a ban that asks for no picture shows no
 * add-picture tile, while a repeat offender's shows it finger-sized with its word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class ForcedReloginTest {
    private BackendStandIn backend;

    /** A stand-in of its own for each test: a barred device stays barred there. */
    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void signOut() throws InterruptedException {
        PrefsCache.getInstance(RuntimeEnvironment.getApplication()).put("device_forbidden", Boolean.FALSE);
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void afterAForcedLogoutTheVisitorSignsInAnew() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String uid = UserSession.instance.getUid();
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        // The same visitor signs in on another device: this session ends, the next call logs out.
        AppStartTest.post(backend, "/sns/deviceLogin", "pwd=" + SessionManager.INSTANCE.getVisitorPwd());
        list.switchTab(VideoListActivity.TAB_ME);
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isLoggedIn()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        for (int i = 0; i < 50 && shadowOf(list).peekNextStartedActivity() == null; i++) {
            AppStartTest.idle();
        }
        Intent signIn = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginMainAct.class.getName(), signIn.getComponent().getClassName());

        // The visitor button of the sign-in screen it opened signs in with a new session.
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class, signIn).setup().get();
        login.onChannelSelected(301);
        for (long end = System.currentTimeMillis() + 10000; !UserSession.instance.isLoggedIn()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals("the same account is signed in again", uid, UserSession.instance.getUid());
        list.switchTab(VideoListActivity.TAB_MESSAGE);
        list.switchTab(VideoListActivity.TAB_ME);
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        assertTrue("the new session is not thrown out", UserSession.instance.isLoggedIn());
    }

    @Test
    public void aBarredDeviceGetsTheBanNotice() throws Exception {
        AccountsArea.of(backend).banDevice("3f2a9c4e7b1d5a60");
        AppStartTest.startHome(backend);
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class).setup().get();
        for (int i = 0; i < 50 && !PrefsCache.getInstance(RuntimeEnvironment.getApplication())
                .getBoolean("device_forbidden", false); i++) {
            AppStartTest.idle();
        }
        login.onChannelSelected(301);
        AppStartTest.idle();
        assertTrue("the ban notice is shown", AppStartTest.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                login.getString(R.string.device_forbidden)));
        assertTrue("no account is given", UserSession.instance.isGuest());
    }

    @Test
    public void anExpiredSessionEndsAtTheSignInScreen() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        AccountsArea.of(backend).expireSession(UserSession.instance.getUid());
        LoginMainAct login = signInScreenAfterNextCall(list);
        assertEquals(login.getString(R.string.token_expire_hint), ShadowToast.getTextOfLatestToast());
        assertTrue("the account is signed out", UserSession.instance.isGuest());
    }

    @Test
    public void aBannedAccountGetsTheBanNoticeAndItsAppeal() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String uid = UserSession.instance.getUid();
        AccountsArea.of(backend).banAccount(uid, 1, 1, "Nudity in a live");
        LoginMainAct login = signInScreenAfterNextCall(list);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue("the ban notice is shown", notice instanceof ForbidUserDialog && notice.isShowing());
        assertTrue("it names the banned account", AppStartTest.showsText(notice.getWindow().getDecorView(), "ID:" + uid));
        // Its close (a type-3 ban's only control) and the appeal's read their word, the account's face is face-sized.
        WatchLiveTest.showsWord(notice.findViewById(R.id.appeal_close_img), R.drawable.placeholder_close);
        View face = notice.findViewById(R.id.roundImageView);
        assertTrue("the face is face-sized", face.getWidth() == face.getHeight()
                && face.getHeight() >= 40 * face.getResources().getDisplayMetrics().density);
        notice.findViewById(R.id.forbid_appeal).performClick();
        UserAppealActivity appeal = PhoneSignInTest.next(login, UserAppealActivity.class);
        AppStartTest.idle();
        WatchLiveTest.showsWord(appeal.findViewById(R.id.close_img), R.drawable.placeholder_close);
        // A repeat offender's appeal asks for pictures: the user scrolls the form down to its add tile, finger-sized
        // with its word, whose tap opens the picture rules.
        ScrollView form = appeal.findViewById(R.id.scroll_view);
        form.scrollTo(0, form.getChildAt(0).getHeight());
        AppStartTest.idle();
        View tile = appeal.findViewById(R.id.item_edit_poster_img);
        Rect window = AppStartTest.onScreen(appeal.getWindow().getDecorView());
        assertTrue("the add tile shows whole, finger-sized: " + AppStartTest.onScreen(tile), tile.isShown()
                && window.contains(AppStartTest.onScreen(tile))
                && Math.min(tile.getWidth(), tile.getHeight()) >= 48 * tile.getResources().getDisplayMetrics().density);
        WatchLiveTest.showsWord(appeal.findViewById(R.id.item_edit_add_img), R.drawable.placeholder_add);
        AppStartTest.tapOn(appeal.findViewById(R.id.item_edit_add_img));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue("a tap on it opens the picture rules", rules.isShowing() && rules.findViewById(R.id.appeal_tips_title).isShown());
    }

    /** The sign-in screen the app opens once the backend refused the Me tab's calls, started. */
    private static LoginMainAct signInScreenAfterNextCall(VideoListActivity list) throws Exception {
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        list.switchTab(VideoListActivity.TAB_ME);
        return PhoneSignInTest.next(list, LoginMainAct.class);
    }
}
