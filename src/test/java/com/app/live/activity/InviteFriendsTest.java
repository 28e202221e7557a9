package com.app.live.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import app.api.UserSession;
import backend.BackendStandIn;

/**
 * Multi-guest calls: the watched room's invite drawer lists my friends to invite, each name beside the friend's
 * face, and its Room info the room's viewers, whose face opens the viewer's card; a friend who invites me
 * into a room is told to me on the home screen, and its Join opens that room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class InviteFriendsTest {
    private static BackendStandIn backend;

    /** One backend for the class: the IM client the app signs in with keeps the chat host it first got. */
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
        new WatchLiveTest().closeRooms();
        AppStartTest.signOut();
    }

    @Test
    public void theInviteDrawerListsMyFriends() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=Seven+seats");
        JSONObject friend = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject friendInfo = friend.getJSONObject("user").getJSONObject("user_info");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        AppStartTest.post(backend, "/follow/following", "token=" + friend.getString("token") + "&open_id=" + UserSession.instance.getUserInfo().uid);
        AppStartTest.post(backend, "/follow/following", "token=" + UserSession.instance.getToken() + "&open_id=" + friendInfo.getString("uid"));

        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(home, "Seven seats");
        View root = player.getWindow().getDecorView();
        root.findViewById(com.joyinme.cheezlive.R.id.rl_share).performClick();
        View shown = null;
        for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            // A frame drawn as on a device, which moves the drawer's slide along.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            shown = WatchLiveTest.find(root, friendInfo.getString("nickname"));
        }
        assertNotNull("the invite drawer lists my friend", shown);
        // The friend's row offers Invite alone: no Hang up.
        View row = shown;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue("the row offers Invite", AppStartTest.showsText(row, player.getString(R.string.audience_list_invite)));
        assertFalse("the row offers no Hang up", row.findViewById(R.id.vcall_btn_hangup).isShown());
        // Beside the name the friend's face shows, face-sized, with no living mark: the friend is not on the air.
        View face = row.findViewById(R.id.chat_icon_head);
        AppStartTest.faceBeside(face, shown);
        assertNotEquals("no living mark on the face's corner", 0xFFFF3B6B, AppStartTest.markColour(face));
        // A name typed in the drawer's search shows its delete mark, which reads its word.
        View drawer = (View) root.findViewById(R.id.audience_warpdrawer_invite_recy).getParent();
        ((EditText) drawer.findViewById(R.id.search_content)).setText(friendInfo.getString("nickname"));
        AppStartTest.idle();
        WatchLiveTest.showsWord(drawer.findViewById(R.id.search_delete), R.drawable.search_delete_icon);
    }

    @Test
    public void aRoomInfoRowOpensThePerson() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + host.getString("token") + "&title=Room+info")).getJSONObject("data").getString("vid");
        JSONObject viewer = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(home, "Room info");
        for (long end = System.currentTimeMillis() + 20000; player.getCurrentFragment().imStateMachine.getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        // Another viewer comes into the room: the drawer's Room info lists the viewer; a tap on the viewer's face
        // opens the viewer's card, with the viewer's name.
        String uid = viewer.getString("uid");
        AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + uid + "&token=im-" + uid + "&rid=" + vid);
        View root = player.getWindow().getDecorView();
        root.findViewById(R.id.audience_list_icon_lin).performClick();
        DrawerLayout drawer = root.findViewById(R.id.root_watch_drawerlayout);
        View shown = null;
        for (long end = System.currentTimeMillis() + 10000; (shown == null || !drawer.isDrawerOpen(Gravity.END))
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            // A frame drawn as on a device, which moves the drawer's slide along.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            shown = WatchLiveTest.find(root.findViewById(R.id.viewpager_content), viewer.getString("nickname"));
        }
        assertNotNull("Room info lists the viewer", shown);
        View row = shown;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        while (shadowOf(player).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(row.findViewById(R.id.chat_icon_head));
        WatchLiveTest.opensCardOf(player, viewer.getString("nickname"));
    }

    @Test
    public void aFriendsInvitationShowsOnTheHomeScreen() throws Exception {
        // Frames follow the clock, as on a device: the home screen's Say hi list scrolls by itself for seconds
        // (once the class's accounts fill it), and unpaused, one idle() ran all its frames, 15 ms of clock each,
        // so the invitation's 5 s on screen passed between two looks.
        ShadowChoreographer.setPaused(true);
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + host.getString("token") + "&title=Seven+seats")).getJSONObject("data").getString("vid");
        JSONObject friend = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();

        // My friend invites me into the room they watch (what their invite drawer sends): the invitation shows.
        AppStartTest.post(backend, "/tqavlive/invfriendmsg", "token=" + friend.getString("token") + "&vid=" + vid
                + "&inv_uids=" + UserSession.instance.getUid());
        View shown = null;
        for (long end = System.currentTimeMillis() + 15000; shown == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shown = popup != null && popup.isShowing() ? WatchLiveTest.find(popup.getContentView(), "Seven seats") : null;
        }
        assertNotNull("the invitation names the room", shown);
        assertNotNull("and who invites", WatchLiveTest.find(shown.getRootView(),
                friend.getJSONObject("user").getJSONObject("user_info").getString("nickname")));
        // Laid out, beside its words the inviter's face shows, face-sized.
        AppStartTest.idle();
        View face = shown.getRootView().findViewById(R.id.story_layout);
        AppStartTest.faceBeside(face, shown);

        // Its Join opens the room I am invited into.
        WatchLiveTest.find(shown.getRootView(), shown.getContext().getString(com.joyinme.cheezlive.R.string.remind_join)).performClick();
        Intent watch = null;
        for (long end = System.currentTimeMillis() + 10000; watch == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            watch = watch != null && LiveVideoPlayerActivity.class.getName().equals(watch.getComponent().getClassName()) ? watch : null;
        }
        assertNotNull("Join opens the room", watch);
        LiveVideoPlayerActivity player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, watch).setup().get();
        View hostName = null;
        for (long end = System.currentTimeMillis() + 20000; hostName == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            hostName = WatchLiveTest.find(player.getWindow().getDecorView(),
                    host.getJSONObject("user").getJSONObject("user_info").getString("nickname"));
        }
        assertNotNull("the invited room shows its host", hostName);
    }
}
