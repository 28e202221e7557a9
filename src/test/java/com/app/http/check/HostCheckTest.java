package com.app.http.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.setting.SettingAct;
import com.app.setting.ToolsActivity;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.hostcheck.HostMappingCache;
import backend.BackendStandIn;

/**
 * Settings → Tools → network check runs the host-check plan of the backend: a host that does not
 * answer is replaced by the first of its hosts that does, and the replacement is kept; the screen's upload
 * then sends the check's log file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class HostCheckTest {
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
    public void deadHostIsReplacedAndTheLogUploaded() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        // A host of the app that answers nowhere on this machine, with a dead candidate and the stand-in.
        String origin = "https://sr.apphost.example";
        HostMappingCache.INSTANCE.putReplacedHost(origin, origin);
        backend.addHostPlan(origin, "http://127.0.0.1:1", backend.baseUrl());

        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        list.findViewById(R.id.img_setting).performClick();
        SettingAct settings = open(list, SettingAct.class);
        settings.findViewById(R.id.item_tools).performClick();
        ToolsActivity tools = open(settings, ToolsActivity.class);
        tools.findViewById(R.id.layout_network_check).performClick();
        HostCheckActivity check = open(tools, HostCheckActivity.class);

        TextView log = check.findViewById(R.id.textView);
        TextView button = check.findViewById(R.id.btnCheck);
        waitFor(button, check.getString(R.string.host_check_upload_log));
        assertTrue(log.getText().toString(), log.getText().toString().contains(check.getString(R.string.host_check_success)));
        assertEquals("the working host is kept", backend.baseUrl(), HostMappingCache.INSTANCE.getReplacedHost(origin));

        button.performClick();
        waitFor(button, check.getString(R.string.host_check_upload_finish));
        assertTrue("the log file reaches the backend", backend.posted.containsKey("/backserver/upload"));
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        AppStartTest.idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " opens", next);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !text.contentEquals(view.getText())
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals(text, view.getText().toString());
    }
}
