package com.app.letter.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.letter.Gallery.activity.FolderListActivity;
import com.app.letter.Gallery.activity.ImageSelectActivity;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UserInfo;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.view.LowMemImageView;
import com.app.live.activity.PkHostTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.setting.SettingsSteps;
import com.app.user.story.StoryActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

import app.account.data.ConversationManager;
import app.api.UserSession;
import app.config.AppNavigator;
import app.config.PermissionUtil2;
import app.gallery.image.GalleryFolderManager;
import app.letter.dataoper.MessageCallback;
import app.navigation.ServiceLocator;
import app.letter.chat.LetterChatHelper;
import backend.BackendStandIn;
import com.joyinme.cheezlive.R;

/**
 * A one-to-one chat: signed in through the sign-in screen's guest channel (letters need an account),
 * the app's navigator opens the chat with another user of the backend, a typed text is sent with the
 * keyboard's send button, shows in the chat, reaches the backend, is stored for the conversation and
 * is listed on the Messages tab; a picture picked in the album is sent as a link the partner's app fetches, and
 * shows on both sides, each picture row on its side: mine at the right edge, the partner's at the left; a
 * partner's thanks for a gift starts as a gift row; a letter the server took shows sent, one the chat server refuses its
 * failure mark (red) and its tip, still at the right edge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LetterChatTest {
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
    public void aSentTextShowsInTheChatAndIsStored() throws Exception {
        JSONObject partner = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        VideoListActivity list = AppStartTest.startHome(backend);
        // Letters need an account: the sign-in screen's guest channel signs in with the backend.
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class).setup().get();
        login.onChannelSelected(301);
        for (long end = System.currentTimeMillis() + 10000; !UserSession.instance.isLoggedIn()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the guest channel signs in", UserSession.instance.isLoggedIn());
        VideoListActivity.switchToMessageTab(list, 1);
        AppStartTest.idle();

        UserInfo user = new UserInfo();
        user.userId = partner.getString("uid");
        user.userNickName = partner.getString("nickname");
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, user, 0);
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        assertNotNull("the navigator opens the chat", chatIntent);
        assertEquals(LetterChatAct.class.getName(), chatIntent.getComponent().getClassName());
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, chatIntent).setup().get();
        AppStartTest.idle();
        // The voice toggle reads Voice; tapped, it reads Keyboard (hold-to-talk shown), and tapped again Voice.
        View voice = chat.findViewById(R.id.iv_audio);
        WatchLiveTest.showsWord(voice, R.drawable.chat_add_audio);
        AppStartTest.tapOn(voice);
        WatchLiveTest.showsWord(voice, R.drawable.chat_add_keybord);
        AppStartTest.tapOn(voice);
        WatchLiveTest.showsWord(voice, R.drawable.chat_add_audio);

        String text = "hello there " + System.nanoTime();
        chat.keyboardView.messageEdit.setText(text);
        // Send shows once text is typed, laid out in the next frame (before it, 0x0 at the bar's corner): then tapped.
        AppStartTest.idle();
        AppStartTest.tapOn(chat.keyboardView.sendButton);
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = showsText(chat.recyclerView, text);
        }
        assertTrue("the chat shows the sent text", shown);
        // My letter stands at the list's right edge by my avatar.
        View textRow = rowWith(chat.recyclerView, text);
        assertTrue("my text stands before my avatar", right(textRow, R.id.chat_item_content_text)
                <= left(textRow, R.id.chat_item_avatar));
        assertTrue("my avatar stands at the list's right edge", right(chat.recyclerView, 0)
                - right(textRow, R.id.chat_item_avatar) < textRow.findViewById(R.id.chat_item_avatar).getWidth());
        UserInfo conversation = null;
        for (long end = System.currentTimeMillis() + 10000; (conversation == null || !text.equals(conversation.lastMsg))
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            conversation = ConversationManager.getInstance().getConversation(user.userId);
        }
        assertNotNull("the partner's conversation is listed", conversation);
        assertEquals(text, conversation.lastMsg);
        for (int i = 0; i < 50 && backend.letters.isEmpty(); i++) {
            AppStartTest.idle();
        }
        JSONObject letter = backend.letters.get(backend.letters.size() - 1);
        assertEquals(text, letter.getString("content"));
        assertEquals(user.userId, letter.getString("rid"));

        AtomicReference<MessageRecord> stored = new AtomicReference<>();
        LetterChatHelper.getInstance().impl.loadMessages(1, user.userId, 0, 20, 0,
                new MessageCallback() {
                    @Override
                    public void onMessageRecord(int msgType, String convId, int opType, int count, MessageRecord record) {
                        stored.set(record);
                    }
                });
        for (long end = System.currentTimeMillis() + 10000; stored.get() == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the conversation's messages load", stored.get());
        boolean kept = false;
        for (BaseMessage msg : stored.get().msgList) {
            kept |= text.equals(msg.msgText);
        }
        assertTrue("the text is stored for the conversation: " + stored.get().msgList, kept);
        // The server took it: its row shows it sent, no spinner (it shows after 600 ms in flight) and no failure mark.
        for (int i = 0; i < 10; i++) {
            AppStartTest.idle();
        }
        textRow = rowWith(chat.recyclerView, text);
        assertFalse("a sent text shows no spinner", textRow.findViewById(R.id.chat_item_progress).isShown());
        assertFalse("a sent text shows no failure mark", textRow.findViewById(R.id.chat_item_fail).isShown());
        // The partner's thanks for a gift (a type-26 letter with its card) starts as a gift row: no spinner or tip,
        // a text row's avatar before the thanks.
        JSONObject thanks = new JSONObject().put("sid", user.userId).put("rid", UserSession.instance.getUid())
                .put("uname", user.userNickName).put("type", 26).put("content", "Thanks for the gift")
                .put("extra", new JSONObject().put("type", 1).put("cover_url", "").toString())
                .put("time", String.valueOf(System.currentTimeMillis()));
        AppStartTest.post(backend, "/chat/rest/sendmsg", "userId=" + user.userId + "&token=im-" + user.userId + "&msg="
                + URLEncoder.encode(new JSONObject().put("type", 10).put("subType", 0).put("to", UserSession.instance.getUid())
                .put("content", thanks.toString()).put("extend1", "app:lettermsgcontent").toString(), "UTF-8"));
        View thanked = null;
        for (long end = System.currentTimeMillis() + 10000; thanked == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            thanked = rowWith(chat.recyclerView, "Thanks for the gift");
        }
        assertEquals(528, chat.recyclerView.getChildViewHolder(thanked).getItemViewType());
        assertFalse("a thanks row shows no spinner", thanked.findViewById(R.id.chat_item_progress).isShown());
        assertFalse("a thanks row shows no tip", thanked.findViewById(R.id.chat_item_error).isShown());
        assertEquals("the thanks row's avatar is a text row's", Math.round(40 * chat.getResources().getDisplayMetrics().density),
                thanked.findViewById(R.id.chat_item_avatar).getWidth());
        assertTrue("the partner's avatar stands before the thanks", right(thanked, R.id.chat_item_avatar)
                <= left(thanked, R.id.chat_item_content_text));
        assertEquals("the thanks reads on one line", 1, ((TextView) thanked.findViewById(R.id.chat_item_content_text)).getLineCount());

        // A picture picked in the album (the photo tools' album entry) is sent: the partner's app gets it,
        // and the partner's reply with that picture shows in my chat beside mine.
        sendPicture(chat);
        JSONObject image = null;
        for (long end = System.currentTimeMillis() + 10000; image == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            JSONArray got = new JSONObject(AppStartTest.post(backend, "/chat/rest/getunreadmsgs", "userId=" + user.userId
                    + "&token=im-" + user.userId)).getJSONObject("data").getJSONArray("msgs");
            for (int i = 0; i < got.length(); i++) {
                image = "rc:imgmsg".equals(got.getJSONObject(i).optString("extend1"))
                        ? new JSONObject(got.getJSONObject(i).getString("content")) : image;
            }
        }
        assertTrue("the partner's app gets the picture with its address", image != null && !image.optString("imageUri").isEmpty());
        java.net.URLConnection fetch = new java.net.URL(image.getString("imageUri")).openConnection();
        assertTrue("the partner's app fetches the picture from its link", fetch instanceof java.net.HttpURLConnection
                && ((java.net.HttpURLConnection) fetch).getResponseCode() == 200 && fetch.getContentLength() > 0);
        JSONObject reply = new JSONObject(image.getString("extra")).put("sid", user.userId)
                .put("rid", UserSession.instance.getUid()).put("uname", user.userNickName);
        AppStartTest.post(backend, "/chat/rest/sendmsg", "userId=" + user.userId + "&token=im-" + user.userId + "&msg="
                + URLEncoder.encode(new JSONObject().put("type", 10).put("subType", 1).put("to", UserSession.instance.getUid())
                .put("content", image.put("extra", reply.toString()).toString()).put("extend1", "rc:imgmsg").toString(), "UTF-8"));
        // The photo tools closed again (their button toggles them), the chat shows its rows in the room they took.
        chat.keyboardView.photoButton.performClick();
        int pictures = 0;
        View mine = null;
        View partners = null;
        for (long end = System.currentTimeMillis() + 10000; (pictures < 2 || partners == null) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            pictures = 0;
            for (int i = 0; i < chat.recyclerView.getChildCount(); i++) {
                View row = chat.recyclerView.getChildAt(i).findViewById(R.id.chat_item_content_picture);
                pictures += row != null && row.isShown() ? 1 : 0;
                int type = chat.recyclerView.getChildViewHolder(chat.recyclerView.getChildAt(i)).getItemViewType();
                mine = type == 258 ? chat.recyclerView.getChildAt(i) : mine;
                partners = type == 514 ? chat.recyclerView.getChildAt(i) : partners;
            }
        }
        assertEquals("my chat shows my picture and the partner's", 2, pictures);
        assertEquals("the partner's row loads the picture from its link", image.getString("imageUri"),
                ((LowMemImageView) partners.findViewById(R.id.chat_item_content_picture)).currentUrl);
        // The picture rows stand as the text rows do: my picture left of my avatar, the partner's right of its
        // avatar, and no failure mark on a sent picture.
        assertTrue("my picture stands before my avatar", left(mine, R.id.chat_item_content_picture)
                < left(mine, R.id.chat_item_avatar));
        assertTrue("the partner's avatar stands before the picture", left(partners, R.id.chat_item_avatar)
                < left(partners, R.id.chat_item_content_picture));
        assertFalse("a sent picture shows no failure mark", mine.findViewById(R.id.chat_item_fail).isShown());
        assertFalse("a sent picture shows no spinner", mine.findViewById(R.id.chat_item_progress).isShown());
        assertTrue("my picture row stands at the list's right edge", right(chat.recyclerView, 0)
                - right(mine, R.id.chat_item_avatar) < mine.findViewById(R.id.chat_item_avatar).getWidth());
        assertTrue("the partner's picture row stands at the list's left edge", left(partners, R.id.chat_item_avatar)
                - left(chat.recyclerView, 0) < partners.findViewById(R.id.chat_item_avatar).getWidth());

        // Back on the Messages tab the conversation list holds the partner's row with the last letter.
        chat.finish();
        list.switchTab(VideoListActivity.TAB_HOME);
        AppStartTest.idle();
        VideoListActivity.switchToMessageTab(list, 1);
        boolean listed = false;
        for (long end = System.currentTimeMillis() + 5000; !listed && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            listed = showsText(list.getWindow().getDecorView(), "[Image]");
        }
        assertTrue("the Messages tab lists the conversation with the last letter", listed);

        // A picture to a user the chat server doesn't know is refused (404): its row shows the failure mark.
        UserInfo unknown = new UserInfo();
        unknown.userId = "70000001";
        unknown.userNickName = "Nobody";
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, unknown, 0);
        LetterChatAct refused = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppStartTest.idle();
        // A text there is refused too: with its tip shown, it stays by my avatar at the list's right edge.
        refused.keyboardView.messageEdit.setText("are you there");
        AppStartTest.idle();
        AppStartTest.tapOn(refused.keyboardView.sendButton);
        View tipped = null;
        for (long end = System.currentTimeMillis() + 10000; (tipped == null || !tipped.findViewById(R.id.chat_item_error).isShown())
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            tipped = rowWith(refused.recyclerView, "are you there");
        }
        assertTrue("the refused text shows its tip", tipped != null && tipped.findViewById(R.id.chat_item_error).isShown());
        int avatar = tipped.findViewById(R.id.chat_item_avatar).getWidth();
        assertTrue("the refused text stands by my avatar", left(tipped, R.id.chat_item_avatar)
                - right(tipped, R.id.chat_item_content_text) < avatar);
        assertTrue("my avatar stays at the list's right edge", right(tipped, R.id.chat_item_avatar) <= right(refused.recyclerView, 0)
                && right(refused.recyclerView, 0) - right(tipped, R.id.chat_item_avatar) < avatar);
        sendPicture(refused);
        View failed = null;
        for (long end = System.currentTimeMillis() + 10000; (failed == null || !failed.isShown())
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            for (int i = 0; i < refused.recyclerView.getChildCount(); i++) {
                failed = refused.recyclerView.getChildViewHolder(refused.recyclerView.getChildAt(i)).getItemViewType() == 258
                        ? refused.recyclerView.getChildAt(i).findViewById(R.id.chat_item_fail) : failed;
            }
        }
        assertTrue("the refused picture shows its failure mark", failed != null && failed.isShown());
        int colour = AppStartTest.centreColour(failed);
        assertTrue("the failure mark reads red", Color.red(colour) > 200 && Color.green(colour) < 100);
        refused.finish();
    }

    /**
     * Picks a picture in the chat's album (the photo tools' album entry): ticked in the album's grid (its
     * selection is the gallery's folderList), then its OK; the chat sends it.
     */
    private static void sendPicture(LetterChatAct chat) throws Exception {
        shadowOf(chat.getApplication()).grantPermissions(PermissionUtil2.storagePermissions);
        chat.keyboardView.photoButton.performClick();
        chat.keyboardView.findViewById(R.id.tv_photo).performClick();
        Intent album = shadowOf(chat).getNextStartedActivity();
        FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class, album).setup().get();
        File picture = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageFolderBean picked = new ImageFolderBean();
        picked.uri = Uri.fromFile(picture);
        GalleryFolderManager.getInstance().folderList.add(picked);
        Robolectric.buildActivity(ImageSelectActivity.class).setup().get().findViewById(R.id.tv_photo_ok).performClick();
        shadowOf(chat).receiveResult(album, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
    }

    /**
     * A 1:1 gift received: the gift another user sends me (posted to the backend as that user's
     * chat sends it) shows in my open chat with that user, with its name and its time on one line; one I send back from
     * the chat's gift panel and the received one stand, in the reopened chat, as the text rows do. Drawn as on a
     * device (its text measured).
     */
    @Test
    public void aGiftAnotherUserSendsShowsInTheChat() throws Exception {
        backend.addGift("7201", "Lantern", 10);
        JSONObject partner = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        UserInfo user = new UserInfo();
        user.userId = partner.getJSONObject("user").getJSONObject("user_info").getString("uid");
        user.userNickName = partner.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        backend.giveGold(user.userId, 10);
        user.userType = 1;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, user, 0);
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppStartTest.idle();

        AppStartTest.post(backend, "/cheezgift/send", "token=" + partner.getString("token") + "&giftId=7201&rid="
                + UserSession.instance.getUid() + "&sid=" + user.userId);
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(chat.recyclerView, "Lantern")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("my chat with the giver shows the gift", AppStartTest.showsText(chat.recyclerView, "Lantern"));
        TextView time = rowWith(chat.recyclerView, "Lantern").findViewById(R.id.chat_item_date);
        assertTrue("the gift letter shows its time", time.isShown() && time.getText().length() > 0);
        assertEquals("the gift letter's time reads on one line: " + time.getText(), 1, time.getLineCount());
        // The chat's card of the partner (a conversation's user, type 1) names them in full, on one line.
        TextView title = null;
        for (int i = 0; i < chat.recyclerView.getChildCount() && title == null; i++) {
            title = chat.recyclerView.getChildAt(i).findViewById(R.id.letter_chat_user_name_tv);
        }
        assertEquals(user.userNickName, title.getText().toString());
        assertTrue("the partner's name reads in full, on one line", title.getLineCount() == 1 && title.getPaint().measureText(
                user.userNickName) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());

        // I send a lantern back from the chat's gift panel. Reopened (no times shown now), the chat shows both gift
        // rows with their names whole, no failure mark, spinner or tip, and each avatar as a text row's beside its gift.
        backend.giveGold(UserSession.instance.getUid(), 10);
        UserSession.instance.refresh();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.getCurrentAccount().gold != 10
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(chat.keyboardView.giftButton);
        GridView grid = null;
        for (long end = System.currentTimeMillis() + 10000; grid == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            grid = grid(chat.getWindow().getDecorView());
        }
        AppStartTest.tapOn(grid.getChildAt(0));
        for (long end = System.currentTimeMillis() + 10000; backend.sentGifts.size() < 2 && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        chat.finish();
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, user, 0);
        LetterChatAct reopened = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View mine = null;
        View partners = null;
        for (long end = System.currentTimeMillis() + 10000; (mine == null || partners == null) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            for (int i = 0; i < reopened.recyclerView.getChildCount(); i++) {
                int type = reopened.recyclerView.getChildViewHolder(reopened.recyclerView.getChildAt(i)).getItemViewType();
                mine = type == 264 ? reopened.recyclerView.getChildAt(i) : mine;
                partners = type == 521 ? reopened.recyclerView.getChildAt(i) : partners;
            }
        }
        for (View row : new View[] {mine, partners}) {
            for (int id : new int[] {R.id.chat_item_fail, R.id.chat_item_progress, R.id.chat_item_error}) {
                assertFalse("a gift row shows no failure mark, spinner or tip", row.findViewById(id).isShown());
            }
            TextView name = row.findViewById(R.id.tv_gift_title);
            assertTrue("the gift's name reads whole, on one line", name.getLineCount() == 1 && name.getPaint().measureText(
                    "Lantern") <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
            assertEquals("the gift row's avatar is a text row's", Math.round(40 * reopened.getResources().getDisplayMetrics().density),
                    row.findViewById(R.id.chat_item_avatar).getWidth());
        }
        assertTrue("my gift stands before my avatar", right(mine, R.id.tv_gift_title) <= left(mine, R.id.chat_item_avatar));
        assertTrue("the partner's avatar stands before the gift", right(partners, R.id.chat_item_avatar)
                <= left(partners, R.id.tv_gift_title));
        reopened.finish();
    }

    /**
     * A followed partner after a reply: I follow a host from the card in the host's room; the host's
     * letter reaches my Messages tab, whose row opens the chat, where I reply. The conversation stays among the followed ones: its stored follow code stays a
     * following one, and the host's room's whisper panel still lists the partner with my reply.
     */
    @Test
    public void aReplyToAFollowedPartnerKeepsThemOnTheWhisperPanel() throws Exception {
        String title = "Followed partner show";
        JSONObject partner = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String uid = partner.getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + partner.getString("token")
                + "&title=" + URLEncoder.encode(title, "UTF-8"));
        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();
        // I follow the host from the card the host's name opens in the room, and leave the room.
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(list, title);
        AppStartTest.tapOn(player.getWindow().getDecorView().findViewById(R.id.user_title));
        StoryActivity card = WatchLiveTest.opensCardOf(player, "Guest " + uid);
        AppStartTest.tapOn(card.findViewById(R.id.layout_follow));
        assertTrue("the card's Follow follows the host",
                SettingsSteps.waitFor(() -> backend.isFollowing(UserSession.instance.getUid(), uid)));
        card.finish();
        new WatchLiveTest().closeRooms();
        String hello = "Hello follower " + System.nanoTime();
        AppStartTest.post(backend, "/converse/pushConverseData", "token=" + partner.getString("token") + "&sid=" + uid + "&rid="
                + UserSession.instance.getUid() + "&type=1&chatSystem=3&content=" + URLEncoder.encode(hello, "UTF-8"));
        VideoListActivity.switchToMessageTab(list, 1);
        View row = null;
        for (long end = System.currentTimeMillis() + 20000; row == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            row = AppStartTest.clickableWith(list.getWindow().getDecorView(), hello);
        }
        assertNotNull("the Messages tab lists the partner's letter", row);
        AppStartTest.tapOn(row);
        ActivityController<LetterChatAct> opened = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup();
        LetterChatAct chat = opened.get();
        AppStartTest.idle();
        String reply = "My reply " + System.nanoTime();
        chat.keyboardView.messageEdit.setText(reply);
        AppStartTest.idle();
        AppStartTest.tapOn(chat.keyboardView.sendButton);
        UserInfo stored = null;
        for (long end = System.currentTimeMillis() + 10000; (stored == null || !reply.equals(stored.lastMsg))
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            stored = ConversationManager.getInstance().getConversation(uid);
        }
        assertTrue("the reply is stored with a following code: " + stored, stored != null && reply.equals(stored.lastMsg)
                && (stored.followStatus == 50001 || stored.followStatus == 50008));
        // Back on the Messages tab, the partner's row shows my reply; then the partner's room is opened from Home.
        chat.finish();
        opened.pause().stop().destroy();
        list.switchTab(VideoListActivity.TAB_HOME);
        AppStartTest.idle();
        VideoListActivity.switchToMessageTab(list, 1);
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(list.getWindow().getDecorView(), reply)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the Messages tab's row shows my reply", AppStartTest.showsText(list.getWindow().getDecorView(), reply));
        list.switchTab(VideoListActivity.TAB_HOME);
        player = WatchLiveTest.openRoom(list, title);
        AppStartTest.tapOn(player.getWindow().getDecorView().findViewById(R.id.container_whisper_entry).findViewById(R.id.btn_whisper));
        // The panel is the dialog that shows my reply (the room's first-visit tour may show over it).
        View panel = null;
        for (long end = System.currentTimeMillis() + 10000; panel == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                panel = AppStartTest.showsText(shown.getWindow().getDecorView(), reply) ? shown.getWindow().getDecorView() : panel;
            }
        }
        assertTrue("the whisper panel lists the followed partner with my reply", panel != null && AppStartTest.clickableWith(panel,
                partner.getJSONObject("user").getJSONObject("user_info").getString("nickname")) != null);
    }

    @Test
    public void aLongDraftRetypedWholeStaysWholeInTheBox() throws Exception {
        JSONObject partner = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();
        UserInfo user = new UserInfo();
        user.userId = partner.getString("uid");
        user.userNickName = partner.getString("nickname");
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, user, 0);
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppStartTest.idle();
        // A 300-letter draft, all selected and replaced by another 300 letters (under the 500 limit): all of it stays.
        String draft = new String(new char[300]).replace('\0', 'a');
        String text = new String(new char[300]).replace('\0', 'b');
        chat.keyboardView.messageEdit.setText(draft);
        chat.keyboardView.messageEdit.getText().replace(0, draft.length(), text);
        AppStartTest.idle();
        assertEquals(text, chat.keyboardView.messageEdit.getText().toString());
    }

    /**
     * The chat's safety tip (as the server sends it): after I tap its "block", a text I send still shows my face
     * beside it, not the partner's.
     */
    @Test
    public void afterTheTipsBlockMyRowsKeepMyFace() throws Exception {
        JSONObject partner = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String partnersFace = PkHostTest.faceOf(backend, partner.getString("token"), Color.BLUE);
        UserInfo user = new UserInfo();
        user.userId = partner.getJSONObject("user").getJSONObject("user_info").getString("uid");
        user.userNickName = partner.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, user, 0);
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppStartTest.idle();
        JSONObject tip = new JSONObject().put("sid", user.userId).put("rid", UserSession.instance.getUid())
                .put("uname", user.userNickName).put("type", 18).put("content", "")
                .put("time", String.valueOf(System.currentTimeMillis()));
        AppStartTest.post(backend, "/chat/rest/sendmsg", "userId=" + user.userId + "&token=im-" + user.userId + "&msg="
                + URLEncoder.encode(new JSONObject().put("type", 10).put("subType", 0).put("to", UserSession.instance.getUid())
                .put("content", tip.toString()).put("extend1", "app:lettermsgcontent").toString(), "UTF-8"));
        String safety = chat.getString(R.string.letter_chat_tip_all);
        SettingsSteps.waitFor(() -> rowWith(chat.recyclerView, safety) != null);
        TextView tipText = rowWith(chat.recyclerView, safety).findViewById(R.id.tv_letter_chat_tip);
        Spanned spanned = (Spanned) tipText.getText();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (chat.getString(R.string.letter_chat_tip_block).equals(spanned.subSequence(spanned.getSpanStart(link),
                    spanned.getSpanEnd(link)).toString())) {
                link.onClick(tipText);
            }
        }
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }

        String text = "still me " + System.nanoTime();
        chat.keyboardView.messageEdit.setText(text);
        AppStartTest.idle();
        AppStartTest.tapOn(chat.keyboardView.sendButton);
        SettingsSteps.waitFor(() -> rowWith(chat.recyclerView, text) != null);
        String shown = ((LowMemImageView) rowWith(chat.recyclerView, text).findViewById(R.id.chat_item_avatar)).currentUrl;
        assertFalse("my text shows my face, not the partner's (" + partnersFace + ")", partnersFace.equals(shown));
    }

    /** The first gift grid holding gifts under view. */
    private static GridView grid(View view) {
        if (view instanceof GridView && ((GridView) view).getCount() > 0 && view.isShown()) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Where the row's view of that id (0: the row itself) starts across the window. */
    private static int left(View row, int id) {
        int[] at = new int[2];
        (id == 0 ? row : row.findViewById(id)).getLocationInWindow(at);
        return at[0];
    }

    /** Where the row's view of that id (0: the row itself) ends across the window. */
    private static int right(View row, int id) {
        View view = id == 0 ? row : row.findViewById(id);
        return left(view, 0) + view.getWidth();
    }

    /** The list's row that shows the text. */
    private static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStartTest.showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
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
}
