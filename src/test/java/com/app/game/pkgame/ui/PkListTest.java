package com.app.game.pkgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** Job 17, PK battles: two hosts in a PK (one invited, the other accepted) are listed on the PK list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class PkListTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void thePkListShowsBothRoomsOfAPk() throws Exception {
        JSONObject red = goLive("Red corner");
        JSONObject blue = goLive("Blue corner");
        goLive("Alone tonight");
        String redUid = red.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String blueUid = blue.getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/livePk/invite", "token=" + red.getString("token") + "&target=" + blueUid);
        AppStartTest.post(backend, "/livePk/accept", "token=" + blue.getString("token") + "&target=" + redUid + "&accept=1");

        VideoListActivity home = AppStartTest.startHome(backend);
        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_42"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PKVideoListActivity.class.getName(), open.getComponent().getClassName());
        PKVideoListActivity list = Robolectric.buildActivity(PKVideoListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        String redName = red.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        String blueName = blue.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.find(root, blueName) == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the list shows the PK's first host", WatchLiveTest.find(root, redName));
        assertNotNull("the list shows the PK's second host", WatchLiveTest.find(root, blueName));
    }

    /** A new host's account, live in a room of the title. */
    private JSONObject goLive(String title) throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=" + title.replace(' ', '+'));
        return host;
    }
}
