package com.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.setting.SettingsScreenTest;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.VideoListActivity;
import com.app.user.other.OtherPageActivity;
import com.app.user.personal.fragment.MinePageContainerFragment;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import app.api.UserSession;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import app.shadows.ShadowImagePipelineConfig;
import backend.BackendStandIn;
import com.joyinme.cheezlive.R;

/**
 * On another user's profile (opened from the home screen through the navigator) the follow
 * button stores the follow at the stand-in and the screen shows the user as followed; the Me tab counts
 * the user I follow, each count with its word and its tabs above the bottom bar; its followers count opens the
 * followers list and its following count the following list (FavorActivity), which lists that user as followed, one
 * line with the face at its start (with the living mark once the user is on the air), under the search box (no title
 * bar's Back) and with no search controls under it; the search box finds that user by name, marked Live and
 * Following (one follow control), and a second search with no match says so; the Friends count opens Recommended,
 * which lists a user I don't follow; when that user follows me, the first follow shows me its popup, whose OK opens
 * a letter chat with them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class, shadows = ShadowImagePipelineConfig.class)
public class FollowTest {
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
    public void followIsStoredAndListed() throws Exception {
        JSONObject otherLogin = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject other = otherLogin.getJSONObject("user").getJSONObject("user_info");
        String otherUid = other.getString("uid");
        String otherName = other.getString("nickname");
        String strangerName = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getString("nickname");

        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();

        // The profile as the live room's host card opens it: the app's navigator.
        ((AppNavigator) ServiceLocator.getInstance().navigator).openProfile(list, otherUid, 0);
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherPageActivity.class.getName(), profile.getComponent().getClassName());
        OtherPageActivity page = Robolectric.buildActivity(OtherPageActivity.class, profile).setup().get();
        View root = page.getWindow().getDecorView();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 20000; !shown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = showsText(root, otherName);
        }
        assertTrue("the profile shows the stand-in's user " + otherName, shown);

        View follow = root.findViewById(R.id.layout_follow);
        assertTrue("the follow button shows", follow.isShown());
        follow.performClick();
        for (long end = System.currentTimeMillis() + 20000;
             follow.isShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        String me = UserSession.instance.getUserId();
        assertTrue("the stand-in stored the follow by " + me, backend.isFollowing(me, otherUid));
        assertFalse("the screen shows the user as followed (follow button gone)", follow.isShown());

        // Opened again, the profile loads the user as followed.
        ((AppNavigator) ServiceLocator.getInstance().navigator).openProfile(list, otherUid, 0);
        View again = Robolectric.buildActivity(OtherPageActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !showsText(again, otherName) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertFalse("a followed user's profile shows no follow button", again.findViewById(R.id.layout_follow).isShown());

        // The Me tab counts the user I follow.
        list.switchTab(VideoListActivity.TAB_ME);
        MinePageContainerFragment mine = (MinePageContainerFragment) list.meFragment;
        for (long end = System.currentTimeMillis() + 20000; (mine.personPage == null || mine.personPage.binding == null
                || !"1".equals(mine.personPage.binding.commonInfoFavor.followNumberText.getText().toString()))
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals("the Me tab counts the user I follow", "1",
                mine.personPage.binding.commonInfoFavor.followNumberText.getText().toString());
        View mePage = mine.personPage.getView();
        assertTrue("each count has its word", AppStartTest.showsText(mePage, "Followers")
                && AppStartTest.showsText(mePage, "Following") && AppStartTest.showsText(mePage, "Friends"));
        int[] tabs = new int[2];
        mePage.findViewById(R.id.tabLayout).getLocationInWindow(tabs);
        int[] bar = new int[2];
        list.bottomNavigation.getLocationInWindow(bar);
        assertTrue("the Me page's tabs stand above the bottom bar",
                tabs[1] + mePage.findViewById(R.id.tabLayout).getHeight() <= bar[1]);

        // Me -> followers: the followers count opens the list on its followers.
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        mine.personPage.binding.commonInfoFavor.fansNumberText.performClick();
        FavorActivity followers = Robolectric.buildActivity(FavorActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        assertEquals("the followers count opens my followers", "Followers",
                followers.tabs.get(followers.viewPager.getCurrentItem()).title);

        // Me -> following: the following count opens the list on the users I follow, the followed user now on the air.
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + otherLogin.getString("token") + "&title=Live+now");
        mine.personPage.binding.commonInfoFavor.followNumberText.performClick();
        Intent following = shadowOf(list).getNextStartedActivity();
        assertEquals(FavorActivity.class.getName(), following.getComponent().getClassName());
        FavorActivity followingList = Robolectric.buildActivity(FavorActivity.class, following).setup().get();
        assertEquals("the following count opens the users I follow", "Following",
                followingList.tabs.get(followingList.viewPager.getCurrentItem()).title);
        View listRoot = followingList.getWindow().getDecorView();
        boolean listed = false;
        for (long end = System.currentTimeMillis() + 20000; !listed && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            listed = showsText(listRoot, otherName);
        }
        assertTrue("the following list shows " + otherName, listed);
        // The screen's Close and the search's delete mark show their words (pictures carrying them).
        android.widget.ImageView close = followingList.findViewById(R.id.act_close);
        assertTrue("Close shows whole", close.isShown() && close.getWidth() > close.getHeight());
        assertEquals("Close reads its word", R.drawable.placeholder_close, shadowOf(close.getDrawable()).getCreatedFromResId());
        assertEquals("the search's delete mark reads its word", R.drawable.search_delete_icon, shadowOf(
                ((android.widget.ImageView) listRoot.findViewById(R.id.search_delete)).getDrawable()).getCreatedFromResId());
        View row = AppStartTest.viewWithText(listRoot, otherName);
        while (row.findViewById(R.id.follow_status) == null) {
            row = (View) row.getParent();
        }
        assertEquals("the row shows " + otherName + " as followed (its Following mark)", R.drawable.following_icon, shadowOf(
                ((android.widget.ImageView) row.findViewById(R.id.follow_status)).getDrawable()).getCreatedFromResId());
        assertFalse("the row reads no Follow", AppStartTest.showsText(row, "Follow"));

        // The row is one line: the face at its start, then the name, the follow control at its end.
        View face = row.findViewById(R.id.layout_story);
        Rect faceAt = AppStartTest.onScreen(face);
        Rect nameAt = AppStartTest.onScreen(AppStartTest.viewWithText(row, otherName));
        assertTrue("the face shows at the row's start, before the name", face.isShown() && face.getWidth() >= 40
                && faceAt.left < nameAt.left && nameAt.left < AppStartTest.onScreen(row.findViewById(R.id.following_follow)).left);
        int middle = 0;
        for (long end = System.currentTimeMillis() + 20000; middle == 0 && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            middle = AppStartTest.centreColour(face);
        }
        assertEquals("the face is drawn (the default picture for a user with none)", 255, Color.alpha(middle));
        assertEquals("the face shows the living mark of a user on the air", 0xffff3b6b, AppStartTest.markColour(face));
        assertTrue("the row is one line as high as its face", row.getHeight() < 2 * face.getHeight()
                && nameAt.top >= faceAt.top && nameAt.top < faceAt.bottom);
        assertFalse("no search's Cancel shows with no search open", AppStartTest.showsText(listRoot, "Cancel"));
        assertFalse("no search's delete mark shows", listRoot.findViewById(R.id.search_delete).isShown());
        assertTrue("the search box stands above the list", AppStartTest.onScreen(listRoot.findViewById(R.id.search_content)).top < faceAt.top);
        assertFalse("no title bar's Back shows (no showtitle)", AppStartTest.showsText(listRoot, "Back"));

        // The search box finds the followed user by name.
        android.widget.EditText box = listRoot.findViewById(R.id.search_content);
        AppStartTest.tapOn(box);
        box.setText(otherName);
        View results = listRoot.findViewById(R.id.search_friend_list);
        for (long end = System.currentTimeMillis() + 20000; !showsText(results, otherName) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the search lists " + otherName, showsText(results, otherName));
        assertFalse("the search says no 'No results found'", AppStartTest.showsText(listRoot, "No results"));
        assertTrue("the found user on the air is marked Live", results.findViewById(R.id.search_live_status).isShown());
        // The list and its search paint their ground: drawn alone, the window leaves no pixel undrawn.
        SettingsScreenTest.paintsItsGround(listRoot);
        // The found row shows one follow control: its follow mark (Following) is a small mark (12dp high), not a second
        // follow button; and no level picture it never got.
        android.widget.ImageView mark = results.findViewById(R.id.level_image);
        assertTrue("the follow mark is a small mark reading Following", mark.isShown()
                && mark.getHeight() == Math.round(12 * mark.getResources().getDisplayMetrics().density)
                && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.icon_list_following);
        assertTrue("no level picture shows", AppStartTest.onScreen(results.findViewById(R.id.img_anchor_level)).isEmpty());
        // A second search that finds no one says so.
        box.setText(otherName + "zq");
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(listRoot, "No results found")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("a search with no match says 'No results found'", AppStartTest.showsText(listRoot, "No results found"));

        // Me -> Friends: this build has no Friends tab, so the list opens on Recommended, the users I don't follow yet.
        mine.personPage.binding.commonInfoFavor.friendNumberText.performClick();
        FavorActivity recommended = Robolectric.buildActivity(FavorActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        assertEquals("the Friends count opens Recommended", "Recommended",
                recommended.tabs.get(recommended.viewPager.getCurrentItem()).title);
        View recommendRoot = recommended.recommendFragment.getView();
        for (long end = System.currentTimeMillis() + 20000; !showsText(recommendRoot, strangerName)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("Recommended lists " + strangerName + ", whom I don't follow", showsText(recommendRoot, strangerName));
        assertFalse("and not " + otherName + ", whom I follow", showsText(recommendRoot, otherName));

        // The user I follow follows me: the first follow shows me the popup, the follower's face beside the name and
        // "followed you", and OK at a finger's size, which opens a letter chat with the follower.
        AppStartTest.post(backend, "/follow/following", "token=" + otherLogin.getString("token") + "&open_id=" + me);
        PopupWindow popup = null;
        for (long end = System.currentTimeMillis() + 20000; (popup == null || !popup.isShowing()
                || !showsText(popup.getContentView(), "followed you")) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertTrue("the popup tells me " + otherName + " followed me", popup != null && popup.isShowing()
                && showsText(popup.getContentView(), "followed you"));
        View card = popup.getContentView();
        AppStartTest.faceBeside(card.findViewById(R.id.img_head), AppStartTest.viewWithText(card, otherName));
        View ok = AppStartTest.viewWithText(card, "OK");
        assertTrue("OK shows at a finger's size", ok.getHeight() >= 48 * ok.getResources().getDisplayMetrics().density);
        AppStartTest.tapOn(ok);
        Intent letters = shadowOf(list).getNextStartedActivity();
        assertEquals("OK opens a letter chat", LetterChatAct.class.getName(), letters.getComponent().getClassName());
        View chat = Robolectric.buildActivity(LetterChatAct.class, letters).setup().get().getWindow().getDecorView();
        AppStartTest.idle();
        assertTrue("with " + otherName, showsText(chat, otherName));
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
