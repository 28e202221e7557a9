package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.config.ConfigManager;
import com.app.AppStartTest;
import com.app.guide.GlobalGuideDialog;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.setting.SettingsSteps;
import com.app.user.account.AccountInfo;
import com.app.user.personal.activity.LiveRecordActivity;
import com.app.user.story.StoryActivity;
import com.app.user.vip.VipTest;
import com.torrovex.video.chat.activity.ChatFraReplay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.api.UserSession;
import app.config.AppUtils;
import app.config.ChatWindowHost;
import app.context.AppState;
import backend.BackendStandIn;

/**
 * Watch a live room: from the home list a tap on the stand-in's room opens the player screen
 * with the room's chat layer (the first visit's tour over it, its words reading on a dim that shows the room, taps
 * going on to its end), whose room drawer shows the room; once the host ends it, the room's status poll shows the
 * end screen filling the player,
 * the live is listed among the host's replays (its row reading the day and the length it was on), and a tap
 * opens it in the player; the replay's link opens it too, playing the row's stream on the whole screen under the
 * replay's layer (close and like, the comment bar at the bottom, no panel open), where a signed-in viewer comments
 * and replies, its like turns red and counts the like (kept when the replay opens again), Share opens the share
 * panel, and Close closes it; a link to a live the server does not hold says it was removed, and so does a short
 * video's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class WatchLiveTest {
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

    @Test
    public void aTapOnAHomeRoomOpensTheWatchScreenShowingTheRoom() throws Exception {
        String title = "Evening show";
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=" + URLEncoder.encode(title, "UTF-8"))).getJSONObject("data").getString("vid");
        String hostName = host.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        long onAir = System.currentTimeMillis();
        AppStartTest.post(backend, "/cheezlive/videostartpush", "token=" + host.getString("token") + "&videoid=" + vid);

        // A fresh process starts with no home list and no prefetch pending; tests before this one in
        // the JVM leave theirs, and a room opened by one of them has used up the first visit's tour.
        ConfigManager.getInstance().setLiveGuideShow(false);
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        LiveVideoPlayerActivity player = openRoom(list, title);
        View root = player.getWindow().getDecorView();
        View roomIcon = root.findViewById(com.joyinme.cheezlive.R.id.audience_list_icon_lin);
        boolean named = false;
        for (long end = System.currentTimeMillis() + 10000; !named && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            named = find(root, hostName) != null;
        }
        assertTrue("the room shows its host's name", named);

        // The first visit's tour shows "Got it"; a tap on its page, then on Got it, goes on a step each, a
        // third tap closes it. The tour opens once the room has set itself up, which may come after the name.
        assertTrue("the tour shows", SettingsSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GlobalGuideDialog));
        GlobalGuideDialog tour = (GlobalGuideDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the tour shows Got it", readable(tour.getWindow().getDecorView(), "Got it"));
        // Its words read on the ground drawn over the room under the window's dim, a ground that shows the room: where
        // the tour draws only its ground, the room's lightest and darkest spots, seen through dim and ground, stand
        // apart (2:1 or more), and its words read on the lightest.
        View ground = tour.getWindow().getDecorView();
        VipTest.wordsRead(root, ground);
        Bitmap room = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(room));
        Bitmap alone = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap seen = room.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(seen).drawColor(Color.argb(Math.round(255 * tour.getWindow().getAttributes().dimAmount), 0, 0, 0));
        for (Canvas canvas : new Canvas[] {new Canvas(alone), new Canvas(seen)}) {
            canvas.translate(AppStartTest.onScreen(ground).left, AppStartTest.onScreen(ground).top);
            ground.draw(canvas);
        }
        int tourGround = VipTest.mostSeen(alone, new Rect(0, 0, alone.getWidth(), alone.getHeight()));
        int[] lightest = {0, 0, -1}, darkest = {0, 0, 766};
        for (int x = 0; x < room.getWidth(); x++) {
            for (int y = 0; y < room.getHeight(); y++) {
                int pixel = room.getPixel(x, y), light = Color.red(pixel) + Color.green(pixel) + Color.blue(pixel);
                lightest = alone.getPixel(x, y) == tourGround && light > lightest[2] ? new int[] {x, y, light} : lightest;
                darkest = alone.getPixel(x, y) == tourGround && light < darkest[2] ? new int[] {x, y, light} : darkest;
            }
        }
        int light = seen.getPixel(lightest[0], lightest[1]), dark = seen.getPixel(darkest[0], darkest[1]);
        assertTrue("the room shows through the tour's ground: " + Integer.toHexString(light) + " " + Integer.toHexString(dark),
                ColorUtils.calculateContrast(light, dark) >= 2
                && ColorUtils.calculateContrast(tour.gotItView.getCurrentTextColor(), light) >= 4.5);
        AppStartTest.tapOn(tour.rootLayout);
        assertEquals(player.getString(com.joyinme.cheezlive.R.string.guide_global_audience_tip),
                tour.contentView.getText().toString());
        AppStartTest.tapOn(tour.gotItView);
        assertEquals(player.getString(com.joyinme.cheezlive.R.string.guide_global_beam_tip),
                tour.contentView.getText().toString());
        AppStartTest.tapOn(tour.gotItView);
        assertFalse("the tour closes", tour.isShowing());

        // The room drawer's info page shows the room the card opened.
        roomIcon.performClick();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            // A frame drawn as on a device, which moves the drawer's slide along.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            shown = find(root, title) != null;
        }
        assertTrue("the watch screen shows the room \"" + title + "\"", shown);

        // The host ends the live: the room's status poll, 30 s on, finds it ended and shows the end screen.
        AppStartTest.post(backend, "/cheezlive/hostend", "token=" + host.getString("token") + "&vid=" + vid);
        long onFor = (System.currentTimeMillis() - onAir) / 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        View endScreen = null;
        for (long end = System.currentTimeMillis() + 10000; (endScreen == null || readable(endScreen, hostName) == null)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            endScreen = player.getCurrentFragment().endFragment == null ? null : player.getCurrentFragment().endFragment.getView();
        }
        assertTrue("the room shows the end screen", endScreen != null && endScreen.isShown());
        assertEquals("the end screen fills the player", root.getWidth() + "x" + root.getHeight(),
                endScreen.getWidth() + "x" + endScreen.getHeight());
        assertNotNull("the end screen reads", readable(endScreen, hostName));

        // The host's replays (reached as the 1:1 chat's replay card reaches them) list the ended live, and
        // a tap on it (going on past the mobile-data question) opens it in the player.
        closeRooms();
        AccountInfo account = new AccountInfo();
        account.uid = host.getJSONObject("user").getJSONObject("user_info").getString("uid");
        account.nickname = hostName;
        ((ChatWindowHost) AppState.config).openLiveRecord(list, account);
        LiveRecordActivity records = Robolectric.buildActivity(LiveRecordActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View replay = null;
        for (long end = System.currentTimeMillis() + 10000; replay == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            replay = clickableWith(records.getWindow().getDecorView(), title);
        }
        assertNotNull("the host's replays list the ended live", replay);
        // Its row reads when the live went on the air (today) and how long it was on (HH:MM:SS).
        String[] length = ((TextView) replay.findViewById(com.joyinme.cheezlive.R.id.txt_video_time)).getText().toString().split(":");
        long seconds = Long.parseLong(length[0]) * 3600 + Long.parseLong(length[1]) * 60 + Long.parseLong(length[2]);
        assertEquals(list.getString(com.joyinme.cheezlive.R.string.today),
                ((TextView) replay.findViewById(com.joyinme.cheezlive.R.id.txt_publish_time)).getText().toString());
        assertTrue("the row reads the live's length: " + seconds + " s of " + onFor, seconds > 0 && seconds <= onFor);
        replay.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.joyinme.cheezlive.R.id.txt_ok).performClick();
        Intent play = shadowOf(records).getNextStartedActivity();
        assertEquals(LiveVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(vid, ((VideoDataInfo) play.getParcelableExtra("extra_video_info")).getVid());
        records.finish();

        // Signed in (the sign-in screen's visitor channel), the viewer comments on the replay. The replay's link
        // (openreplaypage?id=) opens it as well: the player plays the stream the row hands it.
        AppStartTest.signInAsVisitorBackToHome();
        ActivityController<LiveVideoPlayerActivity> replayed = openLink("cheezlive://openreplaypage?id=" + vid);
        KewlPlayerVideoHolder video = null;
        for (long end = System.currentTimeMillis() + 20000; (video == null || !video.isPlaying()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            video = replayed.get().getCurrentFragment().playerHolder;
        }
        assertTrue("the linked replay plays", video != null && video.isPlaying());
        View screen = replayed.get().getWindow().getDecorView();
        assertTrue("it plays on the whole screen", video.isShown()
                && video.getWidth() == screen.getWidth() && video.getHeight() == screen.getHeight());
        assertTrue("under the replay's layer", replayed.get().getCurrentFragment().chatFragment instanceof ChatFraReplay);
        assertEquals(((VideoDataInfo) play.getParcelableExtra("extra_video_info")).getVideoSource(), String.valueOf(video.uri));
        assertNull("no end screen says it was removed", find(screen,
                list.getString(com.joyinme.cheezlive.R.string.watch_end_desc_error_deleted)));
        // The replay's layer: its close and like drawn, the comment bar at the bottom, no panel open; I comment and reply
        // to the host's comment; Share opens the share panel; Close closes it.
        View close = showsReplayLayer(replayed.get());
        AppStartTest.post(backend, "/comment/add", "token=" + host.getString("token") + "&feed_id=" + vid + "&sid=" + vid
                + "&pid=0&content=Thanks+for+watching");
        opensComments(backend, replayed.get(), hostName, "Thanks for watching");
        // Its like turns red and counts the viewer's like.
        ChatFraReplay layer = (ChatFraReplay) replayed.get().getCurrentFragment().chatFragment;
        for (long end = System.currentTimeMillis() + 5000; readable(layer.getView(), "Likes 1") == null && System.currentTimeMillis() < end; ) {
            AppStartTest.tapOn(layer.likeButton); // a tap within 800 ms of the last is dropped
        }
        assertEquals("the like turns red", 0xFFC40A0A, AppStartTest.centreColour(layer.likeButton));
        assertNotNull("and counts the like", readable(layer.getView(), "Likes 1"));
        opensShare(replayed.get(), "/media/play/?videoid=" + vid);
        AppStartTest.tapOn(close);
        assertTrue("Close closes the replay", replayed.get().isFinishing());

        // Opened again, the replay shows the like kept; a link to a live the server does not hold says it was removed.
        LiveVideoPlayerActivity again = openLink("cheezlive://openreplaypage?id=" + vid).get();
        for (long end = System.currentTimeMillis() + 10000; readable(again.getWindow().getDecorView(), "Likes 1") == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the like is kept", readable(again.getWindow().getDecorView(), "Likes 1"));
        assertEquals("red", 0xFFC40A0A, AppStartTest.centreColour(((ChatFraReplay) again.getCurrentFragment().chatFragment).likeButton));
        View removed = openLink("cheezlive://openreplaypage?id=0" + vid).get().getWindow().getDecorView();
        String deleted = list.getString(com.joyinme.cheezlive.R.string.watch_end_desc_error_deleted);
        for (long end = System.currentTimeMillis() + 10000; readable(removed, deleted) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("a wrong id says the live was removed", readable(removed, deleted));
    }

    /**
     * A live's end: with three hosts on the air, the viewer of one whose host ends it sees the other two
     * listed on the end screen, their names reading on its ground, and a tap on one opens that room.
     */
    @Test
    public void theEndScreenListsTheOtherLivesOnTheAirAndATapOpensOne() throws Exception {
        String[] tokens = new String[3], names = {"Ada", "Ben", "Cleo"}, vids = new String[3];
        for (int i = 0; i < 3; i++) {
            tokens[i] = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data").getString("token");
            AppStartTest.post(backend, "/vhome/editprofile", "token=" + tokens[i] + "&nickname=" + names[i]);
            vids[i] = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + tokens[i]
                    + "&title=Show+" + i)).getJSONObject("data").getString("vid");
            AppStartTest.post(backend, "/cheezlive/videostartpush", "token=" + tokens[i] + "&videoid=" + vids[i]);
        }
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        LiveVideoPlayerActivity player = openRoom(AppStartTest.startHome(backend), "Show 0");

        // Its host ends it: the room's status poll, 30 s on, shows the end screen listing the two others.
        AppStartTest.post(backend, "/cheezlive/hostend", "token=" + tokens[0] + "&vid=" + vids[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue("the end screen lists lives", SettingsSteps.waitFor(() -> player.getCurrentFragment().endFragment != null
                && player.getCurrentFragment().endFragment.recommendView != null
                && player.getCurrentFragment().endFragment.recommendView.getChildCount() > 0));
        View endScreen = player.getCurrentFragment().endFragment.getView();
        assertTrue("the end screen shows", endScreen.isShown());
        // The list runs across the screen (other tests' lives may stand first): swipes along it, each till the list has
        // stopped, bring the two others on, side by side, each host at its natural size.
        RecyclerView list = endScreen.findViewById(com.joyinme.cheezlive.R.id.recycler_recommend);
        Predicate<String> whole = name -> find(list, name) != null
                && AppStartTest.onScreen(list).contains(AppStartTest.onScreen(find(list, name)));
        for (int i = 0; i < 10 && !(whole.test(names[1]) && whole.test(names[2])); i++) {
            int[] at = new int[2];
            list.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            for (int step = 0; step <= 12; step++) {
                list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * step, step == 0 ? MotionEvent.ACTION_DOWN
                        : step == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at[0] + list.getWidth() - 20 - 15 * Math.min(step, 10),
                        at[1] + list.getHeight() / 2f, 0));
            }
            assertTrue("the list stops", SettingsSteps.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
        }
        assertTrue("it lists the two others wholly, side by side", whole.test(names[1]) && whole.test(names[2]));
        VipTest.wordsRead(player.getWindow().getDecorView());

        // A tap on one opens its room: the player shows that host's name.
        AppStartTest.tapOn(find(list, names[2]));
        Intent watch = shadowOf(player).getNextStartedActivity();
        assertEquals(LiveVideoPlayerActivity.class.getName(), watch == null ? null : watch.getComponent().getClassName());
        ActivityController<LiveVideoPlayerActivity> opened = Robolectric.buildActivity(LiveVideoPlayerActivity.class, watch).setup();
        rooms.add(opened);
        View room = opened.get().getWindow().getDecorView();
        assertTrue("the tap opens " + names[2] + "'s room", SettingsSteps.waitFor(() -> readable(room, names[2]) != null));
        assertNotNull("on the air, with its chat layer", room.findViewById(com.joyinme.cheezlive.R.id.audience_list_icon_lin));
    }

    /** A short video's link with an id the server does not hold opens the player, which says it was removed. */
    @Test
    public void aShortVideoLinkWithAWrongIdSaysItWasRemoved() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        View removed = openLink("cheezlive://openShortVideoPlayer?id=404").get().getWindow().getDecorView();
        String deleted = list.getString(com.joyinme.cheezlive.R.string.watch_end_desc_error_deleted);
        for (long end = System.currentTimeMillis() + 10000; readable(removed, deleted) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the short video's wrong id says it was removed", readable(removed, deleted));
    }

    /**
     * A replay's comments and likes (a short video's are the same panel): with none, the comments read so; the
     * Likes tab lists the ten who liked it last and, under More likes, the one before; my comment, reloaded, shows its
     * like a finger's size and its more offers Delete, and deleted it stays deleted when they open again.
     */
    @Test
    public void myReloadedCommentDeletesForGoodAndTheLikesListTheLikers() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String token = host.getString("token");
        String hostName = host.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + token + "&title=Morning+show"))
                .getJSONObject("data").getString("vid");
        AppStartTest.post(backend, "/cheezlive/videostartpush", "token=" + token + "&videoid=" + vid);
        AppStartTest.post(backend, "/cheezlive/hostend", "token=" + token + "&vid=" + vid);
        String firstFan = null;
        for (int i = 0; i <= 10; i++) { // the host, then ten fans
            JSONObject fan = i == 0 ? host : new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
            AppStartTest.post(backend, "/like/add", "token=" + fan.getString("token") + "&feed_id=" + vid + "&sid=" + vid + "&otype=1");
            firstFan = i == 1 ? fan.getJSONObject("user").getJSONObject("user_info").getString("nickname") : firstFan;
        }

        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();
        LiveVideoPlayerActivity player = openLink("cheezlive://openreplaypage?id=" + vid).get();
        String none = player.getString(com.joyinme.cheezlive.R.string.dynamic_no_commments);
        for (long end = System.currentTimeMillis() + 20000; !(player.getCurrentFragment().chatFragment instanceof ChatFraReplay
                && ((ChatFraReplay) player.getCurrentFragment().chatFragment).feedBO != null) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        ChatFraReplay layer = (ChatFraReplay) player.getCurrentFragment().chatFragment;
        View comments = layer.getView().findViewById(com.joyinme.cheezlive.R.id.ll_comments_parent);
        AppStartTest.tapOn(layer.getView().findViewById(com.joyinme.cheezlive.R.id.tv_input));
        for (long end = System.currentTimeMillis() + 10000; readable(comments, none) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("with none, the comments read so", readable(comments, none));
        send(layer, "Great show");
        rowOf(comments, "Great show");
        assertNull("with one, the words go", find(comments, none));
        AppStartTest.tapOn(AppStartTest.clickableWith(comments, "Likes"));
        View screen = player.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; readable(comments, firstFan) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888))); // the page slides
        }
        assertNotNull("the Likes tab lists the ten who liked it last", readable(comments, firstFan));
        AppStartTest.tapOn(readable(comments, "More likes"));
        for (long end = System.currentTimeMillis() + 10000; readable(comments, hostName) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("and More likes the host, who liked it first", readable(comments, hostName));

        AppStartTest.tapOn(comments.findViewById(com.joyinme.cheezlive.R.id.iv_comments_close));
        AppStartTest.tapOn(layer.countTextView);
        View row = rowOf(comments, "Great show");
        Rect like = AppStartTest.onScreen(row.findViewById(com.joyinme.cheezlive.R.id.img_like));
        assertTrue("reloaded, its like shows a finger's size: " + like, row.findViewById(com.joyinme.cheezlive.R.id.img_like).isShown()
                && like.width() >= 40 && like.height() >= 40);
        AppStartTest.tapOn(row.findViewById(com.joyinme.cheezlive.R.id.img_more));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull("its more offers Delete", readable(menu, "Delete"));
        AppStartTest.tapOn(readable(menu, "Delete"));
        for (long end = System.currentTimeMillis() + 10000; find(comments, "Great show") != null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(comments.findViewById(com.joyinme.cheezlive.R.id.iv_comments_close));
        AppStartTest.tapOn(layer.countTextView);
        for (long end = System.currentTimeMillis() + 10000; readable(comments, none) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("deleted, it stays deleted", readable(comments, none) != null && find(comments, "Great show") == null);
    }

    /**
     * The room's bar: in a room whose video is not landscape no full-screen switch shows, and the entries take
     * the bar's whole width, Gift and Share reading whole; the room's chat opens with its rules, reading on their panel;
     * playing, the player shows the stream's picture, and the room's words (top bar, chat, bottom bar) read on it.
     */
    @Test
    public void aPortraitRoomsBarShowsNoFullScreenSwitchAndReadsItsEntries() throws Exception {
        LiveVideoPlayerActivity player = openNewLive("Bar show");
        View bar = player.findViewById(com.joyinme.cheezlive.R.id.layout_bottom_entry);
        for (long end = System.currentTimeMillis() + 10000; readable(bar, "Share") == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertFalse("no full-screen switch shows", player.findViewById(com.joyinme.cheezlive.R.id.screen_switch_btn).isShown());
        assertEquals("the entries take the bar's width", player.getWindow().getDecorView().getWidth(), bar.getWidth());
        assertTrue("Gift and Share read whole", readable(bar, "Gift") != null && readable(bar, "Share") != null);
        // The chat's first line, the room's rules, reads on its panel.
        View root = player.getWindow().getDecorView();
        String rules = player.getString(com.joyinme.cheezlive.R.string.cheez_rules_start);
        for (long end = System.currentTimeMillis() + 10000; find(root, rules) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the chat opens with the room's rules", find(root, rules));
        VipTest.wordsRead(root, find(root, rules));
        // Playing, the player shows the stream's picture, and the room's words (top bar, chat, bottom bar) read on it.
        KewlPlayerVideoHolder video = player.getCurrentFragment().playerHolder;
        for (long end = System.currentTimeMillis() + 10000; !video.isPlaying() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        Bitmap shot = Bitmap.createBitmap(video.getWidth(), video.getHeight(), Bitmap.Config.ARGB_8888);
        video.draw(new Canvas(shot));
        assertEquals("the player shows a picture", 0xFF,
                Color.alpha(VipTest.mostSeen(shot, new Rect(0, 0, shot.getWidth(), shot.getHeight()))));
        VipTest.wordsRead(root);
    }

    /**
     * A room's first Close: a user's first Close in a live room shows the close guide, its words telling that
     * the next Close leaves, reading on its ground, and the room stays; a tap on the guide hides it, and the next
     * Close leaves the room.
     */
    @Test
    public void aUsersFirstCloseShowsTheCloseGuideAndTheNextCloseLeaves() throws Exception {
        ConfigManager.getInstance().setLiveGuideShow(true); // the room's first-visit tour, met before
        LiveVideoPlayerActivity player = openNewLive("Close show");
        // A user meets the guide once; a room closed before in the JVM may have used up this user's.
        AppUtils.putPrefBoolean("config_live_close_guide" + UserSession.instance.getUserId(), true);
        View root = player.getWindow().getDecorView();
        View close = player.getCurrentFragment().chatFragment.getView().findViewById(com.joyinme.cheezlive.R.id.img_close);
        String tip = player.getString(com.joyinme.cheezlive.R.string.live_close_guide_tip);
        AppStartTest.tapOn(close);
        assertNotNull("the first Close shows the guide, its words whole", readable(root, tip));
        View guide = root.findViewById(com.joyinme.cheezlive.R.id.live_close_guide);
        VipTest.wordsRead(root, guide);
        assertFalse("the guide leaves Close to tap", Rect.intersects(AppStartTest.onScreen(close), AppStartTest.onScreen(guide)));
        assertFalse("the room stays", player.isFinishing());
        AppStartTest.tapOn(find(root, tip));
        assertNull("a tap on the guide hides it", find(root, tip));
        AppStartTest.tapOn(close);
        assertTrue("the next Close leaves the room", player.isFinishing());
    }

    /** A replay's feed whose like and comment carry their counts without a list (none listed yet) reads the counts. */
    @Test
    public void aFeedWhoseLikeAndCommentListNoOneReadsTheirCounts() throws Exception {
        com.app.dynamic.presenter.bo.FeedBO feed = app.image.AppUtils.parseFeed(new JSONObject()
                .put("like", new JSONObject().put("count", 3).put("is_like", 1)).put("comment", new JSONObject().put("count", 2)));
        assertEquals("the likes count", 3, feed.getViewCount());
        assertEquals("the comments count", 2, feed.getPlayCount());
        assertTrue("none listed", feed.getLikes().isEmpty() && feed.getComments().isEmpty());
    }

    /** A new host's live titled title, put on the air and opened from a fresh home list (as openRoom opens it). */
    private static LiveVideoPlayerActivity openNewLive(String title) throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=" + URLEncoder.encode(title, "UTF-8"))).getJSONObject("data").getString("vid");
        AppStartTest.post(backend, "/cheezlive/videostartpush", "token=" + host.getString("token") + "&videoid=" + vid);
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        return openRoom(AppStartTest.startHome(backend), title);
    }

    /** Opens a link as the system hands it to the app, and the player screen it starts (closed by closeRooms). */
    static ActivityController<LiveVideoPlayerActivity> openLink(String link) throws InterruptedException {
        return playerOf(Robolectric.buildActivity(H5TransActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get());
    }

    /** The player screen the link's opener starts, kept to be closed with the rooms. */
    static ActivityController<LiveVideoPlayerActivity> playerOf(Activity opener) throws InterruptedException {
        Intent started = null;
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            started = shadowOf(opener).getNextStartedActivity();
        }
        assertEquals(LiveVideoPlayerActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        ActivityController<LiveVideoPlayerActivity> player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, started).setup();
        rooms.add(player);
        return player;
    }

    /**
     * The replay layer over the player as it opens (a replay's or a short video's): the close button at the top
     * end and the like, each with its picture and room to tap, the comment count reading, the comment bar (input
     * and share, Send only once there is text) along the bottom, and neither the share panel nor the comments
     * open; Close (and the comments' close), the like and Share show their words. Returns the close button.
     */
    public static View showsReplayLayer(LiveVideoPlayerActivity player) {
        ChatFraReplay layer = (ChatFraReplay) player.getCurrentFragment().chatFragment;
        View root = layer.getView();
        Rect screen = AppStartTest.onScreen(root);
        View window = player.getWindow().getDecorView();
        assertEquals("the layer spans the screen", window.getWidth() + "x" + window.getHeight(), screen.width() + "x" + screen.height());
        View close = root.findViewById(com.joyinme.cheezlive.R.id.img_close);
        for (View button : new View[] {close, layer.likeButton}) {
            Rect at = AppStartTest.onScreen(button);
            assertTrue("the layer's close and like show, a finger's size: " + at, button.isShown()
                    && ((android.widget.ImageView) button).getDrawable() != null && at.width() >= 40 && at.height() >= 40
                    && screen.contains(at));
        }
        Rect closeAt = AppStartTest.onScreen(close);
        assertTrue("close stands at the top end", closeAt.top == screen.top && closeAt.right == screen.right);
        showsWord(close, com.joyinme.cheezlive.R.drawable.placeholder_close);
        assertEquals("the comments' close reads its word", com.joyinme.cheezlive.R.drawable.placeholder_close, shadowOf(((ImageView)
                root.findViewById(com.joyinme.cheezlive.R.id.iv_comments_close)).getDrawable()).getCreatedFromResId());
        // The like's and Share's pictures (the code sets them) carry their words: wider than high, not a colour square.
        ImageView like = layer.likeButton;
        View share = root.findViewById(com.joyinme.cheezlive.R.id.iv_share);
        assertTrue("the like and Share read their words", like.getDrawable().getIntrinsicWidth() > like.getDrawable().getIntrinsicHeight()
                && share.getBackground().getIntrinsicWidth() > share.getBackground().getIntrinsicHeight() && share.getHeight() >= 40);
        assertNotNull("the comment count reads", readable(root, "Comments"));
        View bar = root.findViewById(com.joyinme.cheezlive.R.id.layout_bottom);
        assertTrue("the comment bar stands along the bottom", bar.isShown() && AppStartTest.onScreen(bar).bottom == screen.bottom
                && bar.getWidth() == screen.width());
        assertTrue("it holds the input and share", bar.findViewById(com.joyinme.cheezlive.R.id.tv_input).isShown()
                && bar.findViewById(com.joyinme.cheezlive.R.id.iv_share).isShown());
        assertNull("no Send before there is text", find(root, "Send"));
        assertFalse("the share panel is closed", root.findViewById(com.joyinme.cheezlive.R.id.share_for_replay_container).isShown());
        assertFalse("the comments are closed", root.findViewById(com.joyinme.cheezlive.R.id.ll_comments_parent).isShown());
        return close;
    }

    /**
     * On the replay layer, once the video's feed has come, a touch on the comment bar's input opens the comments
     * panel over the layer (the comment count and the like hidden under it), listing the video's comment with its
     * writer's name and like count and no "More comments"; a reply through that row's more button shows at once with
     * my name. Closed, a comment sent from the bar opens them holding it, and sent there it shows at once; the
     * comment count opens them again, listing both as the backend keeps them (the reply's parent the video's comment).
     */
    public static void opensComments(BackendStandIn backend, LiveVideoPlayerActivity player, String writer, String comment)
            throws Exception {
        ChatFraReplay layer = (ChatFraReplay) player.getCurrentFragment().chatFragment;
        View comments = layer.getView().findViewById(com.joyinme.cheezlive.R.id.ll_comments_parent);
        for (long end = System.currentTimeMillis() + 10000; !comments.isShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.tapOn(layer.getView().findViewById(com.joyinme.cheezlive.R.id.tv_input)); // once the feed has come
        }
        View row = rowOf(comments, comment);
        TextView likes = row.findViewById(com.joyinme.cheezlive.R.id.txt_like_count);
        assertTrue("a touch on the input opens the comments, listing the video's with its writer and like count",
                readable(row, writer) != null && likes.isShown() && "0".equals(likes.getText().toString()));
        assertFalse("the count and the like hide under them", layer.countTextView.isShown() || layer.likeButton.isShown());
        assertNull("no More comments with one comment", find(comments, "More comments"));
        String me = UserSession.instance.getAccount().nickname;
        AppStartTest.tapOn(row.findViewById(com.joyinme.cheezlive.R.id.img_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("its more offers Reply", menu != null && menu.isShowing()
                && readable(menu.getWindow().getDecorView(), "Reply") != null);
        AppStartTest.tapOn(readable(menu.getWindow().getDecorView(), "Reply"));
        send(layer, "Glad you liked it");
        assertNotNull("my reply shows at once with my name", readable(rowOf(comments, "Glad you liked it"), me));
        AppStartTest.tapOn(comments.findViewById(com.joyinme.cheezlive.R.id.iv_comments_close));
        assertTrue("their close closes them", !comments.isShown() && layer.countTextView.isShown() && layer.likeButton.isShown());
        send(layer, "Lovely replay");
        assertTrue("a comment sent from the bar opens them, holding it", comments.isShown()
                && "Lovely replay".equals(layer.bottomLayout.inputEdit.getText().toString()));
        send(layer, "Lovely replay");
        assertNotNull("sent there, it shows at once with my name", readable(rowOf(comments, "Lovely replay"), me));
        AppStartTest.tapOn(comments.findViewById(com.joyinme.cheezlive.R.id.iv_comments_close));
        AppStartTest.tapOn(layer.countTextView);
        assertNotNull("the count opens them again, listing my comment", readable(rowOf(comments, "Lovely replay"), me));
        assertNotNull("and my reply", readable(rowOf(comments, "Glad you liked it"), me));
        String kept = AppStartTest.post(backend, "/comment/getList", "feed_id=" + layer.feedBO.getFeedId() + "&cid=0&limit=10");
        assertTrue("the reply's parent is the video's comment", kept.contains("\"parentname\":\"" + writer + "\""));
        AppStartTest.tapOn(comments.findViewById(com.joyinme.cheezlive.R.id.iv_comments_close));
    }

    /** Types text into the comment bar (which takes one send per 3 s) and taps Send. */
    private static void send(ChatFraReplay layer, String text) throws InterruptedException {
        Thread.sleep(3000);
        layer.bottomLayout.inputEdit.setText(text);
        AppStartTest.idle();
        AppStartTest.tapOn(layer.getView().findViewById(com.joyinme.cheezlive.R.id.tv_send_button));
    }

    /** The comment row reading text, once it shows. */
    private static View rowOf(View comments, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; readable(comments, text) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the comments list " + text, readable(comments, text));
        return (View) readable(comments, text).getParent().getParent();
    }

    /**
     * On the replay layer, the comment bar's Share opens the share panel: its title and the channels, each (once
     * its more shows them all) a tile a finger can tap over its name; Copy link's tile copies the video's link.
     */
    public static void opensShare(LiveVideoPlayerActivity player, String link) throws InterruptedException {
        View root = player.getCurrentFragment().chatFragment.getView();
        AppStartTest.tapOn(root.findViewById(com.joyinme.cheezlive.R.id.iv_share));
        View share = root.findViewById(com.joyinme.cheezlive.R.id.share_for_replay_container);
        TextView title = share.findViewById(com.joyinme.cheezlive.R.id.tv_watch_share_title);
        assertTrue("Share opens the share panel with its title", share.isShown() && title.length() > 0
                && readable(share, title.getText().toString()) != null);
        ViewGroup channels = share.findViewById(com.joyinme.cheezlive.R.id.recycler_view);
        assertTrue("and the channels", channels.isShown() && channels.getChildCount() > 0 && channels.getChildAt(0).isShown());
        AppStartTest.tapOn(share.findViewById(com.joyinme.cheezlive.R.id.more_icon));
        for (int i = 0; i < channels.getChildCount(); i++) {
            Rect tile = AppStartTest.onScreen(channels.getChildAt(i).findViewById(com.joyinme.cheezlive.R.id.share_icon));
            assertTrue("each channel's tile is a finger's size: " + tile, tile.width() >= 40 && tile.height() >= 40);
        }
        assertNotNull("the SMS channel reads its name", readable(share, "SMS"));
        View copy = (View) find(share, player.getString(com.joyinme.cheezlive.R.string.share_dialog_copy_link)).getParent();
        AppStartTest.tapOn(copy.findViewById(com.joyinme.cheezlive.R.id.share_icon));
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Activity.CLIPBOARD_SERVICE);
        for (long end = System.currentTimeMillis() + 10000; !clipboard.hasPrimaryClip() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("Copy link copies the video's link", String.valueOf(clipboard.getText()).contains(link));
    }

    /** Leaves no signed-in state for later tests in the JVM. */
    @After
    public void signOut() throws InterruptedException {
        closeRooms();
        AppStartTest.signOut();
    }

    /** The player screens openRoom opened, closed again by closeRooms. */
    private static final List<ActivityController<LiveVideoPlayerActivity>> rooms = new ArrayList<>();

    /**
     * Leaves the rooms openRoom opened, each screen finished and destroyed as the system does (so it leaves its chat
     * room and the event bus), so that no player of a test stays open in the JVM (call from @After).
     */
    public void closeRooms() {
        for (ActivityController<LiveVideoPlayerActivity> room : rooms) {
            room.get().finish();
            room.pause().stop().destroy();
        }
        rooms.clear();
    }

    /**
     * Taps the home list's card of the room titled title and opens the player screen it starts, once the
     * room's chat layer is there (for the room's job tests).
     */
    public static LiveVideoPlayerActivity openRoom(Activity list, String title) throws Exception {
        View card = null;
        for (long end = System.currentTimeMillis() + 30000; card == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            card = clickableWith(list.getWindow().getDecorView(), title);
        }
        assertNotNull("the home list shows the room as a card", card);
        card.performClick();
        Intent watch = null;
        for (long end = System.currentTimeMillis() + 10000; watch == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            watch = shadowOf(list).getNextStartedActivity();
        }
        assertNotNull("the card opens the player", watch);
        assertEquals(LiveVideoPlayerActivity.class.getName(), watch.getComponent().getClassName());
        ActivityController<LiveVideoPlayerActivity> controller = Robolectric.buildActivity(LiveVideoPlayerActivity.class, watch).setup();
        rooms.add(controller);
        LiveVideoPlayerActivity player = controller.get();
        View roomIcon = null;
        for (long end = System.currentTimeMillis() + 20000; roomIcon == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            roomIcon = player.getWindow().getDecorView().findViewById(com.joyinme.cheezlive.R.id.audience_list_icon_lin);
        }
        assertNotNull("the watch screen shows the room's chat layer", roomIcon);
        return player;
    }

    /**
     * The person's card (the StoryActivity a tap on the screen from started), once it shows the person's name.
     */
    public static StoryActivity opensCardOf(Activity from, String name) throws InterruptedException {
        Intent card = null;
        for (long end = System.currentTimeMillis() + 10000; card == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            card = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(StoryActivity.class.getName(), card == null ? null : card.getComponent().getClassName());
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, card).setup().get();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(story.getWindow().getDecorView(), name);
        }
        assertTrue("the card shows " + name, shown);
        return story;
    }

    /** The nearest clickable view around a shown text. */
    private static View clickableWith(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The button shows, a finger's size (48dp) high, with the given picture carrying its word. */
    public static void showsWord(View button, int word) {
        String name = button.getResources().getResourceEntryName(word);
        assertTrue(name + " shows at a finger's size: " + AppStartTest.onScreen(button), button.isShown()
                && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        assertEquals("it reads its word", name, button.getResources().getResourceEntryName(
                shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId()));
    }

    /** The shown text view holding text, with room on the screen for its words (a line high, as wide as them), or null. */
    public static View readable(View root, String text) {
        TextView view = (TextView) find(root, text);
        Rect seen = new Rect();
        return view != null && view.getGlobalVisibleRect(seen) && seen.width() >= view.getPaint().measureText(text)
                && seen.height() >= view.getLineHeight() ? view : null;
    }

    /** The shown text view holding text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
