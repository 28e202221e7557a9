package com.app.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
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
import org.robolectric.shadows.ShadowDialog;

import app.api.SessionManager;
import app.api.UserSession;
import backend.BackendStandIn;

/**
 * In my following list a followed user's row knows the follow, so its tap asks whether to
 * stop following that user; "Yes" ends the follow at the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class UnfollowTest {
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
    public void unfollowFromTheListAsksAndEndsTheFollow() throws Exception {
        JSONObject other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        String otherUid = other.getString("uid");
        String otherName = other.getString("nickname");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        AppStartTest.post(backend, "/follow/following", "token=" + SessionManager.INSTANCE.getToken() + "&open_id=" + otherUid);
        assertTrue(backend.isFollowing(me, otherUid));

        FavorActivity.openFollowing(list, 2);
        Intent following = shadowOf(list).getNextStartedActivity();
        while (following != null && !FavorActivity.class.getName().equals(following.getComponent().getClassName())) {
            following = shadowOf(list).getNextStartedActivity();
        }
        View root = Robolectric.buildActivity(FavorActivity.class, following).setup().get().getWindow().getDecorView();
        View row = null;
        for (long end = System.currentTimeMillis() + 20000; row == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            View name = AppStartTest.viewWithText(root, otherName);
            while (name != null && name.findViewById(R.id.follow_status) == null) {
                name = name.getParent() instanceof View ? (View) name.getParent() : null;
            }
            row = name;
        }
        assertTrue("the following list shows " + otherName, row != null);

        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.follow_status).performClick();
        AppStartTest.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the first tap asks before unfollowing", ask != null && ask != before && ask.isShowing());
        View dialog = ask.getWindow().getDecorView();
        assertTrue("the dialog asks about " + otherName, AppStartTest.showsText(dialog, otherName));
        AppStartTest.clickableWith(dialog, "Yes").performClick();
        for (long end = System.currentTimeMillis() + 10000; backend.isFollowing(me, otherUid)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertFalse("the follow is ended at the backend", backend.isFollowing(me, otherUid));
    }
}
