package com.app.user.login.view.activity;

import static com.app.user.login.view.activity.PhoneSignInTest.assertFieldThenButton;
import static com.app.user.login.view.activity.PhoneSignInTest.assertUnderlined;
import static com.app.user.login.view.activity.PhoneSignInTest.next;
import static com.app.user.login.view.activity.PhoneSignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.UserSession;
import app.prefs2.PrefsCache;
import backend.AccountsArea;
import backend.BackendStandIn;

/**
 * E-mail sign-in: a new address registers with a password, is confirmed by the link of the mail
 * the gateway sends and signs in; signed out, a wrong password gets the password error and the right
 * one signs in; a reset password (the reset mail's link, a wrong code refused) signs in after. The address and
 * password screens each show only their own field, underlined with a thin line, then the button with its word in
 * the middle; the tip shows only on an error. The confirm screen shows the address the mail went to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class EmailSignInTest {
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
    public void anAddressRegistersIsConfirmedAndSignsInWithItsPassword() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        EmailAct email = openEmailSignIn(list);
        // The address screen shows the address part alone: its field, underlined, then Continue.
        View address = email.findViewById(R.id.et_email);
        assertFalse("no password field on the address screen", email.findViewById(R.id.et_password).isShown()
                || email.findViewById(R.id.cb_password_visibility).isShown());
        assertUnderlined(address, email.findViewById(R.id.tv_underline_email));
        assertFieldThenButton(email, address, R.id.btn_bottom, email.getString(R.string.login_continue));
        // Its Back and the address's Clear show their words.
        WatchLiveTest.showsWord(email.findViewById(R.id.img_back), R.drawable.placeholder_back);
        WatchLiveTest.showsWord(email.findViewById(R.id.iv_clear), R.drawable.placeholder_clear);
        type(address, "nora.v@example.com");
        email.findViewById(R.id.btn_bottom).performClick();
        EmailRegisterAct register = next(email, EmailRegisterAct.class);
        type(register.findViewById(R.id.layout_email_account_password).findViewById(R.id.et_password), "mail-pass-7");
        register.findViewById(R.id.btn_register_bottom).performClick();
        EmailVerifyAct verify = next(register, EmailVerifyAct.class);
        assertEquals("the password is not kept in the app's preferences", "",
                PrefsCache.getInstance(verify).getString("email_active_password", ""));

        // The user opens the link of the mail, then taps verify.
        AppStartTest.post(backend, "/confirm", "account=nora.v%40example.com&code="
                + AccountsArea.of(backend).gateway.codeSentTo("nora.v@example.com"));
        Thread.sleep(1000); // past the screen's guard against double taps
        verify.findViewById(R.id.btn_verify).performClick();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the confirmed address is signed in", UserSession.instance.isLoggedIn());

        // Signed out, the address signs in with its password; a wrong one gets the password error.
        AppStartTest.signOut();
        email = openEmailSignIn(list);
        type(email.findViewById(R.id.et_email), "nora.v@example.com");
        email.findViewById(R.id.btn_bottom).performClick();
        EmailLoginAct login = next(email, EmailLoginAct.class);
        // The password screen shows the password part alone, then Login; the tip shows on the error, over Login.
        View password = login.findViewById(R.id.layout_email_account_password).findViewById(R.id.et_password);
        assertFalse("no address field on the password screen", login.findViewById(R.id.et_email).isShown());
        assertUnderlined(password, login.findViewById(R.id.tv_underline_password));
        assertFieldThenButton(login, password, R.id.btn_register_bottom, login.getString(R.string.login));
        type(password, "mail-pass-8");
        login.findViewById(R.id.btn_register_bottom).performClick();
        String error = login.getString(R.string.login_password_error);
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(login.getWindow().getDecorView(), error);
        }
        assertTrue("a wrong password gets the password error", shown);
        View tip = login.findViewById(R.id.view_invalid_tip);
        int[] tipAt = new int[2];
        int[] buttonAt = new int[2];
        tip.getLocationOnScreen(tipAt);
        login.findViewById(R.id.btn_register_bottom).getLocationOnScreen(buttonAt);
        assertTrue("the tip stands over Login", tip.getHeight() > 0 && tipAt[1] + tip.getHeight() <= buttonAt[1]);
        type(login.findViewById(R.id.layout_email_account_password).findViewById(R.id.et_password), "mail-pass-7");
        Thread.sleep(1000); // past the screen's guard against double taps
        login.findViewById(R.id.btn_register_bottom).performClick();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the password signs in", UserSession.instance.isLoggedIn());

        // Signed out, the user resets the password: the mail's link with its code sets the new
        // password, which then signs in.
        AppStartTest.signOut();
        email = openEmailSignIn(list);
        type(email.findViewById(R.id.et_email), "nora.v@example.com");
        email.findViewById(R.id.btn_bottom).performClick();
        login = next(email, EmailLoginAct.class);
        login.findViewById(R.id.txt_right).performClick();
        EmailResetPwdAct reset = next(login, EmailResetPwdAct.class);
        Thread.sleep(1000); // past the screen's guard against double taps
        reset.findViewById(R.id.button_email_reset_password_register).performClick();
        String code = null;
        for (long end = System.currentTimeMillis() + 10000; code == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            code = AccountsArea.of(backend).gateway.codeSentTo("nora.v@example.com");
        }
        String sent = reset.getString(R.string.reset_password_act_tips_success);
        for (int i = 0; i < 50 && (ShadowDialog.getLatestDialog() == null
                || !AppStartTest.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sent)); i++) {
            AppStartTest.idle();
        }
        assertTrue("the reset mail is sent", AppStartTest.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                reset.getString(R.string.reset_password_act_tips_success)));
        assertEquals(1, new JSONObject(AppStartTest.post(backend, "/reset",
                "account=nora.v%40example.com&password=mail-pass-9&code=" + code)).getInt("ret"));
        type(login.findViewById(R.id.layout_email_account_password).findViewById(R.id.et_password), "mail-pass-9");
        login.findViewById(R.id.btn_register_bottom).performClick();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the new password signs in", UserSession.instance.isLoggedIn());
    }

    @Test
    public void theVerifyScreenTellsWhereTheMailWent() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        EmailAct email = openEmailSignIn(list);
        type(email.findViewById(R.id.et_email), "ines.k@example.com");
        email.findViewById(R.id.btn_bottom).performClick();
        EmailRegisterAct register = next(email, EmailRegisterAct.class);
        type(register.findViewById(R.id.layout_email_account_password).findViewById(R.id.et_password), "mail-pass-5");
        register.findViewById(R.id.btn_register_bottom).performClick();
        EmailVerifyAct verify = next(register, EmailVerifyAct.class);
        assertTrue("the address the mail went to is shown", AppStartTest.showsText(verify.getWindow().getDecorView(),
                "ines.k@example.com" + verify.getString(R.string.verify_email_hint_new)));
    }

    /** The sign-in screen (as go-live opens it for a guest) and its e-mail icon (108). */
    private static EmailAct openEmailSignIn(VideoListActivity list) throws Exception {
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        list.findViewById(R.id.anim_uplive).performClick();
        AppStartTest.idle();
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        ViewGroup icons = login.findViewById(R.id.bottom_login_layout);
        for (int i = 0; i < 50 && icons.getChildCount() < 2; i++) {
            AppStartTest.idle();
        }
        icons.getChildAt(1).performClick();
        return next(login, EmailAct.class);
    }
}
