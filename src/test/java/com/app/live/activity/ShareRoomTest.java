package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.torrovex.video.chat.activity.ChatFraReplay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Share: the watched room's share drawer hands the room's link on (copy link); the room drawer's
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

    /**
     * The room's link, copied from its share drawer and opened as another app opens a link,
     * opens the room: its watch screen shows the host's name.
     */
    @Test
    public void aCopiedRoomLinkOpenedAsALinkOpensTheRoom() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=Copy+me");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(AppStartTest.startHome(backend), "Copy me");
        View root = player.getWindow().getDecorView();
        AppStartTest.tapOn(root.findViewById(com.joyinme.cheezlive.R.id.rl_share));
        View copy = null;
        for (long end = System.currentTimeMillis() + 10000; copy == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            // A frame drawn as on a device, which moves the drawer's slide along.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            copy = WatchLiveTest.find(root, player.getString(com.joyinme.cheezlive.R.string.share_dialog_copy_link));
        }
        // The channels run past the screen's edge: the row scrolls Copy link into view, where it is tapped.
        copy.requestRectangleOnScreen(new Rect(0, 0, copy.getWidth(), copy.getHeight()), true);
        AppStartTest.idle();
        AppStartTest.tapOn(copy);
        String link = String.valueOf(((ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
        ActivityController<LiveVideoPlayerActivity> opened = openAsALink(link);
        String hostName = host.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.find(opened.get().getWindow().getDecorView(), hostName) == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the copied link opens the room", WatchLiveTest.find(opened.get().getWindow().getDecorView(), hostName));
    }

    /**
     * An ended live's replay, its link copied with the replay's Share and opened as another app opens
     * a link, opens the replay: the player plays it under the replay's layer.
     */
    @Test
    public void aCopiedReplayLinkOpenedAsALinkOpensTheReplay() throws Exception {
        String token = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data").getString("token");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + token + "&title=Replay+me"))
                .getJSONObject("data").getString("vid");
        AppStartTest.post(backend, "/cheezlive/hostend", "token=" + token + "&vid=" + vid);
        AppStartTest.startHome(backend);
        LiveVideoPlayerActivity replay = WatchLiveTest.openLink("cheezlive://openreplaypage?id=" + vid).get();
        for (long end = System.currentTimeMillis() + 20000; !(replay.getCurrentFragment().chatFragment instanceof ChatFraReplay
                && replay.getCurrentFragment().chatFragment.isResumed()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        WatchLiveTest.opensShare(replay, "/media/play/?videoid=" + vid);
        ActivityController<LiveVideoPlayerActivity> opened = openAsALink(String.valueOf(
                ((ClipboardManager) replay.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));
        KewlPlayerVideoHolder video = null;
        for (long end = System.currentTimeMillis() + 20000; (video == null || !video.isPlaying()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            video = opened.get().getCurrentFragment().playerHolder;
        }
        assertTrue("the copied link plays the replay", video != null && video.isPlaying()
                && opened.get().getCurrentFragment().chatFragment instanceof ChatFraReplay);
    }

    /**
     * Opens a link as another app opens one: a browsable VIEW intent the system resolves, through the package
     * manager, to the screen whose link filter takes it; the player screen that screen starts.
     */
    static ActivityController<LiveVideoPlayerActivity> openAsALink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo taker = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("the app takes the link " + link, taker);
        view.setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
        return WatchLiveTest.playerOf(Robolectric.buildActivity(Class.forName(taker.activityInfo.name)
                .asSubclass(Activity.class), view).setup().get());
    }
}
