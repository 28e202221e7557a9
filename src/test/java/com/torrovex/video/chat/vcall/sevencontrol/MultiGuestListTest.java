package com.torrovex.video.chat.vcall.sevencontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.share.DeepLinkRouter;
import backend.BackendStandIn;

/**
 * Job 16, multi-guest calls: the multi-guest list (the app's page link 110) lists the live rooms that hold a
 * multi-guest call, and no other room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class MultiGuestListTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void stopBackend() throws InterruptedException {
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void theListShowsTheMultiGuestRooms() throws Exception {
        goLive("Nine+seats+tonight", "&isTCLine=4");
        goLive("Solo+show", "");

        VideoListActivity home = AppStartTest.startHome(backend);
        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_110"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SevenVcallVideoListActivity.class.getName(), open.getComponent().getClassName());
        SevenVcallVideoListActivity list = Robolectric.buildActivity(SevenVcallVideoListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.find(root, "Nine seats tonight") == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the list shows the multi-guest room", WatchLiveTest.find(root, "Nine seats tonight"));
        assertNull("a room without a multi-guest call is not listed", WatchLiveTest.find(root, "Solo show"));
    }

    /** A new host's room of the title, live, with the fields the host sets (extra). */
    private void goLive(String title, String extra) throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=" + title + extra);
    }
}
