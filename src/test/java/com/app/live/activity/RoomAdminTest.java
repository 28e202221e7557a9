package com.app.live.activity;

import static org.junit.Assert.assertEquals;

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

/**
 * Job 20, room administration: a viewer the room's host muted (the host's app posting /manager/gag)
 * sees, on sending a comment in that room, that the host forbade them to talk, and nothing is sent.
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
    public void aViewerTheHostMutedIsToldSoOnSending() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=Quiet+room")).getJSONObject("data").getString("vid");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        AppStartTest.post(backend, "/manager/gag", "token=" + host.getString("token") + "&userid="
                + UserSession.instance.getUid() + "&vid=" + vid + "&optype=1");

        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, "Quiet room");
        View root = player.getWindow().getDecorView();
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        root.findViewById(R.id.layout_chat).performClick();
        AppStartTest.idle();
        ((EditText) root.findViewById(R.id.emoji_input_view)).setText("May I speak?");
        root.findViewById(R.id.send_button).performClick();
        AppStartTest.idle();
        assertEquals(player.getString(R.string.chat_forbid_me_talk), ShadowToast.getTextOfLatestToast());
    }
}
