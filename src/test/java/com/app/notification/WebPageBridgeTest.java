package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.H5TransActivity;
import com.app.user.story.StoryActivity;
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

import java.io.ByteArrayOutputStream;

import app.api.SessionManager;
import app.api.UserSession;
import app.config.JsBridge;
import backend.BackendStandIn;

/**
 * The app's web page (the cash page's deep link opens it) takes its page's bridge calls: a new
 * title shows in its title bar, a user id opens that user's page, close ends the page, a share tells the
 * page's callback the channel, and a picture clip gives the page's callback the picture fitted to its limits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class WebPageBridgeTest {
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
    public void pageBridgeChangesTitleOpensProfileAndCloses() throws Exception {
        ActivityAct page = openCashPage();
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
        bridge.changeTitle(Base64.encodeToString("Summer Festival".getBytes("UTF-8"), Base64.NO_WRAP));
        AppStartTest.idle();
        assertEquals("Summer Festival", ((TextView) page.findViewById(R.id.title_left)).getText().toString());

        bridge.openBoZhuPage(UserSession.instance.getUid());
        AppStartTest.idle();
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertNotNull("the user's page opens", profile);
        assertEquals(StoryActivity.class.getName(), profile.getComponent().getClassName());

        bridge.closePage("");
        AppStartTest.idle();
        assertTrue("close ends the page", page.isFinishing());
    }

    @Test
    public void pageShareAndLetterCallsShowTheShareItems() throws Exception {
        ActivityAct page = openCashPage();
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
        String share = "{\"url\":\"https://www.example/fest\",\"content\":\"Join the festival\","
                + "\"image\":\"https://www.example/fest.png\",\"callback\":\"onShared\"}";

        bridge.openShareMenu(share);
        AppStartTest.idle();
        assertSharedItemsShown(page);
        page.onBackPressed();
        AppStartTest.idle();
        assertEquals("Back closes the share bar", View.GONE, page.shareFragment.shareLayout.getVisibility());

        bridge.openLetterPage(share);
        AppStartTest.idle();
        assertSharedItemsShown(page);

        // A channel tapped (WhatsApp, the page's share type 4) tells the page's callback its name, as a string.
        bridge.openShareMenu(share.replace("\"callback\"", "\"shareTypes\":\"4\",\"callback\""));
        AppStartTest.idle();
        page.shareFragment.shareViews[0].performClick();
        AppStartTest.idle();
        assertEquals("javascript:onShared(\"Whatsapp\",2);", shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    /**
     * The page's picture clip (autoZoomAndClipImage) of a tall picture answers the page's callback with the picture
     * made to fit the page's width and height limits, its data whole.
     */
    @Test
    public void aClippedTallPictureFitsThePagesLimits() throws Exception {
        ActivityAct page = openCashPage();
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
        Bitmap tall = Bitmap.createBitmap(300, 1000, Bitmap.Config.ARGB_8888);
        tall.eraseColor(0xff1e88e5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        tall.compress(Bitmap.CompressFormat.PNG, 100, png);
        bridge.autoZoomAndClipImage("{\"callback\":\"onClipped\",\"images\":[{\"name\":\"photo\",\"limitSize\":200000,"
                + "\"limitWidth\":960,\"limitHeight\":480,\"limitQuality\":90,\"data\":\""
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}]}");
        String call = "javascript:onClipped('";
        String url = "";
        for (long end = System.currentTimeMillis() + 10000; !url.startsWith(call) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            url = String.valueOf(shadowOf(page.webView).getLastLoadedUrl());
        }
        assertTrue("the page's callback is called: " + url, url.startsWith(call) && url.endsWith("')"));
        // The web view decodes the script's %-escapes, then reads the callback's argument as a quoted string.
        String literal = Uri.decode(url).substring(call.length(), Uri.decode(url).length() - 2);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            text.append(c != '\\' ? c : literal.charAt(++i) == 'n' ? '\n' : literal.charAt(i));
        }
        JSONObject clipped = new JSONObject(text.toString()).getJSONArray("images").getJSONObject(0);
        byte[] data = Base64.decode(clipped.getString("data"), Base64.DEFAULT);
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertTrue("the picture fits 960x480: " + clipped, picture != null && picture.getWidth() <= 960
                && picture.getHeight() <= 480 && picture.getHeight() == clipped.getInt("height"));
    }

    /** The user info the page asks for carries the session token on the app's own page, and none on another site. */
    @Test
    public void theSessionTokenGoesToTheAppsOwnPageOnly() throws Exception {
        ActivityAct page = openCashPage();
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
        String token = SessionManager.INSTANCE.getToken();
        assertTrue(token.length() > 0);
        assertEquals(token, new JSONObject(bridge.getUserInfo("")).getString("token"));
        page.webView.loadUrl("https://www.example/fest");
        assertEquals("", new JSONObject(bridge.getUserInfo("")).getString("token"));
    }

    /**
     * The page's requests through the app reach the app's own hosts (the body comes back to the page's callback);
     * an address on another host gets the page an empty answer.
     */
    @Test
    public void thePagesRequestsReachTheAppsOwnHostsOnly() throws Exception {
        ActivityAct page = openCashPage();
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
        String ping = backend.baseUrl() + "/ping";
        assertEquals("javascript:onOwn('{\"content\":\"" + Base64.encodeToString("pong".getBytes("UTF-8"),
                Base64.NO_WRAP) + "\"}')", fetch(page, bridge, ping, "onOwn"));
        assertEquals("javascript:onOther('{}')", fetch(page, bridge, ping.replace("127.0.0.1", "localhost"), "onOther"));
    }

    /** The script the page's request (getRequest) to the address ends in, calling back the named function. */
    private static String fetch(ActivityAct page, JsBridge bridge, String url, String callback) throws Exception {
        bridge.getRequest("{\"url\":\"" + url + "\"}", callback);
        String script = "";
        for (long end = System.currentTimeMillis() + 10000; !script.startsWith("javascript:" + callback)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            script = String.valueOf(shadowOf(page.webView).getLastLoadedUrl());
        }
        return script;
    }

    /** The share bar shows each channel of the share with its name. */
    private static void assertSharedItemsShown(ActivityAct page) {
        JSShareFragment bar = page.shareFragment;
        assertNotNull("the share bar opens", bar);
        assertEquals(View.VISIBLE, bar.shareLayout.getVisibility());
        assertTrue("the share bar lists channels", bar.shareTitles.length > 0);
        for (int i = 0; i < bar.shareTitles.length; i++) {
            assertTrue(bar.shareViews[i].isShown());
            assertEquals(page.getString(bar.shareItems.get(i).nameRes), bar.shareTitles[i].getText().toString());
        }
    }

    /** From the start, signed in as a visitor: the cash page's deep link opens the app's web page. */
    private static ActivityAct openCashPage() throws Exception {
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        H5TransActivity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://opencashpage"))).setup().get();
        AppStartTest.idle();
        Intent opened = shadowOf(link).getNextStartedActivity();
        assertNotNull("the deep link opens the web page", opened);
        assertEquals(ActivityAct.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityAct.class, opened.putExtra(ActivityAct.EXTRA_FULLSCREEN, false))
                .setup().get();
    }
}
