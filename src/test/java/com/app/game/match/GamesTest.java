package com.app.game.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.AppStartTest;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.PermissionsActivity;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.UserSession;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import backend.Room2Area;

/** Games: the game center lists the games and my friends to invite; a tapped game is matched and played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class GamesTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
        Room2Area.of(backend).addGame("31", "Ludo Duel", "https://games.example/ludo");
    }

    @After
    public void signOut() throws InterruptedException {
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void aGameFromTheCenterIsMatchedWithAnotherPlayerAndOpens() throws Exception {
        JSONObject rival = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject rivalInfo = rival.getJSONObject("user").getJSONObject("user_info");
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserInfo().uid;
        AppStartTest.post(backend, "/follow/following", "token=" + rival.getString("token") + "&open_id=" + me);
        AppStartTest.post(backend, "/follow/following", "token=" + UserSession.instance.getToken() + "&open_id=" + rivalInfo.getString("uid"));

        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_109"));
        GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View card = waitFor(center, "Ludo Duel");
        assertNotNull("the game center lists the game", card);

        center.findViewById(R.id.iv_invite).performClick();
        Activity invite = Robolectric.buildActivity(GameInviteActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        View friendRow = waitFor(invite, rivalInfo.getString("nickname"));
        assertNotNull("the invite screen lists my friend", friendRow);
        while (!friendRow.hasOnClickListeners()) {
            friendRow = (View) friendRow.getParent();
        }
        friendRow.performClick();
        assertEquals("a tap on the friend opens the chat to invite them", LetterChatAct.class.getName(),
                shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        // The other player waits in the game's pool; my tap on the game matches us.
        AppStartTest.post(backend, "/gameHub/addPool", "token=" + rival.getString("token") + "&game_id=31");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The permission screen comes first; the user grants what it asks.
        PermissionsActivity ask = Robolectric.buildActivity(PermissionsActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        String[] asked = ask.getIntent().getStringArrayExtra("extra_permission");
        shadowOf(ask.getApplication()).grantPermissions(asked);
        ask.onRequestPermissionsResult(0, asked, new int[asked.length]);
        GameMatchActivity match = Robolectric.buildActivity(GameMatchActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        assertNotNull("the match screen names the rival", waitFor(match, rivalInfo.getString("nickname")));
        Intent play = null;
        for (long end = System.currentTimeMillis() + 10000; play == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            play = shadowOf(match).getNextStartedActivity();
        }
        assertNotNull("the matched game opens", play);
        assertEquals(GamePlayActivity.class.getName(), play.getComponent().getClassName());
    }

    /** The shown text view holding text on the screen, once it shows. */
    private static View waitFor(Activity screen, String text) throws InterruptedException {
        View view = null;
        for (long end = System.currentTimeMillis() + 10000; view == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            view = WatchLiveTest.find(screen.getWindow().getDecorView(), text);
        }
        return view;
    }
}
