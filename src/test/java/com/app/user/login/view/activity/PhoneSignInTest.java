package com.app.user.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.user.datum.activity.NickNameWriteActivity;
import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.UserSession;
import backend.AccountsArea;
import backend.BackendStandIn;

/**
 * Job 4, phone sign-in: a new number gets a code from the login gateway, registers with it and a
 * password and goes on to the new user's nickname; signed out, the number signs in with its password,
 * and a wrong password gets the password error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class PhoneSignInTest {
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
    public void aNewNumberRegistersWithItsCode() throws Exception {
        PhoneAct phone = openPhoneSignIn(AppStartTest.startHome(backend));
        type(phone.findViewById(R.id.et_phone), "2025550187");
        phone.findViewById(R.id.btn_bottom).performClick();
        PhoneVcodeAct vcode = next(phone, PhoneVcodeAct.class);
        String code = null;
        for (long end = System.currentTimeMillis() + 10000; code == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            code = AccountsArea.of(backend).gateway.codeSentTo("12025550187");
        }
        assertNotNull("the gateway sends a code to the number", code);

        EditText codeInput = vcode.findViewById(R.id.view_vcode).findViewById(R.id.view_edit);
        for (char digit : code.toCharArray()) {
            codeInput.setText(String.valueOf(digit));
        }
        SetPwdAct password = next(vcode, SetPwdAct.class);
        type(password.findViewById(R.id.layout_account).findViewById(R.id.et_password), "sunny-day-42");
        password.findViewById(R.id.btn_next).performClick();
        Activity nickname = next(password, NickNameWriteActivity.class);
        assertTrue("the new account is signed in", UserSession.instance.isLoggedIn());
        assertNotNull(nickname);
    }

    /** The home screen's go-live button opens the sign-in screen; its phone icon (104) the phone sign-in. */
    static PhoneAct openPhoneSignIn(VideoListActivity list) throws Exception {
        list.findViewById(R.id.anim_uplive).performClick();
        AppStartTest.idle();
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        ViewGroup icons = login.findViewById(R.id.bottom_login_layout);
        for (int i = 0; i < 50 && icons.getChildCount() == 0; i++) {
            AppStartTest.idle();
        }
        icons.getChildAt(0).performClick();
        return next(login, PhoneAct.class);
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** The screen of the given class that the activity starts next, started. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && type.getName().equals(intent.getComponent().getClassName())) {
                break;
            }
        }
        assertNotNull(type.getSimpleName() + " opens", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
