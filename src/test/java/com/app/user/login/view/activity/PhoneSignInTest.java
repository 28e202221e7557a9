package com.app.user.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.datum.activity.NickNameWriteActivity;
import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.joyinme.cheezlive.R;

import java.util.Arrays;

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
import backend.AccountsArea;
import backend.BackendStandIn;

/**
 * Phone sign-in: a new number gets a code from the login gateway, registers with it and a
 * password and goes on to the new user's nickname; a registered number's wrong password gets the
 * password error, and a reset with a code and a new password signs it in. The sign-in screen's visitor button
 * shows its word; each form reads its fields (the password underlined with a thin line), then its button with
 * its word in the middle, and no tip before an error; the form's Back asks with Google, Facebook and Twitter in a row.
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
        // The form's Back and the number's Clear show their words.
        WatchLiveTest.showsWord(phone.findViewById(R.id.img_back), R.drawable.placeholder_back);
        WatchLiveTest.showsWord(phone.findViewById(R.id.iv_clear), R.drawable.placeholder_clear);
        // Back asks before leaving: its dialog's row offers Google, Facebook and Twitter side by side, each with its
        // word at a finger's size; OK stays on the form.
        AppStartTest.tapOn(phone.findViewById(R.id.img_back));
        Dialog leave = ShadowDialog.getLatestDialog();
        Rect row = AppStartTest.onScreen(leave.findViewById(R.id.layout_login_area_for_back_dialog));
        int[] channels = {R.id.layout_login_first_for_back_dialog, R.id.layout_login_second_for_back_dialog,
                R.id.layout_login_third_for_back_dialog};
        int[] words = {R.drawable.placeholder_google, R.drawable.placeholder_facebook, R.drawable.placeholder_twitter};
        for (int i = 0; i < 3; i++) {
            WatchLiveTest.showsWord(leave.findViewById(channels[i]), words[i]);
            Rect at = AppStartTest.onScreen(leave.findViewById(channels[i]));
            assertTrue("the channel stands in the row, after the one before it: " + at + " in " + row, row.contains(at)
                    && (i == 0 || at.left >= AppStartTest.onScreen(leave.findViewById(channels[i - 1])).right));
        }
        // The user reads the dialog a moment (the form takes no second tap within half a second), then OK.
        for (int i = 0; i < 6; i++) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(leave.findViewById(R.id.ok_tv));
        assertFieldThenButton(phone, phone.findViewById(R.id.et_phone), R.id.btn_bottom,
                phone.getString(R.string.login_continue));
        // The country code opens the country list, sorted by name: each first letter once in the index.
        phone.findViewById(R.id.layout_country_code).performClick();
        SelectCountryAct countries = next(phone, SelectCountryAct.class);
        for (long end = System.currentTimeMillis() + 5000; !countries.indexBar.isShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals(Arrays.asList("C", "H", "I", "J", "T", "U"), countries.adapter.indexLetters);
        type(phone.findViewById(R.id.et_phone), "2025550187");
        phone.findViewById(R.id.btn_bottom).performClick();
        PhoneVcodeAct vcode = next(phone, PhoneVcodeAct.class);
        typeCode(vcode, "12025550187");
        SetPwdAct password = next(vcode, SetPwdAct.class);
        View passwordField = password.findViewById(R.id.layout_account).findViewById(R.id.et_password);
        assertUnderlined(passwordField, password.findViewById(R.id.tv_underline_password));
        assertFieldThenButton(password, passwordField, R.id.btn_next, password.getString(R.string.login_continue));
        type(passwordField, "sunny-day-42");
        password.findViewById(R.id.btn_next).performClick();
        Activity nickname = next(password, NickNameWriteActivity.class);
        assertTrue("the new account is signed in", UserSession.instance.isLoggedIn());
        assertNotNull(nickname);
    }

    @Test
    public void aNumberSignsInWithItsPasswordAndResetsIt() throws Exception {
        // The number was registered at the gateway earlier, with its code and a password.
        AppStartTest.post(backend, "/fetchObjectWithOptions", "v4=12025550142");
        AppStartTest.post(backend, "/fetchObjectTimedExtended", "v3=12025550142&v4=first-pass-1&v6="
                + AccountsArea.of(backend).gateway.codeSentTo("12025550142"));

        PhoneAct phone = openPhoneSignIn(AppStartTest.startHome(backend));
        type(phone.findViewById(R.id.et_phone), "2025550142");
        phone.findViewById(R.id.btn_bottom).performClick();
        PhoneLoginAct login = next(phone, PhoneLoginAct.class);
        View passwordField = login.findViewById(R.id.layout_phone_account_password).findViewById(R.id.et_password);
        assertFieldThenButton(login, passwordField, R.id.btn_bottom, login.getString(R.string.login));
        type(passwordField, "wrong-pass-9");
        login.findViewById(R.id.btn_bottom).performClick();
        String error = login.getString(R.string.phone_login_pwd_error_tip);
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(login.getWindow().getDecorView(), error);
        }
        assertTrue("a wrong password gets the password error", shown);
        assertTrue(UserSession.instance.isGuest());

        // Forgot: a code to the number, then a new password, which signs in.
        login.findViewById(R.id.txt_right).performClick();
        PhoneVcodeAct vcode = next(login, PhoneVcodeAct.class);
        typeCode(vcode, "12025550142");
        SetPwdAct reset = next(vcode, SetPwdAct.class);
        type(reset.findViewById(R.id.layout_account).findViewById(R.id.et_password), "second-pass-2");
        reset.findViewById(R.id.btn_next).performClick();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the new password signs in", UserSession.instance.isLoggedIn());
    }

    /** Types the code the gateway sent to the number into the code boxes. */
    static void typeCode(PhoneVcodeAct vcode, String number) throws Exception {
        String code = null;
        for (long end = System.currentTimeMillis() + 10000; code == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            code = AccountsArea.of(backend).gateway.codeSentTo(number);
        }
        assertNotNull("the gateway sends a code to the number", code);
        EditText codeInput = vcode.findViewById(R.id.view_vcode).findViewById(R.id.view_edit);
        for (char digit : code.toCharArray()) {
            codeInput.setText(String.valueOf(digit));
        }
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
        assertTrue("the visitor button shows its word",
                AppStartTest.showsText(login.getWindow().getDecorView(), login.getString(R.string.login_visitor)));
        icons.getChildAt(0).performClick();
        return next(login, PhoneAct.class);
    }

    /**
     * The form reads its field, then (no tip before an error) its button: as wide as the screen but its margins,
     * with its word in the middle.
     */
    static void assertFieldThenButton(Activity form, View field, int buttonId, String word) {
        assertFalse("no tip before an error", form.findViewById(R.id.view_invalid_tip).isShown());
        assertFieldThenButton(field, ((RegisterBottomButton) form.findViewById(buttonId)).textView, word);
    }

    /** The field, then under it the button: as wide as the screen but its margins, with its word in the middle. */
    public static void assertFieldThenButton(View field, TextView button, String word) {
        int[] fieldAt = new int[2];
        int[] buttonAt = new int[2];
        field.getLocationOnScreen(fieldAt);
        button.getLocationOnScreen(buttonAt);
        assertTrue("the button stands under the field", field.isShown() && button.isShown()
                && buttonAt[1] >= fieldAt[1] + field.getHeight());
        assertTrue("the button spans the form", button.getWidth() >= button.getRootView().getWidth() * 0.9);
        assertEquals(word, button.getText().toString());
        float middle = button.getTotalPaddingLeft() + (button.getLayout().getLineLeft(0) + button.getLayout().getLineRight(0)) / 2;
        assertEquals("its word stands in its middle", button.getWidth() / 2f, middle, 2f);
    }

    /** The field's underline is a thin line under it, as wide as its row. */
    static void assertUnderlined(View field, View line) {
        int[] fieldAt = new int[2];
        int[] lineAt = new int[2];
        field.getLocationOnScreen(fieldAt);
        line.getLocationOnScreen(lineAt);
        assertTrue("the underline shows under the field", line.isShown() && lineAt[1] >= fieldAt[1] + field.getHeight()
                && line.getWidth() >= field.getWidth() && ((ColorDrawable) line.getBackground()).getAlpha() > 0);
        assertTrue("the underline is a thin line, " + line.getHeight() + " px",
                line.getHeight() > 0 && line.getHeight() <= 2 * line.getResources().getDisplayMetrics().density);
    }

    public static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** The screen of the given class that the activity starts next, started. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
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
