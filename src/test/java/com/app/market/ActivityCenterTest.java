package com.app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.AppStartTest;
import com.app.live.activity.H5TransActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.market.view.ActivityIconView;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import backend.BackendStandIn;
import backend.MoneyArea;

/**
 * The activity center (the app's activity-center link) lists the backend's activities on its
 * activities tab, and its icons show their names whole in a row that scrolls sideways, each with the dot
 * of its status.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class ActivityCenterTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void signOut() throws InterruptedException {
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void theActivitiesTabListsTheActivities() throws Exception {
        String[] names = {"Apple harvest festival", "Summer music festival", "Star week celebration", "Lantern night parade"};
        for (int i = 0; i < names.length; i++) {
            MoneyArea.of(backend).addActivity(names[i], backend.baseUrl() + "/app/" + names[i].length() + ".html", i == 2 ? 0 : 1);
        }
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();

        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openactivitycenter"))).setup().get();
        Intent open = shadowOf(link).getNextStartedActivity();
        assertEquals(NewActivityHomePage.class.getName(), open.getComponent().getClassName());
        Activity center = Robolectric.buildActivity(NewActivityHomePage.class, open).setup().get();
        center.findViewById(R.id.textActivity).performClick();
        View root = center.getWindow().getDecorView();
        for (int i = 0; i < 50 && find(root, names[3]) == null; i++) {
            AppStartTest.idle();
        }
        ViewGroup icons = center.findViewById(R.id.fra_horizontal_linearlayout);
        assertEquals("an icon an activity", names.length, icons.getChildCount());
        // The top bar's Back and Rules show their words.
        WatchLiveTest.showsWord(center.findViewById(R.id.new_activity_back), R.drawable.placeholder_back);
        WatchLiveTest.showsWord(center.findViewById(R.id.activity_top_rule), R.drawable.placeholder_rules);
        for (int i = 0; i < names.length; i++) {
            TextView name = ((ActivityIconView) icons.getChildAt(i)).titleText;
            assertEquals("the activities tab lists the backend's activities", names[i], name.getText().toString());
            assertTrue("the icon shows its whole name on one line, " + names[i], name.isShown() && name.getLineCount() == 1
                    && name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight()
                    >= Math.ceil(name.getPaint().measureText(names[i])));
        }
        // The center opens on the first activity: its icon has the chosen bar and its name its own colour; each
        // of status 1 has its dot.
        ActivityIconView chosen = (ActivityIconView) icons.getChildAt(0), other = (ActivityIconView) icons.getChildAt(1);
        assertTrue("the chosen activity's bar and each status-1 dot show", chosen.selectedView.isShown()
                && chosen.selectedView.getHeight() > 0 && chosen.redDot.getHeight() > 0 && other.redDot.isShown());
        assertTrue("another activity shows no bar", !other.selectedView.isShown());
        assertTrue("an activity of status 0 shows no dot", !((ActivityIconView) icons.getChildAt(2)).redDot.isShown());
        assertTrue("the chosen name's colour is told apart", Math.abs(Color.red(chosen.titleText.getCurrentTextColor())
                - Color.red(other.titleText.getCurrentTextColor())) >= 0x40);
        // The activity page shows no title bar: no Close or Back that do nothing.
        assertTrue("no dead Close or Back", !center.findViewById(R.id.close_btn).isShown() && !center.findViewById(R.id.left_area).isShown());
        // The row is wider than the screen and scrolls: the last activity's page brings its icon on screen.
        View row = center.findViewById(R.id.fra_activity_tab_scroll);
        assertTrue("the icons run past the screen's width", icons.getWidth() > row.getWidth());
        View last = icons.getChildAt(names.length - 1);
        ((ViewPager) center.findViewById(R.id.fra_activity_view_pager)).setCurrentItem(names.length - 1);
        for (int i = 0; i < 60; i++) {
            // Frames drawn as on a device, which move the row's (and the center's tabs') scroll along.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        int[] at = new int[2];
        last.getLocationOnScreen(at);
        assertTrue("the last icon scrolls on screen, at " + at[0], at[0] >= 0 && at[0] + last.getWidth() <= root.getWidth());
    }

    private static TextView find(View view, String part) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
