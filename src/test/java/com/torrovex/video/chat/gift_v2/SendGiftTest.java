package com.torrovex.video.chat.gift_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.WatchLiveTest;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.letter.data.UserInfo;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.gift_v2.fragment.GiftGridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.api.UserSession;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import backend.BackendStandIn;

/**
 * Send a gift: the signed-in visitor opens a room from the home list; the room's gift button
 * opens its gift panel at the room's bottom with the backend's gifts and the user's gold; a tapped gift
 * is sent to the host and its price taken from the gold shown, and the room's chat shows it; a gift
 * dearer than the gold left is refused. In the 1:1 chat with the room's host (its name, the profile, the message button) a gift is
 * paid the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class SendGiftTest {
    private BackendStandIn backend;

    /** A backend of its own for each test: the visitor's account (and its gold) starts anew. */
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
        // The panel stands at the bottom of the room under its top bar, the room's full width, the gifts' names readable.
        View topBar = room.getView().findViewById(com.joyinme.cheezlive.R.id.id_chat_fra_watch_live_top);
        int[] roomAt = new int[2];
        int[] barAt = new int[2];
        int[] panelAt = new int[2];
        room.getView().getLocationOnScreen(roomAt);
        topBar.getLocationOnScreen(barAt);
        panel.rootView.getLocationOnScreen(panelAt);
        assertEquals("the panel is the room's width", room.getView().getWidth(), panel.rootView.getWidth());
        assertEquals("the panel stands at the room's bottom", roomAt[1] + room.getView().getHeight(), panelAt[1] + panel.rootView.getHeight());
        assertTrue("the panel leaves the room's top bar", panelAt[1] >= barAt[1] + topBar.getHeight());
        assertNotNull("the gift's name reads", WatchLiveTest.readable(panel.rootView, "Sports car"));
        assertEquals("the panel shows the gold", "25", panel.coinInfoText.getText().toString());

        // Once the app is in the room's chat room (its own join counted), the rose is sent.
        for (long end = System.currentTimeMillis() + 20000; player.getCurrentFragment().imStateMachine.getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        rose.performClick();
        for (long end = System.currentTimeMillis() + 10000; backend.sentGifts.isEmpty() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        for (int i = 0; i < 50 && !"15".equals(panel.coinInfoText.getText().toString()); i++) {
            AppStartTest.idle();
        }
        assertEquals("the backend records one gift", 1, backend.sentGifts.size());
        assertEquals(vid, backend.sentGifts.get(0).getString("rid"));
        assertEquals("the panel shows the gold left", "15", panel.coinInfoText.getText().toString());

        // The sports car costs 50, more than the 15 left: refused with the panel's no-money message, nothing taken.
        String noMoney = panel.getString(com.joyinme.cheezlive.R.string.chat_gift_send_no_money);
        giftCell(panel.rootView, 1).performClick();
        for (long end = System.currentTimeMillis() + 10000; !noMoney.equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals(noMoney, ShadowToast.getTextOfLatestToast());
        assertEquals("the refused gift is not recorded", 1, backend.sentGifts.size());
        assertEquals("15", panel.coinInfoText.getText().toString());

        // A tap on the room above the panel closes it: the room's chat shows the rose given, as the server told it.
        room.frameContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        String line = UserSession.instance.getCurrentAccount().nickname + " sent Rose x1";
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(room.getView(), line)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the room's chat shows the gift", AppStartTest.showsText(room.getView(), line));

        // The panel opened again hides the chat list; Back (as the user presses it) closes it and the chat shows again.
        room.giftIcon.performClick();
        AppStartTest.idle();
        assertFalse("the chat list hides under the panel", room.msgLayout.isShown());
        player.onBackPressed();
        AppStartTest.idle();
        assertTrue("Back closes the panel", panel.isPanelHidden());
        assertTrue("the room's chat list shows the gift again", AppStartTest.showsText(room.msgLayout, line));
    }

    @Test
    public void aGiftInTheChatWithARoomsHostIsPaidFromTheGold() throws Exception {
        backend.addGift("7101", "Lily", 10);
        backend.addGift("7102", "Yacht", 50);
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String hostUid = host.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String hostName = host.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        com.app.live.activity.VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String uid = UserSession.instance.getUid();
        backend.giveGold(uid, 25);
        UserSession.instance.refresh();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.getCurrentAccount().gold != 25
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        // The chat with the host, as the app's navigator opens it.
        UserInfo user = new UserInfo();
        user.userId = hostUid;
        user.userNickName = hostName;
        user.userType = 1; // a one-to-one chat with a user, as the app's callers of openLetterChat set it
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, user, 0);
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, started(LetterChatAct.class)).setup().get();
        AppStartTest.idle();
        assertTrue("the chat's gift button shows", chat.keyboardView.giftButton.isShown());
        chat.keyboardView.giftButton.performClick();
        GridView grid = null;
        for (long end = System.currentTimeMillis() + 10000; grid == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            grid = grid(chat.getWindow().getDecorView());
        }
        assertNotNull("the chat's gift panel lists the gifts", grid);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        for (long end = System.currentTimeMillis() + 10000; backend.sentGifts.isEmpty() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals("the backend records the gift to the host", hostUid, backend.sentGifts.get(0).getString("rid"));
        assertEquals(15, backend.sentGifts.get(0).getInt("remain"));

        // The yacht costs 50, more than the gold: the app refuses it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppStartTest.idle();
        assertEquals(chat.getString(com.joyinme.cheezlive.R.string.gift_no_souch_money), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.sentGifts.size());
    }

    /** The next started screen of the given class (the started-screen queue is the process's). */
    private static Intent started(Class<?> screen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next == null) {
                AppStartTest.idle();
            }
        }
        throw new AssertionError(screen.getName() + " is not opened");
    }

    /** The first gift grid holding gifts under view. */
    private static GridView grid(View view) {
        if (view instanceof GridView && ((GridView) view).getCount() > 0 && view.isShown()) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
