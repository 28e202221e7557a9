package com.app.user.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.user.BaseAnchorAct;
import com.app.user.story.StoryActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import backend.BackendStandIn;

/**
 * From the home screen the navigator (as a live room's host card calls it) opens another
 * user's profile, and BaseAnchorAct (as user lists call it) the story page; each loads and shows
 * the user the stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class ProfileTest {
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
    public void profileShowsTheStandInsUser() throws Exception {
        JSONObject other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        String otherUid = other.getString("uid");
        String otherName = other.getString("nickname");

        VideoListActivity list = AppStartTest.startHome(backend);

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
        assertEquals("under the name, the user's id", other.getString("short_id"),
                page.otherPageFragment.binding.basicInfoLayout.accountText.getText().toString());

        // The story page, as a user list (search, visitors, friends) opens it.
        BaseAnchorAct.openStoryFromPlayer(list, otherUid, null, 0, true);
        Intent story = shadowOf(list).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        View storyRoot = Robolectric.buildActivity(StoryActivity.class, story).setup().get().getWindow().getDecorView();
        boolean storyShown = false;
        for (long end = System.currentTimeMillis() + 20000; !storyShown && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            storyShown = showsText(storyRoot, otherName);
        }
        assertTrue("the story page shows the stand-in's user " + otherName, storyShown);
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
