package com.app.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.letter.view.activity.BlacklistActivity;
import com.app.letter.view.activity.MsgSetActivity;
import com.app.letter.view.activity.StartChatActivity;
import com.app.letter.view.activity.UnFolMsgActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.setting.SettingsSteps;
import com.app.user.vip.VipTest;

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
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import app.api.SessionManager;
import app.api.UserSession;
import backend.BackendStandIn;
import com.joyinme.cheezlive.R;

/**
 * Receiving: a letter another user sends (posted to the backend as that user's app does) reaches
 * my app over the app's own IM and is listed on my Messages tab with the sender's name; its row opens the
 * chat titled with that name, and a further letter arrives in the open chat; read, the row's count is gone and
 * stays gone (the next letter counts 1); a system letter is listed
 * and shows among the system account's letters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class ReceiveLetterTest {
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
        AppStartTest.signOut();
    }

    @Test
    public void aLetterFromAnotherUserArrivesOnTheMessagesTab() throws Exception {
        JSONObject anna = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String annaUid = anna.getJSONObject("user").getJSONObject("user_info").getString("uid");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();
        String me = UserSession.instance.getUserInfo().uid;
        VideoListActivity.switchToMessageTab(list, 1);
        AppStartTest.idle();

        String text = "Reply from Anna " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + anna.getString("token") + "&sid=" + annaUid
                + "&rid=" + me + "&type=1&chatSystem=3&content=" + URLEncoder.encode(text, "UTF-8"));
        View tab = list.getWindow().getDecorView();
        String name = "Guest " + annaUid;
        boolean listed = false;
        boolean popped = false;
        // The letter's popup over the home screen closes eight seconds after it shows, so it is read
        // while the row is awaited: it shows the sender's face, face-sized, beside the name.
        for (long end = System.currentTimeMillis() + 20000; !(listed && popped) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            listed = showsText(tab, text);
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TextView sender = popped || shown == null ? null : AppStartTest.viewWithText(shown.getContentView(), name);
            if (sender != null) {
                AppStartTest.faceBeside(shown.getContentView().findViewById(R.id.img_head), sender);
                popped = true;
            }
        }
        assertTrue("the Messages tab lists the received letter", listed);
        assertTrue("the row shows the sender's name", showsText(tab, name));
        assertEquals("the row counts the unread letter", "1", countOn(tab, text));
        assertTrue("the letter's popup names the sender", popped);

        // The row opens the chat, titled with the sender's name; a further letter arrives in the open chat.
        clickRowWith(tab, text);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(LetterChatAct.class.getName(), open.getComponent().getClassName());
        ActivityController<LetterChatAct> opened = Robolectric.buildActivity(LetterChatAct.class, open).setup();
        LetterChatAct chat = opened.get();
        AppStartTest.idle();
        assertTrue("the chat's title shows the sender's name", showsText(chat.getWindow().getDecorView(), name));
        String more = "Are you live tonight? " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + anna.getString("token") + "&sid=" + annaUid
                + "&rid=" + me + "&type=1&chatSystem=3&content=" + URLEncoder.encode(more, "UTF-8"));
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 20000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = showsText(chat.recyclerView, text) && showsText(chat.recyclerView, more);
        }
        assertTrue("the chat shows the letter and the one that arrives while it is open", shown);
        // The chat reads downwards: the conversation's start card (the sender's name) at the top, then the first
        // letter, the newest at the bottom.
        assertTrue("the start card stands above the first letter", top(chat.recyclerView, name) < top(chat.recyclerView, text));
        assertTrue("the newest letter stands under the first", top(chat.recyclerView, text) < top(chat.recyclerView, more));

        // Read, and Back: the row's count is gone, and stays gone: the next letter counts 1.
        chat.onBackPressed();
        opened.pause().stop().destroy();
        for (long end = System.currentTimeMillis() + 20000; !showsText(tab, more) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the row shows the last letter", showsText(tab, more));
        assertEquals("read, the row shows no count", "", countOn(tab, more));
        String next = "See you there " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + anna.getString("token") + "&sid=" + annaUid
                + "&rid=" + me + "&type=1&chatSystem=3&content=" + URLEncoder.encode(next, "UTF-8"));
        for (long end = System.currentTimeMillis() + 20000; !showsText(tab, next) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the Messages tab lists the next letter", showsText(tab, next));
        assertEquals("the next letter counts 1", "1", countOn(tab, next));
        assertEquals("and is stored so", 1, app.account.data.ConversationManager.getInstance().getConversation(annaUid).unReadNum);
    }

    /**
     * The system account's letters: a system letter (as the server's system account sends it) is listed on
     * the Messages tab; its row opens the system account's letters, which show it and its time whole and readable.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSystemLetterReadsWholeAmongTheSystemLetters() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();
        String me = UserSession.instance.getUserInfo().uid;
        VideoListActivity.switchToMessageTab(list, 1);
        AppStartTest.idle();
        View tab = list.getWindow().getDecorView();
        // A system letter (as the server's system account sends it) is listed on the Messages tab; its row
        // opens the system account's letters, which show it.
        String notice = "Welcome to the app " + System.nanoTime();
        backend.im.sendSystemLetter(me, notice);
        for (long end = System.currentTimeMillis() + 20000; !showsText(tab, notice) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the Messages tab lists the system letter", clickRowWith(tab, notice));
        LetterChatAct letters = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        for (long end = System.currentTimeMillis() + 20000; !showsText(letters.recyclerView, notice) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the system letters show it", showsText(letters.recyclerView, notice));
        // The notice and its time read whole: no word broken over lines or cut, every line in sight, in a colour
        // that reads on what is drawn behind it.
        TextView said = AppStartTest.viewWithText(letters.recyclerView, notice);
        View row = said;
        while (row.getParent() != letters.recyclerView) {
            row = (View) row.getParent();
        }
        for (TextView words : new TextView[] {said, row.findViewById(R.id.chat_item_date)}) {
            android.text.Layout lines = words.getLayout();
            Rect seen = new Rect();
            assertTrue("\"" + words.getText() + "\" shows all its lines", words.isShown() && words.length() > 0
                    && words.getGlobalVisibleRect(seen) && seen.height() >= lines.getHeight() && seen.width() == words.getWidth());
            for (int i = 0; i < lines.getLineCount(); i++) {
                int end = lines.getLineEnd(i);
                assertTrue("\"" + words.getText() + "\" breaks no word, line " + i + " ends at " + end,
                        lines.getEllipsisCount(i) == 0 && (end == words.length() || words.getText().charAt(end - 1) == ' '));
            }
        }
        VipTest.wordsRead(letters.getWindow().getDecorView());
    }

    /**
     * The unfollowed folder: a greeting (letter type 2, as the sender's app sends it) from someone I
     * don't follow is no row of its own on the Messages tab; the folder's row there opens the folder, which
     * lists the sender with the greeting ("<name> says hi"). The folder's row counts the greeting; the folder's
     * menu, Mark as read, clears the greeting's count, in the list and storage, and leaves the count of a letter
     * from another user I don't follow, on its own row of the Messages tab; opened and left, the folder's row
     * shows no count, and storage keeps none.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGreetingFromSomeoneIDontFollowLandsInTheUnfollowedFolder() throws Exception {
        JSONObject cleo = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String cleoUid = cleo.getJSONObject("user").getJSONObject("user_info").getString("uid");
        JSONObject dan = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String danUid = dan.getJSONObject("user").getJSONObject("user_info").getString("uid");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        VideoListActivity.switchToMessageTab(list, 1);
        AppStartTest.idle();
        // A letter from another user I don't follow stands on its own row, counted.
        View tab = list.getWindow().getDecorView();
        String letter = "Hello from Dan " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + dan.getString("token") + "&sid=" + danUid
                + "&rid=" + UserSession.instance.getUid() + "&type=1&chatSystem=3&content=" + URLEncoder.encode(letter, "UTF-8"));
        for (long end = System.currentTimeMillis() + 20000; !showsText(tab, letter) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the other letter is listed", AppStartTest.showsText(tab, letter));
        assertEquals("the other letter's row counts it", "1", countOn(tab, letter));
        // The app counts the folder's row only when it makes it (DataOperService, the tab's first page when none
        // stands), and the tab's first load makes it, uncounted, even for a new user: a greeting arriving while it
        // stands is not counted. So the user scrolls to it (earlier tests' rows stand above it) and deletes it with
        // a long press; the greeting's reload makes it again, counting the greeting.
        String folderName = list.getString(R.string.letter_unfollow_tabtwo);
        scrollTo(list, folderName);
        AppStartTest.clickableWith(tab, folderName).performLongClick();
        AppStartTest.idle();

        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + cleo.getString("token") + "&sid=" + cleoUid
                + "&rid=" + UserSession.instance.getUid() + "&type=2&chatSystem=3&content=Hi");
        for (long end = System.currentTimeMillis() + 20000; app.account.data.ConversationManager.getInstance()
                .getConversation(cleoUid) == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        scrollTo(list, folderName);
        assertFalse("the folder's row counts the greeting", countOn(tab, folderName).isEmpty());
        assertTrue("the Messages tab shows the folder's row", clickRowWith(tab, folderName));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(UnFolMsgActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<UnFolMsgActivity> folderScreen = Robolectric.buildActivity(UnFolMsgActivity.class, open).setup();
        UnFolMsgActivity unfollowed = folderScreen.get();
        View folder = unfollowed.getWindow().getDecorView();
        String greeting = list.getString(R.string.chat_greet, "Guest " + cleoUid);
        for (long end = System.currentTimeMillis() + 10000; !showsText(folder, greeting) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the folder lists the sender with the greeting: " + greeting, showsText(folder, greeting));
        assertFalse("the greeting is no row of its own on the Messages tab", showsText(tab, "Guest " + cleoUid));
        assertEquals("the folder counts the greeting", "1", countOn(folder, greeting));

        // The folder's menu, Mark as read: the greeting's count goes, in the list and storage.
        AppStartTest.tapOn(unfollowed.titleLayout.menuFrame);
        VipTest.wordsRead(VipTest.shownOver(folder));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStartTest.tapOn(AppStartTest.viewWithText(menu, list.getString(R.string.label_layout_mark_read)));
        assertEquals("marked read, the folder counts the greeting no more", "", countOn(folder, greeting));
        assertEquals("nor does storage", 0, app.account.data.ConversationManager.getInstance().getConversation(cleoUid).unReadNum);

        // Back from the folder: its row shows no count, and storage keeps none.
        unfollowed.onBackPressed();
        shadowOf(list).receiveResult(open, shadowOf(unfollowed).getResultCode(), shadowOf(unfollowed).getResultIntent());
        folderScreen.pause().stop().destroy();
        AppStartTest.idle();
        assertEquals("left, the folder's row shows no count", "", countOn(tab, folderName));
        VipTest.wordsRead(tab);
        assertEquals("and storage keeps none", 0, app.account.data.ConversationManager.getInstance().getSystemUserInfo().unReadNum);
        // The other letter, never opened, still counts 1 after the tab reloads, and in storage.
        list.switchTab(VideoListActivity.TAB_HOME);
        AppStartTest.idle();
        VideoListActivity.switchToMessageTab(list, 1);
        for (int i = 0; i < 10; i++) {
            AppStartTest.idle(); // the rows reload from storage off the main thread
        }
        scrollTo(list, letter);
        assertEquals("the other letter's row still counts it", "1", countOn(tab, letter));
        assertEquals("and so does storage", 1, app.account.data.ConversationManager.getInstance().getConversation(danUid).unReadNum);
    }

    /**
     * The private chats' side lists: the Messages tab's menu opens the start-chat screen, which lists a mutual follow
     * with the face beside the name, the living mark on it while the friend is on the air, and a tap on the face
     * opens the friend's live; its Back and the search's delete mark show their words;
     * a user I blocked is listed on the block list and that user's letters are not delivered; a user
     * muted in my live is listed on its mute page and unmuted there.
     */
    @Test
    public void theStartChatFriendsAndTheBlockListFill() throws Exception {
        JSONObject anna = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String annaUid = anna.getJSONObject("user").getJSONObject("user_info").getString("uid");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserInfo().uid;
        String myToken = SessionManager.INSTANCE.getToken();
        AppStartTest.post(backend, "/follow/following", "token=" + anna.getString("token") + "&open_id=" + me);
        AppStartTest.post(backend, "/follow/following", "token=" + myToken + "&open_id=" + annaUid);
        AppStartTest.post(backend, "/converse/setHostidBlack", "token=" + myToken + "&hostid=" + me + "&blackuid=" + annaUid);
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + anna.getString("token") + "&title=Anna+live");
        VideoListActivity.switchToMessageTab(list, 1);
        AppStartTest.idle();

        // The menu, the way to start a chat, shows its word.
        WatchLiveTest.showsWord(list.findViewById(R.id.msg_menu), R.drawable.placeholder_menu);
        list.findViewById(R.id.msg_menu).performClick();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(StartChatActivity.class.getName(), start.getComponent().getClassName());
        StartChatActivity startChat = Robolectric.buildActivity(StartChatActivity.class, start).setup().get();
        View friends = startChat.getWindow().getDecorView();
        boolean listed = false;
        for (long end = System.currentTimeMillis() + 10000; !listed && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            listed = showsText(friends, "Guest " + annaUid);
        }
        assertTrue("the start-chat screen lists the mutual follow", listed);
        // The row: the friend's face, whole on the screen, beside the name, with the living mark in its corner.
        View name = AppStartTest.viewWithText(friends, "Guest " + annaUid);
        View face = ((View) name.getParent()).findViewById(R.id.layout_story);
        Rect faceAt = AppStartTest.onScreen(face);
        Rect nameAt = AppStartTest.onScreen(name);
        assertTrue("the face stands whole before the name, on its line: " + faceAt + " " + nameAt, faceAt.width() >= 40
                && faceAt.height() == faceAt.width() && faceAt.left >= 0 && faceAt.right <= nameAt.left
                && nameAt.centerY() > faceAt.top && nameAt.centerY() < faceAt.bottom);
        Canvas canvas = new Canvas(Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888));
        face.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        ShadowCanvas.CirclePaintHistoryEvent mark = drawn.getDrawnCircle(drawn.getCirclePaintHistoryCount() - 1);
        assertEquals("the face shows the living mark", Color.parseColor("#FF3B6B"), mark.paint.getColor());
        assertTrue("in the face's lower end corner", mark.centerX > face.getWidth() / 2f && mark.centerY > face.getHeight() / 2f
                && mark.centerX + mark.radius <= face.getWidth() && mark.centerY + mark.radius <= face.getHeight());
        // The screen's Back and the search's delete mark show their words (pictures carrying them).
        assertEquals("Back reads its word", R.drawable.placeholder_back,
                shadowOf(((ImageView) friends.findViewById(R.id.img_back)).getDrawable()).getCreatedFromResId());
        assertEquals("the delete mark reads its word", R.drawable.search_delete_icon,
                shadowOf(((ImageView) friends.findViewById(R.id.search_delete)).getDrawable()).getCreatedFromResId());
        // A tap on the face opens the friend's live: the player shows her room (its chat layer and her name).
        AppStartTest.tapOn(face);
        Intent live = shadowOf(startChat).getNextStartedActivity();
        assertEquals(LiveVideoPlayerActivity.class.getName(), live.getComponent().getClassName());
        ActivityController<LiveVideoPlayerActivity> player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, live).setup();
        View room = player.get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; room.findViewById(R.id.audience_list_icon_lin) == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the player shows her room", room.findViewById(R.id.audience_list_icon_lin) != null
                && AppStartTest.showsText(room, "Guest " + annaUid));
        player.get().finish();
        player.pause().stop().destroy();

        View blocked = Robolectric.buildActivity(BlacklistActivity.class).setup().get().getWindow().getDecorView();
        listed = false;
        for (long end = System.currentTimeMillis() + 10000; !listed && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            listed = showsText(blocked, "Guest " + annaUid);
        }
        assertTrue("the block list lists the blocked user", listed);

        // The blocked user's letter is not delivered; a letter sent after it by someone else arrives.
        JSONObject bob = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String bobUid = bob.getJSONObject("user").getJSONObject("user_info").getString("uid");
        for (JSONObject sender : new JSONObject[]{anna, bob}) {
            String uid = sender.getJSONObject("user").getJSONObject("user_info").getString("uid");
            AppStartTest.post(backend, "/converse/pushConverseData", "token=" + sender.getString("token") + "&sid=" + uid
                    + "&rid=" + me + "&type=1&chatSystem=3&content=" + URLEncoder.encode("Letter from " + uid, "UTF-8"));
        }
        View tab = list.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !showsText(tab, "Letter from " + bobUid)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the other user's letter arrives", showsText(tab, "Letter from " + bobUid));
        assertTrue("the blocked user's letter does not", !showsText(tab, "Letter from " + annaUid));

        // Its mute page lists a user I muted in my live (as my app's mute in the room asks); the row's
        // button takes the mute back.
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + myToken
                + "&title=My+live")).getJSONObject("data").getString("vid");
        AppStartTest.post(backend, "/manager/gag", "token=" + myToken + "&userid=" + bobUid + "&vid=" + vid + "&optype=1");
        BlacklistActivity lists = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        lists.viewPager.setCurrentItem(1);
        View muted = lists.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; !showsText(muted, "Guest " + bobUid) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        View row = (View) AppStartTest.viewWithText(muted, "Guest " + bobUid).getParent();
        TextView mutedAt = ((View) row.getParent()).findViewById(R.id.block_time);
        assertTrue("the row reads when the user was muted", mutedAt.getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        TextView unmute = row.findViewById(R.id.block_deleteBtn);
        assertEquals("Unmute", unmute.getText().toString());
        unmute.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn).performClick();
        for (long end = System.currentTimeMillis() + 10000; showsText(muted, "Guest " + bobUid) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("unmuted, the user leaves the mute list", !showsText(muted, "Guest " + bobUid));
    }

    /** The unread count shown on the Messages tab's row that holds the text; "" when none shows. */
    private static String countOn(View tab, String text) {
        View row = AppStartTest.viewWithText(tab, text);
        while (row.findViewById(R.id.view_red_dot) == null) {
            row = (View) row.getParent();
        }
        TextView count = row.findViewById(R.id.view_red_dot);
        return count.isShown() ? count.getText().toString() : "";
    }

    /** Scrolls the Messages tab down to the row that shows the text (10 s at most). */
    private static void scrollTo(VideoListActivity list, String text) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.list_msg);
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(rows, text) && System.currentTimeMillis() < end; ) {
            for (int i = 0; i < rows.getAdapter().getItemCount() && !AppStartTest.showsText(rows, text); i++) {
                rows.scrollToPosition(i);
                AppStartTest.idle();
            }
        }
    }

    /** Where the shown text stands down the window. */
    private static int top(View root, String text) {
        int[] at = new int[2];
        AppStartTest.viewWithText(root, text).getLocationInWindow(at);
        return at[1];
    }

    /** Clicks the clickable row that holds the text. */
    private static boolean clickRowWith(View view, String text) {
        if (view.isClickable() && view instanceof ViewGroup && showsText(view, text)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRowWith(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRowWith(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A chat pinned from its settings (Pin to top, tapped twice, the server agreeing) keeps its row on the Messages tab. */
    @Test
    public void aChatPinnedFromItsSettingsStaysOnTheMessagesTab() throws Exception {
        JSONObject anna = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String annaUid = anna.getJSONObject("user").getJSONObject("user_info").getString("uid");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();
        VideoListActivity.switchToMessageTab(list, 1);
        String text = "Pin me " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + anna.getString("token") + "&sid=" + annaUid
                + "&rid=" + UserSession.instance.getUserInfo().uid + "&type=1&chatSystem=3&content=" + URLEncoder.encode(text, "UTF-8"));
        View tab = list.getWindow().getDecorView();
        assertTrue("the Messages tab lists the letter", SettingsSteps.waitFor(() -> showsText(tab, text)));
        clickRowWith(tab, text);
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppStartTest.idle();
        WatchLiveTest.find(chat.getWindow().getDecorView(), "Chat settings").performClick();
        MsgSetActivity set = Robolectric.buildActivity(MsgSetActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        AppStartTest.idle();
        set.findViewById(R.id.msg_set_top).performClick();
        set.findViewById(R.id.msg_set_top).performClick();
        assertTrue("the pin is saved", SettingsSteps.waitFor(() -> set.getString(R.string.letter_set_up_success)
                .equals(ShadowToast.getTextOfLatestToast())));
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        assertTrue("the pinned chat keeps its row",
                app.group.request.ConversationManager.getInstance().mainList.getByKey(1, annaUid) != null);
        set.finish();
        assertEquals("a second tap while the pin is saving is ignored", 1, shadowOf(set).getResultIntent().getIntExtra("isTopOpen", 0));
    }
}
