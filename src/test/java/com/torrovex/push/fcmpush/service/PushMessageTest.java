package com.torrovex.push.fcmpush.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.AppStartTest;
import com.app.notification.ActivityAct;
import com.app.notification.NotificationCommonAct;
import com.google.firebase.messaging.RemoteMessage;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import app.analytics3.PushConfig;
import app.api.UserSession;
import app.prefs.KvStore;
import app.push.report.FcmReportManager;
import backend.BackendStandIn;
import push.fcm.FcmManager;

/**
 * A push that the messaging service receives shows its notification, with the signed-in user's nickname
 * before its text, and a tap opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class PushMessageTest {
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
    public void pushShowsItsNotificationAndATapOpensItsPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        // Installed a while ago: no push is shown in the first five minutes after an install.
        KvStore.openNamed(app, "install_info").edit().putLong("upgrade_time", System.currentTimeMillis() / 1000L - 600).apply();

        String msg = new JSONObject().put("pushid", "festival-1").put("channel", "1").put("action", "1")
                .put("title", "Weekend festival").put("content", "The festival page is open").put("source", "1")
                .put("url", backend.baseUrl() + "/activity/festival.html").toString();
        new FcmPushService().onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("msg", msg).build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        for (long end = System.currentTimeMillis() + 10000; shown.isEmpty() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            shown = shadowOf(manager).getAllNotifications();
        }
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Weekend festival", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        String nickname = UserSession.instance.getAccountInfo().nickname;
        assertEquals("Hi " + nickname + ", The festival page is open",
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        new NotificationClickBroadcastReceiver().onReceive(app, tap);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationCommonAct.class.getName(), opened.getComponent().getClassName());
        NotificationCommonAct common = Robolectric.buildActivity(NotificationCommonAct.class, opened).setup().get();
        AppStartTest.idle();
        Intent page = shadowOf(common).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(ActivityAct.EXTRA_URL).contains("/activity/festival.html"));
    }

    @Test
    public void aNewPushTokenIsReportedWithTheOldOne() throws Exception {
        AppStartTest.startHome(backend);
        for (String token : new String[] {"push-token-1", "push-token-2"}) {
            new FcmPushService().onNewToken(token);
            for (long end = System.currentTimeMillis() + 10000; !token.equals(FcmManager.FcmManagerHolder.INSTANCE.getStoredToken())
                    && System.currentTimeMillis() < end; ) {
                AppStartTest.idle();
            }
        }
        Map<String, String> report = backend.posted.get("/rpc/gcm/report");
        assertEquals("push-token-2", report.get("regid"));
        assertEquals("push-token-1", report.get("oregid"));
        assertNotEquals("the first token's register time", "0", report.get("regtime"));
    }

    @Test
    public void anUnregisterReportKeepsASignedInAccountsPushLogin() throws Exception {
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        PushConfig config = PushConfig.getInstance(RuntimeEnvironment.getApplication());
        config.putString("push_fcm_open_id", "open-1");
        backend.posted.remove("/rpc/user/device");
        FcmReportManager.FcmReportManagerHolder.INSTANCE.reportSsoTokenAndOpenId(2, "open-1", "sso-1", "");
        for (long end = System.currentTimeMillis() + 10000; !backend.posted.containsKey("/rpc/user/device")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals("2", backend.posted.get("/rpc/user/device").get("action"));
        assertEquals("open-1", config.getString("push_fcm_open_id", ""));
    }
}
