package com.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.joyinme.cheezlive.R;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** The user's steps shared by the settings jobs' tests: open a screen from a tap, wait for what shows. */
public final class SettingsSteps {
    private SettingsSteps() {
    }

    /** Me tab, then its settings button: the settings screen. */
    public static SettingAct openSettings(VideoListActivity list) throws Exception {
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        list.findViewById(R.id.img_setting).performClick();
        return next(list, SettingAct.class);
    }

    /** Builds the screen that from started last (screens started before it are set aside), checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            intent = intent == null ? i : intent;
        }
        assertNotNull(type.getSimpleName() + " opens", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        AppStartTest.idle();
        return screen;
    }

    /** Waits up to 10 s for the condition. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /** The shown text view holding text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the screen shows text, waiting for it up to 10 s. */
    public static boolean shows(Activity screen, String text) throws Exception {
        return waitFor(() -> findText(screen.getWindow().getDecorView(), text) != null);
    }
}
