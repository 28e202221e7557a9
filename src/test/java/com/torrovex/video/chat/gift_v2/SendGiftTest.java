package com.torrovex.video.chat.gift_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.FragmentActivity;

import com.app.AppStartTest;
import com.app.live.utils.CommonsSDK;
import com.app.user.login.view.activity.LoginMainAct;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.UserSession;
import app.gift.model.Gift;
import app.gift.model.GiftTab;
import app.gift.request.GiftListManager;
import app.user.login.VisitorLoginManager;
import backend.BackendStandIn;

/**
 * Job 14, send a gift: the signed-in visitor's gift panel loads the gifts the backend offers, sends one
 * to a live room, and shows the gold the backend has left; a gift dearer than the gold left is refused.
 * The room itself creates no gift panel (nothing assigns ChatFraBase.giftFragment), so the panel is
 * hosted here for the room.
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

    /** Signs the visitor out again, so later tests start as a guest. */
    @After
    public void signOut() throws InterruptedException {
        UserSession.instance.logout();
        VisitorLoginManager.instance.clearVisitorLogin();
        AppStartTest.idle();
    }

    @Test
    public void aSentGiftTakesItsPriceFromTheGoldShown() throws Exception {
        backend.addGift("7001", "Rose", 10);
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String hostUid = host.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=Gifts"))
                .getJSONObject("data").getString("vid");
        AppStartTest.mapHosts(backend);

        AppStartTest.startHome(backend);
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class).setup().get();
        login.onChannelSelected(301);
        for (long end = System.currentTimeMillis() + 10000; !UserSession.instance.isLoggedIn()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the guest channel signs in", UserSession.instance.isLoggedIn());
        String uid = UserSession.instance.getUid();

        // 25 gold on the account; the app reads it back from the backend.
        backend.giveGold(uid, 25);
        UserSession.instance.refresh();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.getCurrentAccount().gold != 25
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals(25, UserSession.instance.getCurrentAccount().gold);

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatGiftFragmentV2 panel = new ChatGiftFragmentV2();
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        panel.setTargetInfo(new SendGiftTargetInfo(hostUid, vid, "", "host", "", hostUid, CommonsSDK.GiftType.COMMON));
        final AtomicReference<List<GiftTab>> loaded = new AtomicReference<>();
        GiftListManager.getInstance().fetchAreaGiftList(0, vid, "", new GiftListManager.GiftListListener() {
            @Override
            public void onGiftListLoaded(Map<String, List<GiftTab>> giftMap, int starGiftId, double starToExp) {
                loaded.set(giftMap.get(""));
            }
        }, hostUid, false);
        for (long end = System.currentTimeMillis() + 10000; loaded.get() == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the panel's gift list loads", loaded.get());
        panel.setGiftTabs(loaded.get());
        AppStartTest.idle();
        Gift rose = loaded.get().get(0).gifts.get(0);
        assertEquals("7001", rose.id);

        panel.selectGift(rose, String.valueOf(loaded.get().get(0).tabId), false);
        assertTrue(panel.sendGift(rose));
        for (long end = System.currentTimeMillis() + 10000; backend.sentGifts.isEmpty()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        AppStartTest.idle();
        assertEquals("the backend records one gift", 1, backend.sentGifts.size());
        assertEquals(vid, backend.sentGifts.get(0).getString("rid"));
        assertEquals("the panel shows the gold left", "15", panel.coinInfoText.getText().toString());
        assertEquals(15, UserSession.instance.getCurrentAccount().gold);

        // Two more roses cost 20, more than the 15 left: refused, nothing taken.
        panel.sendCount = 2;
        assertTrue(panel.sendGift(rose));
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        assertEquals("the refused gift is not recorded", 1, backend.sentGifts.size());
        assertEquals("15", panel.coinInfoText.getText().toString());
        assertEquals(15, UserSession.instance.getCurrentAccount().gold);
    }
}
