package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.app.AppStartTest;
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
import org.robolectric.shadows.ShadowToast;

import app.api.UserSession;
import backend.BackendStandIn;
import backend.RoomArea;

/**
 * Job 20, room administration: a viewer whom an admin of the room's host mutes while watching (the
 * admin's app posting /manager/gag) is told so in the room at once, and on sending a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class RoomAdminTest {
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
    public void aViewerAnAdminMutesIsToldInTheRoomAndOnSending() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=Quiet+room")).getJSONObject("data").getString("vid");
        // The host made another user an admin of the host's rooms (no screen of the app makes admins).
        JSONObject admin = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        RoomArea.of(backend).makeAdmin(host.getJSONObject("user").getJSONObject("user_info").getString("uid"),
                admin.getJSONObject("user").getJSONObject("user_info").getString("uid"));
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, "Quiet room");
        for (long end = System.currentTimeMillis() + 20000; player.getCurrentFragment().imStateMachine.joinedVid == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        // The admin's app mutes the viewer in the room: the viewer's room says so at once.
        AppStartTest.post(backend, "/manager/gag", "token=" + admin.getString("token") + "&userid="
                + UserSession.instance.getUid() + "&vid=" + vid + "&optype=1");
        View root = player.getWindow().getDecorView();
        String told = player.getString(R.string.msg_forbid_by_host);
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(root, told)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the room tells the viewer of the mute", AppStartTest.showsText(root, told));
        root.findViewById(R.id.layout_chat).performClick();
        AppStartTest.idle();
        ((EditText) root.findViewById(R.id.emoji_input_view)).setText("May I speak?");
        root.findViewById(R.id.send_button).performClick();
        AppStartTest.idle();
        assertEquals(player.getString(R.string.chat_forbid_me_talk), ShadowToast.getTextOfLatestToast());
    }
}
