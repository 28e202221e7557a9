package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Job 22, share: the watched room's share drawer hands the room's link on (copy link); the room drawer's
 * Invite page shows its share channels, several in a row, each with its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class ShareRoomTest {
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
    public void closeRooms() {
        new WatchLiveTest().closeRooms();
    }

    @Test
    public void theRoomDrawersInvitePageShowsTheShareChannels() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=Invite+me");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(AppStartTest.startHome(backend), "Invite me");
        View root = player.getWindow().getDecorView();
        root.findViewById(com.joyinme.cheezlive.R.id.audience_list_icon_lin).performClick();
        root.findViewById(com.joyinme.cheezlive.R.id.layout_invite).performClick();
        View facebook = null;
        for (long end = System.currentTimeMillis() + 10000; facebook == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            // A frame drawn as on a device, which moves the drawer's slide along.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            facebook = WatchLiveTest.readable(root, player.getString(com.joyinme.cheezlive.R.string.facebook));
        }
        assertNotNull("the Invite page shows the Facebook channel", facebook);
        View snapchat = WatchLiveTest.readable(root, player.getString(com.joyinme.cheezlive.R.string.snapchat));
        assertNotNull("the Invite page shows the Snapchat channel", snapchat);
        int[] first = new int[2];
        int[] second = new int[2];
        snapchat.getLocationOnScreen(first);
        facebook.getLocationOnScreen(second);
        assertTrue("the channels stand in a row", first[1] == second[1] && first[0] < second[0]);
    }

    @Test
    public void theRoomsShareDrawerCopiesTheRoomsLink() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + host.getString("token") + "&title=Share+me")).getJSONObject("data").getString("vid");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(AppStartTest.startHome(backend), "Share me");
        View root = player.getWindow().getDecorView();
        root.findViewById(com.joyinme.cheezlive.R.id.rl_share).performClick();
        View copy = null;
        for (long end = System.currentTimeMillis() + 10000; copy == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            // A frame drawn as on a device, which moves the drawer's slide along.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            copy = WatchLiveTest.find(root, player.getString(com.joyinme.cheezlive.R.string.share_dialog_copy_link));
        }
        assertNotNull("the share drawer shows copy link", copy);
        while (!copy.hasOnClickListeners()) {
            copy = (View) copy.getParent();
        }
        copy.performClick();
        AppStartTest.idle();
        assertEquals(player.getString(com.joyinme.cheezlive.R.string.share_copy_link_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = String.valueOf(clipboard.getText());
        assertTrue("the clipboard holds the room's link: " + link, link.contains("/media/play/?videoid=" + vid));
        // The copied link, opened, opens the room: its watch screen shows the host's name.
        View opened = WatchLiveTest.openLink(link).get().getWindow().getDecorView();
        String hostName = host.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.find(opened, hostName) == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the copied link opens the room", WatchLiveTest.find(opened, hostName));
    }
}
