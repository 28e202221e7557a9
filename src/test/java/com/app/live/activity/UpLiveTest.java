package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.app.AppStartTest;
import com.app.notification.GameUpliveService;
import com.app.market.NewActivityHomePage;
import com.app.record.game.BraroRiaListActivity;
import com.app.record.game.GamePcInstrutionsAct;
import com.app.filter.view.FilterItemView;
import com.app.live.activity.uplivend.fragment.LiveEndShareFragment;
import com.app.sticker.view.StickersItemView2;
import com.app.sticker.view.StickersTabDialogFragment;
import com.app.user.anchor.level.BroadcastRewardListAct;
import com.app.user.hostTag.HostTagListActivity;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.login.view.ui.LoginItemView;
import com.app.user.vip.VipTest;
import com.app.setting.SettingsSteps;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.bonus.BonusSettingDialog;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import app.alertdialog.AlertDialog2;
import app.api.UserSession;
import app.hosttag.TagService;
import app.live.bottom.EntryViewManager;
import app.pelreto.manager.CmsPullManager;
import backend.BackendStandIn;
import backend.HostArea;

/**
 * The host's jobs. Going live: the home screen's go-live button, the visitor sign-in it asks a
 * guest for, the cover upload, and the camera/microphone/phone grant after which the backend creates
 * the live (its answer read plain, as the cloud config says); the prepare screen's title and start
 * put it on the air; a viewer's join, comment and gift show in the host's room chat, the room's Room entry reads with
 * the count of those in it and opens its Room info, which lists the viewer and whose Invite and video-call switches
 * turn, whose title box reads the live's title, whose row opens the viewer's card with the name whole, and which
 * drops a viewer who leaves from its list and the count, and Finish shows its end
 * page with the viewers met (a face over each name), whose Meet more lists them a row each, and the live still on the air
 * recommended (its host's face beside the name). A game live from the game list (its Back reads its word; a
 * listed one, tapped on mobile data, asks first whether to go on), whose instructions screen shows its push address. The host's
 * tools: a live's rewards, the host tags, the anchor-task tab, the host's menu and its coin drop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class UpLiveTest {
    private static BackendStandIn backend;

    /** A backend of its own for each test: each job starts with a new account. */
    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    /** Signs the visitor out and drops the cloud config, so later tests in the JVM start as a fresh install does. */
    @After
    public void signOut() throws InterruptedException {
        CmsPullManager.getInstance().configMap.clear();
        CmsPullManager.getInstance().valueCache.clear();
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void goLiveStartsTheLiveAndFinishShowsItsEnd() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);

        // Going live needs an account: the bar's go-live button sends the guest to the sign-in
        // screen, whose one offered option (the backend's) is the visitor sign-in.
        list.findViewById(R.id.anim_uplive).performClick();
        idle();
        Intent signIn = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginMainAct.class.getName(), signIn.getComponent().getClassName());
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class, signIn).setup().get();
        ViewGroup options = login.findViewById(R.id.top_login_layout);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i) instanceof LoginItemView) {
                options.getChildAt(i).performClick();
            }
        }
        for (int i = 0; i < 10 && UserSession.instance.isGuest(); i++) {
            idle();
        }
        assertFalse("the visitor sign-in gives an account", UserSession.instance.isGuest());

        list.findViewById(R.id.anim_uplive).performClick();
        idle();
        Intent up = shadowOf(list).getNextStartedActivity();
        assertEquals(UpLiveActivity.class.getName(), up.getComponent().getClassName());
        UpLiveActivity host = Robolectric.buildActivity(UpLiveActivity.class, up).setup().get();
        idle();

        coverAndGrant(backend, host);
        assertTrue("the prepare screen shows", host.findViewById(R.id.edt_video_title).isShown());
        // Its camera and microphone switches read On; the microphone tapped reads Off, and On again.
        View mic = host.findViewById(R.id.prepare_micro);
        WatchLiveTest.showsWord(host.findViewById(R.id.prepare_camera), R.drawable.prepare_video_open);
        WatchLiveTest.showsWord(mic, R.drawable.prepare_micro_open);
        AppStartTest.tapOn(mic);
        WatchLiveTest.showsWord(mic, R.drawable.prepare_micro_close);
        AppStartTest.tapOn(mic);
        WatchLiveTest.showsWord(mic, R.drawable.prepare_micro_open);

        // The user types a title and starts: the live is on the air, on the home list under that title.
        ((EditText) host.findViewById(R.id.edt_video_title)).setText("Sunset guitar session");
        host.findViewById(R.id.txt_video_start_live).performClick();
        for (int i = 0; i < 10 && !get("/cheezlive/index").contains("Sunset guitar session"); i++) {
            idle();
        }
        JSONObject room = new JSONObject(get("/cheezlive/index")).getJSONObject("data").getJSONArray("video_info")
                .getJSONObject(0);
        assertEquals("Sunset guitar session", room.getString("title"));

        // Another user watches the live (their app counts them in the room).
        JSONObject viewer = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String viewerName = viewer.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        AppStartTest.post(backend, "/message/videocount", "token=" + viewer.getString("token") + "&videoid=" + room.getString("vid"));
        JSONObject second = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String secondName = second.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        AppStartTest.post(backend, "/message/videocount", "token=" + second.getString("token") + "&videoid=" + room.getString("vid"));

        // Once the host's app is in the live's chat room, theirs joins it and comments there: the
        // host's room chat shows both.
        for (long end = System.currentTimeMillis() + 20000; host.getImStateMachine().getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        String viewerUid = viewer.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String im = "userId=" + viewerUid + "&token=im-" + viewerUid;
        AppStartTest.post(backend, "/chat/rest/joinroom", im + "&rid=" + room.getString("vid"));
        JSONObject text = new JSONObject().put("content", "Lovely tune").put("extra", "{}")
                .put("user", new JSONObject().put("id", viewerUid).put("name", viewerName).put("portrait", ""));
        AppStartTest.post(backend, "/chat/rest/sendmsg", im + "&msg=" + URLEncoder.encode(new JSONObject().put("type", 20)
                .put("to", room.getString("vid")).put("content", text.toString()).put("extend1", "rc:txtmsg").toString(), "UTF-8"));
        View chat = host.findViewById(R.id.chat_uplive_fragment_container);
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(chat, viewerName + ": Lovely tune")
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("the host sees the viewer join", AppStartTest.showsText(chat, viewerName + " " + host.getString(R.string.guest_join)));
        assertTrue("the host sees the viewer's comment", AppStartTest.showsText(chat, viewerName + ": Lovely tune"));
        // The room's Room entry reads its word beside the count of those in it (the host and the viewer); it opens the
        // Room info, which lists the viewer, and the host's Invite and video-call switches, each of which turns.
        View roomEntry = host.findViewById(R.id.audience_list_icon_lin);
        assertNotNull("the Room entry reads", WatchLiveTest.readable(roomEntry, host.getString(R.string.label_audience_list_icon_lin)));
        TextView count = host.findViewById(R.id.audience_num_tv);
        assertTrue("the count reads 2", "2".equals(count.getText().toString()) && WatchLiveTest.readable(count, "2") != null);
        AppStartTest.tapOn(roomEntry);
        DrawerLayout drawer = host.findViewById(R.id.root_watch_drawerlayout);
        View root = host.getWindow().getDecorView();
        for (int i = 0; i < 20 && !drawer.isDrawerOpen(Gravity.END); i++) {
            idle();
            // A frame drawn as on a device, which moves the drawer's slide along.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        View roomInfo = host.findViewById(R.id.viewpager_content);
        assertNotNull("Room info lists the viewer", WatchLiveTest.readable(roomInfo, viewerName));
        WatchLiveTest.showsWord(roomInfo.findViewById(R.id.prepare_super_invite), R.drawable.placeholder_invite);
        assertNotNull("the video-call switch reads", WatchLiveTest.readable(roomInfo, host.getString(R.string.label_vcall_host_switch_button)));
        int[][] turns = {{R.id.superinvite_host_switch_button, R.drawable.check_on, R.drawable.check_off},
                {R.id.vcall_host_switch_button, R.drawable.check_off, R.drawable.check_on}};
        for (int[] turn : turns) {
            View toggle = roomInfo.findViewById(turn[0]);
            WatchLiveTest.showsWord(toggle, turn[1]);
            AppStartTest.tapOn(toggle);
            for (int i = 0; i < 10 && shadowOf(((ImageView) toggle).getDrawable()).getCreatedFromResId() != turn[2]; i++) {
                idle();
            }
            WatchLiveTest.showsWord(toggle, turn[2]);
        }
        // Its title box reads the live's title; the viewer's row opens the viewer's card, whose name reads whole.
        assertNotNull("Room info reads the live's title", WatchLiveTest.readable(roomInfo, "Sunset guitar session"));
        AppStartTest.tapOn(AppStartTest.clickableWith(roomInfo, viewerName));
        Activity card = WatchLiveTest.opensCardOf(host, viewerName);
        assertNotNull("the card's name reads whole", WatchLiveTest.readable(card.getWindow().getDecorView(), viewerName));
        card.finish();
        // The second viewer comes into the room and leaves it as the app does (its leave notice to the room, then
        // out): the host's Room info lists them and counts 3, then drops them and counts 2 again.
        String secondUid = second.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String secondIm = "userId=" + secondUid + "&token=im-" + secondUid + "&rid=" + room.getString("vid");
        AppStartTest.post(backend, "/chat/rest/joinroom", secondIm);
        for (int i = 0; i < 50 && (WatchLiveTest.find(roomInfo, secondName) == null || !"3".equals(count.getText().toString())); i++) {
            idle();
        }
        assertTrue("Room info lists the second viewer and counts 3", WatchLiveTest.find(roomInfo, secondName) != null
                && "3".equals(count.getText().toString()));
        JSONObject leave = new JSONObject().put("uid", secondUid).put("deviceId", "").put("name", secondName);
        AppStartTest.post(backend, "/chat/rest/sendmsg", secondIm + "&msg=" + URLEncoder.encode(new JSONObject().put("type", 20)
                .put("to", room.getString("vid")).put("content", leave.toString())
                .put("extend1", "app:leavechatroommsgcontent").toString(), "UTF-8"));
        AppStartTest.post(backend, "/chat/rest/leaveroom", secondIm);
        for (int i = 0; i < 50 && (WatchLiveTest.find(roomInfo, secondName) != null || !"2".equals(count.getText().toString())); i++) {
            idle();
        }
        assertTrue("the viewer who left leaves Room info and the count", WatchLiveTest.find(roomInfo, secondName) == null
                && "2".equals(count.getText().toString()) && WatchLiveTest.readable(roomInfo, viewerName) != null);
        // The viewer gives a gift during the live: the host's room chat shows it.
        backend.addGift("7301", "Rose", 10);
        backend.giveGold(viewerUid, 10);
        AppStartTest.post(backend, "/giftV2/sendGift", "token=" + viewer.getString("token") + "&giftId=7301&rid=" + room.getString("vid"));
        for (int i = 0; i < 50 && !AppStartTest.showsText(chat, viewerName + " sent Rose x1"); i++) {
            idle();
        }
        assertTrue("the host sees the viewer's gift", AppStartTest.showsText(chat, viewerName + " sent Rose x1"));

        // The second viewer goes live meanwhile. Back asks whether to finish; Finish ends the live: the end page
        // shows the viewer met, and the home list no longer holds the live.
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + second.getString("token") + "&title=Second+live");
        host.onBackPressed();
        idle();
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 10 && (!shows(host.getWindow().getDecorView(), viewerName)
                || get("/cheezlive/index").contains("Sunset guitar session")); i++) {
            idle();
        }
        assertTrue("the end page shows the viewer met", shows(host.getWindow().getDecorView(), viewerName));
        // The viewer, signed in but not on the air, shows the online dot at the face's corner, not the living one.
        TextView met = AppStartTest.viewWithText(host.getWindow().getDecorView(), viewerName);
        View head = ((View) met.getParent()).findViewById(R.id.layout_head);
        assertEquals("the viewer met shows as online", 0xff33d17a, AppStartTest.markColour(head));
        assertFalse("the home list no longer holds the live", get("/cheezlive/index").contains("Sunset guitar session"));
        // The viewer's card shows the face over the name; Meet more lists both viewers, a row each: the face, the
        // name, then one follow control.
        Rect face = AppStartTest.onScreen(head);
        float dp = host.getResources().getDisplayMetrics().density;
        assertTrue("the card shows the face over the name", face.height() >= 48 * dp
                && face.bottom <= AppStartTest.onScreen(met).top);
        assertTrue("the card's follow control is finger-sized",
                ((View) met.getParent()).findViewById(R.id.img_follow_status).getHeight() >= 48 * dp);
        // The end page recommends the live still on the air: its host's face, face-sized, beside the name.
        View recommend = host.findViewById(R.id.recycler_recommend);
        for (int i = 0; i < 10 && !shows(recommend, secondName); i++) {
            idle();
        }
        TextView recommended = AppStartTest.viewWithText(recommend, secondName);
        View hostFace = ((View) recommended.getParent()).findViewById(R.id.story_layout);
        AppStartTest.faceBeside(hostFace, recommended);
        // The end page's words read over what is drawn behind them: Close, the viewers met, Feedback and Meet more.
        View end = host.getWindow().getDecorView();
        for (String word : new String[]{host.getString(R.string.label_new_uplive_end_close), viewerName,
                host.getString(R.string.label_txt_feedback), host.getString(R.string.label_txt_meet_more)}) {
            assertNotNull(word + " shows whole", WatchLiveTest.readable(end, word));
        }
        VipTest.wordsRead(VipTest.shownOver(end));
        // The second viewer is on the air: Meet more shows the living mark on that face.
        AppStartTest.tapOn(host.findViewById(R.id.txt_meet_more));
        Activity more = started(com.app.live.activity.uplivend.UpliveEndMeetMoreActivity.class);
        for (int i = 0; i < 20 && !shows(more.getWindow().getDecorView(), secondName); i++) {
            idle();
        }
        assertTrue("Meet more lists the viewers met", shows(more.getWindow().getDecorView(), secondName));
        for (String name : new String[]{viewerName, secondName}) {
            View row = AppStartTest.clickableWith(more.getWindow().getDecorView(), name);
            Rect named = AppStartTest.onScreen(AppStartTest.viewWithText(row, name));
            face = AppStartTest.onScreen(row.findViewById(R.id.layout_story));
            Rect follow = AppStartTest.onScreen(row.findViewById(R.id.follow_status));
            assertTrue(name + "'s row shows the face, the name and Follow in a line", face.height() >= 40 * dp
                    && face.right <= named.left && follow.left >= named.right && follow.width() > 0
                    && row.getHeight() < 2 * face.height());
        }
        View shown = more.getWindow().getDecorView();
        assertEquals("the viewer on the air shows the living mark", 0xffff3b6b,
                AppStartTest.markColour(AppStartTest.clickableWith(shown, secondName).findViewById(R.id.layout_story)));
        // Follow on a row turns its control to Following once the backend answers; Unfollow turns it back.
        int unfollowed = AppStartTest.centreColour(AppStartTest.clickableWith(shown, secondName).findViewById(R.id.follow_status));
        for (boolean following : new boolean[]{true, false}) {
            AppStartTest.tapOn(AppStartTest.clickableWith(shown, secondName).findViewById(R.id.follow_status));
            for (int i = 0; i < 10 && following == (unfollowed == AppStartTest.centreColour(
                    AppStartTest.clickableWith(shown, secondName).findViewById(R.id.follow_status))); i++) {
                idle();
            }
            assertEquals(following ? "Follow shows Following" : "Unfollow shows Follow again", !following,
                    unfollowed == AppStartTest.centreColour(AppStartTest.clickableWith(shown, secondName).findViewById(R.id.follow_status)));
        }
        more.finish();

        // Go-live again, the permissions held: once the preview's surface is made, the prepare screen shows.
        list.findViewById(R.id.anim_uplive).performClick();
        idle();
        UpLiveActivity again = started(UpLiveActivity.class);
        for (SurfaceHolder.Callback callback : shadowOf(again.previewView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(again.previewView.getHolder());
        }
        idle();
        assertTrue("the prepare screen shows again", again.findViewById(R.id.edt_video_title).isShown());
        // Its words read over the camera's picture.
        VipTest.wordsRead(again.getWindow().getDecorView());
    }

    @Test
    public void gameLiveShowsItsPushAddressOnTheInstructions() throws Exception {
        HostArea.of(backend).addGameType(7, "Puzzle games");
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        // Another host's app goes on the air with a game live (vtype 10).
        String other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data").getString("token");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + other + "&title=Chess"))
                .getJSONObject("data").getString("vid");
        AppStartTest.post(backend, "/cheezlive/videostartpush", "token=" + other + "&videoid=" + vid + "&vtype=10");

        // The game list's deep link opens the list, whose tabs hold the backend's game types and whose
        // all-types tab lists the other host's game live.
        Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openBraroRiaList"))).setup();
        idle();
        BraroRiaListActivity games = started(BraroRiaListActivity.class);
        for (int i = 0; i < 10 && !shows(games.getWindow().getDecorView(), "Puzzle games"); i++) {
            idle();
        }
        assertTrue("the game types are listed", shows(games.getWindow().getDecorView(), "Puzzle games"));
        for (int i = 0; i < 10 && !shows(games.getWindow().getDecorView(), "Chess"); i++) {
            idle();
        }
        assertTrue("the game live is listed", shows(games.getWindow().getDecorView(), "Chess"));
        WatchLiveTest.showsWord(games.findViewById(R.id.iv_back), R.drawable.placeholder_back);
        // Tapped on mobile data, it first asks whether to go on: its question over OK and Cancel.
        AppStartTest.clickableWith(games.getWindow().getDecorView(), "Chess").performClick();
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        TextView question = AppStartTest.viewWithText(alert.getWindow().getDecorView(), "mobile data");
        int[] questionAt = new int[2];
        int[] okAt = new int[2];
        question.getLocationOnScreen(questionAt);
        alert.findViewById(R.id.txt_ok).getLocationOnScreen(okAt);
        assertTrue("the alert asks its question above OK", alert.isShowing() && question.getHeight() > 0
                && questionAt[1] + question.getHeight() <= okAt[1]);
        alert.findViewById(R.id.txt_cancel).performClick();
        assertFalse("Cancel closes it", alert.isShowing());

        // Its go-live button opens a game live; once started (no title typed), the instructions
        // screen shows the push address the backend gave the live.
        games.findViewById(R.id.iv_game_live).performClick();
        idle();
        UpLiveActivity host = started(UpLiveActivity.class);
        coverAndGrant(backend, host);
        host.findViewById(R.id.txt_video_start_live).performClick();
        idle();
        GamePcInstrutionsAct guide = started(GamePcInstrutionsAct.class);
        assertEquals("rtmp://flv-cdn.example/yolo/" + UserSession.instance.getUserId(),
                ((TextView) guide.findViewById(R.id.tv_push_url)).getText().toString());
        // The app's own service, past those asked of other apps (the Facebook SDK asks Play services).
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service.getComponent() == null) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("the game live service runs while the game live does", GameUpliveService.class.getName(),
                service.getComponent().getClassName());
    }

    @Test
    public void hostToolsShowTheLivesRewardsSaveTagsAndTheAnchorTasks() throws Exception {
        HostArea.of(backend).putConfig("active_center_mission", "show", 1);
        HostArea.of(backend).addHostTag("5", "Singer", "FF6600", "FF6600");
        HostArea.of(backend).addHostTag("9", "Dancer", "3366CC", "3366CC");
        backend.addGift("g1", "Rose", 30);
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String uid = UserSession.instance.getUserId();

        // A live on the air: a viewer joins and sends two roses; then the host finishes it.
        list.findViewById(R.id.anim_uplive).performClick();
        idle();
        UpLiveActivity host = started(UpLiveActivity.class);
        coverAndGrant(backend, host);
        host.findViewById(R.id.txt_video_start_live).performClick();
        idle();
        String vid = host.getLiveId();
        JSONObject viewer = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject viewerInfo = viewer.getJSONObject("user").getJSONObject("user_info");
        backend.giveGold(viewerInfo.getString("uid"), 100);
        String token = "token=" + viewer.getString("token");
        AppStartTest.post(backend, "/message/videocount", token + "&videoid=" + vid);
        AppStartTest.post(backend, "/giftV2/sendGift", token + "&giftId=g1&send_num=2&rid=" + vid);
        host.onBackPressed();
        idle();
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The rewards of that live (opened with its id, as the end page's live-data button does).
        BroadcastRewardListAct.start(host, vid);
        BroadcastRewardListAct rewards = started(BroadcastRewardListAct.class);
        for (int i = 0; i < 10 && !"60".equals(rewards.kcoinNumText.getText().toString()); i++) {
            idle();
        }
        assertEquals("1", rewards.watchNumText.getText().toString());
        assertEquals("1", rewards.payNumText.getText().toString());
        assertEquals("60", rewards.kcoinNumText.getText().toString());
        assertTrue("the gift sender is listed", shows(rewards.getWindow().getDecorView(), viewerInfo.getString("nickname")));

        // The host tag screen (nothing in the code opens it; it reads the host's uid) lists the tags:
        // two chosen and saved become the host's, and show chosen when it opens again.
        Intent tagIntent = new Intent(RuntimeEnvironment.getApplication(), HostTagListActivity.class).putExtra("uid", uid);
        HostTagListActivity tags = tagScreen(tagIntent);
        click(tags.tagLayout, "Singer");
        click(tags.tagLayout, "Dancer");
        tags.findViewById(R.id.title_right).performClick();
        // The screen preselects what TagService caches once the save's answer is back.
        for (long end = System.currentTimeMillis() + 10000; !"5,9".equals(TagService.TagServiceHolder.instance.getCachedTags(uid))
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals("5,9", HostArea.of(backend).chosenTags.get(uid));
        tags = tagScreen(tagIntent);
        assertTrue("the saved tags show chosen", tags.saveButton.isEnabled());

        // The activity centre's deep link: the anchor-task tab shows, as the cloud config says.
        Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openactivitycenter"))).setup();
        idle();
        assertTrue("the anchor-task tab shows",
                started(NewActivityHomePage.class).findViewById(R.id.daily_task_layout).isShown());
    }

    /**
     * The host's menu: in the live, the bar's chat entry opens the chat input, whose comment the
     * room shows; its whisper entry opens the host's whispers (with none yet, the panel says so under its
     * title) and its Beauty entry the beauty panel (its progress while it has nothing to show; then its
     * stickers several to a row and its filters, the chosen of each marked around its picture); its
     * "more" entry opens the host's other entries, whose coin drop opens the host's bonus dialog, whose
     * about link opens its description page and back. The coin drop: the lucky coin drop's setting,
     * sent as its hints say, takes the host's gold and drops it in the room, where a viewer opens a share.
     */
    @Test
    public void theHostsMenuOpensItsToolsAndTheCoinDrop() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        backend.giveGold(UserSession.instance.getUid(), 800);
        UserSession.instance.refresh();
        UpLiveActivity host = goLive(backend, list);
        ChatFraUplive room = (ChatFraUplive) host.chatFragment;
        EntryViewManager menu = room.bottomEntryManager;
        assertTrue("the bar shows its \"more\" entry", shows(menu.getEntry(1).view, host.getString(R.string.label_more_icon)));
        // The room's words (its Room entry, the chat, the bar) read over the camera's picture.
        VipTest.wordsRead(host.getWindow().getDecorView());
        // Its chat entry's hint too, "Say something...", on what is drawn under it.
        TextView say = menu.getEntry(5).view.findViewById(R.id.chat_msg_tv);
        View screen = host.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int under = VipTest.mostSeen(shot, AppStartTest.onScreen(say));
        assertTrue("\"Say something...\" reads: " + Integer.toHexString(say.getCurrentHintTextColor()) + " on " + Integer.toHexString(under),
                say.isShown() && say.length() == 0 && host.getString(R.string.say_something).equals(String.valueOf(say.getHint()))
                && ColorUtils.calculateContrast(say.getCurrentHintTextColor(), under) >= 4.5);
        menu.getEntry(5).view.performClick();
        idle();
        View input = room.getView().findViewById(R.id.emoji_input_view);
        assertTrue("the chat entry opens the chat input", input.isShown());
        ((EditText) input).setText("Welcome all");
        room.getView().findViewById(R.id.send_button).performClick();
        String said = UserSession.instance.getCurrentAccount().nickname + ": Welcome all";
        for (int i = 0; i < 10 && !AppStartTest.showsText(room.getView(), said); i++) {
            idle();
        }
        assertTrue("the room shows the host's comment", AppStartTest.showsText(room.getView(), said));
        menu.getEntry(12).view.performClick();
        idle();
        assertTrue("the whisper entry opens the host's whispers", room.whisperFragment.getDialog().isShowing());
        // With no conversation, the panel says so under its title.
        View whispers = room.whisperFragment.getDialog().getWindow().getDecorView();
        for (int i = 0; i < 10 && WatchLiveTest.readable(whispers, host.getString(R.string.whisper_empty)) == null; i++) {
            idle();
        }
        View title = WatchLiveTest.readable(whispers, host.getString(R.string.whisper_title));
        View none = WatchLiveTest.readable(whispers, host.getString(R.string.whisper_empty));
        assertTrue("the whispers show their title and say there are none yet", title != null && none != null);
        int[] titleAt = new int[2];
        int[] noneAt = new int[2];
        title.getLocationOnScreen(titleAt);
        none.getLocationOnScreen(noneAt);
        assertTrue("under their title", titleAt[1] + title.getHeight() <= noneAt[1]);
        // With no filters or stickers on the backend yet, the beauty panel shows its progress; closed, and
        // opened again once the backend has them, it loads them.
        menu.getEntry(8).view.performClick();
        idle();
        idle();
        StickersTabDialogFragment panel = (StickersTabDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("StickersDialogFragment_UpLive");
        assertTrue("the loading panel shows its progress", panel.progressView.isShown() && panel.progressView.getHeight() > 0);
        panel.getDialog().cancel();
        idle();
        HostArea.of(backend).addFilter(3, "warm.acv", backend.baseUrl() + "/uploads/warm.png", backend.baseUrl() + "/uploads/warm.zip");
        HostArea.of(backend).addSticker("41", "Cat ears", backend.baseUrl() + "/uploads/cat.png", backend.baseUrl() + "/uploads/cat.zip");
        menu.getEntry(8).view.performClick();
        idle();
        panel = (StickersTabDialogFragment) host.getSupportFragmentManager().findFragmentByTag("StickersDialogFragment_UpLive");
        for (int i = 0; i < 10 && (panel.stickersFragment == null || panel.stickersFragment.gridView == null); i++) {
            idle();
        }
        // Once the backend's filters and stickers came, the panel shows its tabs (this product's: no beauty
        // tab), the stickers' page first: the no-sticker cell and the backend's sticker.
        for (int tab : new int[]{R.string.anchor_level_tab_sticker, R.string.anchor_level_tab_filter}) {
            assertTrue("the beauty panel shows its tab " + host.getString(tab), shows(panel.getView(), host.getString(tab)));
        }
        android.widget.GridView cells = panel.stickersFragment.gridView;
        assertTrue("the backend's sticker shows beside the no-sticker cell, in its row", cells.getChildCount() == 2
                && cells.getChildAt(1).isShown() && cells.getChildAt(1).getWidth() > 0
                && cells.getChildAt(1).getTop() == cells.getChildAt(0).getTop() && cells.getChildAt(1).getLeft() >= cells.getChildAt(0).getRight());
        StickersItemView2 noSticker = (StickersItemView2) cells.getChildAt(0);
        assertTrue("the chosen sticker (none yet) is marked around its picture, the other not",
                marksAround(noSticker.bolderView, noSticker.stickerImageView) && !((StickersItemView2) cells.getChildAt(1)).bolderView.isShown());
        AppStartTest.tapOn(AppStartTest.viewWithText(panel.getView(), host.getString(R.string.anchor_level_tab_filter)));
        idle();
        FilterItemView noFilter = (FilterItemView) panel.filterFragment.gridView.getChildAt(0);
        assertTrue("the chosen filter (none yet) is marked around its picture", noFilter.isShown()
                && marksAround(noFilter.stickerBolder, noFilter.stickerImage));

        menu.getEntry(1).view.performClick();
        idle();
        View coinDrop = menu.getEntry(9).view;
        assertTrue("its popup shows the coin drop", shows(coinDrop, host.getString(R.string.label_host_bonus_entry)));
        coinDrop.performClick();
        idle();
        View bonus = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the bonus dialog shows", shows(bonus, host.getString(R.string.bonus_select_title)));
        // Its about link slides in the description page, whose arrow slides it out again.
        bonus.findViewById(R.id.host_bonus_about).performClick();
        idle();
        assertTrue("the description page shows", shows(bonus, host.getString(R.string.bonus_name_record_title)));
        bonus.findViewById(R.id.host_bonus_arrow).performClick();
        idle();
        assertTrue("the arrow goes back to the choice", shows(bonus, host.getString(R.string.bonus_select_title)));

        // A viewer is in the room's chat room; the host sends the lucky coin drop as its hints say.
        JSONObject viewer = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String viewerUid = viewer.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String im = "userId=" + viewerUid + "&token=im-" + viewerUid;
        AppStartTest.post(backend, "/chat/rest/joinroom", im + "&rid=" + host.getLiveId());
        bonus.findViewById(R.id.host_bonus_lucky).performClick();
        idle();
        View setting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the lucky coin drop's setting shows its Send", ShadowDialog.getLatestDialog() instanceof BonusSettingDialog
                && shows(setting, host.getString(R.string.bonus_new_luck_coin_drop))
                && shows(setting, host.getString(R.string.label_tv_send_bonus)) && setting.findViewById(R.id.tv_send_bonus).getHeight() > 0);
        setting.findViewById(R.id.tv_send_bonus).performClick();
        String got = "";
        for (long end = System.currentTimeMillis() + 10000; !got.contains("packetId") && System.currentTimeMillis() < end; ) {
            idle();
            got += AppStartTest.post(backend, "/chat/rest/getunreadmsgs", im);
        }
        assertTrue("the drop comes to the room", got.contains("packetId"));
        coinDrop.performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.host_bonus_lucky).performClick();
        idle();
        assertTrue("the setting shows the gold left", shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "500"));
    }

    /** Whether the mark shows around the picture: it holds the picture's whole box and is larger. */
    private static boolean marksAround(View mark, View picture) {
        int[] at = new int[2];
        int[] in = new int[2];
        mark.getLocationOnScreen(at);
        picture.getLocationOnScreen(in);
        return mark.isShown() && picture.isShown() && at[0] < in[0] && at[1] < in[1]
                && at[0] + mark.getWidth() > in[0] + picture.getWidth() && at[1] + mark.getHeight() > in[1] + picture.getHeight();
    }

    /** The host tag screen, once its tags arrived. */
    private static HostTagListActivity tagScreen(Intent intent) throws Exception {
        HostTagListActivity tags = Robolectric.buildActivity(HostTagListActivity.class, intent).setup().get();
        for (int i = 0; i < 20 && tags.tagLayout.getChildCount() == 0; i++) {
            idle();
        }
        return tags;
    }

    /** Taps the view showing the text. */
    private static void click(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof TextView && ((TextView) parent.getChildAt(i)).getText().toString().equals(text)) {
                parent.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " shown");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Goes live from the home screen's go-live button, once in the live's chat room. */
    static UpLiveActivity goLive(BackendStandIn backend, VideoListActivity list) throws Exception {
        return goLiveScreen(backend, list).get();
    }

    /** goLive's steps, handing back the host's screen, to be closed after a test. */
    static ActivityController<UpLiveActivity> goLiveScreen(BackendStandIn backend, VideoListActivity list) throws Exception {
        list.findViewById(R.id.anim_uplive).performClick();
        AppStartTest.idle();
        ActivityController<UpLiveActivity> screen = startedScreen(UpLiveActivity.class);
        UpLiveActivity host = screen.get();
        coverAndGrant(backend, host);
        host.findViewById(R.id.txt_video_start_live).performClick();
        for (long end = System.currentTimeMillis() + 20000; host.getImStateMachine().getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        return screen;
    }

    /**
     * The host screen asks for a cover exactly when the account has no picture yet (one that went live before, the
     * app keeping the device's visitor, has it): picked in the gallery, cropped, uploaded, it becomes the account's
     * picture. Then the screen's ask for the camera, the microphone and the phone state is allowed: the preview
     * starts and the backend creates the live.
     */
    static void coverAndGrant(BackendStandIn backend, UpLiveActivity host) throws Exception {
        boolean hadPicture = !TextUtils.isEmpty(UserSession.instance.getAccountInfo().face);
        assertEquals("a cover is asked exactly of an account with no picture", !hadPicture, host.uploadCoverFragment != null);
        if (!hadPicture) {
            pickCover(host);
            for (int i = 0; i < 10 && !String.valueOf(UserSession.instance.getCurrentAccount().face)
                    .startsWith(backend.baseUrl()); i++) {
                idle();
            }
            String face = UserSession.instance.getCurrentAccount().face;
            assertTrue("the cover becomes the account's picture on the backend: " + face,
                    face.startsWith(backend.baseUrl() + "/uploads/"));
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.PermissionsRequest ask = shadowOf(host).getLastRequestedPermission();
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        host.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        // The server's answer to the live's creation gives it its id and push address, which Start reads.
        SettingsSteps.waitFor(() -> host.getLiveId() != null && !host.getLiveId().isEmpty());
    }

    /** The cover picked in the gallery and cropped, as the host screen asks for it: its upload starts. */
    public static void pickCover(UpLiveActivity host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Pick");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addAction("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(gallery, filter);
        host.findViewById(R.id.txt_video_start_live).performClick();
        idle();
        ShadowActivity.IntentForResult pick = startedForResult(host, Intent.ACTION_PICK);
        File picture = new File(app.getCacheDir(), "picked.png");
        writePicture(picture);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        ShadowActivity.IntentForResult crop = startedForResult(host, "com.android.camera.action.CROP");
        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** The next screen the host screen started for a result with the given action (others are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity host, String action) {
        for (ShadowActivity.IntentForResult next; (next = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(next.intent.getAction())) {
                return next;
            }
        }
        throw new AssertionError("no " + action + " started");
    }

    /** The next screen the app started, of the given class (earlier ones of other classes are passed over). */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        return startedScreen(type).get();
    }

    /** started's screen, handed back to be closed. */
    static <T extends Activity> ActivityController<T> startedScreen(Class<T> type) throws Exception {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
                idle();
                return screen;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    private static void writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Runs what the main thread has queued and gives the app's background threads a moment. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            AppStartTest.idle();
        }
    }

    /**
     * The share panel at a live's end, recreated by the system (the screen turned), shows again
     * with its video and share count.
     */
    @Test
    public void theEndSharePanelKeepsItsCountWhenTheScreenTurns() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveEndShareFragment share = new LiveEndShareFragment();
        share.videoInfo = new VideoDataInfo();
        share.videoInfo.vid = "live-1";
        share.shareCount = 5;
        share.context = screen.get();
        share.show(screen.get().getSupportFragmentManager(), "share");
        idle();
        screen.recreate();
        idle();
        share = (LiveEndShareFragment) screen.get().getSupportFragmentManager().findFragmentByTag("share");
        assertTrue("the panel shows again", share.getDialog().isShowing());
        assertEquals("live-1 5", share.videoInfo.vid + " " + share.shareCountView.getText());
    }
}
