package com.app.live.activity;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendStandIn;
import backend.Room2Area;

/** Job 18, in-room games: a viewer who opens a room playing truth-or-dare sees the current question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class RoomGameTest {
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

    @Test
    public void aViewerSeesTheRoomsTruthOrDareQuestion() throws Exception {
        Room2Area.of(backend).addQuestion(1, "Who was your first crush?");
        Room2Area.of(backend).addQuestion(1, "What is your worst habit?");
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + host.getString("token") + "&title=Truth+hour")).getJSONObject("data").getString("vid");
        // The host starts truth-or-dare in the room.
        AppStartTest.post(backend, "/cheezgames/init", "token=" + host.getString("token") + "&vid=" + vid + "&game_type=1");

        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(AppStartTest.startHome(backend), "Truth hour");
        View root = player.getWindow().getDecorView();
        View question = null;
        for (long end = System.currentTimeMillis() + 15000; question == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            question = WatchLiveTest.find(root, "Who was your first crush?");
        }
        assertNotNull("the room shows the game's current question", question);
    }
}
