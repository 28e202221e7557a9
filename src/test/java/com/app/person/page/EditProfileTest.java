package com.app.person.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.setting.SettingsSteps;
import com.app.user.personal.activity.AboutMeActivity;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.vip.VipTest;
import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.api.UserSession;
import app.image.AppUtils;
import backend.BackendStandIn;

/**
 * On the Me page the edit screen's "about me" opens its editor; the text saved there is kept
 * by the backend (the profile answers it) and the edit screen shows it; so is a nickname (an empty one
 * gets the hint). A picture chosen from the
 * album on the poster screen is cropped, uploaded and becomes one of my posters; the poster screen's Back
 * returns to the Me page. The edit screen's rows show their values and scroll; a birthday and a gender changed
 * there are kept, and the birthday changes once a year.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class EditProfileTest {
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
    public void aboutMeIsKeptAndShown() throws Exception {
        // The home screen as the launcher opened it, held by the test to pause and resume it.
        Intent home = AppStartTest.startHome(backend).getIntent();
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        ActivityController<VideoListActivity> homeScreen = Robolectric.buildActivity(VideoListActivity.class, home).setup();
        VideoListActivity list = homeScreen.get();
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }

        // Me -> edit -> about me.
        list.findViewById(R.id.tv_info_edit).performClick();
        AppStartTest.idle();
        View edit = ((MinePageContainerFragment) list.meFragment).editInfoFragment.getView();
        edit.findViewById(R.id.layout_bio).performClick();
        Intent aboutMe = shadowOf(list).getNextStartedActivity();
        assertEquals(AboutMeActivity.class.getName(), aboutMe.getComponent().getClassName());
        homeScreen.pause();
        ActivityController<AboutMeActivity> editor = Robolectric.buildActivity(AboutMeActivity.class, aboutMe).setup();
        String text = "Singer from Lisbon, live on Fridays";
        ((EditText) editor.get().findViewById(R.id.about_me_edit_text)).setText(text);
        editor.get().findViewById(R.id.title_right).performClick();
        for (long end = System.currentTimeMillis() + 20000; !editor.get().isFinishing() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the editor closes once saved", editor.get().isFinishing());
        JSONObject profile = new JSONObject(AppStartTest.post(backend, "/cheezvhome/getprofile", "tuid=" + me));
        assertEquals(text, profile.getJSONObject("data").getJSONObject("user").getJSONObject("user_info").getString("usign"));

        // Back on the edit screen, it shows the saved text.
        editor.pause().stop().destroy();
        homeScreen.resume();
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(edit, text)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the edit screen shows the new about me", AppStartTest.showsText(edit, text));
    }

    /** The nickname edited on the edit screen: an empty one gets the hint, a new one is kept and shown. */
    @Test
    public void nicknameIsCheckedKeptAndShown() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        list.findViewById(R.id.tv_info_edit).performClick();
        AppStartTest.idle();
        View edit = ((MinePageContainerFragment) list.meFragment).editInfoFragment.getView();
        edit.findViewById(R.id.layout_nickname).performClick();
        EditText nickname = edit.findViewById(R.id.edit_nickname);
        nickname.setText("");
        edit.findViewById(R.id.text_right).performClick();
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(edit, "Enter a nickname")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("an empty nickname gets the hint", AppStartTest.showsText(edit, "Enter a nickname"));

        String name = "Lisbon Singer";
        nickname.setText(name);
        edit.findViewById(R.id.text_right).performClick();
        JSONObject user = null;
        for (long end = System.currentTimeMillis() + 20000; (user == null || !name.equals(user.getString("nickname")))
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            user = new JSONObject(AppStartTest.post(backend, "/cheezvhome/getprofile", "tuid=" + me))
                    .getJSONObject("data").getJSONObject("user").getJSONObject("user_info");
        }
        assertEquals("the backend keeps the nickname", name, user.getString("nickname"));
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(edit, name)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the edit screen shows the new nickname", AppStartTest.showsText(edit, name));
    }

    @Test
    public void albumPictureIsCroppedUploadedAndShown() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        // Me -> posters -> add -> "local photo"; the gallery's pick is cropped by the crop screen and
        // uploaded as my picture.
        Uri picked = Uri.fromFile(jpeg(new File(list.getCacheDir(), "album.jpg")));
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), app("gallery"));
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*"), app("crop"));
        shadowOf(list.getApplication()).grantPermissions(PermissionUtil.storagePermissions);
        MinePageContainerFragment mine = (MinePageContainerFragment) list.meFragment;
        mine.personPage.binding.commonPost.bgPhoto.performClick();
        AppStartTest.idle();
        mine.posterFragment.getView().findViewById(R.id.view_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_local_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("the picked picture goes to the crop screen", "com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(cropped.getPath()));
        shadowOf(list).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        JSONObject user = null;
        for (long end = System.currentTimeMillis() + 20000; (user == null
                || user.getJSONObject("extinfo").getJSONArray("info").length() == 0) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            user = new JSONObject(AppStartTest.post(backend, "/cheezvhome/getprofile", "tuid=" + me)).getJSONObject("data")
                    .getJSONObject("user");
        }
        assertTrue("the backend keeps the uploaded picture as my poster", user.getJSONObject("extinfo").getJSONArray("info")
                .getJSONObject(0).getString("poster_cover").startsWith(backend.baseUrl() + "/uploads/"));
        assertEquals("my picture stays", "", user.getJSONObject("user_info").getString("face"));
        View posters = mine.posterFragment.getView();
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(posters, "Photos and videos (1)")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the poster screen counts it", AppStartTest.showsText(posters, "Photos and videos (1)"));
        // The poster screen's Back returns to the Me page; the home screen stays.
        posters.findViewById(R.id.img_left).performClick();
        for (long end = System.currentTimeMillis() + 10000; !mine.personPage.isVisible() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("Back returns to the Me page", mine.personPage.getView().isShown() && !list.isFinishing());
        assertEquals("my page shows my id under my name", UserSession.instance.getAccountInfo().shortId,
                mine.personPage.binding.commonBasicInfoMine.accountText.getText().toString());
        assertEquals("my account stays mine", me, UserSession.instance.getUserId());
    }

    /** On my page's Info tab the edit entry reads its word at a finger's size; a tap on it opens Edit profile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editEntryReadsAWordAndOpensEditProfile() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        MinePageContainerFragment mine = (MinePageContainerFragment) list.meFragment;
        View page = mine.personPage.getView();
        // The user drags my page's header up as far as it goes, so its tabs and the page under them show.
        View header = mine.personPage.binding.appBar;
        Rect shown = AppStartTest.onScreen(page);
        for (int bottom = Integer.MAX_VALUE; AppStartTest.onScreen(header).bottom < bottom; ) {
            bottom = AppStartTest.onScreen(header).bottom;
            float x = shown.centerX();
            float y = (Math.max(AppStartTest.onScreen(header).top, shown.top) + Math.min(bottom, shown.bottom)) / 2f;
            long now = SystemClock.uptimeMillis();
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                page.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * step, MotionEvent.ACTION_MOVE, x, y - 20 * step, 0));
            }
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x, y - 200, 0));
            AppStartTest.idle();
        }
        AppStartTest.tapOn(AppStartTest.clickableWith(mine.personPage.binding.tabLayout, list.getString(R.string.info)));
        String word = list.getString(R.string.edit_infomation);
        View screen = list.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.readable(page, word) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888))); // the page slides
        }
        View edit = WatchLiveTest.readable(page, word);
        assertTrue("my page's edit entry reads its word", edit != null);
        assertTrue("at a finger's size: " + AppStartTest.onScreen(edit), edit.getHeight() >= 48 * edit.getResources().getDisplayMetrics().density);
        VipTest.wordsRead(screen, edit);
        AppStartTest.tapOn(edit);
        for (long end = System.currentTimeMillis() + 10000; (mine.editInfoFragment == null || mine.editInfoFragment.getView() == null
                || !mine.editInfoFragment.getView().isShown()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the tap opens Edit profile", mine.editInfoFragment != null && mine.editInfoFragment.getView().isShown()
                && AppStartTest.showsText(mine.editInfoFragment.getView(), list.getString(R.string.edit_infomation)));
    }

    /**
     * Edit profile shows its rows, each with its value, the last one as the screen is dragged up; a birthday and a
     * gender picked there are kept by the app and the backend; the birthday's second change within the year is
     * refused with the day it may change again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void birthdayAndGenderAreKeptAndTheBirthdayOnceAYear() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        list.findViewById(R.id.tv_info_edit).performClick();
        AppStartTest.idle();
        View edit = ((MinePageContainerFragment) list.meFragment).editInfoFragment.getView();
        View screen = list.getWindow().getDecorView();
        // Each row with its value, the screen dragged up till the last shows.
        String[][] rows = {{list.getString(R.string.label_layout_nickname), "Guest " + me},
                {list.getString(R.string.label_layout_gender), list.getString(R.string.female)},
                {list.getString(R.string.label_layout_birthday), UserSession.instance.getAccountInfo().birthday},
                {list.getString(R.string.label_layout_short_id), me}};
        for (String[] row : rows) {
            View shown = rowShown(edit, row[0]);
            assertTrue(row[0] + " shows with its value " + row[1],
                    WatchLiveTest.readable(shown, row[0]) != null && WatchLiveTest.readable(shown, row[1]) != null);
        }
        VipTest.wordsRead(screen, edit.findViewById(R.id.layout_info));

        // Birthday: a day picked and confirmed. The rows' tap guard keeps its last tap time across tests, whose clocks
        // start over; a fresh app has none.
        AppUtils.lastClickTime = 0;
        AppStartTest.tapOn(rowShown(edit, list.getString(R.string.label_layout_birthday)));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(1995, 6, 20);
        AppStartTest.tapOn(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppStartTest.tapOn(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
        // Gender: the other one picked and confirmed.
        for (int i = 0; i < 9; i++) {
            AppStartTest.idle(); // the rows take no tap within 800ms of the last
        }
        AppStartTest.tapOn(rowShown(edit, list.getString(R.string.label_layout_gender)));
        View genders = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView wheel = genders.findViewById(R.id.recyclerview_picker);
        AppStartTest.idle();
        for (int i = 0; i < wheel.getChildCount(); i++) { // no gender row stands under OK or Cancel
            Rect row = AppStartTest.onScreen(wheel.getChildAt(i));
            assertTrue("gender row " + i + " " + row + " stands clear of OK and Cancel",
                    !Rect.intersects(row, AppStartTest.onScreen(genders.findViewById(R.id.ok_tv)))
                    && !Rect.intersects(row, AppStartTest.onScreen(genders.findViewById(R.id.cancel_tv))));
        }
        View male = null;
        for (int i = 0; i < wheel.getChildCount() && male == null; i++) {
            male = WatchLiveTest.readable(wheel.getChildAt(i), list.getString(R.string.male));
        }
        for (int i = 0; i < 6; i++) {
            AppStartTest.idle(); // nor the wheel's within 500ms
        }
        AppStartTest.tapOn(male);
        AppStartTest.tapOn(genders.findViewById(R.id.ok_tv));
        AppStartTest.tapOn(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
        JSONObject user = null;
        for (long end = System.currentTimeMillis() + 20000; (user == null || !"1".equals(user.optString("sex")))
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            user = new JSONObject(AppStartTest.post(backend, "/cheezvhome/getprofile", "tuid=" + me))
                    .getJSONObject("data").getJSONObject("user").getJSONObject("user_info");
        }
        assertEquals("the backend keeps the birthday", "1995-07-20", user.getString("birthday"));
        assertEquals("and the gender", "1", user.getString("sex"));
        SettingsSteps.waitFor(() -> AppStartTest.showsText(edit, list.getString(R.string.male)));
        assertTrue("the rows show them", AppStartTest.showsText(edit, "1995-07-20") && AppStartTest.showsText(edit, list.getString(R.string.male)));
        assertEquals("the app keeps the birthday", "1995-07-20", UserSession.instance.getAccountInfo().birthday);
        assertEquals("and the gender", "1", UserSession.instance.getAccountInfo().gender);

        // A second birthday change within the year: the day it may change again shows, no day is asked.
        for (int i = 0; i < 9; i++) {
            AppStartTest.idle();
        }
        Dialog last = ShadowDialog.getLatestDialog();
        AppStartTest.tapOn(rowShown(edit, list.getString(R.string.label_layout_birthday)));
        assertEquals(list.getString(R.string.birthday_edit_nexttime, AppUtils.formatDate(user.getLong("nextedittime"))),
                ShadowToast.getTextOfLatestToast());
        assertTrue("no day is asked", ShadowDialog.getLatestDialog() == last);
    }

    /** The row of Edit profile that reads label, the rows dragged, as a finger drags them, till it shows whole. */
    private static View rowShown(View edit, String label) throws InterruptedException {
        View row = AppStartTest.clickableWith(edit, label);
        Rect rows = AppStartTest.onScreen(edit.findViewById(R.id.lal_base_info));
        Rect seen = new Rect();
        for (int i = 0; i < 5 && !(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight()); i++) {
            int by = AppStartTest.onScreen(row).top < rows.top ? 80 : -80;
            long now = SystemClock.uptimeMillis();
            float x = rows.centerX();
            float y = rows.centerY() - by / 2f;
            edit.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                edit.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * step, MotionEvent.ACTION_MOVE, x, y + by * step / 10f, 0));
            }
            edit.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x, y + by, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // till the rows stop
        }
        return row;
    }

    /** Writes a small JPEG picture to file. */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** An app's activity that answers an intent. */
    private static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        return info;
    }

    /** Of my two posters on the poster screen, the one whose delete I tap is gone there and from the backend. */
    @Test
    public void aDeletedPosterIsGone() throws Exception {
        View posters = postersScreen("first", "second");
        String me = UserSession.instance.getUserId();
        RecyclerView grid = posters.findViewById(R.id.recycler_poster);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete).performClick();
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(posters, "Photos and videos (1)")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the poster screen counts the one left", AppStartTest.showsText(posters, "Photos and videos (1)"));
        JSONObject user = new JSONObject(AppStartTest.post(backend, "/cheezvhome/getprofile", "tuid=" + me)).getJSONObject("data")
                .getJSONObject("user");
        assertEquals("the backend keeps the other one", backend.baseUrl() + "/second.jpg",
                user.getJSONObject("extinfo").getJSONArray("info").getJSONObject(0).getString("poster_cover"));
        assertEquals("my account stays mine", me, UserSession.instance.getUserId());
        // The other cases start with no poster.
        AppStartTest.post(backend, "/vhome/delposter", "tuid=" + me + "&extid=" + user.getJSONObject("extinfo").getString("listids"));
    }

    /** My second poster dragged onto the first's place is saved in that order as I leave the screen; I stay signed in. */
    @Test
    public void aDraggedPosterOrderIsSavedAndIStaySignedIn() throws Exception {
        View posters = postersScreen("one", "two");
        String me = UserSession.instance.getUserId();
        RecyclerView grid = posters.findViewById(R.id.recycler_poster);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // The second poster is held by its free right edge, beside its picture.
        float x = second.getRight() - 4;
        float y = second.getTop() + 10;
        // Past the first's left edge by half a poster, where the grid takes it as dropped there.
        float dx = first.getLeft() - second.getLeft() - first.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * step, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
            AppStartTest.idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppStartTest.idle();
        posters.findViewById(R.id.img_left).performClick();
        for (long end = System.currentTimeMillis() + 10000; !backend.posted.containsKey("/vhome/postersort")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        AppStartTest.idle();
        String[] ids = new JSONObject(AppStartTest.post(backend, "/cheezvhome/getprofile", "tuid=" + me)).getJSONObject("data")
                .getJSONObject("user").getJSONObject("extinfo").getString("listids").split(",");
        assertTrue("the order sent starts with the dragged poster",
                backend.posted.get("/vhome/postersort").get("idslist").startsWith("[\"" + ids[1] + "\""));
        assertEquals("my account stays mine", me, UserSession.instance.getUserId());
        // The other cases start with no poster.
        for (String id : ids) {
            AppStartTest.post(backend, "/vhome/delposter", "tuid=" + me + "&extid=" + id);
        }
    }

    /** Signed in, with two video posters of these names, on my poster screen once it counts them. */
    private static View postersScreen(String first, String second) throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        for (String name : new String[]{first, second}) {
            AppStartTest.post(backend, "/vhome/upvideoposter", "tuid=" + me + "&videoUrl=" + backend.baseUrl() + "/" + name
                    + ".mp4&coverUrl=" + backend.baseUrl() + "/" + name + ".jpg");
        }
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        MinePageContainerFragment mine = (MinePageContainerFragment) list.meFragment;
        mine.personPage.binding.commonPost.bgPhoto.performClick();
        AppStartTest.idle();
        View posters = mine.posterFragment.getView();
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(posters, "Photos and videos (2)")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        return posters;
    }
}
