package com.torrovex.video.chat.gift_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.WatchLiveTest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.gift_v2.fragment.GiftGridView;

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
 * Job 14, send a gift: the signed-in visitor opens a room from the home list; the room's gift button
 * opens its gift panel with the backend's gifts and the user's gold; a tapped gift is sent to the host
 * and its price taken from the gold shown; a gift dearer than the gold left is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class SendGiftTest {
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
    public void aGiftSentFromTheRoomsPanelTakesItsPriceFromTheGoldShown() throws Exception {
        backend.addGift("7001", "Rose", 10);
        backend.addGift("7002", "Sports car", 50);
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=Gifts"))
                .getJSONObject("data").getString("vid");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        com.app.live.activity.VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        backend.giveGold(UserSession.instance.getUid(), 25);
        UserSession.instance.refresh();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.getCurrentAccount().gold != 25
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, "Gifts");
        ChatFraWatchLive room = null;
        for (long end = System.currentTimeMillis() + 10000; (room == null || room.giftIcon == null)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            room = (ChatFraWatchLive) player.getCurrentFragment().chatFragment;
        }
        assertTrue("the room's gift button shows", room.giftIcon.isShown());
        room.giftIcon.performClick();
        ChatGiftFragmentV2 panel = room.giftFragment;
        View rose = null;
        for (long end = System.currentTimeMillis() + 10000; rose == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            rose = giftCell(panel.rootView, 0);
        }
        assertNotNull("the panel shows the gifts", rose);
        assertEquals("the panel shows the gold", "25", panel.coinInfoText.getText().toString());

        rose.performClick();
        for (long end = System.currentTimeMillis() + 10000; backend.sentGifts.isEmpty() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        AppStartTest.idle();
        assertEquals("the backend records one gift", 1, backend.sentGifts.size());
        assertEquals(vid, backend.sentGifts.get(0).getString("rid"));
        assertEquals("the panel shows the gold left", "15", panel.coinInfoText.getText().toString());

        // The sports car costs 50, more than the 15 left: refused, nothing taken.
        giftCell(panel.rootView, 1).performClick();
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        assertEquals("the refused gift is not recorded", 1, backend.sentGifts.size());
        assertEquals("15", panel.coinInfoText.getText().toString());
    }

    /** The cell of a gift grid at position (the grid's cells carry their position as the tag). */
    private static View giftCell(View view, int position) {
        if (view != null && view.getParent() instanceof View && view.hasOnClickListeners()
                && Integer.valueOf(position).equals(view.getTag()) && inGrid(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = giftCell(((ViewGroup) view).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean inGrid(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof GiftGridView) {
                return true;
            }
        }
        return false;
    }
}
