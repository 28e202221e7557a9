package com.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.homepage.DiscoverTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.search.activity.SearchActivity;
import com.app.user.story.StoryActivity;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.live.uplive.select.WebLinkGotoSource;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;

/**
 * Search: the search screen (goto 8) opens; a keyword lists the users whose name or live room
 * matches it, each row with the name whole and its Follow control, which a signed-in user taps to follow
 * (the row then reads Following and the Loading cover leaves, so a second tap unfollows); a blank query
 * searches nothing and shows no "no result". A tap on the avatar of a user who is not live opens their profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class SearchTest {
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

    @Test
    public void keywordFindsTheHostOfAMatchingRoom() throws Exception {
        String chessHost = DiscoverTest.hostRoom(backend, "Chess night").getString("uid");
        DiscoverTest.hostRoom(backend, "Dance party");
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();

        View root = openSearch(home).getWindow().getDecorView();
        AppStartTest.idle();

        EditText box = root.findViewById(R.id.search_content);
        box.setText("chess");
        // The list settles on the search's answer (a list shown before it may still stand at the first look).
        View found = DiscoverTest.waitFor(root, v -> v instanceof TextView && v.isShown()
                && ("Guest " + chessHost).equals(((TextView) v).getText().toString())
                && DiscoverTest.find(root.findViewById(R.id.search_list), w -> w instanceof TextView && w.isShown()
                && ((TextView) w).getText().toString().startsWith("Guest ") && w != v) == null);
        assertNotNull("the search lists the host of \"Chess night\" and no one else", found);
        // The typed keyword's delete mark shows its word.
        WatchLiveTest.showsWord(root.findViewById(R.id.search_delete), R.drawable.search_delete_icon);

        // The host's row shows the name whole and its follow control reads Follow; once tapped, the follow is
        // stored and the row reads Following.
        ImageView follow = (ImageView) DiscoverTest.waitFor(root.findViewById(R.id.search_list),
                v -> v.getId() == R.id.search_follow && v.isShown() && v.getWidth() > 0);
        TextView name = ((View) follow.getParent().getParent()).findViewById(R.id.search_name);
        assertEquals("the host's row shows the name whole", 0, name.getLayout().getEllipsisCount(0));
        assertEquals("the host's row's follow control reads Follow", R.drawable.follow,
                shadowOf(follow.getDrawable()).getCreatedFromResId());
        AppStartTest.tapOn(follow);
        View following = DiscoverTest.waitFor(root.findViewById(R.id.search_list),
                v -> v.getId() == R.id.search_follow && v.isShown() && v.getWidth() > 0
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.icon_list_following);
        assertNotNull("a followed row reads Following", following);
        assertNull("and no Follow", DiscoverTest.find(root.findViewById(R.id.search_list),
                v -> v instanceof TextView && v.isShown() && "Follow".equals(((TextView) v).getText().toString())));
        // The follow's result ends the wait: the Loading cover leaves and the next tap (unfollow) reaches the row.
        for (long end = System.currentTimeMillis() + 20000; AppStartTest.showsText(root, "Loading...")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertFalse("the Loading cover leaves", AppStartTest.showsText(root, "Loading..."));
        AppStartTest.tapOn(following);
        assertNotNull("a tap on Following unfollows: the row reads Follow", DiscoverTest.waitFor(root.findViewById(R.id.search_list),
                v -> v.getId() == R.id.search_follow && v.isShown()
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.follow));

        box.setText("   ");
        AppStartTest.idle();
        AppStartTest.idle();
        assertFalse("a blank query shows no \"no result\"", root.findViewById(R.id.search_no_result).isShown());
    }

    @Test
    public void tappingTheAvatarOfAUserNotLiveOpensTheirProfile() throws Exception {
        String friend = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getString("uid");
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        SearchActivity search = openSearch(home);
        View root = search.getWindow().getDecorView();
        AppStartTest.idle();

        ((EditText) root.findViewById(R.id.search_content)).setText("Guest " + friend);
        View name = DiscoverTest.waitFor(root, v -> v.getId() == R.id.search_name && v.isShown()
                && ("Guest " + friend).equals(((TextView) v).getText().toString()));
        assertNotNull("the search lists the user who hosts no live", name);
        // Screens started before the tap (the sign-in's) are passed over.
        while (shadowOf(search).getNextStartedActivity() != null) { }
        AppStartTest.tapOn(((View) name.getParent().getParent()).findViewById(R.id.search_image));
        Intent profile = null;
        for (long end = System.currentTimeMillis() + 5000; profile == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            profile = shadowOf(search).getNextStartedActivity();
        }
        assertNotNull("a tap on the avatar of a user not live opens their profile", profile);
        assertEquals(StoryActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend, profile.getStringArrayListExtra("TARGET_UID").get(0));
    }

    /** The search screen, as goto 8 opens it from home. */
    private static SearchActivity openSearch(VideoListActivity home) {
        DeepLinkRouter.Holder.INSTANCE.dispatch(home, new WebLinkGotoSource(8), null);
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !SearchActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("goto 8 opens the search screen", next);
        return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
    }
}
