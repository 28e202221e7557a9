package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;

import com.app.AppStartTest;
import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.notification.PlayerActivityService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Scanner;

import app.api.SessionManager;
import app.checkin.request.CheckInStatusRequest;
import app.media.proxy.ProxyManager;
import backend.BackendStandIn;
import backend.HostArea;

/**
 * Background jobs as the system and the app start them: the player service while a watched room plays in
 * the background, the session's token refresh, the media proxy, the cloud config's batching.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class BackgroundJobsTest {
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
    public void playerServiceShowsTheHostWhileTheRoomPlaysInTheBackground() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String hostName = host.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        AppStartTest.post(backend, "/cheezlive/createvideo", "token=" + host.getString("token") + "&title="
                + URLEncoder.encode("Night radio", "UTF-8"));
        VideoListActivity list = AppStartTest.startHome(backend);
        View card = null;
        for (long end = System.currentTimeMillis() + 30000; card == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            card = AppStartTest.clickableWith(list.getWindow().getDecorView(), "Night radio");
        }
        assertNotNull("the home list shows the room", card);
        card.performClick();
        AppStartTest.idle();
        Intent watch = shadowOf(list).getNextStartedActivity();
        ActivityController<LiveVideoPlayerActivity> player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, watch).setup();
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }

        Application app = RuntimeEnvironment.getApplication();
        player.pause().stop();
        // The services the app starts, past those it asks of other apps (the Facebook SDK asks Play services for
        // the advertising id).
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && service.getComponent() == null) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the player service starts when the room goes to the background", service);
        assertEquals(PlayerActivityService.class.getName(), service.getComponent().getClassName());
        PlayerActivityService running = Robolectric.buildService(PlayerActivityService.class, service).create()
                .startCommand(0, 1).get();
        Notification notification = shadowOf(running).getLastForegroundNotification();
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(hostName));

        player.start();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the service stops when the room is in front again", stopped);
        assertEquals(PlayerActivityService.class.getName(), stopped.getComponent().getClassName());
        player.pause().stop().destroy();
    }

    @Test
    public void tokenRefreshKeepsTheNewToken() throws Exception {
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String before = SessionManager.INSTANCE.getToken();
        SessionManager.INSTANCE.sendRequest(null);
        for (long end = System.currentTimeMillis() + 10000; before.equals(SessionManager.INSTANCE.getToken())
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertNotEquals("the refresh's token is kept", before, SessionManager.INSTANCE.getToken());
        assertTrue(SessionManager.INSTANCE.getToken().length() > 0);
    }

    @Test
    public void mediaIsServedThroughTheProxy() throws Exception {
        AppStartTest.startHome(backend);
        String media = backend.baseUrl() + "/ping";
        String proxied = ProxyManager.getInstance(RuntimeEnvironment.getApplication()).buildProxyUrl(media);
        assertTrue(proxied, proxied.startsWith("http://127.0.0.1:") && !proxied.equals(media));
        try (InputStream in = new URL(proxied).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            assertEquals("pong", scanner.useDelimiter("\\A").next());
        }
        // It serves this device alone: through the machine's network addresses its port takes no connection.
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, new URL(proxied).getPort()), 2000);
                    assertTrue("the proxy is reached through " + address, address.isLoopbackAddress());
                } catch (IOException notListening) {
                    // nothing takes the connection there
                }
            }
        }
    }

    @Test
    public void cloudConfigTurnsOnBatching() throws Exception {
        HostArea.of(backend).putConfig("msgbatch", "canbatch", 1);
        HostArea.of(backend).putConfig("msgbatch", "canWait", 1);
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        for (long end = System.currentTimeMillis() + 10000; !CommonsSDK.isMsgBatchEnabled()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the config's batch switch reaches the app", CommonsSDK.isMsgBatchEnabled());

        // Check-in status asked from several places at once (home, reminder, task page).
        for (int i = 0; i < 4; i++) {
            HttpManager.getInstance().send(new CheckInStatusRequest(null));
        }
        for (long end = System.currentTimeMillis() + 10000; backend.batches.isEmpty() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertFalse("batchable requests go together in one /batch/call", backend.batches.isEmpty());
        assertTrue(backend.batches.get(0).toString(), backend.batches.get(0).size() > 1);
    }
}
