package com.app.live.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.guide.GlobalGuideDialog;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.setting.SettingsSteps;
import com.app.user.vip.VipTest;
import com.joyinme.cheezlive.R;
import com.live.imutil.IMManager;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.guide.LiveBaseGameStartMessage;
import com.torrovex.video.chat.msgcontent.ChatMessageListController;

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

import app.api.UserSession;
import app.live.game.LiveGameDialog;
import backend.BackendStandIn;
import backend.Room2Area;

/**
 * In-room games: a viewer who opens a room playing truth-or-dare or would-you-rather sees the current question,
 * then the host's next one, and picks an answer; a viewer's like of truth-or-dare's question is told in the room's chat
 * and, when the host closes the game, the viewer sees its end card with a face; the host's end closes the viewer's game
 * panel. A host picks the game from its own room's Games entry, whose picker names both games, and its end card names
 * the viewer who liked most; the host's would-you-rather question stays up for its time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class RoomGameTest {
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
     * The rooms opened are left (out of their chat rooms and off the event bus) and the viewer signed out; as the app's
     * sign-out (LoginEventHandler.onLogoutComplete) does, the IM sign-in ends too, so that the next test's user signs in
     * to its own IM anew (left signed in, the IM kept the earlier test's session on a server that a test may have stopped).
     */
    @After
    public void closeRooms() throws InterruptedException {
        new WatchLiveTest().closeRooms();
        AppStartTest.signOut();
        IMManager.getInstance().onLogout();
    }

    @Test
    public void aViewerSeesTheRoomsTruthOrDareQuestionThenItsEndCard() throws Exception {
        Room2Area.of(backend).addQuestion(1, "Who was your first crush?");
        Room2Area.of(backend).addQuestion(1, "What is your worst habit?");
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String hostOf = "token=" + host.getString("token") + "&vid=" + new JSONObject(AppStartTest.post(backend,
                "/cheezlive/createvideo", "token=" + host.getString("token") + "&title=Truth+hour")).getJSONObject("data").getString("vid");
        // The host starts truth-or-dare in the room.
        JSONObject game = new JSONObject(AppStartTest.post(backend, "/cheezgames/init", hostOf + "&game_type=1"))
                .getJSONObject("data").getJSONObject("gameinfo");

        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(home, "Truth hour");
        View root = player.getWindow().getDecorView();
        View question = null;
        for (long end = System.currentTimeMillis() + 15000; question == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            question = WatchLiveTest.readable(root, "Who was your first crush?");
        }
        assertNotNull("the room shows the game's current question, readable", question);
        // The card's words (the question, Like question, its number) read over the room's picture.
        VipTest.wordsRead(root);
        // The room's chat tells the game's start, ending in the Add mark, finger-sized. Under the game the chat stands a
        // line high on its latest line, which is the viewer's own join when the viewer gets in the room's chat after the
        // game's line came (a busy machine): once the viewer is in the room's chat, the viewer scrolls to the game's line.
        for (long end = System.currentTimeMillis() + 20000; player.getCurrentFragment().imStateMachine.getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        ChatMessageListController chat = ((ChatFraBase) player.getCurrentFragment().chatFragment).msgListController;
        SettingsSteps.waitFor(() -> chat.adapter.messages.stream().anyMatch(m -> m instanceof LiveBaseGameStartMessage));
        int line = chat.adapter.messages.size() - 1;
        while (line > 0 && !(chat.adapter.messages.get(line) instanceof LiveBaseGameStartMessage)) {
            line--;
        }
        chat.recyclerView.scrollToPosition(line);
        String started = player.getString(R.string.thruthordare_msg_list);
        assertTrue("the room's chat tells the game's start", SettingsSteps.waitFor(() -> WatchLiveTest.find(root, started) != null));
        WatchLiveTest.showsWord(((View) WatchLiveTest.find(root, started).getParent()).findViewById(R.id.img_end),
                R.drawable.icon_add_white);

        // The viewer likes the host's answer and the host closes the game: the viewer sees the game's end card, a face
        // over its words.
        root.findViewById(R.id.question_like_button_lin).performClick();
        View liked = null;
        for (long end = System.currentTimeMillis() + 10000; liked == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            liked = WatchLiveTest.find(root, "liked the question");
        }
        assertNotNull("the room's chat tells of the like", liked);
        AppStartTest.post(backend, "/cheezgames/over", hostOf + "&game_id=" + game.getString("game_id"));
        String words = player.getString(R.string.thruthordare_audience_like_user);
        View name = null;
        for (long end = System.currentTimeMillis() + 15000; name == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            name = WatchLiveTest.readable(root, words);
        }
        assertNotNull("the room shows the game's end card, its words readable", name);
        View face = root.findViewById(R.id.img_end_avatar);
        assertTrue("the end card shows a face, face-sized", face.isShown() && face.getWidth() == face.getHeight()
                && face.getWidth() >= 40 * face.getResources().getDisplayMetrics().density);
        assertTrue("the face stands over the card's words", AppStartTest.onScreen(face).bottom <= AppStartTest.onScreen(name).top);

        // The host ends the game: the viewer's game panel closes.
        AppStartTest.post(backend, "/cheezgames/end", hostOf + "&game_id=" + game.getString("game_id"));
        for (long end = System.currentTimeMillis() + 15000; WatchLiveTest.find(root, words) != null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNull("the host's end closes the viewer's game panel", WatchLiveTest.find(root, words));
    }

    /**
     * The host's side, in the host's own room: its Games entry opens the game picker, whose two games read their
     * names at a finger's size; truth-or-dare starts with its question, and when the host closes it after a
     * viewer's like, the end card names that viewer.
     */
    @Test
    public void theHostPicksTruthOrDareFromGamesAndItsEndCardNamesTheLiker() throws Exception {
        // The first question of this class's truth-or-dare games (the other test's, whichever runs first).
        Room2Area.of(backend).addQuestion(1, "Who was your first crush?");
        String vid = goLive("My games");
        LiveVideoPlayerActivity room = WatchLiveTest.openLink("cheezlive://openlivepage?id=" + vid).get();
        View root = room.getWindow().getDecorView();
        Dialog picker = openGamePicker(room);
        WatchLiveTest.showsWord(picker.findViewById(R.id.truthordare_icon), R.drawable.placeholder_truth_or_dare);
        WatchLiveTest.showsWord(picker.findViewById(R.id.prefer_game_icon), R.drawable.placeholder_would_you_rather);
        AppStartTest.tapOn(picker.findViewById(R.id.truthordare_icon));
        View question = null;
        for (long end = System.currentTimeMillis() + 15000; question == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            question = WatchLiveTest.readable(root, "Who was your first crush?");
        }
        assertNotNull("the room shows the game's question", question);
        // The host's card (its Next too) reads over the room's picture.
        VipTest.wordsRead(root);

        // A viewer likes the question; the host's End closes the game on its end card, which names that viewer.
        JSONObject viewer = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String viewerOf = "token=" + viewer.getString("token") + "&vid=" + vid;
        String gameId = new JSONObject(AppStartTest.post(backend, "/cheezgames/progress", viewerOf)).getJSONObject("data")
                .getJSONObject("progress").getString("game_id");
        AppStartTest.post(backend, "/cheezgames/like", viewerOf + "&game_id=" + gameId + "&exam_id=1");
        AppStartTest.tapOn(root.findViewById(R.id.host_over_game));
        String words = viewer.getJSONObject("user").getJSONObject("user_info").getString("nickname") + " liked the most questions";
        View card = null;
        for (long end = System.currentTimeMillis() + 15000; card == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            card = WatchLiveTest.readable(root, words);
        }
        assertNotNull("the end card names the viewer who liked most", card);
        // The end card's words (the name, End game, Play again) read over the room's picture.
        VipTest.wordsRead(root);
    }

    /**
     * The host's would-you-rather, picked from Games: its question stands with both answers for the question's time,
     * so that the room's viewers can pick, before the game moves on; a viewer's pick shows the picker's face (whole,
     * face-sized) and the answers' shares, and the host's End shows the end card with its buttons whole.
     */
    @Test
    public void theHostsWouldYouRatherQuestionStaysUpForViewersToPick() throws Exception {
        // The first questions of this class's would-you-rather games, in the other test's order (whichever runs first).
        Room2Area.of(backend).addQuestion(2, "Would you rather fly or swim?", "Fly high", "Swim deep");
        Room2Area.of(backend).addQuestion(2, "Would you rather sing or dance?", "Sing loud", "Dance all night");
        String vid = goLive("My quiz");
        LiveVideoPlayerActivity room = WatchLiveTest.openLink("cheezlive://openlivepage?id=" + vid).get();
        View root = room.getWindow().getDecorView();
        AppStartTest.tapOn(openGamePicker(room).findViewById(R.id.prefer_game_icon));
        View question = null;
        for (long end = System.currentTimeMillis() + 15000; question == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            question = WatchLiveTest.readable(root, "Would you rather fly or swim?");
        }
        assertNotNull("the room shows the game's question", question);
        for (int i = 0; i < 50; i++) {
            AppStartTest.idle();
        }
        assertTrue("five seconds on, the question still stands with both answers to pick",
                WatchLiveTest.readable(root, "Would you rather fly or swim?") != null
                        && WatchLiveTest.readable(root, "Fly high") != null && WatchLiveTest.readable(root, "Swim deep") != null);

        // A viewer picks the first answer: the host sees the picker's face by it and its share.
        pick(vid, 0);
        View card = WatchLiveTest.find(root, "Fly high");
        while (card.findViewById(R.id.rl_game_prefer_first) == null) {
            card = (View) card.getParent();
        }
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.readable(card, "100%") == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the picked answer shows its share", WatchLiveTest.readable(card, "100%"));
        assertTrue("the picker's face stands by the picked answer", card.findViewById(R.id.recyclerview_percentage_item1)
                .isShown() && ((ViewGroup) card.findViewById(R.id.recyclerview_percentage_item1)).getChildCount() == 1);
        View strip = card.findViewById(R.id.recyclerview_percentage_item1);
        View voter = strip.findViewById(R.id.lowImageview);
        Rect seenFace = new Rect();
        assertTrue("the picker's face shows whole in its strip, face-sized: " + AppStartTest.onScreen(voter) + " in "
                + AppStartTest.onScreen(strip), voter.getGlobalVisibleRect(seenFace) && seenFace.width() == voter.getWidth()
                && seenFace.height() == voter.getHeight() && AppStartTest.onScreen(strip).contains(AppStartTest.onScreen(voter))
                && voter.getWidth() == voter.getHeight() && voter.getHeight() >= 40 * voter.getResources().getDisplayMetrics().density);

        // The host ends the game: the end card's End game and Play again stand whole, a finger's size.
        AppStartTest.tapOn(root.findViewById(R.id.host_over_game));
        View endGame = null;
        for (long end = System.currentTimeMillis() + 15000; endGame == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            endGame = WatchLiveTest.find(root, room.getString(R.string.label_endgame_button_tv));
        }
        for (View button : new View[] {endGame, WatchLiveTest.find(root, room.getString(R.string.label_question_button_again))}) {
            Rect seen = new Rect();
            assertNotNull("the host's end card shows its buttons", button);
            assertTrue("the end card's button stands whole: " + AppStartTest.onScreen(button), button.getGlobalVisibleRect(seen)
                    && seen.height() == button.getHeight() && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        }
        // Its words read over the room's picture.
        VipTest.wordsRead(root);
    }

    /** A host whose server has no truth-or-dare questions on offer picks it from Games: the room stays open on the game. */
    @Test
    public void theHostsTruthOrDareWithNoQuestionsOnOfferKeepsTheRoomOpen() throws Exception {
        assertTrue("the room stays open on the game", startsAGameWithNoQuestions(R.id.truthordare_icon));
    }

    /** A host whose server has no would-you-rather questions on offer picks it from Games: the room stays open on the game. */
    @Test
    public void theHostsWouldYouRatherWithNoQuestionsOnOfferKeepsTheRoomOpen() throws Exception {
        assertTrue("the room stays open on the game", startsAGameWithNoQuestions(R.id.prefer_game_icon));
    }

    /**
     * On a server of its own (the other tests put questions on offer) with none on offer, a host goes live, opens the
     * room and picks the game under icon from Games: whether, a few seconds on, the room stays open on the game's panel.
     */
    private static boolean startsAGameWithNoQuestions(int icon) throws Exception {
        BackendStandIn own = new BackendStandIn();
        own.start();
        try {
            AppStartTest.startHome(own);
            AppStartTest.signInAsVisitor();
            String vid = new JSONObject(AppStartTest.post(own, "/cheezlive/createvideo", "token=" + UserSession.instance.getToken()
                    + "&title=No+questions")).getJSONObject("data").getString("vid");
            LiveVideoPlayerActivity room = WatchLiveTest.openLink("cheezlive://openlivepage?id=" + vid).get();
            AppStartTest.tapOn(openGamePicker(room).findViewById(icon));
            for (int i = 0; i < 30; i++) {
                AppStartTest.idle();
            }
            return !room.isFinishing() && room.findViewById(R.id.truthordare_recyclerview).isShown();
        } finally {
            new WatchLiveTest().closeRooms();
            own.stop();
        }
    }

    /** A viewer of room vid (a new account) picks the answer at index of the room's would-you-rather question. */
    private static void pick(String vid, int index) throws Exception {
        JSONObject viewer = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String viewerOf = "token=" + viewer.getString("token") + "&vid=" + vid;
        JSONObject progress = new JSONObject(AppStartTest.post(backend, "/cheezgames/progress", viewerOf)).getJSONObject("data")
                .getJSONObject("progress");
        JSONObject exam = progress.getJSONObject("exam_info");
        AppStartTest.post(backend, "/cheezgames/answer", viewerOf + "&game_id=" + progress.getString("game_id") + "&exam_id="
                + exam.get("exam_id") + "&answer_id=" + exam.getJSONArray("exam_answer").getJSONObject(index).getString("answer_id"));
    }

    /** Goes live from the app's start, signed in as a visitor, with the title: the live's id. */
    private static String goLive(String title) throws Exception {
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        // The home list leaves out one's own live: the caller opens it by its link.
        return new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + UserSession.instance.getToken()
                + "&title=" + title.replace(' ', '+'))).getJSONObject("data").getString("vid");
    }

    /**
     * Taps the host's Games entry once it stands laid out and clickable with nothing over the room, and again, as a
     * user does, while no game picker shows a few seconds on (a busy machine may take longer); the room's first-visit
     * tour, which opens as the room finishes setting up (over the picker if the tap came first), the user closes: the
     * picker shown on top.
     */
    private static Dialog openGamePicker(LiveVideoPlayerActivity room) throws InterruptedException {
        View root = room.getWindow().getDecorView();
        View entry = null;
        for (long end = System.currentTimeMillis() + 40000; !pickerShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            if (topDialog() instanceof GlobalGuideDialog) {
                AppStartTest.tapOn(((GlobalGuideDialog) topDialog()).closeButton);
                continue;
            }
            entry = AppStartTest.clickableWith(root, room.getString(R.string.home_tab_title_game));
            if (topDialog() == null && entry != null && entry.getWidth() > 0 && !entry.isLayoutRequested() && entry.isEnabled()) {
                AppStartTest.tapOn(entry);
                for (long shown = System.currentTimeMillis() + 10000; topDialog() == null && System.currentTimeMillis() < shown; ) {
                    AppStartTest.idle();
                }
            }
        }
        assertNotNull("the host's room shows its Games entry", entry);
        assertTrue("the entry opens the game picker", pickerShown());
        return topDialog();
    }

    /** The dialog on top: the last shown of those still showing, or null. */
    private static Dialog topDialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            top = dialog.isShowing() ? dialog : top;
        }
        return top;
    }

    /** Whether the game picker shows on top. */
    private static boolean pickerShown() {
        return topDialog() instanceof LiveGameDialog;
    }

    /**
     * A viewer in the room when the host starts would-you-rather sees its question, answers and time bar; after the
     * host's next question the viewer picks an answer and sees its share, then another viewer's pick by its face, and
     * both answers' shares.
     */
    @Test
    public void aViewerSeesTheRoomsWouldYouRatherQuestionAndItsAnswers() throws Exception {
        Room2Area.of(backend).addQuestion(2, "Would you rather fly or swim?", "Fly high", "Swim deep");
        Room2Area.of(backend).addQuestion(2, "Would you rather sing or dance?", "Sing loud", "Dance all night");
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + host.getString("token") + "&title=Quiz+hour")).getJSONObject("data").getString("vid");

        HomePageDataMgr.Holder.INSTANCE.removeCategory("1");
        HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        LiveVideoPlayerActivity player = WatchLiveTest.openRoom(home, "Quiz hour");
        View root = player.getWindow().getDecorView();
        // Once the viewer's room chat shows the viewer's own join (the app is in the chat room), the host starts the game:
        // the viewer sees its question, the answers to pick and the answer time's bar.
        for (long end = System.currentTimeMillis() + 20000; player.getCurrentFragment().imStateMachine.getMsgCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        AppStartTest.post(backend, "/cheezgames/init", "token=" + host.getString("token") + "&vid=" + vid + "&game_type=2");
        View answer = null;
        for (long end = System.currentTimeMillis() + 15000; answer == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            answer = WatchLiveTest.readable(root, "Swim deep");
        }
        assertNotNull("the room shows the question", WatchLiveTest.readable(root, "Would you rather fly or swim?"));
        assertNotNull("the room shows the answers to pick", answer);
        assertTrue("the answer time's bar runs", root.findViewById(R.id.line_progressbar).isShown());

        // The host moves on: the viewer sees the second question, picks an answer and sees the picks' shares.
        AppStartTest.post(backend, "/cheezgames/next", "token=" + host.getString("token") + "&vid=" + vid);
        View pick = null;
        for (long end = System.currentTimeMillis() + 15000; pick == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            pick = WatchLiveTest.find(root, "Sing loud");
        }
        assertNotNull("the room shows the host's next question", WatchLiveTest.find(root, "Would you rather sing or dance?"));
        // The question's card: the viewer taps its first choice.
        while (pick.findViewById(R.id.rl_game_prefer_first) == null) {
            pick = (View) pick.getParent();
        }
        pick.findViewById(R.id.rl_game_prefer_first).performClick();
        View share = null;
        for (long end = System.currentTimeMillis() + 10000; share == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            share = WatchLiveTest.find(root, "100%");
        }
        assertNotNull("the picked answer of that question shows its share", share);

        // Another viewer picks the second answer: the viewer sees that pick's face and both answers' shares.
        pick(vid, 1);
        View card = (View) pick.getParent();
        for (long end = System.currentTimeMillis() + 10000; WatchLiveTest.find(card, "100%") != null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        TextView first = card.findViewById(R.id.tv_prefer_percentage_item1);
        TextView second = card.findViewById(R.id.tv_prefer_percentage_item2);
        assertTrue("both answers read their share", WatchLiveTest.readable(first, "50%") != null
                && WatchLiveTest.readable(second, "50%") != null);
        // The card's words (the question, its number, the answers and their shares) read where they stand: the picked
        // answer on its mark, the other over the room's picture.
        VipTest.wordsRead(root);
        assertTrue("the other picker's face stands by the second answer", card.findViewById(R.id.recyclerview_percentage_item2)
                .isShown() && ((ViewGroup) card.findViewById(R.id.recyclerview_percentage_item2)).getChildCount() == 1);
    }
}
