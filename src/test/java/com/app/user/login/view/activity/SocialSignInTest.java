package com.app.user.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.view.ViewGroup;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.joyinme.cheezlive.R;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.UserSession;
import backend.BackendStandIn;

/**
 * Job 3, social sign-in: the sign-in screen offers the gateway's channels; the user signs in with a
 * Twitter account and is signed in as that account, or with a Facebook account; a Twitter sign-in
 * the user cancels ends in the sign-in failure message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class SocialSignInTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void signOut() throws InterruptedException {
        AppStartTest.signOut();
    }

    @Test
    public void aTwitterAccountSignsInAndACancelFails() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        TwitterAuthClient.signInAs(4242L, "nora_tw");
        openSignIn(list).getChildAt(4).performClick();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the Twitter account is signed in", UserSession.instance.isLoggedIn());
        assertEquals("nora_tw", UserSession.instance.getAccount().nickname);

        // Signed out, the user cancels on Twitter's page.
        AppStartTest.signOut();
        ViewGroup icons = openSignIn(list);
        LoginMainAct login = (LoginMainAct) icons.getContext();
        icons.getChildAt(4).performClick();
        PopupWindow toast = null;
        for (long end = System.currentTimeMillis() + 10000; toast == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertNotNull("the cancel ends in the failure message", toast);
        assertTrue(AppStartTest.showsText(toast.getContentView(), login.getString(R.string.log_failed)));
        assertTrue(UserSession.instance.isGuest());
    }

    @Test
    public void aFacebookAccountSignsIn() throws Exception {
        // The Facebook SDK, which the packaged app starts through the SDK's own init provider (not in
        // this build's manifest), takes the signed-in account's app events.
        FacebookSdk.setApplicationId("0");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        VideoListActivity list = AppStartTest.startHome(backend);
        LoginManager.signInAs("100200300");
        openSignIn(list).getChildAt(2).performClick();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the Facebook account is signed in", UserSession.instance.isLoggedIn());
    }

    /** The sign-in screen as go-live opens it for a guest: its row of channel icons. */
    private static ViewGroup openSignIn(VideoListActivity list) throws Exception {
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        list.findViewById(R.id.anim_uplive).performClick();
        AppStartTest.idle();
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        ViewGroup icons = login.findViewById(R.id.bottom_login_layout);
        for (int i = 0; i < 50 && icons.getChildCount() < 5; i++) {
            AppStartTest.idle();
        }
        return icons;
    }
}
