package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.setting.SettingsSteps;
import com.app.user.vip.VipTest;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.live.imutil.IMManager;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.api.UserSession;
import app.pelreto.manager.CmsPullManager;
import app.shadows.ShadowImagePipelineConfig;
import app.vcall.layout.SplitRects;
import backend.BackendStandIn;
import backend.Room2Area;
import backend.SimplePkArea;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * PK battles, the host's side: live, I invite a live host who is my friend from my room's PK
 * entry; once they accept, my room shows the PK with both hosts' scores, which follow the gifts sent in
 * each room, and the result, their name read under it, when they end it, my chat's lines read under both hosts'
 * frames, and the punishment's clock reads whole. Invited by a live host, I accept and my room shows the PK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class PkHostTest {
    private BackendStandIn backend;

    /** The host screens the test went live in (goLive). */
    private final List<ActivityController<UpLiveActivity>> liveScreens = new ArrayList<>();

    /**
     * WatchLiveTest.openRoom, watched once the room's chat shows my join: what a room is told reaches only those in
     * its chat.
     */
    private static LiveVideoPlayerActivity openAndJoin(VideoListActivity list, String title) throws Exception {
        LiveVideoPlayerActivity room = WatchLiveTest.openRoom(list, title);
        String joined = UserSession.instance.getAccount().nickname + " " + list.getString(R.string.guest_join);
        assertTrue("my join shows in the room's chat",
                SettingsSteps.waitFor(() -> AppStartTest.showsText(room.findViewById(R.id.rlistview), joined)));
        return room;
    }

    /** UpLiveTest.goLive, the host's screen kept to be closed after the test. */
    private UpLiveActivity goLive(VideoListActivity list) throws Exception {
        liveScreens.add(UpLiveTest.goLiveScreen(backend, list));
        return liveScreens.get(liveScreens.size() - 1).get();
    }

    /** The colours of the faces faceOf gives the two hosts. */
    private static final int[] FACES = {0xff3366cc, 0xffcc6633};

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    /**
     * The host screens a test went live in are closed (finished and destroyed, as the system does) before the sign-out,
     * so that no host's screen stays open in the JVM hearing the next tests' rooms.
     */
    @After
    public void signOut() throws InterruptedException {
        for (ActivityController<UpLiveActivity> screen : liveScreens) {
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        liveScreens.clear();
        AppStartTest.idle();
        CmsPullManager.getInstance().configMap.clear();
        CmsPullManager.getInstance().valueCache.clear();
        new WatchLiveTest().closeRooms();
        AppStartTest.signOut();
        // The app's sign-out (LoginEventHandler.onLogoutComplete) ends the user's IM sign-in too, so that the next
        // user's is made: a message sent to that user alone (a seat's call) reaches them.
        IMManager.getInstance().onLogout();
        backend.stop();
    }

    @Test
    public void anInvitedHostAcceptsAndBothScoresAndTheResultShow() throws Exception {
        Room2Area.of(backend).setPkTime(300, 60);
        backend.addGift("7", "Rose", 30);
        JSONObject rival = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String rivalVid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + rival.getString("token") + "&title=Red+corner")).getJSONObject("data").getString("vid");
        String rivalUid = rival.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String rivalName = rival.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUid();
        AppStartTest.post(backend, "/follow/following", "token=" + rival.getString("token") + "&open_id=" + me);
        AppStartTest.post(backend, "/follow/following", "token=" + UserSession.instance.getToken() + "&open_id=" + rivalUid);
        UpLiveActivity host = goLive(list);

        // My room's PK entry: its friends page lists the live host, whom I invite.
        host.findViewById(R.id.uplive_pk_entry).performClick();
        AppStartTest.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WatchLiveTest.find(dialog, host.getString(R.string.pk_game_host_select_friends_title)).performClick();
        View invite = null;
        for (int i = 0; i < 50 && invite == null; i++) {
            AppStartTest.idle();
            invite = WatchLiveTest.find(dialog, host.getString(R.string.pk_game_host_select_invite_text));
        }
        assertNotNull("the live friend is listed", WatchLiveTest.find(dialog, rivalName));
        invite.performClick();
        AppStartTest.idle();

        // Once my invitation reaches them, they accept (the answer their PK control sends): my room shows the PK.
        int status = 0;
        for (int i = 0; i < 50 && status != 200; i++) {
            AppStartTest.idle();
            status = new JSONObject(AppStartTest.post(backend, "/livePk/accept",
                    "token=" + rival.getString("token") + "&target=" + me + "&accept=1")).getInt("status");
        }
        assertEquals("0", shown(host, R.id.pk_ynum, "0"));
        assertEquals(rivalName, ((TextView) host.findViewById(R.id.pk_yuserinfo_neam)).getText().toString());

        // A gift in their room raises their score, one in mine mine.
        JSONObject fan = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        backend.giveGold(fan.getJSONObject("user").getJSONObject("user_info").getString("uid"), 100);
        AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&rid=" + rivalVid + "&giftId=7&send_num=2");
        assertEquals("their score follows the gifts in their room", "60", shown(host, R.id.pk_ynum, "60"));
        AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&rid=" + host.getLiveId() + "&giftId=7");
        assertEquals("mine follows the gifts in mine", "30", shown(host, R.id.pk_snum, "30"));

        // They end the PK: my room shows I lost and they won.
        AppStartTest.post(backend, "/livePk/over", "token=" + rival.getString("token"));
        ImageView mine = host.findViewById(R.id.s_result);
        for (int i = 0; i < 50 && (mine.getDrawable() == null || !mine.isShown()); i++) {
            AppStartTest.idle();
        }
        assertEquals(R.drawable.pkgame_lose, shadowOf(mine.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pkgame_win, shadowOf(((ImageView) host.findViewById(R.id.y_result)).getDrawable()).getCreatedFromResId());
        assertNotNull("their name reads under the results", WatchLiveTest.readable(host.findViewById(R.id.pk_yuserinfo_neam), rivalName));
        VipTest.wordsRead(host.getWindow().getDecorView(), host.findViewById(R.id.pk_bar));
        // The punishment follows: my bar's clock reads whole beside its word, no picture drawn over its figures.
        assertEquals(host.getString(R.string.pk_live_punish_type), ((TextView) host.findViewById(R.id.pk_playtype_tv)).getText().toString());
        TextView clock = host.findViewById(R.id.pktime);
        assertTrue("the clock counts seconds", clock.getText().toString().matches("\\d+s"));
        assertNotNull("the clock reads", WatchLiveTest.readable(clock, clock.getText().toString()));
        assertEquals("nothing drawn over the clock", 0, covered(host.findViewById(R.id.pk_bar), clock));
        View chat = host.findViewById(R.id.chat_uplive_fragment_container);
        String lost = host.getString(R.string.pkgame_live_toast_pk_over_lose);
        for (int i = 0; i < 30 && !AppStartTest.showsText(chat, lost); i++) {
            AppStartTest.idle();
        }
        assertTrue("my room's chat tells the result", AppStartTest.showsText(chat, lost));
        // The hosts' frames stand where the split puts them, from the room's top; my room's chat keeps its lines
        // under them: the PK's start, the gift and the result read.
        Rect split = SplitRects.getSplitRect(1, host);
        int[] at = new int[2];
        host.findViewById(R.id.pk_yuserinfo_displayer).getLocationOnScreen(at);
        assertEquals("their frame's top", split.top, at[1]);
        host.findViewById(R.id.rlistview).getLocationOnScreen(at);
        assertTrue("the chat stands under the frames", at[1] >= split.bottom);
        for (String line : new String[] {host.getString(R.string.pkgame_live_toast_game_start, rivalName), "sent Rose x1", lost}) {
            assertNotNull(line + " reads", WatchLiveTest.readable(chat, line));
        }
    }

    @Test
    public void aLiveHostsInvitationIsAcceptedAndThePkShows() throws Exception {
        Room2Area.of(backend).setPkTime(300, 60);
        JSONObject rival = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + rival.getString("token") + "&title=Red+corner");
        String rivalName = rival.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        UpLiveActivity host = goLive(list);

        // The live host invites me (the invite their PK control sends): my room asks me, naming them; I accept.
        AppStartTest.post(backend, "/livePk/invite", "token=" + rival.getString("token") + "&target=" + UserSession.instance.getUid());
        View accept = null;
        for (int i = 0; i < 50 && accept == null; i++) {
            AppStartTest.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            accept = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.pkgame_dissmiss_live_accepte_button) : null;
        }
        assertNotNull("the invitation names the host", WatchLiveTest.find(accept.getRootView(), rivalName));
        accept.performClick();

        // My room shows the PK against them.
        assertEquals("0", shown(host, R.id.pk_ynum, "0"));
        assertEquals(rivalName, ((TextView) host.findViewById(R.id.pk_yuserinfo_neam)).getText().toString());
    }

    /**
     * The random PK: live, I tap Start on the PK dialog's third page and wait; another live host taps theirs:
     * we are paired, my room shows them, the gifts in each room move its score, my PK bar opens their info, whose
     * words read, and its End PK ends the PK: my room shows I lost, my chat naming them.
     */
    @Test
    public void twoHostsWhoTapStartAreMatchedAndTheScoresAndResultShow() throws Exception {
        backend.addGift("7", "Rose", 30);
        JSONObject rival = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String rivalVid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + rival.getString("token") + "&title=Red+corner")).getJSONObject("data").getString("vid");
        String rivalName = rival.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        UpLiveActivity host = goLive(list);

        // The PK dialog's third page: its Start reads at a finger's size; I tap it and wait for a rival.
        Dialog ready = randomPkPage(host);
        View start = ready.findViewById(R.id.pkgame_host_select_fullscreen_start_button);
        assertNotNull("Start reads", WatchLiveTest.readable((View) start.getParent(), host.getString(R.string.label_pkgame_host_select_fullscreen_start_button)));
        assertTrue("Start takes a finger", start.getHeight() >= 48 * host.getResources().getDisplayMetrics().density);
        AppStartTest.tapOn(start);
        TextView title = ready.findViewById(R.id.dialog_title);
        assertEquals(host.getString(R.string.pk_nonscreen_dialog_title), title.getText().toString());

        // The other host taps theirs (the join their app sends): my room shows them.
        AppStartTest.post(backend, "/simplePk/join", "token=" + rival.getString("token") + "&vid=" + rivalVid);
        assertEquals(rivalName, shown(host, R.id.pk_nonscreen_competitior_name, rivalName));
        assertEquals("0", shown(host, R.id.pk_nonsrceen_competitor_score, "0"));

        // Two gifts in their room raise their score, one in mine mine.
        JSONObject fan = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String face = faceOf(backend, fan.getString("token"), FACES[0]);
        backend.giveGold(fan.getJSONObject("user").getJSONObject("user_info").getString("uid"), 100);
        AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&rid=" + rivalVid + "&giftId=7&send_num=2");
        assertEquals("their score follows the gifts in their room", "60", shown(host, R.id.pk_nonsrceen_competitor_score, "60"));
        AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&rid=" + host.getLiveId() + "&giftId=7");
        assertEquals("mine follows the gifts in mine", "30", shown(host, R.id.pk_nonsrceen_host_score, "30"));

        // My PK bar opens their info: its words read and its buttons take a finger.
        View bar = host.findViewById(R.id.layout_pk_bottom);
        AppStartTest.tapOn(bar);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue("the bar opens their info", info != ready && info.isShowing() && WatchLiveTest.readable(
                info.getWindow().getDecorView(), rivalName) != null);
        VipTest.wordsRead(VipTest.shownOver(host.getWindow().getDecorView()));
        View end = info.findViewById(R.id.txt_pk_end);
        for (View button : new View[]{info.findViewById(R.id.txt_surrender), end}) {
            assertTrue("Surrender and End PK take a finger", button.getHeight() >= 48 * host.getResources().getDisplayMetrics().density);
        }
        // Their account info comes in place of the loading text.
        for (int i = 0; i < 50 && !info.findViewById(R.id.layout_info).isShown(); i++) {
            AppStartTest.idle();
        }
        assertTrue("their info replaces the loading text",
                info.findViewById(R.id.layout_info).isShown() && !info.findViewById(R.id.txt_loading).isShown());

        // End PK: my room shows I lost, in my panel and my chat, whose line names them.
        AppStartTest.tapOn(end);
        String lost = host.getString(R.string.pk_end_lose);
        assertEquals(lost, shown(host, R.id.txt_pk_result, lost));
        boolean fanShown = false;
        for (int id : new int[]{R.id.img_pk_support1, R.id.img_pk_support2, R.id.img_pk_support3}) {
            LowMemImageView head = host.findViewById(id);
            fanShown |= head.isShown() && face.equals(head.currentUrl);
        }
        assertTrue("the result shows the fan who sent gifts among the top senders", fanShown);
        View chat = host.findViewById(R.id.chat_uplive_fragment_container);
        String line = host.getString(R.string.pk_nonscreen_host_end_lose, rivalName, "30");
        for (int i = 0; i < 30 && !AppStartTest.showsText(chat, line); i++) {
            AppStartTest.idle();
        }
        assertTrue("my chat tells the result", AppStartTest.showsText(chat, line));
    }

    /**
     * The random PK alone: my wait for a rival counts down the seconds answered and, run out, the dialog is
     * back at its pages; waiting again, I Cancel (its Back): a host who asks then is not matched with me.
     */
    @Test
    public void aLoneHostsWaitRunsOutAndCancelWithdrawsIt() throws Exception {
        SimplePkArea.of(backend).setTimes(2, 300);
        JSONObject rival = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String rivalVid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + rival.getString("token") + "&title=Red+corner")).getJSONObject("data").getString("vid");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        UpLiveActivity host = goLive(list);
        Dialog ready = randomPkPage(host);
        View start = ready.findViewById(R.id.pkgame_host_select_fullscreen_start_button);
        View pager = ready.findViewById(R.id.pkgamge_host_select_view_pager);

        // Alone, my wait counts down the two seconds answered, then the dialog's pages are back.
        AppStartTest.tapOn(start);
        TextView clock = ready.findViewById(R.id.loading_tv);
        for (int i = 0; i < 20 && !clock.getText().toString().matches("00:0[12]"); i++) {
            AppStartTest.idle();
        }
        assertTrue("the wait counts down: " + clock.getText(), clock.isShown() && clock.getText().toString().matches("00:0[12]"));
        for (int i = 0; i < 40 && !pager.isShown(); i++) {
            AppStartTest.idle();
        }
        assertTrue("the pages are back once the wait runs out", pager.isShown());

        // Waiting again (nine seconds), I Cancel: the host who asks then waits on, and my next Start pairs us.
        SimplePkArea.of(backend).setTimes(9, 300);
        AppStartTest.tapOn(start);
        for (int i = 0; i < 20 && !clock.getText().toString().matches("00:0[89]"); i++) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(ready.findViewById(R.id.pkgame_dialog_back));
        for (int i = 0; i < 10; i++) {
            AppStartTest.idle();
        }
        // The host asks once my withdraw has reached the server: its answer ends the dialog's cancelling.
        SettingsSteps.waitFor(() -> !((ChatFraUplive) host.chatFragment).pkControl.hostReadyDialog.isCancelling);
        AppStartTest.post(backend, "/simplePk/join", "token=" + rival.getString("token") + "&vid=" + rivalVid);
        AppStartTest.tapOn(start);
        String rivalName = rival.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        assertEquals("my next Start pairs me with the host who waits", rivalName, shown(host, R.id.pk_nonscreen_competitior_name, rivalName));
    }

    /**
     * The random PK watched: two hosts live from the app's Go live tap Start and are paired; in each host's
     * room I watch, the first from before the Start, the second opened during the PK, the PK's panel shows the room's
     * host and their rival, whose words read, the host's and the rival's faces as drawn for the viewer there from before
     * the Start, the scores following the gifts sent in each room, and the result when the rival ends it.
     */
    @Test
    @Config(shadows = ShadowImagePipelineConfig.class)
    public void aViewerInEachRoomSeesTheRandomPk() throws Exception {
        backend.addGift("7", "Rose", 30);
        String[] titles = {"Red corner", "Blue corner"};
        JSONObject[] hosts = new JSONObject[2];
        String[] vids = new String[2];
        String[] names = new String[2];
        String[] faces = new String[2];
        for (int i = 0; i < 2; i++) {
            hosts[i] = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
            faces[i] = faceOf(backend, hosts[i].getString("token"), FACES[i]);
            vids[i] = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + hosts[i].getString("token")
                    + "&title=" + titles[i].replace(' ', '+') + "&form=")).getJSONObject("data").getString("vid");
            names[i] = hosts[i].getJSONObject("user").getJSONObject("user_info").getString("nickname");
        }
        JSONObject fan = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        backend.giveGold(fan.getJSONObject("user").getJSONObject("user_info").getString("uid"), 200);
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        for (int mine = 0; mine < 2; mine++) {
            int rival = 1 - mine;
            LiveVideoPlayerActivity room = mine == 0 ? openAndJoin(list, titles[mine]) : null;

            // Both hosts tap Start (the joins their apps send): my room's panel shows its host and the rival. The
            // second room I open once their PK runs (as a viewer's app asks the room's layout).
            for (int host : new int[]{mine, rival}) {
                AppStartTest.post(backend, "/simplePk/join", "token=" + hosts[host].getString("token") + "&vid=" + vids[host]);
            }
            for (int i = 0; i < 50 && room == null && !AppStartTest.post(backend, "/tqavlive/getBeam", "vid=" + vids[mine])
                    .contains("\"roomtype\":6"); i++) {
                AppStartTest.idle();
            }
            room = room == null ? openAndJoin(list, titles[mine]) : room;
            assertEquals(names[rival], shown(room, R.id.pk_nonscreen_competitior_name, names[rival]));
            assertEquals(names[mine], shown(room, R.id.pk_nonscreen_host_name, names[mine]));
            if (mine == 0) {
                // Watching from before the Start, the panel draws my host's face and the rival's (their colours), not the
                // default picture.
                LowMemImageView face = room.findViewById(R.id.pk_nonscreen_host_head);
                for (int i = 0; i < 50 && AppStartTest.centreColour(face) != FACES[mine]; i++) {
                    AppStartTest.idle();
                }
                assertEquals("my host's face is drawn", Integer.toHexString(FACES[mine]), Integer.toHexString(AppStartTest.centreColour(face)));
                assertEquals("it is my host's", faces[mine], face.currentUrl);
                LowMemImageView theirs = room.findViewById(R.id.pk_nonscreen_competitor_head);
                for (int i = 0; i < 50 && AppStartTest.centreColour(theirs) != FACES[rival]; i++) {
                    AppStartTest.idle();
                }
                assertEquals("the rival's face is drawn", Integer.toHexString(FACES[rival]), Integer.toHexString(AppStartTest.centreColour(theirs)));
            }

            // Two gifts in the rival's room raise their score, one in mine my host's.
            AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&rid=" + vids[rival] + "&giftId=7&send_num=2");
            assertEquals("60", shown(room, R.id.pk_nonsrceen_competitor_score, "60"));
            AppStartTest.post(backend, "/giftV2/sendGift", "token=" + fan.getString("token") + "&rid=" + vids[mine] + "&giftId=7");
            assertEquals("30", shown(room, R.id.pk_nonsrceen_host_score, "30"));
            View panel = (View) room.findViewById(R.id.layout_pk_bottom).getParent();
            VipTest.wordsRead(room.getWindow().getDecorView(), panel);
            assertTrue("the panel stands under the top bar", AppStartTest.onScreen(panel).top
                    >= AppStartTest.onScreen(room.findViewById(R.id.id_chat_fra_watch_live_top)).bottom);

            // The rival ends the PK: my room shows its host lost.
            AppStartTest.post(backend, "/livePk/over", "token=" + hosts[rival].getString("token"));
            assertEquals(room.getString(R.string.pk_end_lose), shown(room, R.id.txt_pk_result, room.getString(R.string.pk_end_lose)));
            new WatchLiveTest().closeRooms();
        }
    }

    /** Gives the account of token on backend a face of colour (a picture posted as its poster, as the app's face upload does): the face's link. */
    public static String faceOf(BackendStandIn backend, String token, int colour) throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.baseUrl() + "/vhome/upposter?token=" + token).openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=PkHostTestPart");
        try (OutputStream out = upload.getOutputStream()) {
            out.write(("--PkHostTestPart\r\nContent-Disposition: form-data; name=\"poster\"; filename=\"face.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write("\r\n--PkHostTestPart--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(upload.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data").getString("face");
        }
    }

    /** How many of view's pixels differ where root, view's ancestor with nothing behind it, draws them (what covers view). */
    private static int covered(View root, View view) {
        Bitmap all = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(all));
        Bitmap own = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(own));
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationOnScreen(rootAt);
        view.getLocationOnScreen(at);
        int covered = 0;
        for (int x = 0; x < own.getWidth(); x++) {
            for (int y = 0; y < own.getHeight(); y++) {
                if (all.getPixel(x + at[0] - rootAt[0], y + at[1] - rootAt[1]) != own.getPixel(x, y)) {
                    covered++;
                }
            }
        }
        return covered;
    }

    /**
     * Opens my room's PK dialog at its third page, the random PK's, by its tab: the dialog, its
     * page slid in (the pager slides it in as the screen draws, frame by frame).
     */
    private static Dialog randomPkPage(UpLiveActivity host) throws InterruptedException {
        AppStartTest.tapOn(host.findViewById(R.id.uplive_pk_entry));
        Dialog ready = ShadowDialog.getLatestDialog();
        View third = WatchLiveTest.find(ready.getWindow().getDecorView(), host.getString(R.string.pk_game_host_select_mask_title));
        AppStartTest.tapOn(third);
        View start = ready.findViewById(R.id.pkgame_host_select_fullscreen_start_button);
        View pager = ready.findViewById(R.id.pkgamge_host_select_view_pager);
        Bitmap frame = Bitmap.createBitmap(pager.getRootView().getWidth(), pager.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30 && AppStartTest.onScreen(start).left != AppStartTest.onScreen(pager).left; i++) {
            pager.getRootView().draw(new Canvas(frame));
            AppStartTest.idle();
        }
        return ready;
    }

    /** The text the room's PK bar or panel shows in view id, once it shows expected (or after a while). */
    private static String shown(Activity host, int id, String expected) throws InterruptedException {
        String shown = null;
        for (int i = 0; i < 100 && !expected.equals(shown); i++) {
            AppStartTest.idle();
            TextView text = host.findViewById(id);
            // Words cut short (an ellipsis) are not shown whole.
            shown = text != null && text.isShown() && (text.getLayout() == null
                    || text.getLayout().getEllipsisCount(text.getLineCount() - 1) == 0) ? text.getText().toString() : null;
        }
        return shown;
    }

    /** My room's PK entry's Contribution list opens the PK's web page over my live, its Back and Title reading there. */
    @Test
    public void theContributionListReadsOverTheLive() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        UpLiveActivity host = goLive(list);
        host.findViewById(R.id.uplive_pk_entry).performClick();
        AppStartTest.idle();
        Dialog ready = ShadowDialog.getLatestDialog();
        AppStartTest.tapOn(WatchLiveTest.readable(ready.getWindow().getDecorView(),
                host.getString(R.string.label_pkgame_dialog_contribution)));
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue("it opens the web page", web != ready && web.isShowing() && web.findViewById(R.id.webview) != null);
        VipTest.wordsRead(VipTest.shownOver(host.getWindow().getDecorView()));
    }

    /** On the PK's web page, after following a link in it, Back goes back in the page; only then it closes. */
    @Test
    public void theWebPagesBackGoesBackInThePageBeforeClosing() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        UpLiveActivity host = goLive(list);
        host.findViewById(R.id.uplive_pk_entry).performClick();
        AppStartTest.idle();
        AppStartTest.tapOn(WatchLiveTest.readable(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                host.getString(R.string.label_pkgame_dialog_contribution)));
        Dialog web = ShadowDialog.getLatestDialog();
        WebView page = web.findViewById(R.id.webview);
        String first = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).pushEntryToHistory(first);
        shadowOf(page).pushEntryToHistory(first + "#record");
        AppStartTest.tapOn(web.findViewById(R.id.img_back));
        assertTrue("Back goes back in the page", web.isShowing());
        assertEquals(first, page.getOriginalUrl());
        AppStartTest.tapOn(web.findViewById(R.id.img_back));
        assertFalse("on its first page Back closes it", web.isShowing());
    }

    /**
     * The random PK and its host's guest: I sit in the call of a nine-seat room's host when they and another
     * host tap Start; the room ends my call before the PK, and I keep watching: the room's stream plays again, drawn
     * over the whole window behind the room's words. The PK over, my Join call asks again and the host seats me.
     */
    @Test
    public void aGuestWhoseCallTheRandomPkEndsSeesTheStreamAgain() throws Exception {
        JSONObject[] hosts = new JSONObject[2];
        String[] vids = new String[2];
        for (int i = 0; i < 2; i++) {
            hosts[i] = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
            vids[i] = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + hosts[i].getString("token")
                    + "&title=" + (i == 0 ? "Seat+corner&isTCLine=4" : "Red+corner"))).getJSONObject("data").getString("vid");
        }
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity room = WatchLiveTest.openRoom(list, "Seat corner");
        for (long end = System.currentTimeMillis() + 20000; room.getCurrentFragment().imStateMachine.getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }

        // I ask for a seat (the room's Join call, granting the camera and microphone it asks for); the host seats me.
        SeatCallTest.askForASeat(room);
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + hosts[0].getString("token") + "&vid=" + vids[0] + "&opt_uid="
                + UserSession.instance.getUid() + "&type=add&from=anchor");
        ChatFraWatchLive chat = (ChatFraWatchLive) room.getCurrentFragment().chatFragment;
        for (int i = 0; i < 100 && !chat.vcallActive; i++) {
            AppStartTest.idle();
        }
        assertTrue("I am on the host's call", chat.vcallActive);

        // Both hosts tap Start (the joins their apps send): the room ends my call before the PK, and its stream plays again.
        for (int host = 0; host < 2; host++) {
            AppStartTest.post(backend, "/simplePk/join", "token=" + hosts[host].getString("token") + "&vid=" + vids[host]);
        }
        String rival = hosts[1].getJSONObject("user").getJSONObject("user_info").getString("nickname");
        assertEquals(rival, shown(room, R.id.pk_nonscreen_competitior_name, rival));
        assertFalse("my call ended", chat.vcallActive);
        SeatCallTest.watchesTheStream(room);

        // My room's host ends the PK (its End): the room shows the result and is the seats again. I tap Join call: my ask
        // reaches the host, who Accepts it (as the host's app does), and I sit in the call again, my seat shown.
        AppStartTest.post(backend, "/livePk/over", "token=" + hosts[0].getString("token"));
        for (int i = 0; i < 100 && !room.findViewById(R.id.txt_pk_result).isShown(); i++) {
            AppStartTest.idle();
        }
        // The room's seats are made again from its layout, and the ask wants the camera and microphone, granted at my first
        // ask: the system answers at once.
        SeatCallTest.askForASeat(room);
        AppStartTest.post(backend, "/tqavlive/invite", "token=" + hosts[0].getString("token") + "&vid=" + vids[0] + "&opt_uid="
                + UserSession.instance.getUid() + "&type=add&from=anchor");
        assertEquals("my room shows my seat taken", 1, SeatCallTest.seatsTaken(room, 1));
        for (int i = 0; i < 100 && !chat.vcallActive; i++) {
            AppStartTest.idle();
        }
        assertTrue("I am on the host's call again", chat.vcallActive);
        // The host ends my call: I leave it, as before the PK.
        AppStartTest.post(backend, "/tqavlive/enduser", "token=" + hosts[0].getString("token") + "&vid=" + vids[0] + "&ruid="
                + UserSession.instance.getUid());
        for (int i = 0; i < 100 && chat.vcallActive; i++) {
            AppStartTest.idle();
        }
        assertFalse("my call ended", chat.vcallActive);
    }

    /** A PK start message that carries the PK's layout keeps it when written out and read back. */
    @Test
    public void aPkStartKeepsItsLayoutWrittenAndReadBack() throws Exception {
        JSONObject detail = new JSONObject().put("pkType", 2)
                .put("score", new org.json.JSONArray().put(new JSONObject().put("uid", "7").put("score", 30)));
        com.app.game.pkgame.message.PKGameSuccessMsgContent sent = new com.app.game.pkgame.message.PKGameSuccessMsgContent(
                new JSONObject().put("data", "pk-1").put("detail", detail).toString().getBytes(StandardCharsets.UTF_8));
        com.app.game.pkgame.message.PKGameSuccessMsgContent read =
                new com.app.game.pkgame.message.PKGameSuccessMsgContent(sent.encode());
        assertEquals("the host's score is read back", 30, read.getPkGamePositionData().users.get(0).getMark());
    }

    /** A PK end message that carries the punishment's gift keeps the gift's image when written out and read back. */
    @Test
    public void aPkEndKeepsItsGiftWrittenAndReadBack() throws Exception {
        JSONObject gift = new JSONObject().put("giftid", "5").put("giftname", "Rose").put("gifturl", "http://gift.example/rose.png");
        com.app.game.pkgame.message.PKGameEndMsgContent sent = new com.app.game.pkgame.message.PKGameEndMsgContent(
                new JSONObject().put("pkid", "pk-1").put("data", new org.json.JSONArray()).put("giftinfo", gift)
                        .toString().getBytes(StandardCharsets.UTF_8));
        com.app.game.pkgame.message.PKGameEndMsgContent read =
                new com.app.game.pkgame.message.PKGameEndMsgContent(sent.encode());
        assertEquals("the gift's image is read back", "http://gift.example/rose.png", read.getPkPunishGift().getUrl());
    }
}
