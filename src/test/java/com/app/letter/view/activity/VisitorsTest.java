package com.app.letter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.other.OtherPageActivity;
import com.app.user.personal.activity.MyFootprintsActivity;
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

import java.net.URLEncoder;

import app.api.SessionManager;
import app.api.UserSession;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;

/**
 * Another user who opened my profile is listed on my visitors page (the app's deep link to it),
 * one who shared my room's link on my shares page, each row (avatar, name, follow control on one line) reading
 * whether I follow the user (a tap on Follow follows), and my visit to that user's profile in my footprints. Text is
 * measured as drawn (native graphics), so the rows' lines are the user's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class VisitorsTest {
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
    public void aVisitToMyProfileIsListed() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        JSONObject visitor = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String visitorName = visitor.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        // The visitor's app opens my profile.
        AppStartTest.post(backend, "/cheezvhome/getprofile", "token=" + visitor.getString("token") + "&userid=" + me);

        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_14"));
        Intent visitors = shadowOf(list).getNextStartedActivity();
        assertEquals(MsgVisitListActivity.class.getName(), visitors.getComponent().getClassName());
        View root = Robolectric.buildActivity(MsgVisitListActivity.class, visitors).setup().get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(root, visitorName)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("my visitors list shows " + visitorName, AppStartTest.showsText(root, visitorName));
        // The visitor's row reads its follow state (Follow: I don't follow the visitor), and Following once I tap it.
        ImageView follow = followOf(root, visitorName);
        assertEquals("the row reads Follow", R.drawable.follow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        assertFalse("the row reads no fixed Following", AppStartTest.showsText(root, "Following"));
        AppStartTest.tapOn(follow);
        String visitorUid = visitor.getJSONObject("user").getJSONObject("user_info").getString("uid");
        for (long end = System.currentTimeMillis() + 20000; !backend.isFollowing(me, visitorUid)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals("the row reads Following", R.drawable.icon_list_following,
                shadowOf(followOf(root, visitorName).getDrawable()).getCreatedFromResId());

        // The visitor's app shares my room's link (sent to be shortened); my shares list (page 16) lists the visitor.
        String shareUrl = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo", "token="
                + SessionManager.INSTANCE.getToken() + "&title=Shared+show")).getJSONObject("data").getString("shareurl");
        AppStartTest.post(backend, "/short_link/s1/link/create", "token=" + visitor.getString("token") + "&url="
                + URLEncoder.encode(shareUrl, "UTF-8"));
        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_16"));
        Intent shares = shadowOf(list).getNextStartedActivity();
        assertEquals(MsgVisitListActivity.class.getName(), shares.getComponent().getClassName());
        View shareRoot = Robolectric.buildActivity(MsgVisitListActivity.class, shares).setup().get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(shareRoot, visitorName)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("my shares list shows " + visitorName, AppStartTest.showsText(shareRoot, visitorName));
        assertEquals("the sharer's row reads Following", R.drawable.icon_list_following,
                shadowOf(followOf(shareRoot, visitorName).getDrawable()).getCreatedFromResId());
        assertFalse("the row reads no fixed Follow", AppStartTest.showsText(shareRoot, "Follow"));

        // I open the visitor's profile (as the navigator does); my footprints (MyFootprintsActivity,
        // which nothing in the app starts) list the visit.
        ((AppNavigator) ServiceLocator.getInstance().navigator).openProfile(list, visitorUid, 0);
        View profile = Robolectric.buildActivity(OtherPageActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(profile, visitorName)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        View footprints = Robolectric.buildActivity(MyFootprintsActivity.class).setup().get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(footprints, visitorName)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("my footprints list my visit to " + visitorName, AppStartTest.showsText(footprints, visitorName));
        View face = footprints.findViewById(R.id.footprints_img);
        assertTrue("the footprint's row shows its avatar", face.isShown() && face.getWidth() >= 40 && face.getHeight() >= 40);
        View row = AppStartTest.viewWithText(footprints, visitorName);
        while (row.findViewById(R.id.footprints_follow) == null) {
            row = (View) row.getParent();
        }
        WatchLiveTest.showsWord(row.findViewById(R.id.footprints_follow), R.drawable.icon_list_following);
    }

    /**
     * The follow picture of the list row that shows name, shown at a size its word reads at; the row reads as one
     * line: the avatar (at a list's avatar size) at its start, the name, the follow picture at its end.
     */
    private static ImageView followOf(View list, String name) {
        View text = AppStartTest.viewWithText(list, name);
        View row = text;
        while (row.findViewById(R.id.following_follow) == null) {
            row = (View) row.getParent();
        }
        ImageView follow = row.findViewById(R.id.following_follow);
        assertTrue("the row shows its follow picture", follow.isShown() && follow.getWidth() > 8 && follow.getHeight() > 8);
        View avatar = row.findViewById(R.id.following_image);
        assertTrue("the row shows its avatar", avatar.isShown() && avatar.getWidth() >= 40 && avatar.getHeight() >= 40);
        int[] face = new int[2];
        avatar.getLocationInWindow(face);
        int right = face[0];
        for (View next : new View[] {avatar, text, follow}) {
            int[] at = new int[2];
            next.getLocationInWindow(at);
            assertTrue("the avatar, the name and the follow picture stand in this order on one line", at[0] >= right
                    && Math.abs(2 * at[1] + next.getHeight() - 2 * face[1] - avatar.getHeight()) < avatar.getHeight());
            right = at[0] + next.getWidth();
        }
        return follow;
    }
}
