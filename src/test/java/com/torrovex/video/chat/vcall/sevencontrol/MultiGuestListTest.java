package com.torrovex.video.chat.vcall.sevencontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.UserSession;
import app.share.DeepLinkRouter;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;
import backend.BackendStandIn;

/**
 * Multi-guest calls: the multi-guest list (the app's page link 110) lists the live rooms that hold a
 * multi-guest call, and no other room; in such a room a swipe over the host's seat opens the viewer list and a tap on it
 * the host's card; in a room opened there whose seated users all have their cameras off, the voice
 * grid shows each one's face with its mute mark and readable name; the voice row lists the viewer first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class MultiGuestListTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void stopBackend() throws InterruptedException {
        new WatchLiveTest().closeRooms();
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void theListShowsTheMultiGuestRooms() throws Exception {
        JSONObject host = goLive("Nine+seats+tonight", "&isTCLine=4");
        goLive("Solo+show", "");

        VideoListActivity home = AppStartTest.startHome(backend);
        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_110"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SevenVcallVideoListActivity.class.getName(), open.getComponent().getClassName());
        SevenVcallVideoListActivity list = Robolectric.buildActivity(SevenVcallVideoListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.find(root, "Nine seats tonight") == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the list shows the multi-guest room", WatchLiveTest.find(root, "Nine seats tonight"));
        assertNull("a room without a multi-guest call is not listed", WatchLiveTest.find(root, "Solo show"));

        // In the room, a swipe across it above its chat (over the host's seat) opens the viewer list as in a room with
        // no call, and opens no card; a tap there still opens the host.
        LiveVideoPlayerActivity room = WatchLiveTest.openRoom(list, "Nine seats tonight");
        View screen = room.getWindow().getDecorView();
        ViewGroup seats = room.findViewById(R.id.vcall_union_viewstub);
        boolean hostShows = false;
        for (int i = 0; i < 100 && !hostShows; i++) {
            AppStartTest.idle();
            for (int c = 0; c < seats.getChildCount(); c++) {
                hostShows |= seats.getChildAt(c).isShown() && seats.getChildAt(c).getHeight() > seats.getHeight() / 2;
            }
        }
        assertTrue("the host's seat covers the room", hostShows);
        int y = (AppStartTest.onScreen(room.findViewById(R.id.id_chat_fra_watch_live_top)).bottom
                + AppStartTest.onScreen(room.findViewById(R.id.rlistview)).top) / 2;
        while (shadowOf(room).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 280, y, 0));
        for (int x = 260; x >= 80; x -= 20) {
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 80, y, 0));
        DrawerLayout drawer = room.findViewById(R.id.root_watch_drawerlayout);
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.END); i++) {
            AppStartTest.idle();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue("the swipe opens the viewer list", drawer.isDrawerOpen(Gravity.END));
        assertNull("the swipe opens no card", shadowOf(room).getNextStartedActivity());
        drawer.closeDrawer(Gravity.END, false);
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160, y, 0));
        WatchLiveTest.opensCardOf(room, host.getJSONObject("user").getJSONObject("user_info").getString("nickname"));
    }

    @Test
    public void aVoiceRoomsGridShowsItsSeatsFacesAndNames() throws Exception {
        // A nine-seat room where a guest sits; the host and the guest turn their cameras off.
        JSONObject host = goLive("Voice+lounge", "&isTCLine=4");
        JSONObject guest = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String guestUid = guest.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String vid = host.getString("vid");
        AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + guest.getString("token") + "&vid=" + vid + "&type=1&index=1");
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + host.getString("token") + "&vid=" + vid + "&opt_uid=" + guestUid + "&type=add");
        for (JSONObject seated : new JSONObject[] {host, guest}) {
            AppStartTest.post(backend, "/tqavlive/setCameraOpen", "token=" + seated.getString("token") + "&vid=" + vid + "&open=0");
        }

        // The viewer opens the multi-guest list and taps the room.
        VideoListActivity home = AppStartTest.startHome(backend);
        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_110"));
        SevenVcallVideoListActivity list = Robolectric.buildActivity(SevenVcallVideoListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        LiveVideoPlayerActivity room = WatchLiveTest.openRoom(list, "Voice lounge");
        ViewGroup grid = null;
        for (long end = System.currentTimeMillis() + 20000; (grid == null || !grid.isShown() || grid.getChildCount() < 2)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            grid = room.findViewById(R.id.recyclerview_audio_users);
        }
        assertTrue("the voice grid shows both seated users", grid != null && grid.isShown() && grid.getChildCount() == 2);
        float dp = grid.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            View face = cell.findViewById(R.id.riv_avatar);
            Rect faceAt = AppStartTest.onScreen(face);
            Rect mark = AppStartTest.onScreen(cell.findViewById(R.id.riv_icon_mute));
            assertTrue("each seat shows a face, face-sized", face.isShown() && face.getWidth() == face.getHeight()
                    && face.getWidth() >= 32 * dp);
            assertTrue("the mute mark stands on the face's corner", faceAt.contains(mark.centerX(), mark.centerY())
                    && mark.width() < faceAt.width() / 2);
        }
        for (JSONObject seated : new JSONObject[] {host, guest}) {
            String name = seated.getJSONObject("user").getJSONObject("user_info").getString("nickname");
            View shown = WatchLiveTest.readable(grid, name);
            assertTrue("the seat shows the user's name, readable, under the face", shown != null
                    && AppStartTest.onScreen(shown).top >= AppStartTest.onScreen(((View) shown.getParent())
                    .findViewById(R.id.riv_avatar)).bottom);
        }
    }

    @Test
    public void theVoiceRowListsTheViewerFirst() throws Exception {
        // In a nine-seat room the voice row lists the app's own user first and the others by when they were seated: a
        // guest seated before the viewer (in a later seat, so listed after the viewer) stands second.
        goLive("Voice+row", "&isTCLine=4");
        VideoListActivity home = AppStartTest.startHome(backend);
        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_110"));
        SevenVcallVideoListActivity list = Robolectric.buildActivity(SevenVcallVideoListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        LiveVideoPlayerActivity room = WatchLiveTest.openRoom(list, "Voice row");
        CheezVcallRoomControl control = null;
        for (long end = System.currentTimeMillis() + 20000; (control == null || control.userRecycler == null)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            control = ((ChatFraWatchLive) room.getCurrentFragment().chatFragment).vcallRoomControl;
        }
        VCallUser viewer = new VCallUser();
        viewer.uid = UserSession.instance.getUid();
        viewer.startTs = 2;
        VCallUser guest = new VCallUser();
        guest.uid = "seated-before";
        guest.startTs = 1;
        ArrayList<VCallUser> row = new ArrayList<>(Arrays.asList(viewer, guest));
        control.layoutUsers(row, 1);
        assertEquals("the viewer leads the voice row", Arrays.asList(viewer, guest), row);
    }

    /** A new host's session (its token, user and the room's vid) and its room of the title, live, with the fields the host sets (extra). */
    private JSONObject goLive(String title, String extra) throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        return host.put("vid", new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token="
                + host.getString("token") + "&title=" + title + extra)).getJSONObject("data").getString("vid"));
    }
}
