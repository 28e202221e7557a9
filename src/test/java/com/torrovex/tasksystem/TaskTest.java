package com.torrovex.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.H5TransActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.task.CheckInTest;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.api.UserSession;
import backend.BackendStandIn;
import backend.MoneyArea;

/**
 * The task page (the app's task link) lists the backend's tasks; doing the daily sign-in
 * task shows its coins, the backend counts it, and the task shows as done. The tasks' buttons read their words.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class TaskTest {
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
    public void theTaskListShowsTasksAndADoneTaskCounts() throws Exception {
        MoneyArea.of(backend).addTask("1", "Daily sign in", "Sign in once a day", 15, 1);
        MoneyArea.of(backend).addTask("2", "Go live", "Go live for ten minutes", 40, 3);
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();

        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://opentasklistpage"))).setup().get();
        Intent open = shadowOf(link).getNextStartedActivity();
        assertNotNull("the link opens a screen", open);
        assertEquals(TaskActivity.class.getName(), open.getComponent().getClassName());
        TaskActivity page = Robolectric.buildActivity(TaskActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; find(root, "Go live") == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the page lists the backend's tasks", find(root, "Go live"));
        assertNotNull(find(root, "+40"));
        WatchLiveTest.showsWord(root.findViewById(R.id.img_left), R.drawable.placeholder_back);
        // The open tasks' buttons read their words on their pictures: Sign in, and Go.
        CheckInTest.readsOnItsOwn(((View) find(root, "Daily sign in").getParent()).findViewById(R.id.task_item_button));
        CheckInTest.readsOnItsOwn(((View) find(root, "Go live").getParent()).findViewById(R.id.task_item_button));

        Dialog before = ShadowDialog.getLatestDialog();
        ((View) find(root, "Daily sign in").getParent()).findViewById(R.id.task_item_button).performClick();
        for (long end = System.currentTimeMillis() + 10000; ShadowDialog.getLatestDialog() == before
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the coins of the task show", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.reward_coin, 15)));
        for (long end = System.currentTimeMillis() + 10000; find(root, page.getString(R.string.task_signined_str)) == null
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotNull("the task shows as done", find(root, page.getString(R.string.task_signined_str)));
        CheckInTest.readsOnItsOwn(find(root, page.getString(R.string.task_signined_str)));
        for (int i = 0; i < 50 && UserSession.instance.getAccount().gold != 15; i++) {
            AppStartTest.idle();
        }
        assertEquals("the backend counted it", 15, UserSession.instance.getAccount().gold);
    }

    private static TextView find(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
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
