package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.setting.SettingsSteps;
import com.app.user.vip.VipTest;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;

import app.gift.request.GiftListManager;
import backend.BackendStandIn;

/**
 * Barrage: in a watched room a text I send with the input's barrage switch on is shown in the
 * room's message list and goes through the chat room to another viewer, whose barrage shows in my room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class BarrageTest {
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBarrageISendShowsAndReachesAnotherViewer() throws Exception {
        String title = "Barrage show";
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=" + URLEncoder.encode(title, "UTF-8"))).getJSONObject("data").getString("vid");
        String other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getString("uid");

        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, title);
        View root = player.getWindow().getDecorView();
        // The other viewer comes into the room's chat room once my app is in it (my room shows their join).
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(root.findViewById(R.id.rlistview),
                "Guest " + other + " joined") && System.currentTimeMillis() < end; ) {
            AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + other + "&token=im-" + other + "&rid=" + vid);
            AppStartTest.idle();
        }

        String mine = "Barrage " + System.nanoTime();
        root.findViewById(R.id.layout_chat).performClick();
        AppStartTest.idle();
        View barrage = root.findViewById(R.id.danmaku_switch_checkbox);
        assertTrue("the input shows the barrage switch", barrage.isShown());
        // Its word reads over the room's picture: its colour on what the room draws under it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int under = VipTest.mostSeen(shot, AppStartTest.onScreen(barrage));
        int colour = ((TextView) barrage).getCurrentTextColor();
        assertTrue("the switch's word reads: " + Integer.toHexString(colour) + " on " + Integer.toHexString(under),
                ColorUtils.calculateContrast(colour, under) >= 4.5);
        // The switch's hint reads the bullet comment's price when tapped; the price comes with the room's gift list,
        // which the server answers.
        SettingsSteps.waitFor(() -> GiftListManager.getInstance().danmakuGold == 0);
        barrage.performClick();
        AppStartTest.idle();
        EditText input = (EditText) root.findViewById(R.id.emoji_input_view);
        assertEquals("Send a bullet comment for 0 coins", input.getHint().toString());
        input.setText(mine);
        root.findViewById(R.id.send_button).performClick();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 20000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(root.findViewById(R.id.rlistview), mine);
        }
        assertTrue("the room's message list shows the barrage I sent", shown);
        assertEquals("the input is cleared", "", input.getText().toString());
        String got = "";
        for (long end = System.currentTimeMillis() + 10000; !got.contains(mine) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            got += AppStartTest.post(backend, "/chat/rest/getunreadmsgs", "userId=" + other + "&token=im-" + other);
        }
        assertTrue("the barrage went through the chat room to the other viewer",
                got.contains(mine) && got.contains("app:danmakumsgcontent"));

        // The other viewer's barrage comes over the chat room and shows in my room.
        String theirs = "Their barrage " + System.nanoTime();
        JSONObject msg = new JSONObject().put("type", 20).put("subType", 80).put("to", vid).put("extend1", "app:danmakumsgcontent")
                .put("content", new JSONObject().put("msg", theirs).put("uid", other).put("name", "Guest " + other).toString());
        AppStartTest.post(backend, "/chat/rest/sendmsg", "userId=" + other + "&token=im-" + other + "&msg="
                + URLEncoder.encode(msg.toString(), "UTF-8"));
        shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(root.findViewById(R.id.rlistview), "Guest " + other + " " + theirs);
        }
        assertTrue("my room shows the other viewer's barrage with its sender", shown);
    }
}
