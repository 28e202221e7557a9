package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.AppStartTest;
import com.app.dialog.ContentGuideDialog;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.user.vip.VipTest;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.audiencelist.VcallApplylAnimManager;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezAudienceInviteDialog;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezHostHangUpDialog;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezInformationAudienceGroupView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.alertdialog.AlertDialog2;
import app.api.UserSession;
import app.live.bottom.EntryViewManager;
import backend.BackendStandIn;

/**
 * Multi-guest calls: the host's invitation of a viewer who is not asking shows to the viewer, reading the host's
 * name, and goes when the viewer closes it. In a nine-seat room another viewer's asking for a seat shows in the room's chat, with the
 * asker's face above it, and under Requests in the room's list; a viewer asks
 * for a seat, the host seats the viewer, who joins the call and sees the seat taken at once; once the host ends the
 * call, or the guest hangs up (the guest's row in the audience list shows the guest's face beside the name and the
 * call's controls with their words), it stops
 * and the seat is free. A viewer's tap on Accept in an asking's chat line shows it done; an asker the host seats leaves
 * the heads above the chat, and the viewer's own row moves under Requests on asking and, seated, is listed once.
 * The asking's notice reads the asker and Accept whole; the viewer's ask entry reads Cancel while asking and Join
 * call once the asking is taken back; the viewer's Room info lists the room down to the drawer's foot, without the
 * host's switches. A viewer's Accept seats no one; an asker the host refuses leaves Requests and the heads above the chat.
 * Two other viewers asking at once both show their faces above the chat.
 * The host watching the own nine-seat room takes an asker in: the asker's seat shows taken; a viewer's refusal of the
 * host's invitation shows in the host's chat. A host gone live from the app's Go live, calls off, sees two
 * askers under Requests, takes one in with the row's Accept (the guest shows in the host's slots) and refuses the
 * other with its Decline; calls on, a viewer invited with a row's Invite (which then reads Invited) accepts and is
 * seated, and calls off again, a further asker taken in shows too. The Invite stands finger-sized at a viewer row's end, and not on the host's own row. The bar's "more" entry offers the
 * call panel, which opens the Room info with the call's guests, and the host's camera and microphone, which turn off,
 * their words telling it. A viewer in such a live sees a guest seated after the viewer came in; the viewer's Join call
 * answers that asks are closed once its host switches calls on while the viewer watches (invited guests only), and with them
 * switched off asks, is taken in and is on the call.
 * In a seven-seat room (the RTC engine's line) a seated viewer joins the call the same way. Two viewers who ask for one
 * seat at once and are both taken in sit in two seats; the second's microphone turned off shows on its own seat.
 * Another user's microphone turned off and on and camera turned off in a seat show to the viewer (the seat's mute
 * mark only while the microphone is off; with the camera off, the guest's face in the voice row, above the room's chat, whose
 * tap opens the guest's card), and a guest seated while the viewer watches shows in a video seat.
 * A seated guest's row in a viewer's Room info reads Follow on its button; after the viewer's follow, a viewer who
 * leaves drops from the list. A guest who hangs up leaves the host's slots, and the Room info's call rows. A viewer whose
 * call ends, by the host or by the viewer's own hang-up, watches the room's stream again. In a room whose chat runs on
 * the app's own IM (chat system 3) a guest's Close asks to hang up, and its Yes leaves the room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class SeatCallTest {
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

    /**
     * The room is left (its screen closed: out of its chat room and off the event bus; a host's screen of goLive
     * finished and destroyed as the system does, so that no host's screen stays open in the JVM) before the sign-out's
     * idle. A room event still on its way to the main thread when a test ends is dropped with the main looper's queue,
     * and the event bus then hands no later room its events. The host then ends the live, so that the next test's room
     * is not pushed off the home list's first screen of cards by the rooms before it.
     */
    @After
    public void signOut() throws Exception {
        if (liveScreen != null) {
            liveScreen.get().finish();
            liveScreen.pause().stop().destroy();
            AppStartTest.idle();
        }
        new WatchLiveTest().closeRooms();
        AppStartTest.signOut();
        // The call's guide shows on a process's first three calls (its count kept for the JVM): the next test starts from none.
        b.a.a.config.ConfigManager.getInstance().setBeamRuleCount(0);
        AppStartTest.post(backend, "/cheezlive/hostend", "token=" + host.getString("token") + "&vid=" + vid);
    }

    /** The host's session and the room's id, of the room a host's app went live in. */
    private JSONObject host;
    private String vid;

    /** What openLiveRoom's host sets of the room's chat system (none: the app reads 1). */
    private String roomChat = "";

    /**
     * From the start, signed in as a visitor, the viewer in the room with this title that a host's app went live in
     * on the call line (4 nine seats, 3 the RTC engine's seven seats; 0 the line the app's Go live asks for, as
     * CreateVideoRequest sends it: the stand-in gives that of the prepare screen's nine-seat mode), once the viewer's
     * room chat shows the viewer's own join (the app is in the chat room).
     */
    private LiveVideoPlayerActivity openLiveRoom(String title, int line, JSONObject guest) throws Exception {
        host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=" + title.replace(' ', '+') + (line == 0 ? "&form=" : "&isTCLine=" + line) + roomChat)).getJSONObject("data")
                .getString("vid");
        if (guest != null) {
            // The guest (another user's session) already sits in seat 1.
            seat(guest, 1);
        }
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(home, title);
        for (long end = System.currentTimeMillis() + 20000; player.getCurrentFragment().imStateMachine.getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        return player;
    }

    @Test
    public void aViewerAsksForASeatAndTheHostSeatsThem() throws Exception {
        // The viewer asks for a seat, the host accepts (the host's app invites the asking viewer): the viewer joins
        // the call and sees the seat taken.
        LiveVideoPlayerActivity player = openLiveRoom("Nine seats", 4, null);
        String me = UserSession.instance.getUid();
        String seatMe = "token=" + host.getString("token") + "&vid=" + vid + "&opt_uid=" + me + "&type=add&from=anchor";

        // The host invites the viewer, who is not asking (as the host's Invite sends it): the invitation shows, reading
        // the host's name; the viewer taps Close on it, and it goes.
        AppStartTest.post(backend, "/tqavlive/invite", seatMe + "&isCameraOn=1");
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof CheezAudienceInviteDialog); i++) {
            AppStartTest.idle();
        }
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertTrue("the viewer sees the host's invitation", invitation instanceof CheezAudienceInviteDialog && invitation.isShowing()
                && AppStartTest.showsText(invitation.getWindow().getDecorView(), player.getString(R.string.vcall_invite_name,
                        host.getJSONObject("user").getJSONObject("user_info").getString("nickname"))));
        AppStartTest.tapOn(AppStartTest.clickableWith(invitation.getWindow().getDecorView(), player.getString(R.string.label_layout_close)));
        assertFalse("the refused invitation goes", invitation.isShowing());

        // Another viewer comes into the room and asks for a seat: the room's chat tells it, and the asker's face
        // shows above the chat.
        JSONObject asker = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String askerUid = asker.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String askerName = asker.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        View chat = player.findViewById(R.id.rlistview);
        AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + askerUid + "&token=im-" + askerUid + "&rid=" + vid);
        for (int i = 0; i < 50 && !AppStartTest.showsText(chat, askerName + " " + player.getString(R.string.guest_join)); i++) {
            AppStartTest.idle();
        }
        AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + asker.getString("token") + "&vid=" + vid + "&type=1&index=2");
        String asks = askerName + " " + player.getString(R.string.seven_apply);
        for (int i = 0; i < 50 && !AppStartTest.showsText(chat, asks); i++) {
            AppStartTest.idle();
        }
        assertTrue("the room's chat tells the asking", AppStartTest.showsText(chat, asks));
        // The line ends in its request mark, finger-sized, reading Accept.
        WatchLiveTest.showsWord(((View) WatchLiveTest.find(chat, asks).getParent()).findViewById(R.id.img_end),
                R.drawable.icon_apply_waiting);
        View askerFace = player.findViewById(R.id.audience_apply_one);
        assertTrue("the asker's face shows face-sized above the chat", askerFace.isShown() && askerFace.getHeight()
                >= 40 * askerFace.getResources().getDisplayMetrics().density
                && AppStartTest.onScreen(askerFace).bottom <= AppStartTest.onScreen(chat).top);
        TextView remind = player.findViewById(R.id.txt_apply_remind);
        for (int i = 0; i < 50 && !(remind.isShown() && remind.getMaxWidth() == VcallApplylAnimManager.maxWidth); i++) {
            AppStartTest.idle(); // until the notice has opened out
        }
        View notice = (View) remind.getParent();
        assertTrue("the ask notice reads the asker and Accept whole", WatchLiveTest.readable(notice, askerName) != null
                && WatchLiveTest.readable(notice, "Accept") != null);
        // The viewer taps Accept on the asking's line, which then shows it done.
        AppStartTest.tapOn(((View) WatchLiveTest.find(chat, asks).getParent()).findViewById(R.id.img_end));
        assertEquals("the line's Accept shows done", R.drawable.icon_apply_done, shadowOf(((ImageView) ((View) WatchLiveTest
                .find(chat, asks).getParent()).findViewById(R.id.img_end)).getDrawable()).getCreatedFromResId());

        // The viewer asks: the ask entry reads Cancel; the asking taken back, it reads Join call again.
        askForASeat(player);
        assertEquals("the viewer's Accept seats no one: no guest is seated yet", 0, seatsTaken(player, 0));
        ImageView entry = player.findViewById(R.id.layout_bottom_entry).findViewById(R.id.layout_apply);
        readsWord(entry, R.drawable.icon_vcall_unapply_button);
        for (long end = System.currentTimeMillis() + 10000; !(ShadowDialog.getLatestDialog() instanceof AlertDialog2)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.tapOn(entry); // a tap soon after the asking is dropped
        }
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && shadowOf(entry.getDrawable()).getCreatedFromResId() != R.drawable.icon_vcall_apply_button; i++) {
            AppStartTest.idle();
        }
        readsWord(entry, R.drawable.icon_vcall_apply_button);
        askForASeat(player);
        AppStartTest.post(backend, "/tqavlive/invite", seatMe);
        ChatFraWatchLive room = (ChatFraWatchLive) player.getCurrentFragment().chatFragment;
        assertEquals("the room shows the guest's seat taken", 1, seatsTaken(player, 1));
        assertTrue("the guest is in the call", room.vcallActive);

        // The host ends the call: the call stops and the seat is free again.
        AppStartTest.post(backend, "/tqavlive/enduser", "token=" + host.getString("token") + "&vid=" + vid + "&ruid=" + me);
        assertEquals("the seat is free after the call", 0, seatsTaken(player, 0));
        assertFalse("the guest's call ended", room.vcallActive);
        watchesTheStream(player);

        // Seated again, the guest hangs up: in the room's audience list the guest taps the hang-up on its own row
        // and says yes; the call ends and the seat is free, for the guest and in the room's layout the host reads.
        askForASeat(player);
        AppStartTest.post(backend, "/tqavlive/invite", seatMe);
        assertEquals("the guest is seated again", 1, seatsTaken(player, 1));
        View root = player.getWindow().getDecorView();
        DrawerLayout drawer = openAudienceList(player);
        // Room info shows the viewer none of the host's switches; its list reaches the drawer's foot.
        for (int id : new int[] {R.id.prepare_super_invite, R.id.superinvite_host_switch_button, R.id.vcall_host_switch_button}) {
            assertFalse("Room info shows a viewer no host's switch", drawer.findViewById(id).isShown());
        }
        View roomInfo = drawer.findViewById(R.id.audience_list_recy);
        assertTrue("its list reaches the drawer's foot", roomInfo.isShown() && AppStartTest.onScreen(roomInfo).bottom == root.getHeight());
        // The guest's own row shows the call's controls, each a picture carrying its word, whole in the drawer.
        showsWord(drawer, R.id.vcall_btn_audio, R.drawable.audience_list_vcall_util_open_audio);
        showsWord(drawer, R.id.vcall_btn_camera, R.drawable.audience_list_vcall_util_open_camera);
        showsWord(drawer, R.id.vcall_btn_hangup_new, R.drawable.audience_list_vcall_hangup);
        showsWord(drawer, R.id.vcall_btn_close, R.drawable.audience_list_vcall_util_close_close_window);
        showsWord(drawer, R.id.vcall_btn_hangup, R.drawable.audience_list_vcall_util);
        assertFalse("an asking viewer's Accept shows on no call row", drawer.findViewById(R.id.apply_btn_agree).isShown());
        // The other viewer, still asking, stands under Requests (1), the face beside the name.
        View list = drawer.findViewById(R.id.viewpager_content);
        String requestsOne = player.getString(R.string.audience_list_dialog_apply_title, "1");
        Rect requests = AppStartTest.onScreen(WatchLiveTest.find(list, requestsOne));
        TextView askerRow = AppStartTest.viewWithText(list, askerName);
        assertTrue("the asker stands under Requests (1)", requests.bottom <= AppStartTest.onScreen(askerRow).top);
        AppStartTest.faceBeside(((View) askerRow.getParent()).findViewById(R.id.chat_icon_head), askerRow);
        View face = drawer.findViewById(R.id.chat_icon_head);
        AppStartTest.faceBeside(face, drawer.findViewById(R.id.icon_ninckname));
        drawer.findViewById(R.id.vcall_btn_hangup).performClick();
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("the seat is free after the guest hung up", 0, seatsTaken(player, 0));
        assertFalse("the guest's call ended", room.vcallActive);
        // Room info closed (a swipe), the guest watches the room's stream again.
        tap(player, null, false);
        watchesTheStream(player);
        for (int i = 0; i < 50 && AppStartTest.post(backend, "/tqavlive/getBeam", "vid=" + vid).contains(me); i++) {
            AppStartTest.idle();
        }
        assertFalse("the room's layout holds no guest", AppStartTest.post(backend, "/tqavlive/getBeam", "vid=" + vid).contains(me));

        // The host seats the other viewer: its face leaves the heads above the chat. The viewer asks: its own row
        // stands under Requests (1), the only request; seated too, the viewer is listed once, and no one is left
        // under Requests.
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + host.getString("token") + "&vid=" + vid + "&opt_uid="
                + askerUid + "&type=add");
        assertEquals("the asker is seated", 1, seatsTaken(player, 1));
        assertFalse("the seated asker's face leaves the heads", askerFace.isShown());
        askForASeat(player);
        String myName = UserSession.instance.getAccount().nickname;
        openAudienceList(player);
        for (int i = 0; i < 50 && WatchLiveTest.find(list, requestsOne) == null; i++) {
            AppStartTest.idle();
        }
        requests = AppStartTest.onScreen(WatchLiveTest.find(list, requestsOne));
        assertTrue("the viewer's own row stands under Requests (1)",
                requests.bottom <= AppStartTest.onScreen(AppStartTest.viewWithText(list, myName)).top);
        AppStartTest.post(backend, "/tqavlive/invite", seatMe);
        assertEquals("both guests are seated", 2, seatsTaken(player, 2));
        int listed = 0;
        for (ArrayDeque<View> views = new ArrayDeque<>(java.util.Collections.singleton(list)); !views.isEmpty(); ) {
            View view = views.poll();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
            listed += view instanceof TextView && view.isShown() && myName.equals(((TextView) view).getText().toString()) ? 1 : 0;
        }
        assertEquals("the viewer is listed once", 1, listed);
        assertNull("no one is left under Requests", WatchLiveTest.find(list, requestsOne));

        // A third viewer comes in and asks; the host refuses: the asker leaves Requests and the heads above the chat.
        JSONObject refused = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject refusedUser = refused.getJSONObject("user").getJSONObject("user_info");
        AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + refusedUser.getString("uid") + "&token=im-"
                + refusedUser.getString("uid") + "&rid=" + vid);
        for (int i = 0; i < 50 && !AppStartTest.showsText(chat, refusedUser.getString("nickname") + " "
                + player.getString(R.string.guest_join)); i++) {
            AppStartTest.idle();
        }
        AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + refused.getString("token") + "&vid=" + vid + "&type=1&index=8");
        for (int i = 0; i < 50 && (WatchLiveTest.find(list, requestsOne) == null || !askerFace.isShown()); i++) {
            AppStartTest.idle();
        }
        assertTrue("the asker stands under Requests (1), its face above the chat",
                WatchLiveTest.find(list, requestsOne) != null && askerFace.isShown());
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + host.getString("token") + "&vid=" + vid + "&opt_uid="
                + refusedUser.getString("uid") + "&type=cancel+&from=anchor");
        for (int i = 0; i < 50 && (WatchLiveTest.find(list, requestsOne) != null || askerFace.isShown()); i++) {
            AppStartTest.idle();
        }
        assertNull("the refused asker leaves Requests", WatchLiveTest.find(list, requestsOne));
        assertFalse("and the heads above the chat", askerFace.isShown());
    }

    @Test
    public void twoAskersBothShowAboveTheChat() throws Exception {
        // Two other viewers ask for a seat: the heads above the room's chat show both askers' faces.
        LiveVideoPlayerActivity player = openLiveRoom("Two askers", 4, null);
        for (int seat = 1; seat <= 2; seat++) {
            JSONObject asker = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
            AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + asker.getString("token") + "&vid=" + vid + "&type=1&index=" + seat);
        }
        View first = player.findViewById(R.id.audience_apply_one);
        View second = player.findViewById(R.id.audience_apply_two);
        for (int i = 0; i < 50 && !(first.isShown() && second.isShown()); i++) {
            AppStartTest.idle();
        }
        assertTrue("both askers' faces show above the chat", first.isShown() && second.isShown());
    }

    @Test
    public void theHostTakesInAnAsker() throws Exception {
        // The user goes live in a nine-seat room (as the host's app does) and watches it: another viewer asks for a
        // seat, the host's app takes the asker in, and the room shows the asker's seat taken.
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        host = new JSONObject().put("token", UserSession.instance.getToken());
        vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=My+seats&isTCLine=4")).getJSONObject("data").getString("vid");
        LiveVideoPlayerActivity room = WatchLiveTest.openLink("cheezlive://openlivepage?id=" + vid).get();
        for (long end = System.currentTimeMillis() + 20000; (room.getCurrentFragment() == null
                || room.getCurrentFragment().imStateMachine.getMsgCount() == 0) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        JSONObject asker = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + asker.getString("token") + "&vid=" + vid + "&type=1&index=2");
        assertEquals("the host's room shows the asker seated", 1, seatsTaken(room, 1));

        // A viewer the host invited declines (as the viewer's invitation dialog sends it): the host's chat reads it.
        JSONObject invited = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject invitedUser = invited.getJSONObject("user").getJSONObject("user_info");
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + invited.getString("token") + "&vid=" + vid + "&opt_uid="
                + invitedUser.getString("uid") + "&type=cancel+&from=audience&isCameraOn=1");
        View chat = room.findViewById(R.id.rlistview);
        String declined = invitedUser.getString("nickname") + " " + room.getString(R.string.refuse_vcall);
        for (int i = 0; i < 50 && !AppStartTest.showsText(chat, declined); i++) {
            AppStartTest.idle();
        }
        assertTrue("the host's chat reads the decline", AppStartTest.showsText(chat, declined));
    }

    @Test
    public void aHostGoneLiveTakesInRefusesAndInvitesViewers() throws Exception {
        // The user goes live from the app's Go live; four viewers come in. Calls off in the Room info, viewers ask.
        UpLiveActivity live = goLive();
        JSONObject[] viewers = new JSONObject[4];
        String[] names = new String[4];
        for (int i = 0; i < viewers.length; i++) {
            viewers[i] = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
            String uid = viewers[i].getJSONObject("user").getJSONObject("user_info").getString("uid");
            names[i] = viewers[i].getJSONObject("user").getJSONObject("user_info").getString("nickname");
            AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + uid + "&token=im-" + uid + "&rid=" + vid);
        }
        DrawerLayout drawer = openAudienceList(live);
        View roomInfo = drawer.findViewById(R.id.viewpager_content);
        for (int i = 0; i < 50 && !AppStartTest.showsText(roomInfo, names[3]); i++) {
            AppStartTest.idle();
        }

        // Two viewers ask for a seat: both stand under Requests (2). The host takes the first in with the row's Accept:
        // the guest shows in the host's slots; the second is refused with the row's Decline and leaves Requests.
        for (int i = 0; i < 2; i++) {
            AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + viewers[i].getString("token") + "&vid=" + vid
                    + "&type=1&index=" + (i + 1));
        }
        String requestsTwo = live.getString(R.string.audience_list_dialog_apply_title, "2");
        for (int i = 0; i < 50 && WatchLiveTest.find(roomInfo, requestsTwo) == null; i++) {
            AppStartTest.idle();
        }
        Rect requests = AppStartTest.onScreen(WatchLiveTest.find(roomInfo, requestsTwo));
        for (String asker : new String[] {names[0], names[1]}) {
            assertTrue(asker + " stands under Requests (2)", requests.bottom <= AppStartTest.onScreen(
                    AppStartTest.viewWithText(roomInfo, asker)).top);
        }
        AppStartTest.tapOn(rowOf(roomInfo, names[0]).findViewById(R.id.apply_btn_agree));
        assertEquals("the host's slots show the guest taken in", 1, seatsTaken(live, 1));
        AppStartTest.tapOn(rowOf(roomInfo, names[1]).findViewById(R.id.apply_btn_disagree));
        String requestsOne = live.getString(R.string.audience_list_dialog_apply_title, "1");
        for (int i = 0; i < 50 && WatchLiveTest.find(roomInfo, requestsOne) != null; i++) {
            AppStartTest.idle();
        }
        assertNull("the refused asker leaves Requests", WatchLiveTest.find(roomInfo, requestsOne));
        assertFalse("and shows no Accept", rowOf(roomInfo, names[1]).findViewById(R.id.apply_btn_agree).isShown());
        // The host turns calls on (invited guests only).
        ImageView calls = roomInfo.findViewById(R.id.vcall_host_switch_button);
        switchTo(calls, R.drawable.check_on);
        // The host's own row offers no Invite; a viewer's row offers it at the row's end, beside the name, a finger's size.
        String inviteWord = live.getString(R.string.audience_list_invite);
        assertNull("the host's own row offers no Invite", AppStartTest.viewWithText(rowOf(roomInfo,
                UserSession.instance.getAccount().nickname), inviteWord));
        View viewerRow = rowOf(roomInfo, names[1]);
        Rect inviteAt = AppStartTest.onScreen(AppStartTest.viewWithText(viewerRow, inviteWord));
        Rect nameAt = AppStartTest.onScreen(AppStartTest.viewWithText(viewerRow, names[1]));
        float dp = live.getResources().getDisplayMetrics().density;
        assertTrue("a viewer's Invite is a finger's size at the row's end, beside the name: " + inviteAt, inviteAt.height() >= 48 * dp
                && inviteAt.width() >= 48 * dp && inviteAt.left >= nameAt.right && inviteAt.top < nameAt.centerY()
                && nameAt.centerY() < inviteAt.bottom && inviteAt.right >= AppStartTest.onScreen(viewerRow).right - 12 * dp - 1);

        // The host invites the third viewer with the row's Invite: the row reads Invited, and the viewer's Accept (as the
        // viewer's invitation sends it) seats the viewer in the host's slots.
        AppStartTest.tapOn(AppStartTest.viewWithText(rowOf(roomInfo, names[2]), inviteWord));
        for (int i = 0; i < 50 && !AppStartTest.showsText(rowOf(roomInfo, names[2]), live.getString(R.string.invited)); i++) {
            AppStartTest.idle();
        }
        assertTrue("the invited row reads Invited", AppStartTest.showsText(rowOf(roomInfo, names[2]), live.getString(R.string.invited)));
        String invited = viewers[2].getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + viewers[2].getString("token") + "&vid=" + vid + "&opt_uid="
                + invited + "&type=add&from=audience&isCameraOn=1");
        assertEquals("the host's slots show the invited viewer too", 2, seatsTaken(live, 2));

        // From the bar's "more" entry: the call panel (21) opens the Room info with the call's guests; the host's camera
        // (23) and microphone (24) entries turn them off, their words then telling it.
        EntryViewManager menu = ((ChatFraUplive) live.chatFragment).bottomEntryManager;
        tap(live, null, false);
        tap(live, menu.getEntry(1).view, false);
        assertTrue("the more entry offers the call panel", AppStartTest.showsText(menu.getEntry(21).view,
                live.getString(R.string.label_vcall_host_switch_button)));
        tap(live, menu.getEntry(21).view, true);
        String guests = live.getString(R.string.audience_list_dialog_vcall_title, "2");
        androidx.recyclerview.widget.RecyclerView rows = roomInfo.findViewById(R.id.audience_list_recy);
        for (int i = 0; i < 20 && WatchLiveTest.find(roomInfo, guests) == null; i++) {
            rows.scrollBy(0, -rows.getHeight() / 4); // the list scrolled up as a finger does
            AppStartTest.idle();
        }
        assertTrue("the call panel shows the call's two guests", WatchLiveTest.find(roomInfo, guests) != null);
        // Calls turned off, the fourth viewer asks for cell 2 and is taken in with the row's Accept: the host's slots show
        // the third guest (the invited viewer sits in cell 0, beside the host in the centre cell 4).
        switchTo(calls, R.drawable.check_off);
        AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + viewers[3].getString("token") + "&vid=" + vid
                + "&type=1&index=2");
        for (int i = 0; i < 50 && (rowOf(roomInfo, names[3]).findViewById(R.id.apply_btn_agree) == null
                || !rowOf(roomInfo, names[3]).findViewById(R.id.apply_btn_agree).isShown()); i++) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(rowOf(roomInfo, names[3]).findViewById(R.id.apply_btn_agree));
        assertEquals("the host's slots show the guest taken in at cell 2", 3, seatsTaken(live, 3));
        tap(live, null, false);
        int[][] entries = {{23, R.id.camera_tv, R.string.cheez_camera_on, R.string.cheez_camera_off},
                {24, R.id.icon_mute_tv, R.string.cheez_voice_on, R.string.cheez_voice_off}};
        for (int[] entry : entries) {
            tap(live, menu.getEntry(1).view, false);
            TextView word = menu.getEntry(entry[0]).view.findViewById(entry[1]);
            assertEquals("the entry reads it on", live.getString(entry[2]), word.isShown() ? word.getText().toString() : null);
            tap(live, menu.getEntry(entry[0]).view, false);
            for (int i = 0; i < 50 && !word.getText().toString().equals(live.getString(entry[3])); i++) {
                AppStartTest.idle();
            }
            tap(live, menu.getEntry(1).view, false);
            assertEquals("the entry reads it off", live.getString(entry[3]), word.isShown() ? word.getText().toString() : null);
            tap(live, menu.getEntry(1).view, false);
        }
    }

    /** The host taps the Room info's Calls switch, until it shows this state. */
    private static void switchTo(ImageView calls, int state) throws InterruptedException {
        AppStartTest.tapOn(calls);
        for (int i = 0; i < 50 && shadowOf(calls.getDrawable()).getCreatedFromResId() != state; i++) {
            AppStartTest.idle();
        }
        assertEquals("the Calls switch shows its new state", state, shadowOf(calls.getDrawable()).getCreatedFromResId());
    }

    /** The Room info's row of the user of this name, the list scrolled down to it as a finger does. */
    private static View rowOf(View list, String name) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.audience_list_recy);
        View row = AppStartTest.viewWithText(rows, name);
        for (int i = 0; i < 20 && (row == null || AppStartTest.onScreen(rowIn(row)).bottom > AppStartTest.onScreen(rows).bottom);
                i++, row = AppStartTest.viewWithText(rows, name)) {
            rows.scrollBy(0, rows.getHeight() / 4);
            AppStartTest.idle();
        }
        return rowIn(row);
    }

    /** The list's row holding the view. */
    private static View rowIn(View row) {
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aViewerSeesAGuestSeatedInALiveFromGoLive() throws Exception {
        // A host live from the app's Go live: a guest seated after the viewer came in shows to the viewer in a video seat.
        LiveVideoPlayerActivity player = openLiveRoom("From Go live", 0, null);
        assertEquals("no guest is seated yet", 0, seatsTaken(player, 0));
        seat(new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data"), 1);
        assertEquals("a video seat shows the guest seated now", 1, seatsTaken(player, 1));
    }

    @Test
    public void aViewerTakesASevenSeatCall() throws Exception {
        // In a seven-seat room (the RTC engine's line) the viewer asks for a seat and the host seats the viewer:
        // the viewer joins the call and shows in the seat.
        LiveVideoPlayerActivity player = openLiveRoom("Seven seats", 3, null);
        askForASeat(player);
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + host.getString("token") + "&vid=" + vid + "&opt_uid="
                + UserSession.instance.getUid() + "&type=add&from=anchor");
        assertEquals("the room shows the guest's seat taken", 1, seatsTaken(player, 1));
        assertTrue("the guest is in the call", ((ChatFraWatchLive) player.getCurrentFragment().chatFragment).vcallActive);

        // The seat reads: its word stands clear of the room's top bar (the host's name) and reads on its frame over the
        // room, and on joining the call's guide shows its rules above its OK.
        ViewGroup seats = player.findViewById(R.id.vcall_union_viewstub);
        TextView seat = null;
        for (int i = 0; i < seats.getChildCount(); i++) {
            View child = seats.getChildAt(i);
            seat = child instanceof CheezInformationAudienceGroupView && child.isShown() && child.getWidth() > 0
                    ? (TextView) ((CheezInformationAudienceGroupView) child).childView : seat;
        }
        int[] word = new int[2];
        int[] top = new int[2];
        seat.getLocationOnScreen(word);
        View topBar = player.findViewById(R.id.id_chat_fra_watch_live_top);
        topBar.getLocationOnScreen(top);
        assertEquals(player.getString(R.string.label_vcall_union_root_view), seat.getText().toString());
        assertTrue("the seat's word stands under the room's top bar", word[1] + seat.getTotalPaddingTop() >= top[1] + topBar.getHeight());
        VipTest.wordsRead(player.getWindow().getDecorView(), seat);
        String rules = player.getString(R.string.dialog_content_guide_content);
        boolean guide = false;
        for (int i = 0; i < 50 && !guide; i++) {
            AppStartTest.idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                guide |= dialog instanceof ContentGuideDialog && dialog.isShowing()
                        && AppStartTest.showsText(dialog.getWindow().getDecorView(), rules);
            }
        }
        assertTrue("the call's guide shows its rules", guide);
    }

    @Test
    public void aGuestsMicAndCameraOffReachTheViewer() throws Exception {
        // The viewer comes into a nine-seat room where another user sits: the guest's seat shows.
        JSONObject guest = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject user = guest.getJSONObject("user").getJSONObject("user_info");
        LiveVideoPlayerActivity player = openLiveRoom("Guest seated", 4, guest);
        assertEquals("the guest's seat shows", 1, seatsTaken(player, 1));
        ViewGroup shown = shownSeat(player);
        assertEquals("the guest's seat shows the microphone on: no mark, no grey square", 0, marks(shown, 0).size());

        // The guest turns the microphone off (what the guest's seat tools send): the seat shows it muted, one mark
        // (the mute picture) in its top corner; turned on again, the mark goes.
        String mine = "token=" + guest.getString("token") + "&vid=" + vid;
        AppStartTest.post(backend, "/tqavlive/mute", mine + "&type=1&sounduid=" + user.getString("uid") + "&vtype=8&isself=1");
        ImageView muted = marks(shown, 1).get(0);
        int[] seatAt = new int[2];
        int[] markAt = new int[2];
        shown.getLocationOnScreen(seatAt);
        muted.getLocationOnScreen(markAt);
        int x = markAt[0] - seatAt[0];
        int y = markAt[1] - seatAt[1];
        assertTrue("the mark stands whole in the seat's top corner", x + muted.getWidth() <= shown.getWidth()
                && x > shown.getWidth() * 3 / 4 && y >= 0 && y < shown.getHeight() / 4);
        Bitmap drawn = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(drawn));
        assertEquals("the seat shows the mute picture (red), nothing over it", 0xFFE53935,
                drawn.getPixel(x + muted.getWidth() / 2, y + muted.getHeight() / 2));
        AppStartTest.post(backend, "/tqavlive/mute", mine + "&type=0&sounduid=" + user.getString("uid") + "&vtype=8&isself=1");
        assertEquals("the guest's seat shows the microphone on again", 0, marks(shown, 0).size());

        // The guest turns the camera off: the seat leaves the video cells, the guest shows in the voice row.
        AppStartTest.post(backend, "/tqavlive/setCameraOpen", mine + "&open=0&tuid=" + user.getString("uid"));
        assertEquals("no video seat shows the guest", 0, seatsTaken(player, 0));
        ViewGroup voice = player.findViewById(R.id.recyclerview_audio_users);
        assertTrue("the voice row shows the guest", voice.isShown() && voice.getChildCount() == 1 && voice.getChildAt(0).isShown());
        View face = voice.findViewById(R.id.riv_avatar);
        Rect faceAt = AppStartTest.onScreen(face);
        Rect mark = AppStartTest.onScreen(voice.findViewById(R.id.riv_icon_mute));
        assertTrue("the guest's face shows face-sized", face.isShown() && face.getWidth() == face.getHeight()
                && face.getWidth() >= 32 * face.getResources().getDisplayMetrics().density);
        assertTrue("the mute mark stands on the face's corner", faceAt.contains(mark.centerX(), mark.centerY())
                && mark.width() < faceAt.width() / 2);
        assertEquals("the face shows the default face picture", 0xFF8C9D95, AppStartTest.centreColour(face));
        assertEquals("the voice row shows the guest's microphone on", R.mipmap.icon_voice_mute_not,
                shadowOf(((ImageView) voice.findViewById(R.id.riv_icon_mute)).getDrawable()).getCreatedFromResId());
        // The face stands under the top bar, above the room's chat, which stands at the foot of the room down to the
        // entries; a tap on the face opens the guest's card, with the guest's name.
        Rect chat = AppStartTest.onScreen(player.findViewById(R.id.rlistview));
        Rect top = AppStartTest.onScreen(player.findViewById(R.id.id_chat_fra_watch_live_top));
        assertTrue("the face shows under the top bar, above the chat", faceAt.top >= top.bottom && faceAt.bottom <= chat.top);
        assertEquals("the chat reaches the entries", AppStartTest.onScreen(player.findViewById(R.id.layout_bottom_entry)).top,
                chat.bottom);
        while (shadowOf(player).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(face);
        WatchLiveTest.opensCardOf(player, user.getString("nickname"));

        // Another user is seated while the viewer watches: the viewer sees that guest in a video seat (camera on).
        seat(new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data"), 2);
        assertEquals("a video seat shows the guest seated now", 1, seatsTaken(player, 1));
    }

    @Test
    public void aGuestsCameraBackOnShowsNoMuteMark() throws Exception {
        // A seated guest with the microphone on turns the camera off and on again: the video seat shows no mute mark.
        JSONObject guest = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        LiveVideoPlayerActivity player = openLiveRoom("Camera back on", 4, guest);
        String camera = "token=" + guest.getString("token") + "&vid=" + vid + "&tuid="
                + guest.getJSONObject("user").getJSONObject("user_info").getString("uid");
        assertEquals("the guest's seat shows", 1, seatsTaken(player, 1));
        AppStartTest.post(backend, "/tqavlive/setCameraOpen", camera.replace("&vid=", "&open=0&vid="));
        assertEquals("no video seat shows the guest", 0, seatsTaken(player, 0));
        AppStartTest.post(backend, "/tqavlive/setCameraOpen", camera.replace("&vid=", "&open=1&vid="));
        assertEquals("a video seat shows the guest again", 1, seatsTaken(player, 1));
        ViewGroup shown = shownSeat(player);
        assertEquals("the microphone is on: no mark on the seat", 0, marks(shown, 0).size());
    }

    /** The last seat that shows in the player's seat area. */
    private static ViewGroup shownSeat(Activity player) {
        ViewGroup seats = player.findViewById(R.id.vcall_union_viewstub);
        ViewGroup shown = null;
        for (int i = 0; i < seats.getChildCount(); i++) {
            View seat = seats.getChildAt(i);
            shown = seat instanceof CheezInformationAudienceGroupView && seat.isShown() && seat.getWidth() > 0 ? (ViewGroup) seat : shown;
        }
        return shown;
    }

    /** The viewer (or the host) opens the room's audience list, once the drawer has slid open. */
    private static DrawerLayout openAudienceList(Activity player) throws InterruptedException {
        player.findViewById(R.id.audience_list_icon_lin).performClick();
        return tap(player, null, true);
    }

    /**
     * A tap on this view (half a second after the last: the host's bar takes no quicker taps), or with none to be closed
     * the Room info drawer closed as a swipe closes it (Back asks to end the live; the drawer has no close control of its
     * own); then the drawer open or closed as open says, once it has slid.
     */
    private static DrawerLayout tap(Activity player, View view, boolean open) throws InterruptedException {
        View root = player.getWindow().getDecorView();
        DrawerLayout drawer = player.findViewById(R.id.root_watch_drawerlayout);
        if (view != null) {
            Thread.sleep(600);
            AppStartTest.tapOn(view);
        } else if (!open) {
            drawer.closeDrawer(Gravity.END);
        }
        for (long end = System.currentTimeMillis() + 10000; drawer.isDrawerOpen(Gravity.END) != open
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            // A frame drawn as on a device, which moves the drawer's slide along.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertEquals("the Room info drawer is " + (open ? "open" : "closed"), open, drawer.isDrawerOpen(Gravity.END));
        return drawer;
    }

    /** The guest (another user's session) asks for this seat of the room, and the host seats the guest. */
    private void seat(JSONObject guest, int index) throws Exception {
        AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + guest.getString("token") + "&vid=" + vid + "&type=1&index=" + index);
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + host.getString("token") + "&vid=" + vid + "&opt_uid="
                + guest.getJSONObject("user").getJSONObject("user_info").getString("uid") + "&type=add");
    }

    /** The pictures the seat shows, once they are as many as expected. */
    private static List<ImageView> marks(ViewGroup seat, int expected) throws InterruptedException {
        List<ImageView> shown = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; ; shown.clear()) {
            AppStartTest.idle();
            ArrayDeque<View> views = new ArrayDeque<>(java.util.Collections.singleton(seat));
            for (View view; (view = views.poll()) != null; ) {
                for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
                if (view instanceof ImageView && view.isShown() && view.getWidth() > 0) {
                    shown.add((ImageView) view);
                }
            }
            if (shown.size() == expected || System.currentTimeMillis() > end) {
                return shown;
            }
        }
    }

    /** The control shows, whole on screen, the picture carrying its word. */
    private static void showsWord(View root, int id, int picture) {
        ImageView control = root.findViewById(id);
        Rect seen = new Rect();
        assertTrue("the control shows whole", control.isShown() && control.getGlobalVisibleRect(seen)
                && seen.width() == control.getWidth() && control.getWidth() >= control.getDrawable().getIntrinsicWidth());
        assertEquals("the control shows its word", picture, shadowOf(control.getDrawable()).getCreatedFromResId());
    }

    /** The viewer taps the room's apply entry and grants the camera and microphone it asks for, if not granted yet; the asking is sent. */
    static void askForASeat(LiveVideoPlayerActivity player) throws InterruptedException {
        askForASeat(player, "Co-broadcast request sent");
    }

    /**
     * The viewer taps the room's apply entry and grants the camera and microphone it asks for, if it asks and they are not
     * granted yet (granted before, the system answers the ask at once: the ask answered here directly stays open to the
     * framework, which answers each later ask at once with empty arrays); the toast answers.
     */
    private static void askForASeat(LiveVideoPlayerActivity player, String answer) throws InterruptedException {
        View apply = null;
        for (long end = System.currentTimeMillis() + 10000; apply == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            apply = player.findViewById(R.id.layout_bottom_entry).findViewById(R.id.layout_apply);
        }
        for (int i = 0; i < 6; i++) {
            AppStartTest.idle(); // the bar takes no tap within half a second of the last
        }
        ShadowToast.reset();
        Object before = shadowOf(player).getLastRequestedPermission();
        boolean allowed = player.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        ((View) apply.getParent()).performClick();
        AppStartTest.idle();
        if (!allowed && shadowOf(player).getLastRequestedPermission() != before) { // the tap asks (not once asks are closed)
            String[] asked = shadowOf(player).getLastRequestedPermission().requestedPermissions;
            shadowOf(player.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            player.onRequestPermissionsResult(shadowOf(player).getLastRequestedPermission().requestCode, asked, granted);
        }
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            AppStartTest.idle();
        }
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
    }

    /** The ask entry shows, a finger's size, the word picture (wider than high) whole. */
    private static void readsWord(ImageView entry, int picture) {
        WatchLiveTest.showsWord(entry, picture);
        Drawable word = entry.getDrawable();
        assertTrue("it reads its word whole", word.getIntrinsicWidth() > word.getIntrinsicHeight() && entry.getWidth()
                - entry.getPaddingLeft() - entry.getPaddingRight() >= word.getIntrinsicWidth());
    }

    /** How many guests' seats the room (the viewer's or the host's) shows, once its seats are laid out. */
    static int seatsTaken(Activity player, int expected) throws InterruptedException {
        int taken = -1;
        for (long end = System.currentTimeMillis() + 15000; taken != expected && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            ViewGroup seats = player.findViewById(R.id.vcall_union_viewstub);
            taken = 0;
            for (int i = 0; seats != null && i < seats.getChildCount(); i++) {
                View seat = seats.getChildAt(i);
                taken += seat instanceof CheezInformationAudienceGroupView && seat.isShown() && seat.getWidth() > 0 ? 1 : 0;
            }
        }
        return taken;
    }

    @Test
    public void aViewerFollowsASeatedGuestFromRoomInfo() throws Exception {
        // The viewer comes into a nine-seat room where another user sits; a second viewer comes in too.
        JSONObject guest = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String guestName = guest.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        LiveVideoPlayerActivity player = openLiveRoom("Follow a guest", 4, guest);
        JSONObject other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        String im = "userId=" + other.getString("uid") + "&token=im-" + other.getString("uid") + "&rid=" + vid;
        AppStartTest.post(backend, "/chat/rest/joinroom", im);
        View list = openAudienceList(player).findViewById(R.id.viewpager_content);
        for (int i = 0; i < 50 && WatchLiveTest.find(list, other.getString("nickname")) == null; i++) {
            AppStartTest.idle();
        }
        assertTrue("Room info lists the second viewer", WatchLiveTest.find(list, other.getString("nickname")) != null);
        // The guest's row reads Follow on its button, a finger's size; the viewer taps it.
        View follow = rowOf(list, guestName).findViewById(R.id.chat_live_follow);
        assertTrue("the guest's row reads Follow on its button", follow == WatchLiveTest.readable(rowOf(list, guestName),
                player.getString(R.string.label_audience_follow)) && follow.getBackground() != null
                && follow.getHeight() >= 48 * follow.getResources().getDisplayMetrics().density);
        AppStartTest.tapOn(follow);
        for (int i = 0; i < 50 && follow.isShown(); i++) {
            AppStartTest.idle(); // until the follow's result has redrawn the list
        }
        assertFalse("the follow's result hides the guest's Follow", rowOf(list, guestName).findViewById(R.id.chat_live_follow).isShown());
        // The second viewer leaves as the app does (its leave notice to the room, then out): Room info drops the row.
        JSONObject leave = new JSONObject().put("uid", other.getString("uid")).put("deviceId", "").put("name", other.getString("nickname"));
        AppStartTest.post(backend, "/chat/rest/sendmsg", im + "&msg=" + java.net.URLEncoder.encode(new JSONObject().put("type", 20)
                .put("to", vid).put("content", leave.toString()).put("extend1", "app:leavechatroommsgcontent").toString(), "UTF-8"));
        AppStartTest.post(backend, "/chat/rest/leaveroom", im);
        for (int i = 0; i < 50 && WatchLiveTest.find(list, other.getString("nickname")) != null; i++) {
            AppStartTest.idle();
        }
        assertNull("the viewer who left leaves Room info", WatchLiveTest.find(list, other.getString("nickname")));
    }

    @Test
    public void aViewerAsksInALiveFromGoLiveAsTheCallsSwitchSays() throws Exception {
        // The viewer is in a live from the app's Go live while its host switches Calls on (invited guests only): the
        // viewer's app reads the switch, and its Join call answers that asks are closed. Switched off (viewers ask), it
        // asks; the host takes the asker in (as the row's Accept sends it), and the guest's own app shows its seat and
        // is on the call.
        LiveVideoPlayerActivity player = openLiveRoom("Asks from Go live", 0, null);
        switchCalls(1, player.getString(R.string.vcall_close_apply_toast));
        askForASeat(player, player.getString(R.string.vcall_close_apply_toast));
        switchCalls(0, player.getString(R.string.vcall_open_apply_toast));
        askForASeat(player);
        AppStartTest.post(backend, "/tqavlive/interactmsg", "token=" + host.getString("token") + "&roomId=" + vid
                + "&hostUserId=" + host.getJSONObject("user").getJSONObject("user_info").getString("uid") + "&guestUserId="
                + UserSession.instance.getUid() + "&guestAgreed=-1&roomType=8&solution=536870912&isPreviewing=0&isCameraOn=1");
        assertEquals("the guest's app shows its seat", 1, seatsTaken(player, 1));
        assertTrue("the guest is on the call", ((ChatFraWatchLive) player.getCurrentFragment().chatFragment).vcallActive);
    }

    @Test
    public void twoViewersWhoAskAtOnceSitInTwoSeats() throws Exception {
        // Another viewer and the viewer ask for a seat at once, each app asking for the first free cell (0); the host
        // takes the other in, then the viewer: the viewer's app shows two guests in two seats. The guest's microphone
        // turned off on its own row of the Room info shows on one seat, its own (whose tap opens the guest's card), and
        // reaches the room's layout the host's app reads.
        LiveVideoPlayerActivity player = openLiveRoom("Two asks", 4, null);
        JSONObject other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/tqavlive/applyOrCancel", "token=" + other.getString("token") + "&vid=" + vid + "&type=1&index=0");
        askForASeat(player);
        String me = UserSession.instance.getUid();
        for (String uid : new String[] {other.getJSONObject("user").getJSONObject("user_info").getString("uid"), me}) {
            AppStartTest.post(backend, "/tqavlive/invite", "token=" + host.getString("token") + "&vid=" + vid + "&opt_uid="
                    + uid + "&type=add&from=anchor");
        }
        assertEquals("two guests sit in two seats", 2, seatsTaken(player, 2));
        String myName = UserSession.instance.getAccount().nickname;
        View list = openAudienceList(player).findViewById(R.id.viewpager_content);
        AppStartTest.tapOn(rowOf(list, myName).findViewById(R.id.vcall_btn_audio));
        tap(player, null, false);
        ViewGroup seats = player.findViewById(R.id.vcall_union_viewstub);
        List<CheezInformationAudienceGroupView> muted = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; muted.size() != 1 && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            muted.clear();
            for (int i = 0; i < seats.getChildCount(); i++) {
                View seat = seats.getChildAt(i);
                if (seat instanceof CheezInformationAudienceGroupView && seat.isShown() && seat.getWidth() > 0
                        && ((CheezInformationAudienceGroupView) seat).audioImage.isShown()) {
                    muted.add((CheezInformationAudienceGroupView) seat);
                }
            }
        }
        assertEquals("one seat shows the mute mark", 1, muted.size());
        AppStartTest.tapOn(muted.get(0).childView);
        WatchLiveTest.opensCardOf(player, myName);
        JSONArray layout = new JSONObject(AppStartTest.post(backend, "/tqavlive/getBeam", "vid=" + vid)).getJSONObject("data")
                .getJSONObject("beaminfo").getJSONArray("positioninfo");
        int mute = -1;
        for (int i = 0; i < layout.length(); i++) {
            mute = me.equals(layout.getJSONObject(i).optString("uid")) ? layout.getJSONObject(i).getInt("mute") : mute;
        }
        assertEquals("the room's layout the host's app reads has the guest's microphone off", 1, mute);
    }

    /**
     * The host switches Calls (join type 1 on) with the layout of the prepare screen's nine-seat mode, as
     * SwitchJoinTypeRequest sends it; the viewer's app reads the switch, telling it in these words.
     */
    private void switchCalls(int joinType, String told) throws Exception {
        ShadowToast.reset();
        Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
        JSONArray cells = new JSONArray();
        for (int i = 0; i < 9; i++) {
            cells.put(new JSONObject().put("index", i).put("curposition", Beam9DimensUtils.isIndexEnabled(i, mode) ? 1 : 0));
        }
        AppStartTest.post(backend, "/tqavlive/switchJoinType", "token=" + host.getString("token") + "&vid=" + vid + "&jointype="
                + joinType + "&tqavinfo=" + java.net.URLEncoder.encode(cells.toString(), "UTF-8") + "&tqavtype=" + mode.getModeKey());
        for (int i = 0; i < 50 && !told.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStartTest.idle();
        }
        assertEquals("the viewer's app reads the switch", told, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aViewerRefusesTheInvitationOfAHostGoneLive() throws Exception {
        // The user goes live from the app's Go live, calls on, and invites a viewer with the row's Invite; the viewer
        // refuses (as the viewer's invitation sends it): the host's chat names the refusal, and the row offers Invite again.
        UpLiveActivity live = goLiveWithCallsOn();
        invite(live, guest);
        JSONObject user = guest.getJSONObject("user").getJSONObject("user_info");
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + guest.getString("token") + "&vid=" + vid + "&opt_uid="
                + user.getString("uid") + "&type=cancel+&from=audience&isCameraOn=1");
        View chat = live.findViewById(R.id.rlistview);
        String declined = user.getString("nickname") + " " + live.getString(R.string.refuse_vcall);
        for (int i = 0; i < 50 && !AppStartTest.showsText(chat, declined); i++) {
            AppStartTest.idle();
        }
        assertTrue("the host's chat names the refusal", AppStartTest.showsText(chat, declined));
        View row = rowOf(live.findViewById(R.id.viewpager_content), user.getString("nickname"));
        assertFalse("the row reads Invited no more", AppStartTest.showsText(row, live.getString(R.string.invited)));
        assertTrue("the row offers Invite again", AppStartTest.showsText(row, live.getString(R.string.audience_list_invite)));
        // The drawer closed as a swipe closes it, the refusal's words read over the camera's picture.
        tap(live, null, false);
        VipTest.wordsRead(live.getWindow().getDecorView(), AppStartTest.viewWithText(chat, declined));
    }

    @Test
    public void theHostSeesAGuestsMicAndCameraOff() throws Exception {
        // A host gone live from the app's Go live seats an invited viewer; the guest turns the microphone off (what the
        // guest's seat tools send): the guest's seat on the host's screen shows the mute mark; then the camera off: the
        // guest leaves the host's video cells for the voice row, which shows the guest's mic off.
        UpLiveActivity live = goLiveWithCallsOn();
        String uid = guest.getJSONObject("user").getJSONObject("user_info").getString("uid");
        ViewGroup seat = seatInvited(live, guest);
        String mine = "token=" + guest.getString("token") + "&vid=" + vid;
        AppStartTest.post(backend, "/tqavlive/mute", mine + "&type=1&sounduid=" + uid + "&vtype=8&isself=1");
        boolean muted = false;
        for (ImageView mark : marks(seat, 1)) {
            muted |= shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.icon_seven_mute;
        }
        assertTrue("the guest's seat shows the mute mark", muted);
        AppStartTest.post(backend, "/tqavlive/setCameraOpen", mine + "&open=0&tuid=" + uid);
        assertEquals("no video seat shows the guest", 0, seatsTaken(live, 0));
        ViewGroup voice = live.findViewById(R.id.recyclerview_audio_users);
        assertTrue("the voice row shows the guest", voice.isShown() && voice.getChildCount() == 1 && voice.getChildAt(0).isShown());
        ImageView mic = voice.getChildAt(0).findViewById(R.id.riv_icon_mute);
        assertEquals("the voice row shows the guest's mic off", R.mipmap.icon_voice_mute, shadowOf(mic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aGuestWhoHangsUpLeavesTheHostsSlots() throws Exception {
        // A host gone live from the app's Go live seats an invited viewer, who then ends the call (what the guest's own
        // Hangup sends): the room is told the guest's call ended; the guest's slot leaves the host's screen, and the
        // guest's row in the Room info, which offered Hangup during the call, offers none.
        UpLiveActivity live = goLiveWithCallsOn();
        String uid = guest.getJSONObject("user").getJSONObject("user_info").getString("uid");
        seatInvited(live, guest);
        String name = guest.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        View roomInfo = live.findViewById(R.id.viewpager_content);
        for (int i = 0; i < 50 && !rowOf(roomInfo, name).findViewById(R.id.vcall_btn_hangup).isShown(); i++) {
            AppStartTest.idle();
        }
        assertTrue("the seated guest's row offers Hangup", rowOf(roomInfo, name).findViewById(R.id.vcall_btn_hangup).isShown());
        AppStartTest.post(backend, "/tqavlive/enduser", "token=" + guest.getString("token") + "&vid=" + vid + "&ruid=" + uid);
        assertEquals("no slot shows the guest", 0, seatsTaken(live, 0));
        for (int i = 0; i < 50 && rowOf(roomInfo, name).findViewById(R.id.vcall_btn_hangup).isShown(); i++) {
            AppStartTest.idle();
        }
        assertFalse("the guest's row offers no Hangup", rowOf(roomInfo, name).findViewById(R.id.vcall_btn_hangup).isShown());
    }

    @Test
    public void theHostsHangUpQuestionReadsWhole() throws Exception {
        // A host gone live from the app's Go live seats an invited viewer and taps the guest's hang-up in the Room info:
        // the confirmation reads its question and Hangup whole, each standing out from what is behind it.
        UpLiveActivity live = goLiveWithCallsOn();
        String name = guest.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        seatInvited(live, guest);
        View roomInfo = live.findViewById(R.id.viewpager_content);
        for (int i = 0; i < 50 && !rowOf(roomInfo, name).findViewById(R.id.vcall_btn_hangup).isShown(); i++) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(rowOf(roomInfo, name).findViewById(R.id.vcall_btn_hangup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the hang-up confirmation shows", dialog instanceof CheezHostHangUpDialog && dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        String question = live.getString(R.string.hangupdialog_username, name);
        assertTrue("the question reads whole", WatchLiveTest.readable(window, question) != null);
        assertTrue("Hangup reads whole", WatchLiveTest.readable(window, live.getString(R.string.label_hangup_btn)) != null);
        com.app.user.vip.VipTest.wordsRead(live.getWindow().getDecorView(), window);
    }

    /** The viewer (another user's session) who came into the live of goLiveWithCallsOn. */
    private JSONObject guest;

    /**
     * From the start, signed in as a visitor, the user goes live from the app's Go live; a viewer (guest) comes in, and
     * the host switches calls on in the Room info, which stays open once the viewer shows there.
     */
    private UpLiveActivity goLiveWithCallsOn() throws Exception {
        UpLiveActivity live = goLive();
        guest = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String uid = guest.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String last = guest.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + uid + "&token=im-" + uid + "&rid=" + vid);
        View roomInfo = openAudienceList(live).findViewById(R.id.viewpager_content);
        for (int i = 0; i < 50 && !AppStartTest.showsText(roomInfo, last); i++) {
            AppStartTest.idle();
        }
        switchTo(roomInfo.findViewById(R.id.vcall_host_switch_button), R.drawable.check_on);
        return live;
    }

    /**
     * From the start, signed in as a visitor, the user goes live from the app's Go live (UpLiveTest.goLiveScreen, the
     * host's screen kept to be closed after the test), once in the live's chat room.
     */
    private UpLiveActivity goLive() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        liveScreen = UpLiveTest.goLiveScreen(backend, list);
        UpLiveActivity live = liveScreen.get();
        host = new JSONObject().put("token", UserSession.instance.getToken());
        vid = live.getLiveId();
        return live;
    }

    /** The host taps the viewer's row's Invite in the Room info, which then reads Invited. */
    private static void invite(UpLiveActivity live, JSONObject viewer) throws Exception {
        View roomInfo = live.findViewById(R.id.viewpager_content);
        String name = viewer.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        AppStartTest.tapOn(AppStartTest.viewWithText(rowOf(roomInfo, name), live.getString(R.string.audience_list_invite)));
        for (int i = 0; i < 50 && !AppStartTest.showsText(rowOf(roomInfo, name), live.getString(R.string.invited)); i++) {
            AppStartTest.idle();
        }
        assertTrue("the invited row reads Invited", AppStartTest.showsText(rowOf(roomInfo, name), live.getString(R.string.invited)));
    }

    /** The host invites the viewer, who accepts (as the viewer's invitation sends it); the guest's seat on the host's screen. */
    private ViewGroup seatInvited(UpLiveActivity live, JSONObject viewer) throws Exception {
        invite(live, viewer);
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + viewer.getString("token") + "&vid=" + vid + "&opt_uid="
                + viewer.getJSONObject("user").getJSONObject("user_info").getString("uid") + "&type=add&from=audience&isCameraOn=1");
        assertEquals("the host's slots show the guest", 1, seatsTaken(live, 1));
        return shownSeat(live);
    }

    /** The host's screen of goLive. */
    private org.robolectric.android.controller.ActivityController<UpLiveActivity> liveScreen;

    /**
     * The room's own stream (the source its card handed the player) plays again, once the call's guide, if it shows over
     * the room, is closed with its OK: shown at the window's size, its (opaque) picture draws most of the window, and
     * the room's words read over it.
     */
    static void watchesTheStream(LiveVideoPlayerActivity player) throws InterruptedException {
        for (Dialog guide : ShadowDialog.getShownDialogs()) {
            if (guide instanceof ContentGuideDialog && guide.isShowing()) {
                AppStartTest.tapOn(guide.findViewById(R.id.tv_ok));
            }
        }
        com.app.kewlplayer.KewlPlayerVideoHolder video = null;
        for (long end = System.currentTimeMillis() + 20000; (video == null || !video.isPlaying()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            video = player.getCurrentFragment().playerHolder;
        }
        View root = player.getWindow().getDecorView();
        assertTrue("the room's stream plays again on the whole screen", video != null && video.isPlaying() && video.isShown()
                && video.getWidth() == root.getWidth() && video.getHeight() == root.getHeight());
        assertEquals("it is the room's own stream", ((VideoDataInfo) player.getIntent()
                .getParcelableExtra("extra_video_info")).getVideoSource(), String.valueOf(video.uri));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int picture = AppStartTest.centreColour(video);
        assertEquals("the stream's picture draws most of the window", Integer.toHexString(picture),
                Integer.toHexString(VipTest.mostSeen(shot, new Rect(0, 0, shot.getWidth(), shot.getHeight()))));
        assertEquals("the picture is opaque", 0xFF, android.graphics.Color.alpha(picture));
        VipTest.wordsRead(root);
    }

    @Test
    public void aGuestWhoAnswersClosesQuestionWithYesLeavesTheRoom() throws Exception {
        // A host goes live on the nine-seat line with the room's chat on the app's own IM (chat system 3); the viewer
        // comes in (openLiveRoom's steps), asks for a seat and is seated. Close during the call asks to hang up; Yes
        // ends the call and leaves the room, and the host's layout drops the guest.
        roomChat = "&chatSystem=3";
        LiveVideoPlayerActivity player = openLiveRoom("Close asks", 4, null);
        String me = UserSession.instance.getUid();
        askForASeat(player);
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + host.getString("token") + "&vid=" + vid + "&opt_uid=" + me
                + "&type=add&from=anchor");
        assertEquals("the guest is seated", 1, seatsTaken(player, 1));
        AppStartTest.tapOn(player.getCurrentFragment().chatFragment.getView().findViewById(R.id.img_close));
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue("Close asks to hang up", question instanceof AlertDialog2 && question.isShowing() && WatchLiveTest.readable(
                question.getWindow().getDecorView(), player.getString(R.string.vcall_hangup_confirm)) != null);
        assertFalse("the room stays while it asks", player.isFinishing());
        AppStartTest.tapOn(((AlertDialog2) question).getButton(DialogInterface.BUTTON_POSITIVE));
        for (int i = 0; i < 50 && !player.isFinishing(); i++) {
            AppStartTest.idle();
        }
        assertTrue("Yes leaves the room", player.isFinishing());
        for (int i = 0; i < 50 && AppStartTest.post(backend, "/tqavlive/getBeam", "vid=" + vid).contains(me); i++) {
            AppStartTest.idle();
        }
        assertFalse("the host's layout drops the guest", AppStartTest.post(backend, "/tqavlive/getBeam", "vid=" + vid).contains(me));
    }
}
