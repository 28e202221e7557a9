package com.app.user.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.badge.activity.BadgeWallActivity;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.UserSession;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import backend.SocialArea;

/**
 * The badge wall (the app's deep link to it) lists the badges I hold and their count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class BadgeWallTest {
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
    public void badgeWallListsMyBadges() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        SocialArea.of(backend).giveBadge(me, "b1", "Night Owl", "Live after midnight", false);
        SocialArea.of(backend).giveBadge(me, "b2", "Rising Star", "First hundred fans", true);
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }

        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_32"));
        Intent wall = shadowOf(list).getNextStartedActivity();
        assertEquals(BadgeWallActivity.class.getName(), wall.getComponent().getClassName());
        View root = Robolectric.buildActivity(BadgeWallActivity.class, wall).setup().get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(root, "Rising Star")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the wall shows my honour badge", AppStartTest.showsText(root, "Rising Star"));
        assertTrue("the wall shows my activity badge", AppStartTest.showsText(root, "Night Owl"));
        assertTrue("the wall shows how many badges I hold", AppStartTest.showsText(root, "2"));
        // Back shows its word; my badge picture stands badge-sized beside the count.
        WatchLiveTest.showsWord(root.findViewById(R.id.back_img), R.drawable.placeholder_back);
        Rect badge = AppStartTest.onScreen(root.findViewById(R.id.badge_adress));
        Rect count = AppStartTest.onScreen(root.findViewById(R.id.badge_num));
        assertTrue("my badge picture is badge-sized beside the count: " + badge + " " + count, badge.height() >= 40
                && badge.width() == badge.height() && badge.right <= count.left && badge.top < count.centerY()
                && count.centerY() < badge.bottom);
    }
}
