package com.app.user.lib_zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.app.AppStartTest;
import com.app.live.activity.H5TransActivity;
import com.app.live.activity.PermissionsActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.story.StoryActivity;
import app.api.UserSession;
import app.share.ShareUrls;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

/** QR: the app's QR link opens my QR page, which shows my card with its QR image; a scanned user's QR opens their page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class QrPageTest {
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
    public void myQrPageShowsMyCardAndItsQrImage() throws Exception {
        QRCodeActivity page = openMyQrPage();
        ImageView qr = null;
        for (long end = System.currentTimeMillis() + 10000; (qr == null || !(qr.getDrawable() instanceof BitmapDrawable))
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            qr = page.findViewById(R.id.user_qr_img);
        }
        android.view.View root = page.getWindow().getDecorView();
        assertNotNull("the card shows my name", WatchLiveTest.find(root, UserSession.instance.getAccount().nickname));
        assertNotNull("the card shows my ID", WatchLiveTest.find(root, "ID: " + UserSession.instance.getAccount().shortId));
        assertTrue("the card shows my QR code", qr.getDrawable() instanceof BitmapDrawable);
        WatchLiveTest.showsWord(page.findViewById(R.id.qr_act_back), R.drawable.placeholder_back);
    }

    @Test
    public void aScannedUsersQrOpensTheirProfile() throws Exception {
        String friend = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getString("uid");
        QRCodeActivity page = openMyQrPage();
        // The scanner's camera reads another user's QR card (the link the app's QR card holds).
        page.captureFragment.handleDecode(new Result(ShareUrls.userUrl + "s=" + friend, null, null, BarcodeFormat.QR_CODE), null);
        AppStartTest.idle();
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertNotNull("the scanned user's page opens", profile);
        assertEquals(StoryActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend, profile.getStringArrayListExtra("TARGET_UID").get(0));
    }

    /** From the start, signed in, the app's QR link opens my QR page (the camera permission it asks is granted). */
    private QRCodeActivity openMyQrPage() throws Exception {
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openqrcodepage"))).setup().get();
        // The camera permission screen comes first; the user grants what it asks.
        PermissionsActivity ask = Robolectric.buildActivity(PermissionsActivity.class,
                shadowOf(link).getNextStartedActivity()).setup().get();
        String[] asked = ask.getIntent().getStringArrayExtra("extra_permission");
        shadowOf(ask.getApplication()).grantPermissions(asked);
        ask.onRequestPermissionsResult(0, asked, new int[asked.length]);
        Intent open = shadowOf(ask).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(QRCodeActivity.class, open).setup().get();
    }
}
