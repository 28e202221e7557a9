package com.torrovex.video.chat.leaderboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.api.UserSession;
import backend.BackendStandIn;

/**
 * Job 19 in the room: a viewer sends a gift in a room; in the room the leaderboard's tap lists the
 * room's top senders (/Host/getTops), the viewer first with the gift's diamonds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class RoomLeaderBoardTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void signOut() throws InterruptedException {
        new WatchLiveTest().closeRooms();
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void theRoomsLeaderboardListsAViewerWhoSentAGift() throws Exception {
        backend.addGift("7001", "Rose", 10);
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=Tops");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        backend.giveGold(UserSession.instance.getUid(), 25);
        UserSession.instance.refresh();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.getCurrentAccount().gold != 25
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        // The viewer sends a rose from the room's gift panel.
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, "Tops");
        ChatFraWatchLive room = null;
        for (long end = System.currentTimeMillis() + 10000; (room == null || room.giftIcon == null)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            room = (ChatFraWatchLive) player.getCurrentFragment().chatFragment;
        }
        room.giftIcon.performClick();
        View rose = null;
        for (long end = System.currentTimeMillis() + 10000; rose == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            rose = WatchLiveTest.find(room.giftFragment.rootView, "Rose");
        }
        while (!rose.hasOnClickListeners()) {
            rose = (View) rose.getParent();
        }
        rose.performClick();
        for (long end = System.currentTimeMillis() + 10000; backend.sentGifts.isEmpty() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        // Back in the room, its leaderboard lists the viewer as top sender.
        new WatchLiveTest().closeRooms();
        player = WatchLiveTest.openRoom(list, "Tops");
        LeaderBoardContributionView board = null;
        for (long end = System.currentTimeMillis() + 10000; (board == null || !board.isShown()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            board = player.findViewById(com.joyinme.cheezlive.R.id.leaderboard);
        }
        assertTrue("the room shows its leaderboard", board.isShown());
        board.bottomLayout.performClick();
        View top = null;
        for (long end = System.currentTimeMillis() + 10000; top == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            top = board.popupWindow == null ? null
                    : WatchLiveTest.find(board.popupWindow.getContentView(), UserSession.instance.getAccount().nickname);
        }
        assertNotNull("the leaderboard lists the viewer", top);
        assertNotNull("with the rose's diamonds", WatchLiveTest.find((View) top.getParent(), "10"));
    }
}
