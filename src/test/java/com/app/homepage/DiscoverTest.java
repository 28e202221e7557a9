package com.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Layout;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.homepage.view.card.BaseCard;
import com.app.setting.SettingsSteps;
import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.H5TransActivity;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.WatchLiveTest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.user.VideoShortActivity;
import com.app.user.WorldLiveActivity;
import com.app.user.global.view.GlobalListNewActivity;
import com.app.user.global.view.GlobalVideoListActivity;
import com.app.search.activity.InterestVideoListAct;
import com.app.search.activity.SearchActivity;
import com.app.search.view.SearchCommonVideoListView;
import com.app.search.view.SearchGameView;
import com.app.user.topic.view.TopicFlowView;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.activity.RecommendPageActivity;
import com.app.user.random.RandomMatchActivity;
import com.joyinme.cheezlive.R;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.activity.TopicItemListActivity;
import com.app.notification.ActivityAct;
import com.app.user.adapter.MainVideoListAdapter;
import com.app.user.adapter.VideoSayHiAdapter;
import com.app.user.adapter.VideoListTopiceAdapter;
import com.app.user.vip.VipTest;
import com.app.view.FrescoImageWarpper;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.video.chat.activity.ChatFraReplay;

import org.json.JSONArray;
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

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import app.live.uplive.select.WebLinkGotoSource;
import app.shadows.ShadowImagePipelineConfig;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import backend.DiscoverArea;

/**
 * The home feed: the Parties list pages on past its first page, shows the home banner the backend
 * holds (its picture; a tap opens its page; its pictures take turns, also once the list scrolls it away and
 * back), fills the topic strip (a tap selects the topic) and the Say hi tab shows a card for each other user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class, shadows = ShadowImagePipelineConfig.class)
public class DiscoverTest {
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
    public void signOut() throws InterruptedException {
        AppStartTest.signOut();
    }

    /** A new visitor account hosting a live room with this title; answers the room's vid and the host's uid and token. */
    public static JSONObject hostRoom(BackendStandIn backend, String title) throws Exception {
        JSONObject data = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String room = AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + data.getString("token") + "&title=" + URLEncoder.encode(title, "UTF-8"));
        return new JSONObject(room).getJSONObject("data")
                .put("uid", data.getJSONObject("user").getJSONObject("user_info").getString("uid")).put("token", data.getString("token"));
    }

    /** A small picture of one colour, as an image file's bytes (PNG). */
    private static byte[] png(int colour) {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void homeFeedPagesShowsBannerTopicsAndSayHi() throws Exception {
        for (int i = 1; i <= 35; i++) {
            hostRoom(backend, "Room " + i);
        }
        backend.discover.addBanner(DiscoverArea.HOME_BANNER_LOCATION, "b1", "Summer party", "https://www.videoapp.example/summer",
                png(0xff2e7d32));
        backend.discover.addTopic("7", "Music", "Songs live");
        backend.discover.addTopic("8", "Dance", "Moves live");

        VideoListActivity home = AppStartTest.startHome(backend);
        View root = home.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) waitFor(root,
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MainVideoListAdapter);
        // The first page holds 16 rooms; the list asks page 2 (of 30: rooms 17 to 35) by itself; scrolling
        // down the list shows every room.
        Set<String> seen = new HashSet<>();
        for (long end = System.currentTimeMillis() + 30000; seen.size() < 35 && System.currentTimeMillis() < end; ) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i += 2) {
                list.scrollToPosition(i);
                AppStartTest.idle();
                collectRooms(list, seen);
            }
        }
        assertEquals("scrolling shows each of the 35 rooms", 35, seen.size());
        list.scrollToPosition(0);
        RecyclerViewBanner banner = (RecyclerViewBanner) waitFor(root,
                v -> v instanceof RecyclerViewBanner && v.isShown());
        assertNotNull("the home banner shows", banner);
        assertTrue("at its size", banner.getWidth() > list.getWidth() / 2 && banner.getHeight() > 0);
        assertNotNull("with its picture", waitFor(banner, v -> v instanceof FrescoImageWarpper && v.getWidth() > 0
                && AppStartTest.centreColour(v) == 0xff2e7d32));
        while (shadowOf(home).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        waitFor(banner, v -> v.hasOnClickListeners() && v.getWidth() > 0).performClick();
        Intent target = started(home, ActivityAct.class);
        assertEquals("a tap opens the banner's page", "https://www.videoapp.example/summer",
                target.getStringExtra("url"));

        // The topic strip lists the backend's topics; a tap selects one.
        TextView music = (TextView) waitFor(root, v -> v instanceof TextView && v.isShown() && "Music".equals(((TextView) v).getText().toString()));
        assertNotNull("the topic strip shows Dance", find(root, v -> v instanceof TextView && "Dance".equals(((TextView) v).getText().toString())));
        View topic = music;
        while (!topic.hasOnClickListeners()) {
            topic = (View) topic.getParent();
        }
        topic.performClick();
        AppStartTest.idle();
        RecyclerView strip = (RecyclerView) find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof VideoListTopiceAdapter);
        VideoListTopiceAdapter topics = (VideoListTopiceAdapter) strip.getAdapter();
        assertEquals("the tapped topic is selected", "Music", topics.topics.get(topics.selectedPosition).topicName);

    }

    /** The home banner's two pictures take turns by themselves, also after the list scrolls it away and back. */
    @Test
    public void homeBannerTurnsOnAfterScrollingBack() throws Exception {
        // A stand-in of its own: the other tests' banner would be shown too.
        BackendStandIn own = new BackendStandIn();
        own.start();
        try {
            for (int i = 1; i <= 8; i++) {
                hostRoom(own, "Room " + i);
            }
            for (int colour : new int[] {0xff2e7d32, 0xff1565c0}) {
                own.discover.addBanner(DiscoverArea.HOME_BANNER_LOCATION, "c" + colour, "Party", "https://www.videoapp.example/p",
                        png(colour));
            }
            View root = AppStartTest.startHome(own).getWindow().getDecorView();
            RecyclerViewBanner banner = (RecyclerViewBanner) waitFor(root, v -> v instanceof RecyclerViewBanner && v.isShown()
                    && AppStartTest.centreColour(v) == 0xff2e7d32);
            assertNotNull("the banner shows its first picture", banner);
            assertNotNull("then its second by itself", waitFor(root, v -> v == banner && AppStartTest.centreColour(v) == 0xff1565c0));
            // The user scrolls the banner out of the list and back.
            RecyclerView list = (RecyclerView) find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MainVideoListAdapter);
            list.scrollBy(0, banner.getHeight() + 20);
            AppStartTest.idle();
            assertFalse("the banner is out of the list", banner.isAttachedToWindow());
            list.scrollBy(0, -banner.getHeight() - 20);
            assertNotNull("back in the list, it turns to its first picture again", waitFor(root,
                    v -> v == banner && v.isShown() && AppStartTest.centreColour(v) == 0xff2e7d32));
        } finally {
            own.stop();
        }
    }

    /**
     * With three other users, the Say hi tab shows a card of each, at its size, the living mark on those on the
     * air only; the cards its rows scroll in
     * stay whole in the list after a touch and after leaving the home screen and coming back.
     */
    @Test
    public void sayHiTabShowsACardOfEachOtherUser() throws Exception {
        // A stand-in of its own: the other tests' users would be listed too.
        BackendStandIn three = new BackendStandIn();
        three.start();
        try {
            JSONObject last = null;
            for (int i = 1; i <= 3; i++) {
                last = hostRoom(three, "Room " + i);
            }
            // The last one's live has ended: two of the three are on the air.
            AppStartTest.post(three, "/cheezlive/hostend", "token=" + last.getString("token") + "&vid=" + last.getString("vid"));
            // The home screen as the launcher opened it, held by the test to leave it and come back.
            ActivityController<VideoListActivity> home = Robolectric.buildActivity(VideoListActivity.class,
                    AppStartTest.startHome(three).getIntent()).setup();
            View root = home.get().getWindow().getDecorView();
            View sayHi = find(root, v -> v instanceof TextView && v.isShown() && "Say hi".equals(((TextView) v).getText().toString()));
            AppStartTest.tapOn(sayHi);
            RecyclerView cards = (RecyclerView) waitFor(root, v -> v instanceof RecyclerView && v.isShown()
                    && ((RecyclerView) v).getAdapter() instanceof VideoSayHiAdapter && ((RecyclerView) v).getAdapter().getItemCount() == 3);
            assertNotNull("the Say hi tab lists the 3 users", cards);
            Set<Integer> shown = new HashSet<>();
            Set<Integer> living = new HashSet<>();
            for (long end = System.currentTimeMillis() + 20000; shown.size() < 3 && System.currentTimeMillis() < end; ) {
                frames(root, 100);
                // the cards come in from the right as the tab's rows scroll by themselves, till each card's words
                // begin inside the list
                int[] list = new int[2];
                cards.getLocationInWindow(list);
                for (int i = 0; i < cards.getChildCount(); i++) {
                    View card = cards.getChildAt(i);
                    View words = card.findViewById(R.id.sayhi_card_des_tv);
                    int[] at = new int[2];
                    words.getLocationInWindow(at);
                    if (at[0] >= list[0] && at[0] < list[0] + cards.getWidth() && words.isShown() && words.getWidth() > 0) {
                        shown.add(cards.getChildAdapterPosition(card));
                        if (card.findViewById(R.id.img_living).isShown()) {
                            living.add(cards.getChildAdapterPosition(card));
                        }
                    }
                }
            }
            assertEquals("each user's card shows with its words", 3, shown.size());
            assertEquals("the cards of the two on the air show the living mark", 2, living.size());
            Set<Integer> whole = wholeCards(root, cards);
            assertFalse("cards stand whole in the list", whole.isEmpty());
            // a finger drags the rows back a little and lets go (a tap would open the card under it)
            int[] at = new int[2];
            cards.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 10, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, at[0] + 160, at[1] + 10, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, at[0] + 160, at[1] + 10, 0));
            assertEquals("the rows resume 3 s after a touch, keeping the cards in", whole, wholeCards(root, cards));
            // the user leaves the home screen and comes back to it
            home.pause().stop();
            home.restart().start().resume();
            assertEquals("coming back keeps the cards in", whole, wholeCards(root, cards));
        } finally {
            three.stop();
        }
    }

    /** Frames drawn as on a device (they move the pager's page along) for ms of the clock. */
    private static void frames(View root, long ms) throws InterruptedException {
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            AppStartTest.idle();
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The positions of the Say hi cards that stand whole on screen once the rows have scrolled (8 s). */
    private static Set<Integer> wholeCards(View root, RecyclerView cards) throws InterruptedException {
        frames(root, 8000);
        Set<Integer> whole = new HashSet<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = ((ViewGroup) cards.getChildAt(i)).getChildAt(0);
            Rect seen = new Rect();
            if (card.getGlobalVisibleRect(seen) && seen.width() == card.getWidth() && seen.height() == card.getHeight()) {
                whole.add(cards.getChildAdapterPosition(cards.getChildAt(i)));
            }
        }
        return whole;
    }

    /** The titles "Room n" of the cards the home list shows. */
    private static void collectRooms(View view, Set<String> seen) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().matches("Room \\d+")) {
            seen.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRooms(((ViewGroup) view).getChildAt(i), seen);
            }
        }
    }

    /**
     * The search page's topic section shows its rooms' cards, each reading its host's name and title whole;
     * its sections of games, women hosts ("Hot"), most watched ("Top hosts"), topics to search and a topic's game lives
     * fill, their cards' and the interest section's names read on one line, whole or ending in "…"; the interest
     * section's "more" opens the interest list, which lists the live rooms.
     */
    @Test
    public void interestListListsTheRooms() throws Exception {
        String[] titles = {"Salsa night", "Book club", "Morning run", "Chess cafe"};
        String[] vids = new String[titles.length];
        String[] hosts = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            JSONObject room = hostRoom(backend, titles[i]);
            vids[i] = room.getString("vid");
            hosts[i] = "Guest " + room.getString("uid");
            // the topic's rooms go on the air as game lives
            AppStartTest.post(backend, "/cheezlive/videostartpush", "token=" + room.getString("token") + "&videoid=" + vids[i] + "&vtype=10");
        }
        backend.discover.addTopic("21", "Weekend", "Things to do", vids);
        // the last room's host has a name longer than a card
        String yoga = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data").getString("token");
        AppStartTest.post(backend, "/vhome/editprofile", "token=" + yoga + "&nickname=Yoga+teacher+from+the+hills");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + yoga + "&title=Yoga+class");
        VideoListActivity home = AppStartTest.startHome(backend);
        DeepLinkRouter.Holder.INSTANCE.dispatch(home, new WebLinkGotoSource(8), null);
        Activity search = Robolectric.buildActivity(SearchActivity.class, started(home, SearchActivity.class)).setup().get();
        View page = search.getWindow().getDecorView();
        RecyclerView sections = (RecyclerView) waitFor(page, v -> v.getId() == R.id.content_recycler_view && v.isShown());
        View cards = section(sections, page, SearchCommonVideoListView.class, "#Weekend");
        assertNotNull("the search page shows the topic's cards", cards);
        for (int i = 0; i < 2; i++) {
            assertNotNull("the card reads its host's name whole", whole(cards, hosts[i]));
            assertNotNull("the card reads its title whole", whole(cards, titles[i]));
        }
        assertTrue("the games section shows the game lives", AppStartTest.showsText(section(sections, page, SearchGameView.class, "Games"), hosts[0]));
        assertTrue("the topic's game lives show", AppStartTest.showsText(section(sections, page, SearchGameView.class, "#Weekend"), hosts[0]));
        assertTrue("the topics to search show", AppStartTest.showsText(section(sections, page, TopicFlowView.class, "Search topics"), "#Weekend"));
        for (String title : new String[]{"Hot", "Top hosts"}) {
            View hot = section(sections, page, SearchCommonVideoListView.class, title);
            assertTrue("the " + title + " section shows its cards", AppStartTest.showsText(hot, "Guest "));
            RecyclerView row = hot.findViewById(R.id.recycler_view);
            for (int i = 0; i < row.getChildCount(); i++) {
                assertOneLine(row.getChildAt(i).findViewById(R.id.user_name_tv));
            }
        }
        // the interest section comes after the others
        View more = scrollSectionsTo(sections, page, v -> v.getId() == R.id.more_container && v.isShown()
                && AppStartTest.showsText((View) v.getParent(), "Interests"));
        assertNotNull("the search page shows the interest section's more", more);
        // The interest section's cards read their hosts' names whole.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        AppStartTest.idle();
        int names = 0;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View card = sections.getChildAt(i);
            if (sections.getChildViewHolder(card).getItemViewType() == BaseCard.CardType.CARD_SEARCH_INTEREST.ordinal()) {
                assertOneLine(card.findViewById(R.id.user_name_tv));
                names++;
            }
        }
        assertTrue("the interest section shows its cards", names > 0);
        more.performClick();
        View list = Robolectric.buildActivity(InterestVideoListAct.class, started(search, InterestVideoListAct.class))
                .setup().get().getWindow().getDecorView();
        RecyclerView rooms = (RecyclerView) waitFor(list, v -> v.getId() == R.id.gender_video_recylerview);
        View shown = null;
        for (long end = System.currentTimeMillis() + 20000; shown == null && System.currentTimeMillis() < end; ) {
            // the newest room comes last, past the first page if other tests' rooms are still live
            rooms.smoothScrollToPosition(Math.max(rooms.getAdapter().getItemCount() - 1, 0));
            AppStartTest.idle();
            shown = find(list, v -> v instanceof TextView && v.isShown() && v.getHeight() > 0
                    && "Yoga class".equals(((TextView) v).getText().toString()));
        }
        assertNotNull("the interest list shows the room's title", shown);
    }

    /** Scrolls the search page's sections to each in turn, for up to 20 s, until a view of page matches; or null. */
    private static View scrollSectionsTo(RecyclerView sections, View page, Predicate<View> match)
            throws InterruptedException {
        View found = null;
        for (long end = System.currentTimeMillis() + 20000; found == null && System.currentTimeMillis() < end; ) {
            for (int i = 0; found == null && i < sections.getAdapter().getItemCount(); i++) {
                sections.scrollToPosition(i);
                AppStartTest.idle();
                found = find(page, match);
            }
            AppStartTest.idle();
        }
        return found;
    }

    /** The search page's section of this type whose title reads this, scrolled into sight; or null. */
    private static View section(RecyclerView sections, View page, Class<?> type, String title) throws InterruptedException {
        return scrollSectionsTo(sections, page, v -> type.isInstance(v) && v.isShown() && find(v, t -> t instanceof TextView
                && t.isShown() && title.equals(((TextView) t).getText().toString())) != null);
    }

    /** The name reads on one line: whole, or cut where it ends in "…". */
    private static void assertOneLine(TextView name) {
        Layout line = name.getLayout();
        String text = name.getText().toString();
        String shown = line.getEllipsisCount(0) > 0 ? text.substring(0, line.getEllipsisStart(0)) + "…"
                : text.substring(0, line.getLineVisibleEnd(0));
        assertTrue("the name " + text + " reads on one line: " + shown, line.getLineCount() == 1 && (shown.equals(text)
                || shown.endsWith("…") && text.startsWith(shown.substring(0, shown.length() - 1))));
    }

    /** The shown text view under root reading this text, on one line and whole in sight, or null. */
    private static View whole(View root, String text) {
        TextView view = (TextView) find(root, v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString()));
        Rect seen = new Rect();
        return view != null && view.getLayout().getLineCount() == 1 && view.getGlobalVisibleRect(seen)
                && seen.height() >= view.getLineHeight() ? view : null;
    }

    /**
     * The girls' list (goto 104) lists the rooms of women hosts (the visitors, sex 0), a name longer than its
     * card ending in "…"; the boys' list none.
     */
    @Test
    public void genderListsListTheRoomsThatFit() throws Exception {
        String walker = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data").getString("token");
        AppStartTest.post(backend, "/vhome/editprofile", "token=" + walker + "&nickname=Walker+of+the+longest+mountain+trails");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + walker + "&title=Chess+night");
        VideoListActivity home = AppStartTest.startHome(backend);
        View room = listShows(home, 104, "Chess night");
        assertNotNull("the girls' list shows the room", room);
        TextView name = (TextView) find(room.getRootView(), v -> v instanceof TextView && v.isShown()
                && "Walker of the longest mountain trails".equals(((TextView) v).getText().toString()));
        assertOneLine(name);
        assertTrue("its host's long name ends in …", name.getLayout().getEllipsisCount(0) > 0);
        assertNull("the boys' list does not", listShows(home, 103, "Chess night"));
    }

    /**
     * The search page's topic chips stand under their title and read their names at a finger's size;
     * a chip's follow mark follows its topic, kept when the page is opened again; the game section's cards show their
     * covers under the section's title; a chip's name opens the topic's page, whose Follow follows, kept when the page
     * is opened again.
     */
    @Test
    public void topicChipsFollowAndGameCardsShowCovers() throws Exception {
        // A stand-in of its own: its rooms would push the other tests' rooms down their lists.
        BackendStandIn own = new BackendStandIn();
        own.start();
        try {
            String[] games = {"Kart race", "Chess duel", "Quiz cup", "Puzzle hour"};
            String[] vids = new String[games.length];
            for (int i = 0; i < games.length; i++) {
                // the search page shows its games section from four game lives
                JSONObject room = hostRoom(own, games[i]);
                vids[i] = room.getString("vid");
                AppStartTest.post(own, "/cheezlive/videostartpush", "token=" + room.getString("token") + "&videoid=" + vids[i]
                        + "&vtype=10");
            }
            own.discover.addTopic("31", "Picnic", "Food outside");
            own.discover.addTopic("32", "Hiking", "Trails", vids[0]);
            VideoListActivity home = AppStartTest.startHome(own);
            AppStartTest.signInAsVisitorBackToHome(); // to follow
            float dp = home.getResources().getDisplayMetrics().density;
            for (int open = 0; open < 2; open++) {
                DeepLinkRouter.Holder.INSTANCE.dispatch(home, new WebLinkGotoSource(8), null);
                Activity opened = Robolectric.buildActivity(SearchActivity.class, started(home, SearchActivity.class)).setup().get();
                View search = opened.getWindow().getDecorView();
                RecyclerView sections = (RecyclerView) waitFor(search, v -> v.getId() == R.id.content_recycler_view && v.isShown());
                if (open == 0) {
                    View section = section(sections, search, SearchGameView.class, "Games");
                    View card = ((RecyclerView) section.findViewById(R.id.recycler_view)).getChildAt(0);
                    View cover = card.findViewById(R.id.tag_img);
                    assertTrue("a game card shows its cover, under the section's title: " + AppStartTest.onScreen(cover),
                            cover.isShown() && cover.getWidth() == (int) (166 * dp)
                            && cover.getHeight() == (int) ((int) (166 * dp) / 1.78f)
                            && AppStartTest.onScreen(AppStartTest.viewWithText(section, "Games")).bottom
                            <= AppStartTest.onScreen(cover).top);
                    assertEquals("its picture", 0xff9f96a6, AppStartTest.centreColour(cover));
                }
                View topics = section(sections, search, TopicFlowView.class, "Search topics");
                View name = WatchLiveTest.readable(topics, "#Picnic");
                assertNotNull("a chip reads its name", name);
                assertTrue("at a finger's size, under the title", name.getHeight() >= 48 * dp
                        && AppStartTest.onScreen(AppStartTest.viewWithText(topics, "Search topics")).bottom
                        <= AppStartTest.onScreen(name).top);
                View mark = ((View) name.getParent()).findViewById(R.id.topic_check_status_iv);
                if (open == 0) {
                    WatchLiveTest.showsWord(mark, R.drawable.topic_unfollow);
                    AppStartTest.tapOn(mark);
                    SettingsSteps.waitFor(() -> shadowOf(((ImageView) ((View) WatchLiveTest.readable(topics, "#Picnic").getParent())
                            .findViewById(R.id.topic_check_status_iv)).getDrawable()).getCreatedFromResId()
                            == R.drawable.topic_following);
                    mark = ((View) WatchLiveTest.readable(topics, "#Picnic").getParent()).findViewById(R.id.topic_check_status_iv);
                }
                // the follow mark follows the topic; opened again, the page shows it followed
                WatchLiveTest.showsWord(mark, R.drawable.topic_following);
                if (open == 1) {
                    AppStartTest.tapOn(WatchLiveTest.readable(section(sections, search, TopicFlowView.class, "Search topics"),
                            "#Hiking"));
                    Intent page = started(opened, TopicDetailActivity.class);
                    // the topic's page reads Follow, which follows it; opened again, it reads Following
                    for (int visit = 0; visit < 2; visit++) {
                        ActivityController<TopicDetailActivity> topic = Robolectric.buildActivity(TopicDetailActivity.class, page)
                                .setup();
                        View root = topic.get().getWindow().getDecorView();
                        assertNotNull("the topic's page shows its room", waitFor(root, v -> v instanceof TextView && v.isShown()
                                && "Kart race".equals(((TextView) v).getText().toString())));
                        String reads = visit == 0 ? "Follow" : "Following";
                        View follow = waitFor(root, v -> v instanceof TextView && reads.equals(((TextView) v).getText().toString())
                                && WatchLiveTest.readable(v, reads) != null && v.getHeight() >= 48 * dp);
                        assertNotNull("the page reads " + reads + " at a finger's size", follow);
                        if (visit == 0) {
                            AppStartTest.tapOn(follow);
                            assertNotNull("a tap follows: it reads Following", waitFor(root, v -> v instanceof TextView
                                    && "Following".equals(((TextView) v).getText().toString())
                                    && WatchLiveTest.readable(v, "Following") != null));
                            // the follow's dialog says so, its words reading on its white panel
                            View followed = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                            assertNotNull("the follow's dialog says so", WatchLiveTest.readable(followed, "You follow this topic"));
                            VipTest.wordsRead(root, followed);
                        }
                        topic.pause().stop().destroy();
                    }
                }
            }
        } finally {
            own.stop();
        }
    }

    /**
     * The search page's feature tag "Countries" opens the country list, whose Back reads its word, which shows
     * each country by name with its rooms' hosts; a country's "More" opens its list of rooms.
     */
    @Test
    public void countriesTagListsTheCountriesAndTheirRooms() throws Exception {
        String host = "Guest " + hostRoom(backend, "Samba night").getString("uid");
        backend.discover.setCountry(host.substring(6), "BR");
        backend.discover.addFeatureTag(2, "Countries");
        Activity list = Robolectric.buildActivity(GlobalListNewActivity.class,
                tapSearchTag(AppStartTest.startHome(backend), "Countries", GlobalListNewActivity.class)).setup().get();
        View countries = list.getWindow().getDecorView();
        WatchLiveTest.showsWord(list.findViewById(R.id.iv_back), R.drawable.placeholder_back);
        assertNotNull("the country list shows the room's host", waitFor(countries, v -> v instanceof TextView && v.isShown()
                && v.getHeight() > 0 && host.equals(((TextView) v).getText().toString())));
        assertNotNull("under its country", find(countries, v -> v instanceof TextView && v.isShown()
                && "BR".equals(((TextView) v).getText().toString())));
        waitFor(countries, v -> v.getId() == R.id.ll_more).performClick();
        View country = Robolectric.buildActivity(GlobalVideoListActivity.class, started(list, GlobalVideoListActivity.class))
                .setup().get().getWindow().getDecorView();
        assertNotNull("the country's list shows its room", waitFor(country, v -> v instanceof TextView && v.isShown()
                && "Samba night".equals(((TextView) v).getText().toString())));
    }

    /**
     * The search page's feature tag "World" opens the world list, which shows the live rooms' hosts;
     * a tap on one opens its room.
     */
    @Test
    public void worldTagListsTheLiveRooms() throws Exception {
        JSONObject room = hostRoom(backend, "Tango night");
        String host = "Guest " + room.getString("uid");
        backend.discover.addFeatureTag(12, "World");
        Activity list = Robolectric.buildActivity(WorldLiveActivity.class,
                tapSearchTag(AppStartTest.startHome(backend), "World", WorldLiveActivity.class)).setup().get();
        View world = list.getWindow().getDecorView();
        RecyclerView rooms = (RecyclerView) waitFor(world, v -> v instanceof RecyclerView);
        View shown = null;
        for (long end = System.currentTimeMillis() + 20000; shown == null && System.currentTimeMillis() < end; ) {
            // the newest room comes last, past the first page if other tests' rooms are still live
            rooms.smoothScrollToPosition(Math.max(rooms.getAdapter().getItemCount() - 1, 0));
            AppStartTest.idle();
            shown = find(world, v -> v instanceof TextView && v.isShown() && host.equals(((TextView) v).getText().toString()));
        }
        assertNotNull("the world list shows the room's host", shown);
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        shown.performClick();
        assertEquals("a tap opens the room", room.getString("vid"), ((VideoDataInfo) started(list, LiveVideoPlayerActivity.class)
                .getParcelableExtra("extra_video_info")).getVid());
    }

    /** Opens the search page (goto 8, as the app's link router does) and taps its feature tag of this name; the screen it opens. */
    static Intent tapSearchTag(Activity home, String name, Class<?> screen) throws Exception {
        DeepLinkRouter.Holder.INSTANCE.dispatch(home, new WebLinkGotoSource(8), null);
        Activity search = Robolectric.buildActivity(SearchActivity.class, started(home, SearchActivity.class)).setup().get();
        View tag = waitFor(search.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && name.equals(((TextView) v).getText().toString()));
        assertNotNull("the search page shows the tag " + name, tag);
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        tag.performClick();
        return started(search, screen);
    }

    /** The home list holds the rank entry after its first card; a tap opens the rank web page. */
    @Test
    public void rankEntryOpensTheRankPage() throws Exception {
        hostRoom(backend, "Chess night");
        VideoListActivity home = AppStartTest.startHome(backend);
        View root = home.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) waitFor(root,
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MainVideoListAdapter);
        View rank = null;
        for (long end = System.currentTimeMillis() + 20000; rank == null && System.currentTimeMillis() < end; ) {
            list.scrollToPosition(Math.min(2, list.getAdapter().getItemCount()));
            AppStartTest.idle();
            rank = find(root, v -> v instanceof TextView && v.isShown() && "Rankings".equals(((TextView) v).getText().toString()));
        }
        assertNotNull("the home list shows the rank entry", rank);
        while (shadowOf(home).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        ((View) rank.getParent()).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), page.getComponent().getClassName());
        assertTrue("it opens the rank list page", page.getStringExtra("url").contains("/app/rank-list/"));
    }

    /** The topic list (deep link openTopicList) shows the topics; a topic's page shows the rooms under it. */
    @Test
    public void topicListAndTopicPageShowTheirRooms() throws Exception {
        backend.discover.addTopic("9", "Jazz", "Late sounds", hostRoom(backend, "Jazz corner").getString("vid"));
        VideoListActivity home = AppStartTest.startHome(backend);
        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openTopicList"))).setup().get();
        AppStartTest.idle();
        Intent intent = shadowOf(link).getNextStartedActivity();
        assertEquals(TopicItemListActivity.class.getName(), intent.getComponent().getClassName());
        Activity topics = Robolectric.buildActivity(TopicItemListActivity.class, intent).setup().get();
        View jazz = waitFor(topics.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && "#Jazz".equals(((TextView) v).getText().toString()));
        assertNotNull("the topic list shows #Jazz", jazz);
        View item = jazz;
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        intent = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        View page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertNotNull("the topic's page shows its room", waitFor(page, v -> v instanceof TextView && v.isShown()
                && "Jazz corner".equals(((TextView) v).getText().toString())));
    }

    /**
     * The Say hi tab's random match pairs the guest with an online user (and opens the chat with
     * them); the bottom Home button brings a guest the recommended hosts, whose Say hi greets them.
     */
    @Test
    public void randomMatchAndRecommendations() throws Exception {
        JSONObject room = hostRoom(backend, "Karaoke");
        String hostUid = room.getString("uid");
        String host = "Guest " + hostUid;
        VideoListActivity home = AppStartTest.startHome(backend);
        View root = home.getWindow().getDecorView();
        find(root, v -> v instanceof TextView && v.isShown() && "Say hi".equals(((TextView) v).getText().toString())).performClick();
        waitFor(root, v -> v.getId() == R.id.fl_match_random && v.isShown()).performClick();
        Activity match = Robolectric.buildActivity(RandomMatchActivity.class, started(home, RandomMatchActivity.class)).setup().get();
        assertNotNull("the match shows its count", waitFor(match.getWindow().getDecorView(), v -> v instanceof TextView
                && v.isShown() && ((TextView) v).getText().toString().startsWith("Matching... 1/")));
        UserInfo matched = started(match, LetterChatAct.class).getParcelableExtra(LetterChatAct.EXTRA_USER_INFO);
        assertTrue("the chat opens with an online user", backend.discover.isOnline(matched.userId));

        home.findViewById(R.id.home_page).performClick();
        View page = Robolectric.buildActivity(RecommendPageActivity.class, started(home, RecommendPageActivity.class))
                .setup().get().getWindow().getDecorView();
        assertNotNull("the recommendations list the host", waitFor(page, v -> v instanceof TextView && v.isShown()
                && host.equals(((TextView) v).getText().toString())));
        page.findViewById(R.id.tv_say_hi).performClick();
        // The host's app, signed in to the chat server, takes the greeting (a letter of type 2).
        String imToken = new JSONObject(AppStartTest.post(backend, "/serverapi/getimtoken", "token=" + room.getString("token")))
                .getJSONObject("data").getString("token");
        String greeting = null;
        for (long end = System.currentTimeMillis() + 20000; greeting == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            JSONArray msgs = new JSONObject(AppStartTest.post(backend, "/chat/rest/getunreadmsgs", "userId=" + hostUid
                    + "&token=" + imToken)).getJSONObject("data").getJSONArray("msgs");
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject letter = new JSONObject(msgs.getJSONObject(i).getString("content"));
                greeting = letter.optInt("type") == 2 ? letter.toString() : greeting;
            }
        }
        assertNotNull("the host gets my greeting", greeting);
    }

    /**
     * A short video published (the recorder's upload posts /video/publishV2) is listed by the
     * short-video list (deep link openShortVideo); a tap on it opens the player, which plays that video under the
     * replay layer, where a signed-in viewer comments on it and replies to its comment, and whose Share copies the
     * video's link.
     */
    @Test
    public void shortVideoListOpensThePlayer() throws Exception {
        JSONObject author = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String name = author.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        String source = backend.baseUrl() + "/uploads/sunset.mp4";
        String feedId = new JSONObject(AppStartTest.post(backend, "/video/publishV2", "token=" + author.getString("token")
                + "&title=Sunset+dance&video_url=" + URLEncoder.encode(source, "UTF-8") + "&image_url="))
                .getJSONObject("data").getString("feed_id");

        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome(); // to comment
        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openShortVideo"))).setup().get();
        Activity list = Robolectric.buildActivity(VideoShortActivity.class, started(link, VideoShortActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        RecyclerView videos = (RecyclerView) waitFor(root, v -> v.getId() == R.id.recycler_view);
        View card = null;
        for (long end = System.currentTimeMillis() + 20000; card == null && System.currentTimeMillis() < end; ) {
            // below the short-video banner, if one is on
            videos.scrollToPosition(Math.max(videos.getAdapter().getItemCount() - 2, 0));
            AppStartTest.idle();
            card = find(root, v -> v instanceof TextView && v.isShown() && name.equals(((TextView) v).getText().toString()));
        }
        assertNotNull("the short-video list shows the video by " + name, card);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent intent = started(list, LiveVideoPlayerActivity.class);
        assertEquals("the player opens that video", feedId, ((VideoDataInfo) intent.getParcelableExtra("extra_video_info")).getVid());
        ActivityController<LiveVideoPlayerActivity> player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, intent).setup();
        // It plays under the replay layer, where I comment on it and reply to its comment.
        for (long end = System.currentTimeMillis() + 20000; !(player.get().getCurrentFragment().chatFragment instanceof ChatFraReplay
                && player.get().getCurrentFragment().chatFragment.isResumed()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        WatchLiveTest.showsReplayLayer(player.get());
        AppStartTest.post(backend, "/comment/add", "token=" + author.getString("token") + "&feed_id=" + feedId + "&sid=" + feedId
                + "&pid=0&content=Nice+moves");
        WatchLiveTest.opensComments(backend, player.get(), name, "Nice moves");
        WatchLiveTest.opensShare(player.get(), "/media/shortvideo/?feedid=" + feedId);
        assertPlays(player, source);
        // The link Copy link copied, opened, opens the video again: the player plays it.
        String copied = String.valueOf(((ClipboardManager) list.getSystemService(Activity.CLIPBOARD_SERVICE)).getText());
        Activity opener = Robolectric.buildActivity(H5TransActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(copied))).setup().get();
        assertPlays(Robolectric.buildActivity(LiveVideoPlayerActivity.class, started(opener, LiveVideoPlayerActivity.class)).setup(), source);
    }

    /** The short-video link (openShortVideoPlayer?id=) opens the player, which plays that video. */
    @Test
    public void shortVideoLinkPlaysThatVideo() throws Exception {
        JSONObject author = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String source = backend.baseUrl() + "/uploads/river.mp4";
        String feedId = new JSONObject(AppStartTest.post(backend, "/video/publishV2", "token=" + author.getString("token")
                + "&title=River+song&video_url=" + URLEncoder.encode(source, "UTF-8") + "&image_url="))
                .getJSONObject("data").getString("feed_id");

        AppStartTest.startHome(backend);
        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openShortVideoPlayer?id=" + feedId))).setup().get();
        ActivityController<LiveVideoPlayerActivity> player = Robolectric.buildActivity(LiveVideoPlayerActivity.class,
                started(link, LiveVideoPlayerActivity.class)).setup();
        assertPlays(player, source);
    }

    /** Waits for the player to play, then asserts it stays open and plays source; closes it. */
    private static void assertPlays(ActivityController<LiveVideoPlayerActivity> player, String source) throws InterruptedException {
        KewlPlayerVideoHolder video = null;
        for (long end = System.currentTimeMillis() + 20000; (video == null || !video.isPlaying()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            video = player.get().mCurrentFragment.playerHolder;
        }
        assertFalse("the player stays open", player.get().isFinishing());
        assertTrue("and plays the video", video != null && video.isPlaying() && source.equals(String.valueOf(video.uri)));
        player.get().finish();
        player.pause().stop();
    }

    /** Waits for the activity to start a screen of this class; its intent. */
    static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " is not opened");
    }

    /** Opens the list screen of a goto type as the app's link router does; the text it comes to show (at its size), or null. */
    static View listShows(Activity home, int gotoType, String text) throws Exception {
        DeepLinkRouter.Holder.INSTANCE.dispatch(home, new WebLinkGotoSource(gotoType), null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("goto " + gotoType + " opens a list", intent);
        View root = Robolectric.buildActivity(GenderVideoListActivity.class, intent).setup().get().getWindow().getDecorView();
        return waitFor(root, v -> v instanceof TextView && v.isShown() && v.getHeight() > 0
                && text.equals(((TextView) v).getText().toString()));
    }

    /** Waits for a view of the tree that matches. */
    public static View waitFor(View root, Predicate<View> match) throws InterruptedException {
        View found = null;
        for (long end = System.currentTimeMillis() + 20000; found == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            found = find(root, match);
        }
        return found;
    }

    /** The first view of the tree that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
