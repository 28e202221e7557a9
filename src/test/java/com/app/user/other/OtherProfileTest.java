package com.app.user.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import backend.BackendStandIn;

/**
 * Another user's profile shows that user's moments and, on the gift wall, the gifts the user
 * received in a live with their sender; the page of a user the backend doesn't know offers no Follow or Detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class OtherProfileTest {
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

    /** Signs a new visitor in at the stand-in: its token and account. */
    private static JSONObject newUser() throws Exception {
        return new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
    }

    @Test
    public void profileShowsMomentsAndGiftWall() throws Exception {
        JSONObject host = newUser();
        String hostUid = host.getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "token=" + host.getString("token") + "&text=Rehearsal+photos+tonight");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=Evening")).getJSONObject("data").getString("vid");
        JSONObject fan = newUser();
        backend.addGift("g7", "Sunflower", 10);
        backend.giveGold(fan.getJSONObject("user").getJSONObject("user_info").getString("uid"), 100);
        AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&giftId=g7&rid=" + vid + "&send_num=3");

        VideoListActivity list = AppStartTest.startHome(backend);
        ((AppNavigator) ServiceLocator.getInstance().navigator).openProfile(list, hostUid, 0);
        OtherPageActivity page = Robolectric.buildActivity(OtherPageActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        View root = page.getWindow().getDecorView();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 20000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(root, "Rehearsal photos tonight") && AppStartTest.showsText(root, "Sunflower");
        }
        assertTrue("the moments tab shows the user's moment", AppStartTest.showsText(root, "Rehearsal photos tonight"));
        assertTrue("the gift wall shows the gift received", AppStartTest.showsText(root, "Sunflower"));
        assertTrue("the gift wall counts the gifts received", AppStartTest.showsText(root, "received: 3"));
        assertTrue("the loaded profile offers Detail", AppStartTest.showsText(root, "Detail"));
        // Scrolled up, the header collapses into the title bar, whose Back shows its word.
        page.otherPageFragment.binding.appBarLayout.setExpanded(false, false);
        AppStartTest.idle();
        WatchLiveTest.showsWord(page.otherPageFragment.binding.toolbarLayout.backImage, R.drawable.placeholder_back);
    }

    @Test
    public void anUnknownUsersPageOffersNoDetail() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        ((AppNavigator) ServiceLocator.getInstance().navigator).openProfile(list, "987654321", 0);
        OtherPageActivity page = Robolectric.buildActivity(OtherPageActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        View root = page.getWindow().getDecorView();
        // The backend answers that it knows no such user; the profile never arrives.
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        assertFalse("no Detail is offered", AppStartTest.showsText(root, "Detail"));
        assertFalse("no Follow is offered", AppStartTest.showsText(root, "Follow"));
        assertFalse("the page stays open", page.isFinishing());
    }
}
