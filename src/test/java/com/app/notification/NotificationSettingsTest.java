package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.AppStartTest;
import com.app.setting.SettingsScreenTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.setting.SettingAct;
import com.app.setting.SettingsSteps;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.UserSession;
import backend.BackendStandIn;

/**
 * The letter notification page has its title bar (Back, which closes it, and its title) and finger-sized
 * rows; its switch turned off is kept by the backend and shown off again when the screen is opened anew; of two followed hosts, turning one's live alerts off leaves block-all unset,
 * turning off the other sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class NotificationSettingsTest {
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
    public void switchesAreKeptAndBlockAllFollowsEveryHost() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String[] hosts = {account(), account()};
        for (String host : hosts) {
            AppStartTest.post(backend, "/follow/following", "tuid=" + UserSession.instance.getUserId() + "&open_id=" + host);
        }
        SettingAct settings = SettingsSteps.openSettings(list);
        settings.findViewById(R.id.item_notification).performClick();
        MainNotificationSettingAct main = SettingsSteps.next(settings, MainNotificationSettingAct.class);
        // The page paints its ground: drawn alone, the window leaves no pixel undrawn.
        SettingsScreenTest.paintsItsGround(main.getWindow().getDecorView());

        main.findViewById(R.id.item_setting_letter).performClick();
        NotificationManagerAct letters = SettingsSteps.next(main, NotificationManagerAct.class);
        // The page has the settings pages' title bar, Back and its title, and finger-sized rows.
        View page = letters.getWindow().getDecorView();
        ViewGroup back = letters.findViewById(R.id.custom_title_back_frame);
        assertTrue("Back is finger-sized", back.isShown() && back.getHeight() >= 48 * back.getResources().getDisplayMetrics().density);
        assertEquals("Back reads its word", R.drawable.placeholder_back,
                shadowOf(((ImageView) back.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertTrue("the page reads its title", AppStartTest.showsText(page, letters.getString(R.string.label_item_setting_letter)));
        for (View row : new View[] {letters.notifiSwitch, letters.blockUserSwitch}) {
            assertTrue("a row is finger-sized", row.isShown() && row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density);
        }
        assertTrue("notifications start on", letters.notifiSwitch.isChecked());
        letters.notifiSwitch.performClick();
        // Once the backend holds the switch off (its request arrived), the screen is opened anew.
        for (int i = 0; i < 50 && !AppStartTest.post(backend, "/converse/getHostidOffOnlist", "hostid="
                + UserSession.instance.getUserId()).contains("\"useroff\":1"); i++) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(back);
        assertTrue("Back closes the page", letters.isFinishing());
        main.findViewById(R.id.item_setting_letter).performClick();
        NotificationManagerAct again = SettingsSteps.next(main, NotificationManagerAct.class);
        for (int i = 0; i < 50 && again.notifiSwitch.isChecked(); i++) {
            AppStartTest.idle();
        }
        assertFalse("opened anew, after the server's answer, notifications show off", again.notifiSwitch.isChecked());

        main.findViewById(R.id.item_setting_living).performClick();
        LivingNotificationSettingAct living = SettingsSteps.next(main, LivingNotificationSettingAct.class);
        assertTrue("the followed host is listed", SettingsSteps.shows(living, "Guest " + hosts[0]));
        assertTrue("the other followed host is listed", SettingsSteps.shows(living, "Guest " + hosts[1]));
        // Each host's switch reads On, and Off once tapped.
        WatchLiveTest.showsWord(rowSwitch(living, hosts[0]), R.drawable.check_on);
        rowSwitch(living, hosts[0]).performClick();
        AppStartTest.idle();
        WatchLiveTest.showsWord(rowSwitch(living, hosts[0]), R.drawable.check_off);
        assertFalse("one host off leaves block-all unset", SettingsSteps.waitFor(() -> living.getBlacklist().contains("-1")));
        rowSwitch(living, hosts[1]).performClick();
        assertTrue("every host off sets block-all", SettingsSteps.waitFor(() -> living.getBlacklist().contains("-1")));
    }

    /** A new account at the stand-in, by its uid. */
    private static String account() throws Exception {
        return new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getString("uid");
    }

    /** The notification switch in the row of the host's name. */
    private static View rowSwitch(LivingNotificationSettingAct living, String host) {
        View row = (View) SettingsSteps.findText(living.getWindow().getDecorView(), "Guest " + host).getParent();
        return row.findViewById(R.id.notifi_switch);
    }
}
