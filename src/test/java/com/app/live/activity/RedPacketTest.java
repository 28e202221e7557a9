package com.app.live.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.app.AppStartTest;
import com.app.game.CommonChestResultDialog;
import com.app.game.CommonRedPacketDialog;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import backend.RoomArea;

/**
 * Red packets and treasure boxes: a box the host sends to the room (the host's app posting
 * /bag/sendTreasurebox) shows to a viewer of the room with its open button, whose tap opens it and
 * shows the coins it held.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class RedPacketTest {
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
    public void signOut() throws Exception {
        new WatchLiveTest().closeRooms();
        AppStartTest.signOut();
    }

    @Test
    public void aBoxTheHostSendsShowsAndTheViewerOpensIt() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=Box+show")).getJSONObject("data").getString("vid");
        RoomArea.of(backend).addTreasureBox(host.getJSONObject("user").getJSONObject("user_info").getString("uid"),
                "Lucky box", 30, "E53935", "box.jpg");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, "Box show");
        for (long end = System.currentTimeMillis() + 20000; player.getCurrentFragment().imStateMachine.getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        AppStartTest.post(backend, "/bag/sendTreasurebox", "token=" + host.getString("token") + "&vid=" + vid);
        Dialog box = null;
        for (long end = System.currentTimeMillis() + 10000; !(box instanceof CommonRedPacketDialog)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            box = ShadowDialog.getLatestDialog();
        }
        View shown = box.getWindow().getDecorView();
        assertTrue("the viewer sees the box", AppStartTest.showsText(shown, "Lucky box"));
        View open = ((CommonRedPacketDialog) box).customLayout.findViewById(R.id.gain_btn);
        assertTrue("the box shows its open button", open.isShown()
                && AppStartTest.showsText(open, box.getContext().getString(R.string.label_gain_btn)));
        open.performClick();
        Dialog result = box;
        for (long end = System.currentTimeMillis() + 10000; !(result instanceof CommonChestResultDialog)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            result = ShadowDialog.getLatestDialog();
        }
        assertTrue("the viewer sees the coins the box held", AppStartTest.showsText(result.getWindow().getDecorView(), "+30"));
    }
}
