package com.app.user.account.social.view.activity;

import static com.app.user.login.view.activity.PhoneSignInTest.assertFieldThenButton;
import static com.app.user.login.view.activity.PhoneSignInTest.next;
import static com.app.user.login.view.activity.PhoneSignInTest.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.login.view.activity.bindphone.BindPhoneAct;
import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;
import com.facebook.login.LoginManager;
import com.joyinme.cheezlive.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.UserSession;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import backend.AccountsArea;
import backend.BackendStandIn;

/**
 * Binding: the connected-accounts screen lists the channels; an e-mail address bound with the
 * code mailed to it (each page reads its fields, then its button with its word) is kept by the backend
 * and shown on the screen's row, and unbinding it there takes it off; a phone number bound with the
 * code sent to it (after a wrong code got the wrong-code message) is shown too, and unbinding it with a
 * code sent to that number takes it off; a Facebook account signed in from its row is bound and shown
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class BindingTest {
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
    public void anEmailBoundWithItsCodeIsListedAndUnbound() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        SnsConnectActivity connect = openConnect(list, 2);
        View emailRow = row(connect, "Email");
        assertNotNull("the screen lists the e-mail channel", emailRow);

        emailRow.performClick();
        EmailBindActivity bind = next(connect, EmailBindActivity.class);
        // Each page reads its fields, then its button with its word in the middle.
        AppStartTest.idle();
        assertFieldThenButton(bind.findViewById(R.id.email_input_editer), bind.findViewById(R.id.email_input_botton_btn),
                bind.getString(R.string.label_email_input_botton_btn));
        type(bind.findViewById(R.id.email_input_editer), "nora.v@example.com");
        AppStartTest.tapOn(bind.findViewById(R.id.email_input_botton_btn));
        String code = null;
        for (long end = System.currentTimeMillis() + 10000; (code == null || bind.findViewById(R.id.email_verifi_editer) == null)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            code = AccountsArea.of(backend).gateway.codeSentTo("nora.v@example.com");
        }
        AppStartTest.idle();
        assertFieldThenButton(bind.findViewById(R.id.email_verifi_editer), bind.findViewById(R.id.email_verifi_botton_btn),
                bind.getString(R.string.label_email_verifi_botton_btn));
        type(bind.findViewById(R.id.email_verifi_editer), code);
        AppStartTest.tapOn(bind.findViewById(R.id.email_verifi_botton_btn));
        for (int i = 0; i < 50 && !bound("nora.v@example.com"); i++) {
            AppStartTest.idle();
        }

        SnsConnectActivity again = openConnect(list, 2);
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(row(again, "Email"), "nora.v@example.com");
        }
        assertTrue("the bound address is shown on its row", shown);

        // Unbinding it from the row's settings.
        row(again, "Email").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_disconnect).performClick();
        for (int i = 0; i < 50 && bound("nora.v@example.com"); i++) {
            AppStartTest.idle();
        }
        SnsConnectActivity after = openConnect(list, 2);
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        assertFalse("the unbound address is gone", AppStartTest.showsText(row(after, "Email"), "nora.v@example.com"));
    }

    @Test
    public void aPhoneBoundWithItsCodeIsListedAndUnbound() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        SnsConnectActivity connect = openConnect(list, 2);
        showsBack(connect);
        row(connect, "Phone").performClick();
        BindPhoneAct bind = next(connect, BindPhoneAct.class);
        WatchLiveTest.showsWord(bind.findViewById(R.id.img_back), R.drawable.placeholder_back);
        type(bind.findViewById(R.id.layout_account).findViewById(R.id.et_phone), "2025550163");
        bind.findViewById(R.id.txt_get_code).performClick();
        String code = codeSentTo("12025550163", null);
        // A wrong code first: the gateway refuses it and the screen says so.
        typeCode(bind, code.equals("111111") ? "222222" : "111111");
        boolean wrong = false;
        for (long end = System.currentTimeMillis() + 10000; !wrong && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            wrong = AppStartTest.showsText(bind.getWindow().getDecorView(), bind.getString(R.string.login_code_error));
        }
        assertTrue("a wrong code gets the wrong-code message", wrong);
        typeCode(bind, code);
        for (int i = 0; i < 50 && !bound("2025550163"); i++) {
            AppStartTest.idle();
        }

        SnsConnectActivity again = openConnect(list, 2);
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(row(again, "Phone"), "202-555-0163");
        }
        assertTrue("the bound number is shown on its row", shown);

        // Unbinding it from the row's settings: a code goes to the bound number itself.
        row(again, "Phone").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_disconnect).performClick();
        UnbindPhoneAct unbind = next(again, UnbindPhoneAct.class);
        showsBack(unbind);
        code = codeSentTo("12025550163", code);
        assertTrue("the screen names the bound number",
                AppStartTest.showsText(unbind.findViewById(R.id.txt_code_hint), "2025550163"));
        typeCode(unbind, code);
        for (int i = 0; i < 50 && bound("2025550163"); i++) {
            AppStartTest.idle();
        }
        assertFalse("the number is unbound", bound("2025550163"));
    }

    @Test
    public void aFacebookAccountIsBoundFromItsRow() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        SnsConnectActivity connect = openConnect(list, 0);
        LoginManager.signInAs("100200300", "Fay Facebook");
        row(connect, "Facebook").performClick();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(row(connect, "Facebook"), "Fay Facebook");
        }
        assertTrue("the bound Facebook account is shown on its row", shown);
    }

    /** The code the gateway sent to the number, once one other than the earlier code arrived. */
    private static String codeSentTo(String number, String earlier) throws InterruptedException {
        String code = earlier;
        for (long end = System.currentTimeMillis() + 10000; (code == null || code.equals(earlier))
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            code = AccountsArea.of(backend).gateway.codeSentTo(number);
        }
        return code;
    }

    /** Types a code into the screen's code boxes, one digit a box. */
    private static void typeCode(Activity screen, String code) {
        EditText codeInput = screen.findViewById(R.id.view_code).findViewById(R.id.view_edit);
        for (char digit : code.toCharArray()) {
            codeInput.setText(String.valueOf(digit));
        }
    }

    /** Whether the backend holds the account named name bound to the signed-in user (bind_status 1). */
    private static boolean bound(String name) throws Exception {
        String answer = AppStartTest.post(backend, "/bind/get", "token=" + UserSession.instance.getToken());
        JSONArray binds = new JSONObject(answer).getJSONObject("data").getJSONArray("bindInfo");
        for (int i = 0; i < binds.length(); i++) {
            if (binds.getJSONObject(i).optString("bind_uname").replace("-", "").contains(name)
                    && "1".equals(binds.getJSONObject(i).optString("bind_status"))) {
                return true;
            }
        }
        return false;
    }

    /** The screen's title bar shows Back's word, its frame a finger's size (48dp) high. */
    private static void showsBack(Activity screen) {
        ViewGroup back = screen.findViewById(R.id.custom_title_back_frame);
        assertTrue("Back shows its word at a finger's size", back.isShown() && back.getHeight() >= 48
                * screen.getResources().getDisplayMetrics().density && shadowOf(((ImageView) back.getChildAt(0)).getDrawable())
                .getCreatedFromResId() == R.drawable.placeholder_back);
    }

    /** The connected-accounts screen from a source: 2, the account-safety entry (phone, e-mail); 0, the networks. */
    private static SnsConnectActivity openConnect(VideoListActivity list, int source) throws Exception {
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        ((AppNavigator) ServiceLocator.getInstance().navigator).openSnsConnect(list, source);
        return next(list, SnsConnectActivity.class);
    }

    /** The list row of a channel, laid out as the screen shows it. */
    private static View row(SnsConnectActivity connect, String name) throws Exception {
        ListView rows = connect.findViewById(R.id.list_sns);
        for (int i = 0; i < 30; i++) {
            AppStartTest.idle();
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            for (int j = 0; j < rows.getChildCount(); j++) {
                if (AppStartTest.showsText(rows.getChildAt(j), name)) {
                    return rows.getChildAt(j);
                }
            }
        }
        return null;
    }
}
