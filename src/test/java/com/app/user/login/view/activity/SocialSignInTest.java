package com.app.user.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.user.support.FeedbackActivity;
import com.joyinme.cheezlive.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.snapchat.kit.sdk.SnapKitActivity;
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
import org.robolectric.shadows.ShadowActivity;

import app.api.UserSession;
import backend.BackendStandIn;

/**
 * Social sign-in: the sign-in screen offers the gateway's channels; the user signs in with a
 * Twitter account and is signed in as that account, or with a Facebook, Google, LINE or HUAWEI ID
 * account, or with Snapchat's web sign-in; a Twitter sign-in the user cancels ends in the sign-in
 * failure message, whose row reads its word and opens the feedback page.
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
        // Its row reads its word, and a tap on it opens the feedback page.
        View feedback = AppStartTest.clickableWith(toast.getContentView(), login.getString(R.string.FeedBack_tips_content));
        assertNotNull("the pop-up's row reads its word", feedback);
        while (shadowOf(login).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(feedback);
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals("the tap sends feedback", FeedbackActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aFacebookAccountSignsIn() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        LoginManager.signInAs("100200300", "Fay Facebook");
        openSignIn(list).getChildAt(2).performClick();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the Facebook account is signed in", UserSession.instance.isLoggedIn());
    }

    @Test
    public void lineAndHuaweiAccountsSignIn() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        LineAuthenticationActivity.signInAs("U1077", "Leo Line");
        signInOnProviderPage(openSignIn(list), 6, LineAuthenticationActivity.class);
        assertEquals("Leo Line", UserSession.instance.getAccount().nickname);

        AppStartTest.signOut();
        HuaweiIdAuthManager.signInAs("hw-2088", "Hua Wen");
        signInOnProviderPage(openSignIn(list), 7, HuaweiIdAuthManager.SignInHubActivity.class);
        assertEquals("Hua Wen", UserSession.instance.getAccount().nickname);
    }

    @Test
    public void googleAndSnapchatAccountsSignIn() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        ViewGroup icons = openSignIn(list);
        LoginMainAct login = (LoginMainAct) icons.getContext();
        icons.getChildAt(3).performClick();
        // Google's sign-in page hands back the account the user chose.
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-3055\",\"tokenId\":\"g-token-3055\","
                + "\"displayName\":\"Gia Google\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g-3055\","
                + "\"grantedScopes\":[]}");
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        waitForSignIn();
        assertEquals("Gia Google", UserSession.instance.getAccount().nickname);

        AppStartTest.signOut();
        icons = openSignIn(list);
        icons.getChildAt(8).performClick();
        Intent web;
        do {
            web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(web.getAction()));
        assertEquals("accounts.snapchat.com", web.getData().getHost());
        // Signed in on Snapchat's page, the browser opens the app's redirect URL with the code.
        Uri redirect = Uri.parse(web.getData().getQueryParameter("redirect_uri")).buildUpon()
                .appendQueryParameter("code", "5150").appendQueryParameter("state", web.getData().getQueryParameter("state")).build();
        Robolectric.buildActivity(SnapKitActivity.class, new Intent(Intent.ACTION_VIEW, redirect)).setup();
        waitForSignIn();
        assertTrue("the Snapchat account is signed in", UserSession.instance.isLoggedIn());
    }

    /** Taps a channel's icon; its provider page (an activity started for a result) answers the screen. */
    private static void signInOnProviderPage(ViewGroup icons, int index, Class<? extends Activity> page) throws Exception {
        LoginMainAct login = (LoginMainAct) icons.getContext();
        icons.getChildAt(index).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(page, started.intent).setup().get();
        shadowOf(login).receiveResult(started.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        waitForSignIn();
        for (int i = 0; i < 10; i++) {
            AppStartTest.idle();
        }
    }

    private static void waitForSignIn() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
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
        for (int i = 0; i < 50 && icons.getChildCount() < 9; i++) {
            AppStartTest.idle();
        }
        return icons;
    }
}
