package com.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.task.CheckInTest;
import com.joyinme.cheezlive.R;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import app.alertdialog.AlertDialog2;
import app.api.SessionManager;
import app.api.UserSession;
import app.user.login.VisitorLoginManager;
import backend.BackendStandIn;

/**
 * Logging out: a visitor signed in through the sign-in screen opens the settings from the Me tab,
 * taps log out and confirms; the account is a guest again and the home screen opens with the
 * sign-in screen over it. The same happens when the backend answers that the account signed in
 * elsewhere (status 201). A LINE user logged out sees the last account on the LINE button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class LogoutTest {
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

    /** Leaves no signed-in state for later tests in the JVM, should the test stop half way. */
    @After
    public void signOut() throws InterruptedException {
        UserSession.instance.logout();
        VisitorLoginManager.instance.clearVisitorLogin();
        idle();
    }

    @Test
    public void logOutInSettingsMakesTheAccountAGuest() throws Exception {
        VideoListActivity list = startSignedIn();
        assertFalse("the signed-in account is stored", new UserSession().isGuest());

        SettingAct settings = askToLogOut(list);
        AlertDialog2 question = (AlertDialog2) ShadowDialog.getLatestDialog();
        // The question reads on its own panel.
        CheckInTest.readsOnItsOwn(question.getWindow().getDecorView());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue("the account is a guest again", UserSession.instance.isGuest());
        assertTrue("the stored account is cleared", new UserSession().isGuest());
        // Started screens come back newest first: the sign-in screen over the home screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the sign-in screen opens", next);
        assertEquals(LoginMainAct.class.getName(), next.getComponent().getClassName());
        next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the home screen opens under it", next);
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLineUserLoggedOutSeesTheLastAccountOnTheLineButton() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        LineAuthenticationActivity.signInAs("U1077", "Leo Line");
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class).setup().get();
        ViewGroup icons = login.findViewById(R.id.bottom_login_layout);
        for (int i = 0; i < 50 && icons.getChildCount() < 9; i++) {
            idle();
        }
        while (shadowOf(login).getNextStartedActivity() != null) {
            idle();
        }
        // The row of channels scrolls sideways to LINE's icon.
        ((View) icons.getParent()).scrollTo(icons.getChildAt(6).getLeft(), 0);
        AppStartTest.tapOn(icons.getChildAt(6));
        // LINE's page answers the sign-in screen with the account.
        Intent page = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity shown = Robolectric.buildActivity(LineAuthenticationActivity.class, page).setup().get();
        shadowOf(login).receiveResult(page, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        for (long end = System.currentTimeMillis() + 10000; !"Leo Line".equals(UserSession.instance.getAccount().nickname)
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals("Leo Line", UserSession.instance.getAccount().nickname);

        SettingAct settings = logOutInSettings(list);
        LoginMainAct again = Robolectric.buildActivity(LoginMainAct.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
        idle();
        View button = again.findViewById(R.id.layout_login_channel);
        TextView name = AppStartTest.viewWithText(button, "Leo Line");
        assertNotNull("the last account's name shows on its channel's button", name);
        assertEquals(R.drawable.bg_new_user_line_login_btn, shadowOf(button.getBackground()).getCreatedFromResId());
        assertTrue("the name fits in the button", name.getWidth() > 0 && name.getRight() <= button.getWidth());
        assertFalse("the other channels stay folded", again.findViewById(R.id.layout_new_user).isShown());
    }

    @Test
    public void aSignInElsewhereEndsTheSessionAndAsksForSignIn() throws Exception {
        VideoListActivity list = startSignedIn();
        while (shadowOf(list).getNextStartedActivity() != null) {
            idle();
        }
        // The same account signs in on another device; the app's next call finds its session ended.
        AppStartTest.post(backend, "/sns/deviceLogin", "pwd=" + SessionManager.INSTANCE.getVisitorPwd());
        list.switchTab(VideoListActivity.TAB_ME);
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isLoggedIn()
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("the account is a guest again", UserSession.instance.isGuest());
        for (int i = 0; i < 10 && shadowOf(list).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("the sign-in screen opens", next);
        assertEquals(LoginMainAct.class.getName(), next.getComponent().getClassName());
        assertEquals("it opens for a sign-in elsewhere (201)", 18, next.getIntExtra("LOGIN_PARAM_FLAG", 0));
        next = shadowOf(list).getNextStartedActivity();
        assertNotNull("the home screen opens under it", next);
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Me tab → the profile page's settings button → log out, confirmed; the settings screen. */
    private static SettingAct logOutInSettings(VideoListActivity list) throws Exception {
        SettingAct settings = askToLogOut(list);
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return settings;
    }

    /** Me tab → the profile page's settings button → log out; the settings screen, the question showing. */
    private static SettingAct askToLogOut(VideoListActivity list) throws Exception {
        list.switchTab(VideoListActivity.TAB_ME);
        idle();
        list.findViewById(R.id.img_setting).performClick();
        Intent settingsIntent = shadowOf(list).getNextStartedActivity();
        assertNotNull("the Me tab opens the settings", settingsIntent);
        assertEquals(SettingAct.class.getName(), settingsIntent.getComponent().getClassName());
        SettingAct settings = Robolectric.buildActivity(SettingAct.class, settingsIntent).setup().get();
        idle();
        // Screens started earlier (the sign-in's own) are set aside: only what logging out starts counts.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            idle();
        }
        settings.findViewById(R.id.item_logout).performClick();
        idle();
        return settings;
    }

    /** Starts the app on the home screen and signs in through the sign-in screen's visitor channel (301). */
    private static VideoListActivity startSignedIn() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);

        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class).setup().get();
        login.onChannelSelected(301);
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertFalse("the visitor sign-in gives an account", UserSession.instance.isGuest());
        return list;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            AppStartTest.idle();
        }
    }
}
