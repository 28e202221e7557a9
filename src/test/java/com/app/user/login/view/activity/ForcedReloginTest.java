package com.app.user.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.setting.SettingsSteps;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.user.login.view.ui.NewForbidDialog;
import com.app.user.task.CheckInTest;
import com.app.user.vip.VipTest;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.api.SessionManager;
import app.api.UserSession;
import app.prefs2.PrefsCache;
import backend.AccountsArea;
import backend.BackendStandIn;

/**
 * Forced re-login: after the backend ends the session (the account signed in elsewhere), the
 * sign-in screen's visitor channel gets a new session and the account stays signed in; a device the
 * backend bars gets the device-ban notice instead; an expired session ends at the sign-in screen
 * with the expiry message. A banned account ends at the ban notice, which says what it is, shows no empty
 * line and the ban's pictures in one row with OK in the window, and whose appeal button opens the appeal screen; its close and the appeal's
 * read their word, its form reads the e-mail field, the description and Submit in that order, the fields with
 * their hints, no line empty, and a ban that asks for no picture shows no add-picture tile, while a repeat offender's shows it
 * finger-sized with its word. A ban with no appeal shows no Appeal and a title that offers none, its ID line whole in
 * the window. A sent appeal comes back to the sign-in screen, whose notice then shows the ban as appealed.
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
        // Its words and OK read on its panel.
        CheckInTest.readsOnItsOwn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBannedAccountGetsTheBanNoticeAndItsAppeal() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String uid = UserSession.instance.getUid();
        // The ban shows two pictures of the live as its evidence.
        String admin = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data").getString("token");
        AccountsArea.of(backend).banAccount(uid, 1, 1, "Nudity in a live", uploaded(backend, admin, 400, 400), uploaded(backend, admin, 400, 400));
        LoginMainAct login = signInScreenAfterNextCall(list);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue("the ban notice is shown", notice instanceof ForbidUserDialog && notice.isShowing());
        assertTrue("it names the banned account", AppStartTest.showsText(notice.getWindow().getDecorView(), "ID:" + uid));
        // It says what it is, titles the rules' list, and no line of it stands empty.
        assertTrue("it says what it is", AppStartTest.showsText(notice.getWindow().getDecorView(),
                login.getString(R.string.account_forbid_appeal_tips)));
        assertTrue(AppStartTest.showsText(notice.getWindow().getDecorView(), login.getString(R.string.personal_community_rules)));
        noLineEmpty((ViewGroup) notice.findViewById(R.id.forbid_title).getParent());
        // The pictures stand side by side in one row, and OK stays in the window under them (text measured as drawn).
        Rect noticeWindow = AppStartTest.onScreen(notice.getWindow().getDecorView());
        RecyclerView pictures = notice.findViewById(R.id.forbid_img_list);
        assertTrue("the notice shows both pictures", SettingsSteps.waitFor(() -> pictures.getChildCount() == 2));
        Rect first = AppStartTest.onScreen(pictures.getChildAt(0));
        Rect second = AppStartTest.onScreen(pictures.getChildAt(1));
        assertTrue("in one row in the window: " + first + " " + second, first.top == second.top && first.right <= second.left
                && noticeWindow.contains(first) && noticeWindow.contains(second));
        View ok = WatchLiveTest.readable(notice.getWindow().getDecorView(), "OK");
        assertTrue("OK reads whole in the window, finger-sized", ok != null && noticeWindow.contains(AppStartTest.onScreen(ok))
                && ok.getHeight() >= 48 * ok.getResources().getDisplayMetrics().density);
        // Its words (its title, the account's name and ID, the ban, Community rules) read on its white panel.
        VipTest.wordsRead(notice.getWindow().getDecorView());
        // Its close and the appeal's read their word, the account's face is face-sized.
        WatchLiveTest.showsWord(notice.findViewById(R.id.appeal_close_img), R.drawable.placeholder_close);
        View face = notice.findViewById(R.id.roundImageView);
        assertTrue("the face is face-sized", face.getWidth() == face.getHeight()
                && face.getHeight() >= 40 * face.getResources().getDisplayMetrics().density);
        notice.findViewById(R.id.forbid_appeal).performClick();
        UserAppealActivity appeal = PhoneSignInTest.next(login, UserAppealActivity.class);
        AppStartTest.idle();
        WatchLiveTest.showsWord(appeal.findViewById(R.id.close_img), R.drawable.placeholder_close);
        // The form reads its e-mail field, then the description with its counter, each with its hint, then the pictures
        // and Submit.
        TextView email = appeal.findViewById(R.id.edit_email_account_input);
        TextView description = appeal.findViewById(R.id.edit_user_appeal_dis);
        assertTrue("the e-mail field and the description read their hints", email.isShown() && description.isShown()
                && !TextUtils.isEmpty(email.getHint()) && !TextUtils.isEmpty(description.getHint())
                && !TextUtils.equals(email.getHint(), description.getHint()));
        TextView submit = (TextView) WatchLiveTest.find(appeal.getWindow().getDecorView(), "Submit");
        int[] order = {AppStartTest.onScreen(email).top, AppStartTest.onScreen(description).top,
                AppStartTest.onScreen(appeal.findViewById(R.id.appeal_text_length)).top,
                AppStartTest.onScreen(appeal.findViewById(R.id.upload_image_root)).top, AppStartTest.onScreen(submit).top};
        for (int i = 1; i < order.length; i++) {
            assertTrue("the form stands in its order: " + Arrays.toString(order), order[i - 1] < order[i]);
        }
        // A repeat offender's appeal asks for pictures: the user scrolls the form down to its add tile, finger-sized
        // with its word, whose tap opens the picture rules.
        noLineEmpty((ViewGroup) email.getParent());
        assertTrue("the pictures' area reads its hint", AppStartTest.showsText(appeal.getWindow().getDecorView(),
                appeal.getString(R.string.forbid_image_rule)));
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

    /** An appeal sent from the ban notice comes back to the sign-in screen, which says the ban is appealed. */
    @Test
    public void aSentAppealShowsTheBanAsAppealed() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        AccountsArea.of(backend).banAccount(UserSession.instance.getUid(), 1, 2, "Nudity in a live");
        LoginMainAct login = signInScreenAfterNextCall(list);
        AppStartTest.tapOn(ShadowDialog.getLatestDialog().findViewById(R.id.forbid_appeal));
        UserAppealActivity appeal = PhoneSignInTest.next(login, UserAppealActivity.class);
        PhoneSignInTest.type(appeal.findViewById(R.id.edit_email_account_input), "me@example.com");
        PhoneSignInTest.type(appeal.findViewById(R.id.edit_user_appeal_dis), "I did not do it");
        ScrollView form = appeal.findViewById(R.id.scroll_view);
        form.scrollTo(0, form.getChildAt(0).getHeight());
        AppStartTest.tapOn(appeal.findViewById(R.id.appeal_ok_button));
        assertTrue("the appeal is sent and its screen closes", SettingsSteps.waitFor(appeal::isFinishing));
        // The sign-in screen, which opened the appeal for its result, gets it back.
        shadowOf(login).receiveResult(appeal.getIntent(), shadowOf(appeal).getResultCode(), shadowOf(appeal).getResultIntent());
        AppStartTest.idle();
        Dialog appealed = ShadowDialog.getLatestDialog();
        assertTrue("the ban shows as appealed", appealed instanceof NewForbidDialog && appealed.isShowing()
                && appealed.findViewById(R.id.appeal_number_text).isShown() && !appealed.findViewById(R.id.appeal_button).isShown());
    }

    /** A ban that has no appeal (type 3) shows no Appeal, and its title offers none; its ID line reads whole. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBanWithNoAppealOffersNone() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        AccountsArea.of(backend).banAccount(UserSession.instance.getUid(), 3, 1, "Spam in a live");
        LoginMainAct login = signInScreenAfterNextCall(list);
        Dialog notice = ShadowDialog.getLatestDialog();
        View shown = notice.getWindow().getDecorView();
        assertTrue("the ban notice is shown", notice instanceof ForbidUserDialog && notice.isShowing());
        // The ID line (the signed-in account's, here a long one) reads whole in the window: its lines within its box,
        // which the window shows whole.
        TextView id = notice.findViewById(R.id.forbid_id);
        Rect idAt = AppStartTest.onScreen(id);
        Rect seen = new Rect();
        assertTrue("its ID line reads whole in the window: " + id.getText() + " " + idAt, id.isShown() && id.getText().toString().startsWith("ID:")
                && id.getGlobalVisibleRect(seen) && seen.width() == id.getWidth() && AppStartTest.onScreen(shown).contains(idAt)
                && id.getLayout().getHeight() <= id.getHeight() - id.getTotalPaddingTop() - id.getTotalPaddingBottom()
                && id.getLayout().getWidth() <= id.getWidth() - id.getTotalPaddingLeft() - id.getTotalPaddingRight());
        assertFalse("it shows no Appeal", notice.findViewById(R.id.forbid_appeal).isShown());
        assertFalse("its title offers no appeal", AppStartTest.showsText(shown, login.getString(R.string.account_forbid_appeal_tips)));
        assertNotNull("it says what it is", WatchLiveTest.readable(shown, login.getString(R.string.account_forbid_default_tips)));
    }

    /** Asserts that each shown line of the column reads words (its text, or a field's hint). */
    private static void noLineEmpty(ViewGroup column) {
        for (int i = 0; i < column.getChildCount(); i++) {
            View line = column.getChildAt(i);
            assertTrue("no line stands empty: " + line, !(line instanceof TextView) || !line.isShown()
                    || ((TextView) line).length() > 0 || !TextUtils.isEmpty(((TextView) line).getHint()));
        }
    }

    /** A picture of the given size the user with the token uploads to the backend, and the link it is served from. */
    public static String uploaded(BackendStandIn backend, String token, int width, int height) throws Exception {
        JSONObject url = new JSONObject(AppStartTest.post(backend, "/Upload/getuploadurllist", "token=" + token
                + "&filetype=png")).getJSONObject("data").getJSONArray("urllist").getJSONObject(0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpURLConnection put = (HttpURLConnection) new URL(url.getString("puturl")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(png.toByteArray());
        }
        assertEquals(200, put.getResponseCode());
        return url.getString("cdnurl");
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
