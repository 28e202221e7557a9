package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.live.activity.SplashActivity;
import com.app.live.activity.VideoListActivity;
import com.app.user.login.view.activity.LoginMainAct;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.Scanner;

import app.api.UserSession;
import app.hostcheck.HostMappingCache;
import app.hostcheck.HostUrls;
import app.pelreto.ConfigUrls;
import app.user.login.VisitorLoginManager;
import backend.BackendStandIn;
import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

/**
 * The program's start: the Application named in the manifest, the launcher, the usage agreement
 * accepted as a user would, and the home screen listing a live room the backend stand-in holds.
 * With -Dstart.screenshot=FILE.png the started home screen is written there as a PNG and its
 * activity's name is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class AppStartTest {
    private static BackendStandIn backend;

    /**
     * The manifest's Application on a device: its package is signed (test-signing.pem, so the start-up
     * signature check runs) and the device has an android id; Robolectric starts without either.
     */
    public static class DeviceApplication extends BloodEyeApplication {
        @Override
        public void onCreate() {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c4e7b1d5a60");
            try (InputStream pem = AppStartTest.class.getResourceAsStream("/test-signing.pem")) {
                Signature[] signers = {new Signature(
                        CertificateFactory.getInstance("X.509").generateCertificate(pem).getEncoded())};
                PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
                info.signatures = signers;
                info.signingInfo = new SigningInfo();
                shadowOf(info.signingInfo).setSignatures(signers);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // A new process: the DNS prefetcher an earlier test's onTerminate shut down is not kept.
            app.network.dns.DnsPrefetcher.instance = null;
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void startShowsTheHomeFeedWithARoomOfTheBackend() throws Exception {
        String title = "Morning show";
        String token = new JSONObject(post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data").getString("token");
        post(backend, "/cheezlive/createvideo", "token=" + token + "&title=" + URLEncoder.encode(title, "UTF-8"));

        // The app's own host mapping sends every backend host to the stand-in.
        mapHosts(backend);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertNotNull("the usage agreement is asked on first start", ShadowDialog.getLatestDialog());
        agree();

        Intent home = null;
        for (long end = System.currentTimeMillis() + 20000; home == null && System.currentTimeMillis() < end; ) {
            idle();
            home = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertNotNull("the launcher opens the home screen", home);
        assertEquals(VideoListActivity.class.getName(), home.getComponent().getClassName());

        ActivityController<VideoListActivity> list = Robolectric.buildActivity(VideoListActivity.class, home).setup();
        View root = list.get().getWindow().getDecorView();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 30000; !shown && System.currentTimeMillis() < end; ) {
            idle();
            shown = showsText(root, title);
        }
        String screenshot = System.getProperty("start.screenshot");
        if (screenshot != null) {
            writePng(root, new File(screenshot));
            System.out.println("started screen: " + list.get().getClass().getName() + " -> " + screenshot);
        }
        assertTrue("the home feed lists the stand-in's room \"" + title + "\"", shown);
    }

    /**
     * The start as a user makes it, for the job tests: hosts mapped to the stand-in, the launcher, the usage
     * agreement's OK, and the home screen it opens.
     */
    public static VideoListActivity startHome(BackendStandIn backend) throws Exception {
        mapHosts(backend);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        agree();
        Intent home = null;
        for (long end = System.currentTimeMillis() + 20000; home == null && System.currentTimeMillis() < end; ) {
            idle();
            home = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertNotNull("the launcher opens the home screen", home);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, home).setup().get();
        idle();
        return list;
    }

    /** Taps Agree on the usage agreement that the first start shows. */
    public static void agree() {
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_tv).performClick();
    }

    /** Signs in through the sign-in screen's visitor channel (301), as a user taps it. */
    public static ActivityController<LoginMainAct> signInAsVisitor() throws Exception {
        ActivityController<LoginMainAct> login = Robolectric.buildActivity(LoginMainAct.class).setup();
        login.get().onChannelSelected(301);
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.isGuest()
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("the visitor sign-in gives an account", !UserSession.instance.isGuest());
        return login;
    }

    /**
     * The visitor sign-in, after which the system destroys the finished sign-in screen, so the home screen is on
     * top again.
     */
    public static void signInAsVisitorBackToHome() throws Exception {
        ActivityController<LoginMainAct> login = signInAsVisitor();
        for (long end = System.currentTimeMillis() + 10000; !login.get().isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
        }
        login.pause().stop().destroy();
    }

    /** Leaves no signed-in state for later tests in the JVM (call from @After). */
    public static void signOut() throws InterruptedException {
        UserSession.instance.logout();
        VisitorLoginManager.instance.clearVisitorLogin();
        idle();
    }

    /**
     * The app's own host mapping sends every backend host, the extra origins it reaches and the chat hosts (whose
     * chat server stand-in the backend stand-in serves) to the stand-in.
     */
    public static void mapHosts(BackendStandIn backend) {
        for (String origin : HostUrls.HOSTS) {
            HostMappingCache.INSTANCE.putReplacedHost(origin, backend.baseUrl());
        }
        for (String origin : new String[] {"https://gfp.apphost.example",
                "http://featuremix-qa.live.apphost.example", "https://chat-a.example", "https://chat-b.example",
                "http://chat-test.example"}) {
            HostMappingCache.INSTANCE.putReplacedHost(origin, backend.baseUrl());
        }
        // The web host keeps its name, on the stand-in's port (the hosts file resolves it here): the link router
        // takes web links only on the name the web host maps to, and the manifest's link filter on this one.
        HostMappingCache.INSTANCE.putReplacedHost("https://www.videoapp.example", "http://www.videoapp.example:" + backend.getListeningPort());
        // The cloud config's URLs are fixed when ConfigUrls loads, maybe under an earlier test's stand-in.
        try {
            Class<?> type = Class.forName("sun.misc.Unsafe");
            java.lang.reflect.Field theUnsafe = type.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            for (String name : new String[] {"configUrl", "altConfigUrl"}) {
                java.lang.reflect.Field url = ConfigUrls.class.getField(name);
                type.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe,
                        type.getMethod("staticFieldBase", java.lang.reflect.Field.class).invoke(unsafe, url),
                        type.getMethod("staticFieldOffset", java.lang.reflect.Field.class).invoke(unsafe, url),
                        backend.baseUrl() + new URL((String) url.get(null)).getPath());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the screen at the middle of the view, as a finger does: the window hands the touch to the view on top there. */
    public static void tapOn(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Runs what the main thread has queued and gives the app's background threads a moment. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }

    /** The colour at the middle of the view as it draws. */
    public static int centreColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour 5dp in from the view's lower end corner as it draws, where a face's status mark stands. */
    public static int markColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int dot = (int) (5 * view.getResources().getDisplayMetrics().density);
        return bitmap.getPixel(view.getWidth() - dot, view.getHeight() - dot);
    }

    /** Where view stands on the screen. */
    public static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Asserts that the face shows face-sized (square, 40dp or more) at the start of its text, level with it. */
    public static void faceBeside(View face, View text) {
        Rect faceAt = onScreen(face);
        Rect textAt = onScreen(text);
        assertTrue("the face stands beside its text: " + faceAt + " " + textAt, face.isShown() && faceAt.right <= textAt.left
                && faceAt.top < textAt.centerY() && textAt.centerY() < faceAt.bottom);
        assertTrue("the face is face-sized", face.getWidth() == face.getHeight()
                && face.getHeight() >= 40 * face.getResources().getDisplayMetrics().density);
    }

    /** Whether a shown text view under the view holds the text. */
    public static boolean showsText(View view, String text) {
        return viewWithText(view, text) != null;
    }

    /** The shown text view under root whose text contains text, or null. */
    public static TextView viewWithText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest clickable view around a shown text, or null. */
    public static View clickableWith(View root, String text) {
        View view = viewWithText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    public static void writePng(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static String post(BackendStandIn backend, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
