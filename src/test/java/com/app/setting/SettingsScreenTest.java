package com.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.notification.MainNotificationSettingAct;
import com.app.live.activity.privacy.PrivacySettingAct;
import com.app.user.AboutActivity;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendStandIn;

/**
 * The settings screen as a user sees it: reached from the Me tab's Settings (which reads its word, as Wallet reads
 * its own once), its rows show
 * their words one under another and each opens its own screen; in About the test-switch row shows only after eleven quick taps
 * on the version row; in Privacy each switch stands at the end of its worded row. With -Dscreens.dir=DIR the settings and About screens are written there as PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class SettingsScreenTest {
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
    public void rowsShowTheirWordsOneUnderAnotherAndOpenTheirScreens() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        // The Me page's wallet reads its word (the picture its title bar sets: white while expanded, black collapsed).
        ImageView wallet = list.findViewById(R.id.img_wallet);
        int walletWord = shadowOf(wallet.getDrawable()).getCreatedFromResId();
        assertTrue("the wallet shows its picture", walletWord == R.drawable.setting_wallet_white
                || walletWord == R.drawable.setting_wallet_black);
        WatchLiveTest.showsWord(wallet, walletWord);
        assertNull("no label repeats the wallet's word", AppStartTest.viewWithText((View) wallet.getParent(),
                list.getString(R.string.label_img_wallet)));
        // So does its settings button, in the same state.
        WatchLiveTest.showsWord(list.findViewById(R.id.img_setting), walletWord == R.drawable.setting_wallet_white
                ? R.drawable.icon_profile_setting_white : R.drawable.icon_profile_setting_black);
        list.findViewById(R.id.img_setting).performClick();
        SettingAct settings = Robolectric.buildActivity(SettingAct.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppStartTest.idle();
        shot(settings, "settings.png");

        int[] rows = {R.id.item_general, R.id.item_notification, R.id.item_privacy, R.id.item_tools,
                R.id.item_about, R.id.tv_feedBack, R.id.item_logout};
        String[] words = {"General", "Notifications", "Privacy", "Tools", "About", "Feedback", "Log out"};
        int bottom = 0;
        for (int i = 0; i < rows.length; i++) {
            TextView row = settings.findViewById(rows[i]);
            assertTrue(words[i] + " shows", row.isShown() && row.getHeight() > 0);
            assertEquals(words[i], row.getText().toString());
            int[] at = new int[2];
            row.getLocationInWindow(at);
            assertTrue(words[i] + " stands under the row before it", at[1] >= bottom);
            bottom = at[1] + row.getHeight();
        }
        // Settings, its General page and Tools paint their ground: drawn alone, the window leaves no pixel undrawn.
        paintsItsGround(settings.getWindow().getDecorView());
        AppStartTest.tapOn(settings.findViewById(R.id.item_general));
        paintsItsGround(SettingsSteps.next(settings, NormalSettingActivity.class).getWindow().getDecorView());
        AppStartTest.tapOn(settings.findViewById(R.id.item_tools));
        paintsItsGround(SettingsSteps.next(settings, ToolsActivity.class).getWindow().getDecorView());

        Class<?>[] opened = {NormalSettingActivity.class, MainNotificationSettingAct.class,
                PrivacySettingAct.class, ToolsActivity.class, AboutActivity.class};
        while (shadowOf(settings).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        Intent about = null;
        for (int i = 0; i < opened.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertNotNull(words[i] + " opens a screen", next);
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            about = next;
        }

        // Privacy: each switch stands at the end of its worded row.
        settings.findViewById(R.id.item_privacy).performClick();
        PrivacySettingAct privacy = Robolectric.buildActivity(PrivacySettingAct.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The switches take their state from the privacy info, which comes from the server.
        SettingsSteps.waitFor(() -> shadowOf(((ImageView) privacy.findViewById(R.id.item_privacy_status_switch))
                .getDrawable()).getCreatedFromResId() != R.drawable.layout_placeholder);
        shot(privacy, "privacy.png");
        for (int[] ids : new int[][] {{R.id.item_privacy_online, R.id.item_privacy_online_switch},
                {R.id.item_privacy_status, R.id.item_privacy_status_switch}}) {
            ViewGroup row = privacy.findViewById(ids[0]);
            View mark = privacy.findViewById(ids[1]);
            TextView name = (TextView) row.getChildAt(0);
            assertTrue("the switch stands after its row's words", mark.isShown() && mark.getParent() == row
                    && name.length() > 0 && mark.getLeft() >= name.getRight()
                    && mark.getRight() == row.getWidth() - row.getPaddingRight());
            int word = shadowOf(((ImageView) mark).getDrawable()).getCreatedFromResId();
            assertTrue("the switch reads On or Off", word == R.drawable.check_on || word == R.drawable.check_off);
            WatchLiveTest.showsWord(mark, word);
        }

        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        View testSwitch = aboutScreen.findViewById(R.id.test_switch);
        assertTrue("the test switch is hidden at first", !testSwitch.isShown());
        for (int i = 0; i < 11; i++) {
            aboutScreen.findViewById(R.id.debug_switch).performClick();
        }
        assertTrue("eleven quick taps show the test switch", testSwitch.isShown());
        AppStartTest.idle();
        shot(aboutScreen, "about.png");
        for (int i = 0; i < 11; i++) {
            aboutScreen.findViewById(R.id.debug_switch).performClick();
        }
        assertTrue("eleven more hide it again", !testSwitch.isShown());
    }

    /** Asserts that the window, drawn alone (natively), paints every pixel of its screen: no word stands on nothing. */
    public static void paintsItsGround(View window) {
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        int undrawn = 0;
        for (int pixel : pixels) {
            undrawn += Color.alpha(pixel) < 255 ? 1 : 0;
        }
        assertEquals("pixels the window leaves undrawn, of " + pixels.length, 0, undrawn);
    }

    private static void shot(Activity activity, String name) throws Exception {
        String dir = System.getProperty("screens.dir");
        if (dir != null) {
            AppStartTest.writePng(activity.getWindow().getDecorView(), new File(dir, name));
        }
    }
}
