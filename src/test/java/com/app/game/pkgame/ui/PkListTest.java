package com.app.game.pkgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.user.vip.VipTest;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;

import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import backend.Room2Area;

/**
 * PK battles: two hosts in a PK (one invited, the other accepted) are listed on the PK list; a viewer of
 * one room sees the PK's scores, which follow the gifts sent in each room, and the result when the PK ends, in the PK
 * bar's band under the room's top bar while the room's chat comes in under it, its clock the PK's time left; the call
 * guide plays over the room, not in the chat's room; the punishment's time counts down; after it the PK layer goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class PkListTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void stopBackend() throws InterruptedException {
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void thePkListShowsBothRoomsOfAPk() throws Exception {
        Room2Area.of(backend).setPkTime(300, 60);
        JSONObject red = goLive("Red corner");
        JSONObject blue = goLive("Blue corner");
        goLive("Alone tonight");
        String redUid = red.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String blueUid = blue.getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/livePk/invite", "token=" + red.getString("token") + "&target=" + blueUid);
        AppStartTest.post(backend, "/livePk/accept", "token=" + blue.getString("token") + "&target=" + redUid + "&accept=1");
        long paired = System.currentTimeMillis();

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

        // A signed-in viewer in the red room sees the PK's scores; a gift sent in the blue room raises the blue score.
        AppStartTest.signInAsVisitor();
        int left = 300 - (int) ((System.currentTimeMillis() - paired) / 1000);
        LiveVideoPlayerActivity room = WatchLiveTest.openRoom(home, "Red corner");
        assertEquals("the room shows the PK's scores", "0", scoreShown(room, R.id.pk_ynum, "0"));
        TextView time = room.findViewById(R.id.pktime);
        assertTrue("the PK's clock shows the time it has left", seconds(time) <= left);
        // Once my app is in the room's chat room (its own join counted), where the scores are told.
        for (int i = 0; i < 50 && room.getCurrentFragment().imStateMachine.getMsgCount() == 0; i++) {
            AppStartTest.idle();
        }
        backend.addGift("7", "Rose", 30);
        JSONObject fan = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        backend.giveGold(fan.getJSONObject("user").getJSONObject("user_info").getString("uid"), 100);
        AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&rid=" + blue.getString("vid") + "&giftId=7");
        assertEquals("the blue host's score grows by the gift", "30", scoreShown(room, R.id.pk_ynum, "30"));
        assertEquals("the red host's stays", "0", scoreShown(room, R.id.pk_snum, "0"));
        assertEquals("their name's row shows no fixed word", "", ((TextView) room.findViewById(R.id.pk_yuserinfo_neam)).getText().toString());
        // Chat comes in: the fan's lines through the room's chat room. The PK bar stands in a band of its own,
        // under the room's top bar and over the chat: its time, scores and supporters read with the lines in, its words
        // over the room's picture.
        String fanUid = fan.getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + fanUid + "&token=im-" + fanUid + "&rid=" + red.getString("vid"));
        for (int i = 1; i <= 4; i++) {
            JSONObject text = new JSONObject().put("content", "Go red, line " + i).put("extra", "{}")
                    .put("user", new JSONObject().put("id", fanUid).put("name", "Fan").put("portrait", ""));
            JSONObject msg = new JSONObject().put("type", 20).put("subType", 80).put("to", red.getString("vid"))
                    .put("content", text.toString()).put("extend1", "rc:txtmsg");
            AppStartTest.post(backend, "/chat/rest/sendmsg", "userId=" + fanUid + "&token=im-" + fanUid + "&msg="
                    + URLEncoder.encode(msg.toString(), "UTF-8"));
        }
        View watched = room.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.readable(watched, "Go red, line 4") == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the chat's last line reads", WatchLiveTest.readable(watched, "Go red, line 4"));
        for (int id : new int[] {R.id.pktime, R.id.pk_snum, R.id.pk_ynum, R.id.stoplist_top1, R.id.ytoplist_top1}) {
            assertInPkBand(room, id);
        }
        VipTest.wordsRead(watched, room.findViewById(R.id.pk_bar));
        // The call guide plays over the room: the chat keeps its room, down to the room's entries.
        View guide = room.findViewById(R.id.img_lottite);
        for (int i = 0; i < 150 && !(guide.isShown() && guide.getHeight() > 0); i++) {
            AppStartTest.idle();
        }
        assertTrue("the call guide plays", guide.isShown() && guide.getHeight() > 0);
        int[] chat = new int[2];
        int[] entries = new int[2];
        room.findViewById(R.id.rlistview).getLocationOnScreen(chat);
        room.findViewById(R.id.layout_bottom_entry).getLocationOnScreen(entries);
        assertEquals("the chat reaches the entries", entries[1], chat[1] + room.findViewById(R.id.rlistview).getHeight());

        // The red host ends the PK: the room shows red lost and blue won.
        AppStartTest.post(backend, "/livePk/over", "token=" + red.getString("token"));
        ImageView redResult = room.findViewById(R.id.s_result);
        for (long end = System.currentTimeMillis() + 10000; (redResult.getDrawable() == null || shadowOf(redResult.getDrawable())
                .getCreatedFromResId() != R.drawable.pkgame_lose) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals(R.drawable.pkgame_lose, shadowOf(redResult.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pkgame_win, shadowOf(((ImageView) room.findViewById(R.id.y_result)).getDrawable()).getCreatedFromResId());
        AppStartTest.idle();
        assertInPkBand(room, R.id.s_result);
        assertInPkBand(room, R.id.y_result);
        // The punishment's time counts down beside "Punishment", from the punishment the hosts get.
        assertEquals(room.getString(R.string.pk_live_punish_type), ((TextView) room.findViewById(R.id.pk_playtype_tv)).getText().toString());
        int punishment = seconds(time);
        assertTrue("the punishment's time shows", punishment > 50 && punishment <= 60);
        for (int i = 0; i < 15; i++) {
            AppStartTest.idle();
        }
        assertTrue("the punishment's time counts down", seconds(time) < punishment);

        // After the punishment the red host closes the PK: the PK layer goes, the chat starts under the top bar again.
        AppStartTest.post(backend, "/livePk/over", "token=" + red.getString("token"));
        for (int i = 0; i < 50 && room.findViewById(R.id.pk_bar) != null; i++) {
            AppStartTest.idle();
        }
        assertNull("the PK layer goes", room.findViewById(R.id.pk_bar));
        AppStartTest.idle();
        Rect top = new Rect();
        room.findViewById(R.id.id_chat_fra_watch_live_top).getGlobalVisibleRect(top);
        ((View) room.findViewById(R.id.chat_fra_scroll).getParent()).getLocationOnScreen(chat);
        assertEquals("the chat's room starts under the top bar", top.bottom, chat[1]);
    }

    /** The view id shows whole, under the room's top bar and over the room's chat (no chat line crosses it). */
    private static void assertInPkBand(LiveVideoPlayerActivity room, int id) {
        Rect view = new Rect();
        Rect top = new Rect();
        int[] chat = new int[2];
        View shown = room.findViewById(id);
        assertTrue(shown.getResources().getResourceEntryName(id) + " shows whole", shown.getGlobalVisibleRect(view)
                && view.height() == shown.getHeight());
        room.findViewById(R.id.id_chat_fra_watch_live_top).getGlobalVisibleRect(top);
        room.findViewById(R.id.rlistview).getLocationOnScreen(chat);
        assertTrue(shown.getResources().getResourceEntryName(id) + " stands under the top bar and over the chat",
                view.top >= top.bottom && view.bottom <= chat[1]);
    }

    /** The seconds the PK bar's clock shows ("59s"). */
    private static int seconds(TextView time) {
        assertTrue("the PK's clock shows", time.isShown());
        return Integer.parseInt(time.getText().toString().replace("s", ""));
    }

    /** The score the room's PK bar shows in view id, once it shows expected (or after a while). */
    private static String scoreShown(LiveVideoPlayerActivity room, int id, String expected) throws InterruptedException {
        String shown = null;
        for (long end = System.currentTimeMillis() + 20000; !expected.equals(shown) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            TextView score = room.findViewById(id);
            shown = score != null && score.isShown() ? score.getText().toString() : null;
        }
        return shown;
    }

    /** A new host's account, live in a room of the title. */
    private JSONObject goLive(String title) throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        return host.put("vid", new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token="
                + host.getString("token") + "&title=" + title.replace(' ', '+'))).getJSONObject("data").getString("vid"));
    }
}
