package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.view.dialog.BlockListDialog;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.app.user.admin.dialog.AdminManageDialog;
import com.app.user.story.StoryActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.time.Duration;

import app.api.UserSession;
import backend.BackendStandIn;
import backend.RoomArea;

/**
 * Room administration: a viewer whom an admin of the room's host mutes while watching (the
 * admin's app posting /manager/gag) is told so in the room at once, and on sending a comment; the host,
 * from a viewer's user card in the host's live, blocks the viewer out of the room (the confirmation
 * naming the viewer), and the viewer's app gets the block; a viewer made admin of the host sees the admin's
 * guide, and unmutes a viewer from the room's mute list, whose tabs and quick-message editor work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class RoomAdminTest {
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
    public void aViewerAnAdminMutesIsToldInTheRoomAndOnSending() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=Quiet+room")).getJSONObject("data").getString("vid");
        // The host made another user an admin of the host's rooms (no screen of the app makes admins).
        JSONObject admin = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        RoomArea.of(backend).makeAdmin(host.getJSONObject("user").getJSONObject("user_info").getString("uid"),
                admin.getJSONObject("user").getJSONObject("user_info").getString("uid"));
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, "Quiet room");
        for (long end = System.currentTimeMillis() + 20000; player.getCurrentFragment().imStateMachine.getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        // The admin's app mutes the viewer in the room: the viewer's room says so at once.
        AppStartTest.post(backend, "/manager/gag", "token=" + admin.getString("token") + "&userid="
                + UserSession.instance.getUid() + "&vid=" + vid + "&optype=1");
        View root = player.getWindow().getDecorView();
        String told = player.getString(R.string.msg_forbid_by_host);
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(root, told)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the room tells the viewer of the mute", AppStartTest.showsText(root, told));
        root.findViewById(R.id.layout_chat).performClick();
        AppStartTest.idle();
        ((EditText) root.findViewById(R.id.emoji_input_view)).setText("May I speak?");
        root.findViewById(R.id.send_button).performClick();
        AppStartTest.idle();
        assertEquals(player.getString(R.string.chat_forbid_me_talk), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A viewer made admin of the room's host is shown the admin's guide in the room. The room's mute list:
     * the admin opens it (by its entry's handler: no entry list offers the entry); it lists a viewer the
     * host muted, whose Unmute lets the viewer speak: the row leaves; its quick-message tab turns to its
     * page, marked, and its add icon opens the quick-message editor, whose Done keeps the message: the
     * quick-message page lists it. The phone is slow where the room starts and makes its chat, so the
     * room's requests (its info, then the viewer's status in it) are answered before the chat is made.
     */
    @Test
    public void anAdminUnmutesAViewerInTheRoomsMuteList() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=Busy+room")).getJSONObject("data").getString("vid");
        String viewer = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/manager/gag", "token=" + host.getString("token") + "&userid=" + viewer + "&vid=" + vid + "&optype=1");
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        RoomArea.of(backend).makeAdmin(host.getJSONObject("user").getJSONObject("user_info").getString("uid"),
                UserSession.instance.getUid());
        // The app's main thread lingers a second where its log says the room starts its chat and makes it.
        PrintStream log = ShadowLog.stream;
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                if (log != null) {
                    log.println(line);
                }
                if (line.contains(" delayStartPlayerAndChatRoom ") || line.contains(" initChatView ")) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        ChatFraWatchLive room;
        try {
            room = (ChatFraWatchLive) WatchLiveTest.openRoom(list, "Busy room").getCurrentFragment().chatFragment;
        } finally {
            ShadowLog.stream = log;
        }
        for (long end = System.currentTimeMillis() + 20000; (!room.isAdmin || room.adminGuideDialog == null)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        // Made admin, the viewer is shown the admin's guide (the stand-in confirms the admin status).
        assertNotNull("the new admin is shown the guide", room.adminGuideDialog);
        View guide = room.adminGuideDialog.dialog.getWindow().getDecorView();
        assertTrue("the guide's title shows", AppStartTest.showsText(guide, room.getString(R.string.admin_guide_admin)));
        assertTrue("the guide says what an admin can do", AppStartTest.onScreen(AppStartTest.viewWithText(guide,
                room.getString(R.string.admin_guide_admin_des))).height() > 0);
        room.adminGuideDialog.dialog.cancel();
        ((ChatFraBase) room).bottomEntryManager.visibilityListener.onShown(117);
        AppStartTest.idle();
        assertNotNull("the admin's room opens its mute list", room.blockListDialog);
        BlockListDialog sheet = room.blockListDialog;
        View muted = sheet.getView();
        assertTrue("the Muted tab shows", AppStartTest.onScreen(AppStartTest.viewWithText(muted,
                room.getString(R.string.banner_title))).height() > 0);
        assertTrue("the add-message icon shows", sheet.iconView.isShown() && AppStartTest.onScreen(sheet.iconView).height() > 0);
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(muted, "Guest " + viewer)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        TextView name = AppStartTest.viewWithText(muted, "Guest " + viewer);
        View row = (View) name.getParent();
        // The viewer's face shows, face-sized, beside the name.
        View face = ((View) row.getParent()).findViewById(R.id.img_head);
        AppStartTest.faceBeside(face, name);
        TextView unmute = row.findViewById(R.id.txt_release);
        assertEquals(room.getString(R.string.banner_btn), unmute.getText().toString());
        unmute.performClick();
        for (long end = System.currentTimeMillis() + 10000; AppStartTest.showsText(muted, "Guest " + viewer)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertFalse("unmuted, the viewer leaves the room's mute list", AppStartTest.showsText(muted, "Guest " + viewer));
        // A name typed in the list's search shows its delete mark, which reads its word.
        ((EditText) muted.findViewById(R.id.search_content)).setText("Guest " + viewer);
        AppStartTest.idle();
        WatchLiveTest.showsWord(muted.findViewById(R.id.search_delete), R.drawable.search_delete_icon);

        // The quick-message tab turns to its page; the add icon opens the editor, whose Done brings the list back.
        AppStartTest.tapOn(sheet.adminTab);
        turnsTo(sheet.fragments.get(1).getView());
        assertEquals("the quick messages' page shows", 0, AppStartTest.onScreen(sheet.fragments.get(1).getView()).left);
        assertTrue("its tab is marked (larger)", sheet.adminTab.getTextSize() > sheet.disableTab.getTextSize());
        AppStartTest.tapOn(sheet.iconView);
        assertNotNull("the quick-message editor opens", room.adminMsgEditDialog);
        EditText edit = room.adminMsgEditDialog.inputEdit;
        assertTrue("its text field shows", edit.isShown() && AppStartTest.onScreen(edit).height() > 0);
        edit.setText("Welcome!");
        AppStartTest.tapOn(AppStartTest.viewWithText(edit.getRootView(), room.getString(R.string.done)));
        assertTrue("Done brings the mute list back", room.blockListDialog != sheet && room.blockListDialog.getView().isShown());
        // The message is kept: the list's quick-message tab lists it.
        AppStartTest.tapOn(room.blockListDialog.adminTab);
        View messages = room.blockListDialog.fragments.get(1).getView();
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(messages, "Welcome!")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the quick message is listed", AppStartTest.showsText(messages, "Welcome!")
                && AppStartTest.onScreen(AppStartTest.viewWithText(messages, "Welcome!")).height() > 0);
        // A tap on the message selects it: its tick turns.
        turnsTo(messages);
        AppStartTest.tapOn(AppStartTest.viewWithText(messages, "Welcome!"));
        assertEquals("the tapped message is selected", R.drawable.super_admin_msg_select, shadowOf(((android.widget.ImageView)
                messages.findViewById(R.id.img_select)).getDrawable()).getCreatedFromResId());
        WatchLiveTest.showsWord(messages.findViewById(R.id.img_select), R.drawable.super_admin_msg_select);
    }

    /** Draws frames as on a device, which move the pages along, until the page stands at the screen's start. */
    private static void turnsTo(View page) {
        View window = page.getRootView();
        for (int i = 0; i < 40 && AppStartTest.onScreen(page).left != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void theHostBlocksAViewerFromTheViewersCardInTheLive() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        UpLiveActivity host = UpLiveTest.goLive(backend, list);

        // A viewer's app joins the live's chat room and comments; the host taps the comment.
        JSONObject viewer = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        String im = "userId=" + viewer.getString("uid") + "&token=im-" + viewer.getString("uid");
        AppStartTest.post(backend, "/chat/rest/joinroom", im + "&rid=" + host.getLiveId());
        JSONObject text = new JSONObject().put("content", "Hi host").put("extra", "{}").put("user", new JSONObject()
                .put("id", viewer.getString("uid")).put("name", viewer.getString("nickname")).put("portrait", ""));
        AppStartTest.post(backend, "/chat/rest/sendmsg", im + "&msg=" + URLEncoder.encode(new JSONObject().put("type", 20)
                .put("to", host.getLiveId()).put("content", text.toString()).put("extend1", "rc:txtmsg").toString(), "UTF-8"));
        View chat = host.findViewById(R.id.chat_uplive_fragment_container);
        String comment = viewer.getString("nickname") + ": Hi host";
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(chat, comment)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the host sees the comment", AppStartTest.showsText(chat, comment));
        AppStartTest.clickableWith(chat, comment).performClick();
        AppStartTest.idle();

        // The viewer's card in the live offers the manage entry; its block, confirmed, puts the viewer out.
        StoryActivity card = UpLiveTest.started(StoryActivity.class);
        View manage = card.findViewById(R.id.view_black_fra);
        for (int i = 0; i < 50 && (!manage.isShown() || card.storyFragment.accountInfo == null); i++) {
            AppStartTest.idle();
        }
        manage.performClick();
        ((AdminManageDialog) ShadowDialog.getLatestDialog()).blockButton.performClick();
        assertTrue("the block confirmation names the viewer", AppStartTest.showsText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), viewer.getString("nickname")));
        ShadowDialog.getLatestDialog().findViewById(R.id.blockade_positive).performClick();
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppStartTest.idle();
        }
        assertEquals(host.getString(R.string.blockade_ban_out_success), ShadowToast.getTextOfLatestToast());
        String got = "";
        for (long end = System.currentTimeMillis() + 10000; !got.contains("forbidspeakmsgcontent")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            got += AppStartTest.post(backend, "/chat/rest/getunreadmsgs", im);
        }
        assertTrue("the viewer's app gets the block", got.contains("app:forbidspeakmsgcontent"));
    }
}
