package com.app.letter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.fragment.DynamicFragment;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.setting.SettingsSteps;
import com.app.user.task.CheckInTest;
import com.app.user.vip.VipTest;
import com.app.util.PermissionUtil;
import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.drawable.FadeDrawable;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import backend.BackendStandIn;

/**
 * Report a user: from a 1:1 chat, its settings' report entry shows its reasons read on their panel and sends
 * the reason picked, and the app's success message shows; a moment's report page reads in its order and opens its chooser from its add tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class ReportTest {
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReportFromTheChatSettingsSendsTheReasonAndIsConfirmed() throws Exception {
        JSONObject partner = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        UserInfo user = new UserInfo();
        user.userId = partner.getString("uid");
        user.userNickName = partner.getString("nickname");
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, user, 0);
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppStartTest.idle();

        WatchLiveTest.find(chat.getWindow().getDecorView(), "Chat settings").performClick();
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(MsgSetActivity.class.getName(), settings.getComponent().getClassName());
        MsgSetActivity set = Robolectric.buildActivity(MsgSetActivity.class, settings).setup().get();
        // Mute and Pin to top read Off (a new chat), each switch at a finger's size.
        AppStartTest.idle();
        WatchLiveTest.showsWord(set.findViewById(R.id.msg_set_switch), R.drawable.check_off);
        WatchLiveTest.showsWord(set.findViewById(R.id.msg_set_top), R.drawable.check_off);
        set.findViewById(R.id.msg_set_report).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Its reasons and Cancel read on its panel, a sheet as wide as the screen, each a finger high.
        AppStartTest.idle();
        View sheet = reasons.getWindow().getDecorView();
        assertEquals("a full-width sheet", set.getWindow().getDecorView().getWidth(), sheet.getWidth());
        CheckInTest.readsOnItsOwn(sheet);
        for (View row : new View[] {WatchLiveTest.readable(sheet, "Spam"),
                AppStartTest.clickableWith(sheet, set.getString(R.string.cancel))}) {
            assertTrue("a row a finger high", row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density);
        }
        AppStartTest.tapOn(WatchLiveTest.readable(sheet, "Spam"));
        for (long end = System.currentTimeMillis() + 10000; backend.reports.size() < 2 && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        for (int i = 0; i < 50 && !set.getString(R.string.report_submit)
                .equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStartTest.idle();
        }
        assertEquals(2, backend.reports.size());
        for (JSONObject report : backend.reports) {
            assertEquals("Spam", report.optString(report.getString("path").endsWith("/send") ? "content" : "report_reason"));
        }
        assertEquals("the report is confirmed", set.getString(R.string.report_submit), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Another user's moment reported from its details page's menu: the report page reads in its order, who is
     * reported, the reasons (a picked one looks picked, the others as before), the description with its hint, the
     * pictures' add tile reading its word at a finger's size, then Submit; its picture and video chooser stays closed
     * until the add tile opens it; its Cancel closes it again. Two pictures picked through it both upload and Submit
     * turns on; a long description's counter reads whole; the page scrolls to Submit, whose tap sends the report with
     * the description and both pictures' links.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReportPageReadsSubmitAndOpensItsChooserFromTheAddTile() throws Exception {
        JSONObject author = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String other = author.getString("token");
        String name = author.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        String text = "Cheap coins here " + System.nanoTime();
        DynamicDetailsActivity details = reportAMoment(other, text);
        AppStartTest.idle();
        Dialog page = ShadowDialog.getLatestDialog();
        View window = page.getWindow().getDecorView();
        Rect screen = AppStartTest.onScreen(window);
        // Submit ends the page, which scrolls to it (below).
        TextView submit = page.findViewById(R.id.report_btn);
        assertEquals("the report page ends with Submit", "Submit", submit.getText().toString());
        View reported = WatchLiveTest.readable(window, name);
        ViewGroup reasons = page.findViewById(R.id.report_tag);
        EditText description = page.findViewById(R.id.report_desc);
        View add = page.findViewById(R.id.item_edit_poster_img);
        assertTrue("who is reported heads the page", reported != null
                && AppStartTest.onScreen(reported).bottom <= AppStartTest.onScreen(reasons).top);
        // Its words (Back, the title, the reported's name and ID, the pictures' line) read on its white page.
        VipTest.wordsRead(window);
        assertTrue("the reasons stand above the description", reasons.getChildCount() > 1
                && AppStartTest.onScreen(reasons).bottom <= AppStartTest.onScreen(description).top);
        for (int i = 0; i < reasons.getChildCount(); i++) {
            assertTrue("each reason is finger-sized: " + reasons.getChildAt(i).getHeight(),
                    reasons.getChildAt(i).getHeight() >= 48 * page.getContext().getResources().getDisplayMetrics().density);
        }
        assertTrue("the description shows its hint", description.isShown() && description.getText().length() == 0
                && page.getContext().getString(R.string.report_dialog_input_hint).equals(String.valueOf(description.getHint())));
        assertTrue("the pictures follow it", AppStartTest.onScreen(description).bottom <= AppStartTest.onScreen(add).top
                && screen.contains(AppStartTest.onScreen(add)));
        WatchLiveTest.showsWord(add, R.drawable.ic_report_add_media);
        assertTrue("Submit comes last", AppStartTest.onScreen(add).bottom <= AppStartTest.onScreen(submit).top);
        int plain = AppStartTest.markColour(reasons.getChildAt(1));
        AppStartTest.tapOn(reasons.getChildAt(0));
        assertNotEquals("a picked reason looks picked", plain, AppStartTest.markColour(reasons.getChildAt(0)));
        assertEquals("the others look as before", plain, AppStartTest.markColour(reasons.getChildAt(1)));
        assertFalse("its chooser is closed", AppStartTest.showsText(window, "Choose picture"));
        AppStartTest.tapOn(page.findViewById(R.id.item_edit_poster_img));
        for (String choice : new String[] {"Choose picture", "Choose video", "Cancel"}) {
            View shown = WatchLiveTest.readable(window, choice);
            assertTrue("the add tile opens the chooser with " + choice, shown != null && screen.contains(AppStartTest.onScreen(shown)));
        }
        // Its choices read on their white rows.
        VipTest.wordsRead(window, page.findViewById(R.id.layout_chose));
        AppStartTest.tapOn(WatchLiveTest.readable(window, "Cancel"));
        assertFalse("Cancel closes it", AppStartTest.showsText(window, "Choose picture"));

        // Two pictures, each picked through the add tile's Choose picture (the user allows the storage permission and
        // picks it in the gallery): both upload, their tiles show their delete mark, neither their progress nor a retry
        // mark, and Submit turns on.
        shadowOf(details.getApplication()).grantPermissions(PermissionUtil.storagePermissions);
        RecyclerView tiles = page.findViewById(R.id.report_list);
        for (int i = 0; i < 2; i++) {
            File picture = new File(details.getCacheDir(), "evidence" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AppStartTest.tapOn(tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.item_edit_poster_img));
            AppStartTest.tapOn(WatchLiveTest.readable(window, "Choose picture"));
            ShadowActivity.PermissionsRequest allow = shadowOf(details).getLastRequestedPermission();
            details.onRequestPermissionsResult(allow.requestCode, allow.requestedPermissions, new int[allow.requestedPermissions.length]);
            ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
            shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            AppStartTest.idle();
        }
        assertTrue("both pictures upload and Submit turns on", SettingsSteps.waitFor(submit::isEnabled));
        assertEquals("two picture tiles and the add tile", 3, tiles.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue("picture " + i + " is uploaded", tiles.getChildAt(i).findViewById(R.id.item_badge).isShown()
                    && !tiles.getChildAt(i).findViewById(R.id.report_progress).isShown()
                    && !tiles.getChildAt(i).findViewById(R.id.report_retry).isShown());
        }

        // A long description: its counter reads whole, its length then the limit, on one line.
        StringBuilder words = new StringBuilder();
        while (words.length() < 180) {
            words.append("They sell coins for cash in their posts. ");
        }
        String told = words.substring(0, 180);
        description.setText(told);
        AppStartTest.idle();
        TextView count = page.findViewById(R.id.report_input_count);
        View limit = WatchLiveTest.find(window, "/200)");
        assertTrue("the counter reads (180/200)", count.isShown() && "(180".equals(count.getText().toString())
                && limit != null && AppStartTest.onScreen(count).right <= AppStartTest.onScreen(limit).left
                && AppStartTest.onScreen(count).centerY() == AppStartTest.onScreen(limit).centerY());

        // The user drags the page up until Submit shows whole, at a finger's size, and taps it.
        for (int i = 0; i < 8 && !screen.contains(AppStartTest.onScreen(submit)); i++) {
            long now = SystemClock.uptimeMillis();
            float x = screen.centerX();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, screen.centerY() + 100, 0));
            for (int step = 1; step <= 10; step++) {
                window.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * step, MotionEvent.ACTION_MOVE, x,
                        screen.centerY() + 100 - 20 * step, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x, screen.centerY() - 100, 0));
            AppStartTest.idle();
        }
        assertTrue("Submit shows whole, finger-sized: " + AppStartTest.onScreen(submit), WatchLiveTest.readable(window, "Submit") == submit
                && screen.contains(AppStartTest.onScreen(submit))
                && submit.getHeight() >= 48 * submit.getResources().getDisplayMetrics().density);
        int sent = backend.reports.size();
        AppStartTest.tapOn(submit);
        assertTrue("the report is sent", SettingsSteps.waitFor(() -> backend.reports.size() > sent));
        JSONObject report = backend.reports.get(sent);
        assertEquals(told.trim(), report.getString("desctext"));
        String[] links = report.getString("url").split(",");
        assertTrue("with both pictures' links: " + report, links.length == 2 && !links[0].equals(links[1])
                && links[0].startsWith(backend.baseUrl()) && links[1].startsWith(backend.baseUrl()));
        assertTrue("the report is confirmed", SettingsSteps.waitFor(() -> details.getString(R.string.report_submit)
                .equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * A moment's report page: a picture picked before the device holds it fails to upload, and its tile reads its
     * delete and retry marks, each at a finger's size on the screen; once the picture is there, a tap on the retry
     * mark uploads it again: the tile shows its delete mark, neither its progress nor a retry mark.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedPictureReadsItsMarksAndItsRetryUploadsItAgain() throws Exception {
        JSONObject author = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String text = "Coins for cash " + System.nanoTime();
        DynamicDetailsActivity details = reportAMoment(author.getString("token"), text);
        shadowOf(details.getApplication()).grantPermissions(PermissionUtil.storagePermissions);
        AppStartTest.idle();
        Dialog page = ShadowDialog.getLatestDialog();
        View window = page.getWindow().getDecorView();
        File picture = new File(details.getCacheDir(), "evidence_later.png");
        AppStartTest.tapOn(page.findViewById(R.id.item_edit_poster_img));
        AppStartTest.tapOn(WatchLiveTest.readable(window, "Choose picture"));
        ShadowActivity.PermissionsRequest allow = shadowOf(details).getLastRequestedPermission();
        details.onRequestPermissionsResult(allow.requestCode, allow.requestedPermissions, new int[allow.requestedPermissions.length]);
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView tiles = page.findViewById(R.id.report_list);
        assertTrue("its upload fails", SettingsSteps.waitFor(() -> tiles.getChildAt(0).findViewById(R.id.report_retry).isShown()));
        View delete = tiles.getChildAt(0).findViewById(R.id.item_badge);
        View retry = tiles.getChildAt(0).findViewById(R.id.report_retry);
        // The user drags the page up until the tile's marks show.
        Rect screen = AppStartTest.onScreen(window);
        for (int i = 0; i < 8 && !screen.contains(AppStartTest.onScreen(retry)); i++) {
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.centerX(), screen.centerY() + 100, 0));
            for (int step = 1; step <= 10; step++) {
                window.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * step, MotionEvent.ACTION_MOVE, screen.centerX(),
                        screen.centerY() + 100 - 20 * step, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, screen.centerX(), screen.centerY() - 100, 0));
            AppStartTest.idle();
        }
        for (View mark : new View[] {delete, retry}) {
            assertTrue("the mark shows whole, finger-sized: " + AppStartTest.onScreen(mark), mark.isShown()
                    && screen.contains(AppStartTest.onScreen(mark)) && mark.getHeight() >= 48 * mark.getResources().getDisplayMetrics().density);
        }
        assertTrue("the delete mark reads Delete", drawsWord(((ImageView) delete).getDrawable(), R.drawable.ic_upload_delete));
        assertTrue("the retry mark reads Retry", drawsWord(((ImageView) retry).getDrawable(), R.drawable.ic_report_retry));

        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppStartTest.tapOn(retry);
        assertTrue("the retry uploads it", SettingsSteps.waitFor(() -> tiles.getChildAt(0).findViewById(R.id.item_badge).isShown()
                && !tiles.getChildAt(0).findViewById(R.id.report_progress).isShown()
                && !tiles.getChildAt(0).findViewById(R.id.report_retry).isShown()));
    }

    /**
     * The moment text is posted by token's account; from the app's start the visitor opens it from the Follow tab,
     * its menu's Report, and allows the storage permission the report page asks for.
     */
    private static DynamicDetailsActivity reportAMoment(String token, String text) throws Exception {
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "token=" + token + "&text=" + URLEncoder.encode(text, "UTF-8"));
        // The feed's pages are kept for the process; a fresh app has none.
        DynamicFragment.FragmentCache.instance = null;
        DynamicLiveData.instance = null;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        list.findViewById(R.id.home_tab_follow).performClick();
        AppStartTest.idle();
        View feed = list.getCurrentFragment().getView();
        assertTrue("the feed lists the moment", SettingsSteps.waitFor(() -> AppStartTest.showsText(feed, text)));
        AppStartTest.tapOn(AppStartTest.viewWithText(feed, text));
        final DynamicDetailsActivity details = SettingsSteps.next(list, DynamicDetailsActivity.class);
        assertTrue(SettingsSteps.waitFor(() -> details.menuView.isShown()));
        AppStartTest.tapOn(details.menuView);
        AppStartTest.tapOn(WatchLiveTest.readable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report"));
        // The system asks for the storage permission, which the user allows.
        ShadowActivity.PermissionsRequest ask = shadowOf(details).getLastRequestedPermission();
        details.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        return details;
    }

    /** Whether the picture drawn is the word picture: itself, or a shown layer of a Fresco view's picture. */
    private static boolean drawsWord(Drawable drawn, int word) {
        if (drawn == null || shadowOf(drawn).getCreatedFromResId() == word) {
            return drawn != null;
        }
        for (int i = 0; drawn instanceof FadeDrawable && i < ((FadeDrawable) drawn).getNumberOfLayers(); i++) {
            if (((FadeDrawable) drawn).isLayerOn(i) && drawsWord(((FadeDrawable) drawn).getDrawable(i), word)) {
                return true;
            }
        }
        return drawn instanceof DrawableParent && drawsWord(((DrawableParent) drawn).getDrawable(), word);
    }
}
