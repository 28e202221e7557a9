package com.app.user.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.BloodEyeApplication;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.receiver.CheckInReceiver;
import com.app.user.vip.VipTest;
import com.joyinme.cheezlive.R;

import androidx.core.graphics.ColorUtils;
import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import app.api.UserSession;
import app.prefs.KvStore;
import app.prefs2.PrefsCache;
import app.shadows.ShadowImagePipelineConfig;
import backend.BackendStandIn;
import backend.HostArea;
import backend.MoneyArea;

/**
 * The check-in reminder posts its notification, with the server's texts and picture, to a user who
 * has not checked in; back on the home screen the check-in pop-up lists the days' rewards, and checking in
 * shows the day's reward, which the backend adds to the user's gold; neither shows a grey square or the
 * guide's unbound tips, and the words of both read where they stand. A day of two rewards shows each with its tip;
 * a day's rewards show their own pictures, in the pop-up of its tile and in the result. A second check-in the same day
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class, shadows = ShadowImagePipelineConfig.class)
public class CheckInTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
        MoneyArea.of(backend).addCheckInReward("gold", 30, "Thirty coins", png(GOLD));
        MoneyArea.of(backend).addCheckInReward("gold", 50, "Fifty coins", png(GOLD));
    }

    /**
     * Signs out, and forgets the pop-up's day, the first check-in's reminder flag and the guide's shown flag
     * (the app's store outlives a test).
     */
    @After
    public void signOut() throws InterruptedException {
        PrefsCache.getInstance(app()).setLatestCheckInDialogShowDate(UserSession.instance.getUserId(), "");
        CheckInPresenter.InstanceHolder.INSTANCE.setNormalGuideShown(false);
        CheckInPresenter.setCheckInFlag(false);
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void reminderThenPopUpGivesTheDaysReward() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The server's reminder of each day of the week: its title, its text and (type 2) its picture.
        for (int day = 1; day <= 7; day++) {
            HostArea.of(backend).addCheckInPush(day, "Coins today", "Your coins wait for you", "20:30", 2, png(0xff2e7d32));
        }
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();

        // The app was installed a while ago (no reminders in the first minutes after an install); the user
        // leaves it, and the daily alarm fires: the reminder asks the check-in state and posts its notification.
        KvStore.openNamed(app, "install_info").edit()
                .putLong("upgrade_time", System.currentTimeMillis() / 1000L - 600).commit();
        leaveApp();
        new CheckInReceiver().onReceive(app, new Intent("com.app.live.receiver.checkin"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = null;
        for (long end = System.currentTimeMillis() + 30000; (shown == null || !(((ImageView) shown.findViewById(
                R.id.right_img)).getDrawable() instanceof BitmapDrawable)) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            Notification reminder = shadowOf(notifications).getNotification(200);
            shown = reminder == null ? null : reminder.contentView.apply(app, new FrameLayout(app));
        }
        assertNotNull("the reminder is posted", shown);
        assertNotNull("with the server's title", find(shown, "Coins today"));
        assertNotNull("and text", find(shown, "Your coins wait for you"));
        ImageView right = shown.findViewById(R.id.right_img);
        assertTrue("and picture", right.getVisibility() == View.VISIBLE && right.getDrawable() instanceof BitmapDrawable);
        assertEquals("with no grey squares", 0, greySquares(shown));

        // Back on the home screen, the pop-up lists the days' rewards.
        comeBack(home);
        Dialog popUp = waitForDialog(DailyCheckInDialog.class);
        assertNotNull("the home screen shows the check-in pop-up", popUp);
        assertNotNull("it lists day 1's reward", find(popUp.getWindow().getDecorView(), "Thirty coins"));
        assertNotNull(find(popUp.getWindow().getDecorView(), "Fifty coins"));
        WatchLiveTest.showsWord(popUp.findViewById(R.id.check_in_close), R.drawable.placeholder_close);
        // Its words read on its panel.
        VipTest.wordsRead(home.getWindow().getDecorView(), popUp.getWindow().getDecorView());

        popUp.findViewById(R.id.check_in_positive).performClick();
        Dialog result = waitForDialog(Dialog.class);
        assertNotNull("the day's reward shows", find(result.getWindow().getDecorView(), "X30"));
        WatchLiveTest.showsWord(result.findViewById(R.id.check_in_result_close), R.drawable.placeholder_close);
        // Its words read where they stand, over the pop-up (while it shows) and the home screen.
        VipTest.wordsRead(popUp.isShowing() ? new View[] {home.getWindow().getDecorView(), popUp.getWindow().getDecorView(),
                result.getWindow().getDecorView()} : new View[] {home.getWindow().getDecorView(), result.getWindow().getDecorView()});
        for (int id : new int[]{R.id.check_in_guide_bg, R.id.check_in_guide_arrow1, R.id.check_in_guide_arrow2, R.id.check_in_guide_arrow3,
                R.id.check_in_guide_img1, R.id.check_in_guide_img2, R.id.check_in_guide_img3,
                R.id.check_in_guide_txt1, R.id.check_in_guide_txt2, R.id.check_in_guide_txt3}) {
            View guide = result.findViewById(id);
            assertFalse("one reward: no guide backdrop, arrow, picture or tip is seen", guide.isShown() && guide.getAlpha() > 0
                    && guide.getWidth() > 0 && guide.getHeight() > 0 && (!(guide instanceof ImageView) || ((ImageView) guide).getDrawable() != null));
        }
        assertEquals("the backend added it to the gold", 30, new JSONObject(AppStartTest.post(backend,
                "/cheezvhome/getprofile", "userid=" + UserSession.instance.getUserId())).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getInt("gold"));
    }

    @Test
    public void aDayOfTwoRewardsShowsEachWithItsTip() throws Exception {
        MoneyArea.of(backend).addToCheckInDay(1, "0", 1, "Rose", null);
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        leaveApp();
        comeBack(home);
        Dialog popUp = waitForDialog(DailyCheckInDialog.class);
        AppStartTest.tapOn(popUp.findViewById(R.id.check_in_positive));
        // The result may have come during the tap's own wait.
        Dialog result = ShadowDialog.getLatestDialog() != popUp ? ShadowDialog.getLatestDialog() : waitForDialog(Dialog.class);
        // The guide fades each reward's tip in, one after the other.
        for (int i = 0; i < 50 && result.findViewById(R.id.check_in_guide_txt2).getAlpha() < 1; i++) {
            AppStartTest.idle();
        }
        int[] amounts = {R.id.check_in_result_desc1, R.id.check_in_result_desc2};
        int[] tips = {R.id.check_in_guide_txt1, R.id.check_in_guide_txt2};
        String[][] seen = {{"X30", app().getString(R.string.check_in_guide_4)}, {"X1", app().getString(R.string.check_in_guide_5)}};
        for (int i = 0; i < 2; i++) {
            TextView amount = result.findViewById(amounts[i]);
            TextView tip = result.findViewById(tips[i]);
            assertTrue("reward " + (i + 1) + " shows its amount", amount.isShown() && amount.getText().toString().equals(seen[i][0]));
            assertTrue("and its tip", tip.isShown() && tip.getAlpha() == 1 && tip.getText().toString().equals(seen[i][1]));
        }
    }

    /**
     * Day 1's three rewards each show their own picture beside their whole amount: in the pop-up of its tile, and in the
     * check-in's result, where the three rewards with their tips and the result fit whole in the window.
     */
    @Test
    public void aDaysRewardsShowTheirOwnPictures() throws Exception {
        MoneyArea.of(backend).addToCheckInDay(1, "0", 4, "Rose", png(ROSE));
        MoneyArea.of(backend).addToCheckInDay(1, "13", 160, "Bullet comments", png(BLUE));
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        leaveApp();
        comeBack(home);
        Dialog popUp = waitForDialog(DailyCheckInDialog.class);
        AppStartTest.tapOn(AppStartTest.clickableWith(popUp.getWindow().getDecorView(), "Thirty coins"));
        View rewards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        showPictures(rewards, new int[]{R.id.check_in_pop_img_one, R.id.check_in_pop_img_two, R.id.check_in_pop_img_three},
                new int[]{R.id.check_in_pop_desc_one, R.id.check_in_pop_desc_two, R.id.check_in_pop_desc_three});
        AppStartTest.tapOn(popUp.findViewById(R.id.check_in_positive));
        Dialog result = ShadowDialog.getLatestDialog() != popUp ? ShadowDialog.getLatestDialog() : waitForDialog(Dialog.class);
        showPictures(result.getWindow().getDecorView(),
                new int[]{R.id.check_in_result_img1, R.id.check_in_result_img2, R.id.check_in_result_img3},
                new int[]{R.id.check_in_result_desc1, R.id.check_in_result_desc2, R.id.check_in_result_desc3});
        Rect window = AppStartTest.onScreen(result.getWindow().getDecorView());
        for (int id : new int[]{R.id.check_in_result_img1, R.id.check_in_result_img2, R.id.check_in_result_img3,
                R.id.check_in_result_desc1, R.id.check_in_result_desc2, R.id.check_in_result_desc3,
                R.id.check_in_guide_txt1, R.id.check_in_guide_txt2, R.id.check_in_guide_txt3, R.id.result_root}) {
            View seen = result.findViewById(id);
            assertTrue(seen.getResources().getResourceEntryName(id) + " fits whole in the window " + window + ": "
                    + AppStartTest.onScreen(seen), seen.isShown() && window.contains(AppStartTest.onScreen(seen)));
        }
    }

    /** The pictures of the three rewards (gold, Rose, bullet comments) show under root, each its own, beside its whole amount. */
    private static void showPictures(View root, int[] pictures, int[] amounts) throws InterruptedException {
        int[] colours = {GOLD, ROSE, BLUE};
        String[] seen = {"X30", "X4", "X160"};
        for (int i = 0; i < 3; i++) {
            ImageView picture = root.findViewById(pictures[i]);
            for (long end = System.currentTimeMillis() + 10000; AppStartTest.centreColour(picture) != colours[i]
                    && System.currentTimeMillis() < end; ) {
                AppStartTest.idle();
            }
            TextView amount = root.findViewById(amounts[i]);
            Rect pictureAt = AppStartTest.onScreen(picture);
            Rect amountAt = AppStartTest.onScreen(amount);
            assertEquals("reward " + (i + 1) + " shows its picture", Integer.toHexString(colours[i]),
                    Integer.toHexString(AppStartTest.centreColour(picture)));
            assertTrue("beside its amount, shown whole: " + pictureAt + " " + amountAt, picture.isShown()
                    && amount.getText().toString().equals(seen[i]) && WatchLiveTest.readable(root, seen[i]) == amount
                    && pictureAt.right <= amountAt.left && pictureAt.top < amountAt.centerY() && amountAt.centerY() < pictureAt.bottom);
        }
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefused() throws Exception {
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        // The user checked in today already (on another device), before the pop-up was tapped.
        leaveApp();
        comeBack(home);
        Dialog popUp = waitForDialog(DailyCheckInDialog.class);
        AppStartTest.post(backend, "/NewSign/signin", "token=" + UserSession.instance.getToken());
        popUp.findViewById(R.id.check_in_positive).performClick();
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) {
            AppStartTest.idle();
        }
        assertEquals(app().getString(R.string.check_in_limit), ShadowToast.getTextOfLatestToast());
    }

    /** The user leaves the app: every screen shown is paused and stopped. */
    private static void leaveApp() {
        for (Map.Entry<Activity, Integer> screen : BloodEyeApplication.instance.watchedMap.entrySet()) {
            if (screen.getValue() == 2) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen.getKey());
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen.getKey());
            }
        }
    }

    /** The user comes back to the home screen. */
    private static void comeBack(Activity home) {
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    /** The colours of the rewards' pictures: gold, a rose's and the bullet comments'. */
    private static final int GOLD = 0xffffc107;
    private static final int ROSE = 0xffe91e63;
    private static final int BLUE = 0xff1e88e5;

    /** A small picture of one colour, as an image file's bytes (PNG). */
    private static byte[] png(int colour) {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The latest dialog once it is of the type and not the one a step before showed, waiting for it. */
    private static Dialog waitForDialog(Class<? extends Dialog> type) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != before && type.isInstance(latest) && latest.isShowing()) {
                return latest;
            }
        }
        return null;
    }

    /** How many grey placeholder squares (the layouts' plain shape) the shown pictures under the view are. */
    private static int greySquares(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int squares = view instanceof ImageView && ((ImageView) view).getDrawable() instanceof GradientDrawable ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            squares += greySquares(((ViewGroup) view).getChildAt(i));
        }
        return squares;
    }

    private static TextView find(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The check-in's words read on their own panels: in the pop-up, today's title on its backdrop and a later day's
     * reward, still greyed; the pop-up of that day's tile; the check-in's result, over the home screen's words.
     */
    @Test
    public void theCheckInsWordsReadOnTheirPanels() throws Exception {
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        leaveApp();
        comeBack(home);
        Dialog popUp = waitForDialog(DailyCheckInDialog.class);
        View days = popUp.findViewById(R.id.check_in_list);
        assertNotNull("today's title stands on its backdrop",
                AppStartTest.viewWithText(days, app().getString(R.string.check_in_day_1)).getBackground());
        assertTrue("a later day's reward is greyed", AppStartTest.viewWithText(days, "Fifty coins").getCurrentTextColor()
                != AppStartTest.viewWithText(days, "Thirty coins").getCurrentTextColor());
        readsOnItsOwn(popUp.getWindow().getDecorView());
        AppStartTest.tapOn(AppStartTest.clickableWith(days, "Fifty coins"));
        readsOnItsOwn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        AppStartTest.tapOn(popUp.findViewById(R.id.check_in_positive));
        Dialog result = ShadowDialog.getLatestDialog() != popUp ? ShadowDialog.getLatestDialog() : waitForDialog(Dialog.class);
        assertNotNull("the day's reward shows", AppStartTest.viewWithText(result.getWindow().getDecorView(), "X30"));
        readsOnItsOwn(result.getWindow().getDecorView());
    }

    /**
     * Asserts that each shown word under root reads on what root itself draws under it, drawn alone (a word with no
     * panel under it stands on nothing): its colour, laid over the colour most of its box shows, at 4.5:1 or more.
     */
    public static void readsOnItsOwn(View root) {
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        readsOn(root, root, shot);
    }

    private static void readsOn(View root, View view, Bitmap shot) {
        Rect box = AppStartTest.onScreen(view);
        box.offset(-AppStartTest.onScreen(root).left, -AppStartTest.onScreen(root).top);
        if (view instanceof TextView && view.isShown() && view.getAlpha() > 0 && ((TextView) view).length() > 0
                && box.intersect(0, 0, shot.getWidth(), shot.getHeight())) {
            int under = VipTest.mostSeen(shot, box);
            int colour = ((TextView) view).getCurrentTextColor();
            String word = "\"" + ((TextView) view).getText() + "\" (" + Integer.toHexString(colour) + " on "
                    + Integer.toHexString(under) + ")";
            assertEquals(word + " stands on a panel", 255, Color.alpha(under));
            assertTrue(word + " reads: " + ColorUtils.calculateContrast(colour, under) + ":1",
                    ColorUtils.calculateContrast(colour, under) >= 4.5);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            readsOn(root, ((ViewGroup) view).getChildAt(i), shot);
        }
    }
}
