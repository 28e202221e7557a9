package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.setting.SettingsSteps;
import com.app.user.story.StoryActivity;
import com.app.user.vip.VipTest;
import com.im.imlogic.LVIMSDK;
import com.joyinme.cheezlive.R;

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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.api.UserSession;
import backend.BackendStandIn;

/**
 * Room chat: in a watched room a comment I type and send is shown in the room and goes through
 * the chat room to another viewer; that viewer's comment arrives and shows in my room, its line starting with
 * the viewer's small picture beside the words. A viewer who joins
 * the chat room is counted in the room's viewer count. A tap on the viewer's comment opens the
 * room's user card, whose chat button opens a whisper in the room: whispers go both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class RoomChatTest {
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCommentISendShowsAndAnotherViewersCommentArrives() throws Exception {
        String title = "Chat show";
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=" + URLEncoder.encode(title, "UTF-8"))).getJSONObject("data").getString("vid");
        JSONObject otherLogin = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String other = otherLogin.getJSONObject("user").getJSONObject("user_info").getString("uid");
        String otherToken = otherLogin.getString("token");

        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, title);
        View root = player.getWindow().getDecorView();
        AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + other + "&token=im-" + other + "&rid=" + vid);

        String mine = "Hello room " + System.nanoTime();
        root.findViewById(R.id.layout_chat).performClick();
        AppStartTest.idle();
        ((EditText) root.findViewById(R.id.emoji_input_view)).setText(mine);
        AppStartTest.idle();
        // The typed text and Send read on the input's box, over the room's picture.
        VipTest.wordsRead(root);
        root.findViewById(R.id.send_button).performClick();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 20000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(root, mine);
        }
        assertTrue("the room shows the comment I sent", shown);
        String got = "";
        for (long end = System.currentTimeMillis() + 10000; !got.contains(mine) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            got += AppStartTest.post(backend, "/chat/rest/getunreadmsgs", "userId=" + other + "&token=im-" + other);
        }
        assertTrue("the comment went through the chat room to the other viewer", got.contains(mine));
        // My IM's token was asked for under the IM app's id.
        assertEquals(LVIMSDK.sharedInstance().getAppID(), backend.posted.get("/serverapi/getimtoken").get("appId"));

        // My app joins the room's chat room once its IM is signed in (which my comment's delivery showed).
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        // The room's viewer count: one more viewer joining the room's chat room is counted in my room.
        TextView count = (TextView) root.findViewById(R.id.audience_num_tv);
        String before = count.getText().toString();
        String third = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/chat/rest/joinroom", "userId=" + third + "&token=im-" + third + "&rid=" + vid);
        String after = before;
        for (long end = System.currentTimeMillis() + 10000; after.equals(before) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            after = count.getText().toString();
        }
        assertEquals("the viewer count counts the viewer who joined", Integer.parseInt(before) + 1, Integer.parseInt(after));

        // The other viewer's app sends its comment to the room's chat room as a text message.
        String theirs = "Hi from the other viewer " + System.nanoTime();
        JSONObject text = new JSONObject().put("content", theirs).put("extra", "{}")
                .put("user", new JSONObject().put("id", other).put("name", "Guest " + other).put("portrait", ""));
        JSONObject msg = new JSONObject().put("type", 20).put("subType", 80).put("to", vid)
                .put("content", text.toString()).put("extend1", "rc:txtmsg");
        AppStartTest.post(backend, "/chat/rest/sendmsg", "userId=" + other + "&token=im-" + other + "&msg="
                + URLEncoder.encode(msg.toString(), "UTF-8"));
        shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(root, theirs);
        }
        assertTrue("my room shows the other viewer's comment", shown);
        // The line starts with the viewer's small round picture, beside the words.
        TextView words = AppStartTest.viewWithText(root, theirs);
        View face = ((View) words.getParent()).findViewById(R.id.iv_message_head);
        int[] wordsAt = new int[2];
        int[] faceAt = new int[2];
        words.getLocationInWindow(wordsAt);
        face.getLocationInWindow(faceAt);
        assertTrue("a small picture stands at the line's start, beside its words", face.isShown() && face.getWidth() > 0
                && face.getWidth() <= 24 * root.getResources().getDisplayMetrics().density && faceAt[0] + face.getWidth() <= wordsAt[0]
                && faceAt[1] < wordsAt[1] + words.getHeight() && wordsAt[1] < faceAt[1] + face.getHeight());

        // The user card: a tap on the other viewer's comment opens the room's user card of that
        // viewer, whose chat button opens a whisper with the viewer in the room.
        AppStartTest.clickableWith(root, theirs).performClick();
        StoryActivity story = WatchLiveTest.opensCardOf(player, "Guest " + other);
        story.findViewById(R.id.layout_chat).performClick();
        AppStartTest.idle();
        View whisper = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the whisper is with the viewer", AppStartTest.showsText(whisper, "Guest " + other));
        // The panel's Back and title read on its white panel; Back takes a finger.
        View back = WatchLiveTest.readable(whisper, story.getString(R.string.label_img_back));
        assertTrue("the panel shows Back, a finger high", back != null
                && back.getHeight() >= 48 * back.getResources().getDisplayMetrics().density);
        assertNotNull("the panel shows its title", WatchLiveTest.readable(whisper, story.getString(R.string.whisper_title)));
        VipTest.wordsRead(VipTest.shownOver(story.getWindow().getDecorView()));
        // Its Back, Close and Follow show their words: the hint to follow shows, the viewer not being followed.
        View chat = whisper.findViewById(R.id.layout_chat_container);
        WatchLiveTest.showsWord(chat.findViewById(R.id.img_back), R.drawable.placeholder_back);
        WatchLiveTest.showsWord(chat.findViewById(R.id.img_close), R.drawable.placeholder_close);
        for (long end = System.currentTimeMillis() + 10000; !chat.findViewById(R.id.btn_follow).isShown()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        WatchLiveTest.showsWord(chat.findViewById(R.id.btn_follow), R.drawable.follow);
        // Its gift toggle reads Gift; a tap opens the gift panel, the toggle then reading Keyboard, which closes it.
        ViewGroup toggle = whisper.findViewById(R.id.container_func_entry0);
        readsWord(toggle, R.drawable.gift);
        AppStartTest.tapOn(toggle);
        readsWord(toggle, R.drawable.keyboard);
        assertTrue("the gift panel opens", whisper.findViewById(R.id.container_func_panel).getHeight() > 0);
        AppStartTest.tapOn(toggle);
        readsWord(toggle, R.drawable.gift);

        // Whispers go both ways (one to a stranger asks for 20 gold at hand).
        backend.giveGold(UserSession.instance.getUid(), 25);
        UserSession.instance.refresh();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.getCurrentAccount().gold != 25
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        String said = "Psst " + System.nanoTime();
        ((EditText) whisper.findViewById(R.id.edit_input)).setText(said);
        whisper.findViewById(R.id.txt_send).performClick();
        got = "";
        for (long end = System.currentTimeMillis() + 10000; !got.contains(said) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            got += AppStartTest.post(backend, "/chat/rest/getunreadmsgs", "userId=" + other + "&token=im-" + other);
        }
        assertTrue("my whisper reaches the viewer", got.contains(said) && AppStartTest.showsText(whisper, said));
        // Each whisper stands on its side: mine with my face after the words, the viewer's with the viewer's face
        // before them.
        standsOnItsSide(chat, said, true);
        String answer = "Psst back " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + otherToken + "&sid=" + other + "&rid="
                + UserSession.instance.getUid() + "&type=1&chatSystem=3&content=" + URLEncoder.encode(answer, "UTF-8"));
        shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = AppStartTest.showsText(whisper, answer);
        }
        assertTrue("the viewer's whisper shows", shown);
        standsOnItsSide(chat, answer, false);
        assertNotNull("the whisper still shows the viewer's name", WatchLiveTest.readable(whisper, "Guest " + other));
        assertNotNull("the whisper still shows Send", WatchLiveTest.readable(whisper, ((TextView) whisper.findViewById(R.id.txt_send)).getText().toString()));

        // Its Follow follows the viewer, and the hint goes.
        chat.findViewById(R.id.btn_follow).performClick();
        for (long end = System.currentTimeMillis() + 10000; chat.findViewById(R.id.layout_follow_hint).isShown()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the Follow followed the viewer", backend.isFollowing(UserSession.instance.getUid(), other)
                && !chat.findViewById(R.id.layout_follow_hint).isShown());
        // Closed and opened again from the viewer's card, the whisper shows the stored whispers, each on its side,
        // and no hint to follow the viewer, who is followed.
        chat.findViewById(R.id.img_close).performClick();
        AppStartTest.idle();
        AppStartTest.clickableWith(root, theirs).performClick();
        WatchLiveTest.opensCardOf(player, "Guest " + other).findViewById(R.id.layout_chat).performClick();
        AppStartTest.idle();
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.layout_chat_container);
        shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = WatchLiveTest.readable(again, said) != null && WatchLiveTest.readable(again, answer) != null;
        }
        assertTrue("the whisper shows the stored whispers whole", shown);
        standsOnItsSide(again, answer, false);
        standsOnItsSide(again, said, true);
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("no hint to follow the followed viewer", again.isShown()
                && !again.findViewById(R.id.layout_follow_hint).isShown());
        again.findViewById(R.id.img_close).performClick();
        story.finish();
    }

    /**
     * Whispers in a room: a whisper the room's host sends me while I watch marks the bar's Whisper entry
     * with its count, as the whisper panel counts it; once I read it in the panel the mark goes. A later whisper,
     * after the panel's first opening, is listed in the panel with its count too, and reading it clears the mark.
     */
    @Test
    public void aWhisperFromTheHostMarksTheRoomsWhisperEntry() throws Exception {
        String title = "Whisper show";
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String hostUid = host.getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=" + URLEncoder.encode(title, "UTF-8"));
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, title);
        View root = player.getWindow().getDecorView();
        // I follow the host from the card the host's name opens, so the panel lists the host's whispers on its first page.
        AppStartTest.tapOn(root.findViewById(R.id.user_title));
        StoryActivity card = WatchLiveTest.opensCardOf(player, "Guest " + hostUid);
        AppStartTest.tapOn(card.findViewById(R.id.layout_follow));
        for (long end = System.currentTimeMillis() + 10000; !backend.isFollowing(UserSession.instance.getUid(), hostUid)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the card's Follow follows the host", backend.isFollowing(UserSession.instance.getUid(), hostUid));
        card.finish();
        View entry = root.findViewById(R.id.container_whisper_entry);
        TextView mark = entry.findViewById(R.id.red_dot_whisper);
        assertTrue("the bar shows the Whisper entry, with no mark", entry.isShown() && !mark.isShown());

        String said = "Hi from the host " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + host.getString("token") + "&sid=" + hostUid + "&rid="
                + UserSession.instance.getUid() + "&type=1&chatSystem=3&content=" + URLEncoder.encode(said, "UTF-8"));
        for (long end = System.currentTimeMillis() + 20000; !mark.isShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the Whisper entry is marked with the host's count: '" + mark.getText() + "'",
                mark.isShown() && mark.getWidth() > 0 && "1".equals(mark.getText().toString()));

        // The entry opens the panel, which lists the host's whisper with the same count; its row opens the whisper.
        AppStartTest.tapOn(entry.findViewById(R.id.btn_whisper));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View row = null;
        for (long end = System.currentTimeMillis() + 10000; row == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            row = AppStartTest.showsText(panel, said) ? AppStartTest.clickableWith(panel, "Guest " + hostUid) : null;
        }
        assertTrue("the panel lists the host's whisper, counted 1", row != null
                && "1".equals(((TextView) row.findViewById(R.id.view_red_dot)).getText().toString()));
        AppStartTest.tapOn(row);
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.readable(panel.findViewById(R.id.layout_chat_container), said) == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the whisper reads in the panel", WatchLiveTest.readable(panel.findViewById(R.id.layout_chat_container), said));
        AppStartTest.tapOn(panel.findViewById(R.id.layout_chat_container).findViewById(R.id.img_back));
        for (long end = System.currentTimeMillis() + 10000; mark.isShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("once read, the Whisper entry's mark goes", entry.isShown() && !mark.isShown());
        // Back in the panel's list, the host's row no longer counts it.
        row = AppStartTest.clickableWith(panel, "Guest " + hostUid);
        assertTrue("once read, the panel's row of the host shows no count", row != null && row.isShown()
                && !row.findViewById(R.id.view_red_dot).isShown());

        // With the panel closed (Back), a later whisper from the host marks the bar; the Whisper button opens the panel
        // again, which lists it with the mark's count; reading it clears the mark.
        ShadowDialog.getLatestDialog().onBackPressed();
        AppStartTest.idle();
        assertTrue("Back closes the panel", !panel.isShown());
        String later = "Later from the host " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + host.getString("token") + "&sid=" + hostUid + "&rid="
                + UserSession.instance.getUid() + "&type=1&chatSystem=3&content=" + URLEncoder.encode(later, "UTF-8"));
        for (long end = System.currentTimeMillis() + 20000; !mark.isShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the later whisper marks the Whisper entry: '" + mark.getText() + "'", mark.isShown() && "1".equals(mark.getText().toString()));
        AppStartTest.tapOn(entry.findViewById(R.id.btn_whisper));
        panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        row = null;
        for (long end = System.currentTimeMillis() + 10000; row == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            row = AppStartTest.showsText(panel, later) ? AppStartTest.clickableWith(panel, "Guest " + hostUid) : null;
        }
        assertTrue("the reopened panel lists the host's later whisper, counted 1 as the mark", row != null
                && "1".equals(((TextView) row.findViewById(R.id.view_red_dot)).getText().toString()));
        AppStartTest.tapOn(row);
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.readable(panel.findViewById(R.id.layout_chat_container), later) == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the later whisper reads in the panel", WatchLiveTest.readable(panel.findViewById(R.id.layout_chat_container), later));
        AppStartTest.tapOn(panel.findViewById(R.id.layout_chat_container).findViewById(R.id.img_back));
        for (long end = System.currentTimeMillis() + 10000; mark.isShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("once the later whisper is read, the Whisper entry's mark goes", entry.isShown() && !mark.isShown());
    }

    /**
     * Whispers in a room: in a long whisper to the host, a word I select and replace by a longer one, the
     * whole staying under the 500-letter limit, is kept whole.
     */
    @Test
    public void aWordReplacedInALongWhisperIsKeptWhole() throws Exception {
        String title = "Long whisper show";
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String hostUid = host.getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token")
                + "&title=" + URLEncoder.encode(title, "UTF-8"));
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, title);
        // The host's name opens the host's card, whose chat button opens a whisper with the host.
        AppStartTest.tapOn(player.getWindow().getDecorView().findViewById(R.id.user_title));
        StoryActivity card = WatchLiveTest.opensCardOf(player, "Guest " + hostUid);
        card.findViewById(R.id.layout_chat).performClick();
        assertTrue("the whisper opens", SettingsSteps.waitFor(() ->
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.edit_input) != null));
        EditText input = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.edit_input);
        // A 480-letter draft whose last 30 letters, selected, are replaced by 40 letters: 490 in all, under the limit.
        String draft = new String(new char[480]).replace('\0', 'a');
        String word = new String(new char[40]).replace('\0', 'b');
        input.setText(draft);
        input.getText().replace(450, 480, word);
        AppStartTest.idle();
        assertEquals("the whisper keeps the whole word", draft.substring(0, 450) + word, input.getText().toString());
        card.finish();
    }

    /**
     * Asserts that the row of the whisper reading text in the chat shows one picture (no bare status squares over the
     * bubble), the sender's face, drawn, level with the words: face-sized before them for the peer's whisper; for mine after
     * them, the words on the row's right.
     */
    private static void standsOnItsSide(View chat, String text, boolean mine) {
        TextView words = AppStartTest.viewWithText(chat, text);
        View row = words;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        List<View> pictures = new ArrayList<>();
        pictures(row, pictures);
        assertEquals("the row shows one picture, the face", 1, pictures.size());
        View face = pictures.get(0);
        Drawable drawn = ((ImageView) face).getDrawable();
        assertTrue("the face shows (the default face picture for a user with none)", drawn != null
                && shadowOf(drawn).getCreatedFromResId() == R.drawable.default_icon);
        if (!mine) {
            AppStartTest.faceBeside(face, words);
            return;
        }
        Rect faceAt = AppStartTest.onScreen(face);
        Rect wordsAt = AppStartTest.onScreen(words);
        assertTrue("my words stand on the row's right, my face after them: " + faceAt + " " + wordsAt,
                wordsAt.centerX() > AppStartTest.onScreen(row).centerX() && wordsAt.right <= faceAt.left
                && faceAt.top < wordsAt.centerY() && wordsAt.centerY() < faceAt.bottom);
    }

    /** Asserts that the toggle shows at a finger's size, its picture reading the word. */
    private static void readsWord(ViewGroup toggle, int word) {
        assertTrue("the toggle shows at a finger's size", toggle.isShown() && toggle.getChildAt(0).isShown()
                && toggle.getHeight() >= 48 * toggle.getResources().getDisplayMetrics().density);
        assertEquals("it reads " + toggle.getResources().getResourceEntryName(word), word,
                shadowOf(((ImageView) toggle.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    /** Adds the pictures (image views) under view that show, at a size, to found. */
    private static void pictures(View view, List<View> found) {
        if (view instanceof ImageView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pictures(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
