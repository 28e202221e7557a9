package com.app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.H5TransActivity;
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

import backend.BackendStandIn;
import backend.MoneyArea;

/**
 * Job 43: the activity center (the app's activity-center link) lists the backend's activities on its
 * activities tab, and its icons show their names whole.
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
        MoneyArea.of(backend).addActivity("Summer festival", backend.baseUrl() + "/app/summer.html");
        MoneyArea.of(backend).addActivity("Star week", backend.baseUrl() + "/app/star.html");
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();

        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openactivitycenter"))).setup().get();
        Intent open = shadowOf(link).getNextStartedActivity();
        assertEquals(NewActivityHomePage.class.getName(), open.getComponent().getClassName());
        Activity center = Robolectric.buildActivity(NewActivityHomePage.class, open).setup().get();
        center.findViewById(R.id.textActivity).performClick();
        View root = center.getWindow().getDecorView();
        for (int i = 0; i < 50 && find(root, "Star week") == null; i++) {
            AppStartTest.idle();
        }
        assertNotNull("the activities tab lists the backend's activities", find(root, "Summer festival"));
        assertNotNull(find(root, "Star week"));
        ViewGroup icons = center.findViewById(R.id.fra_horizontal_linearlayout);
        assertEquals("an icon an activity", 2, icons.getChildCount());
        for (int i = 0; i < icons.getChildCount(); i++) {
            TextView name = ((ActivityIconView) icons.getChildAt(i)).titleText;
            assertEquals("the icon shows its whole name, " + name.getText(), 1, name.getLineCount());
        }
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
