package com.torrovex.video.chat.leaderboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendStandIn;

/**
 * The room's leaderboard: another viewer has sent a gift in a room; in the room the leaderboard's tap lists
 * the room's top senders (/Host/getTops), that viewer first with the gift's diamonds.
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
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=Tops")).getJSONObject("data").getString("vid");
        // Another viewer's app sends a rose in the room.
        JSONObject fan = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject fanInfo = fan.getJSONObject("user").getJSONObject("user_info");
        backend.giveGold(fanInfo.getString("uid"), 25);
        AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&giftId=7001&rid=" + vid);
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();

        // In the room, its leaderboard lists that viewer as top sender.
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, "Tops");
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
                    : WatchLiveTest.find(board.popupWindow.getContentView(), fanInfo.getString("nickname"));
        }
        assertNotNull("the leaderboard lists the viewer", top);
        TextView name = (TextView) top;
        assertTrue("the name reads in full, on one line", name.getLineCount() == 1 && name.getPaint().measureText(
                name.getText().toString()) <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        assertNotNull("with the rose's diamonds", WatchLiveTest.find((View) top.getParent(), "10"));
    }
}
