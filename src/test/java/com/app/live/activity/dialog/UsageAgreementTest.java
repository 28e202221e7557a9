package com.app.live.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.AboutWebViewActivity;
import com.app.live.activity.SplashActivity;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.vip.VipTest;
import com.joyinme.cheezlive.R;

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
import org.robolectric.shadows.ShadowDialog;

import app.alertdialog.AlertDialog2;
import app.share.SupportHelper;
import backend.BackendStandIn;

/**
 * The usage agreement: the first start shows the consent dialog; its terms and privacy links
 * open their pages, Disagree shows the notice and keeps asking, Agree opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class UsageAgreementTest {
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAgreementLinksItsPagesAndOnlyAgreeGoesOn() throws Exception {
        AppStartTest.mapHosts(backend);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue("the first start shows the consent dialog", agreement instanceof UsageAgreeDialog);
        TextView content = agreement.findViewById(R.id.content);
        String terms = content.getContext().getString(R.string.policy_login_term_of_service);
        assertTrue("it names the terms", content.getText().toString().contains(terms));
        // Its words read on its white panel; Agree and Disagree read whole at a finger's size.
        VipTest.wordsRead(agreement.getWindow().getDecorView());
        for (int id : new int[] {R.id.agree_tv, R.id.disagree_tv}) {
            TextView button = agreement.findViewById(id);
            View whole = WatchLiveTest.readable(button, button.getText().toString());
            assertTrue(button.getText() + " reads whole at a finger's size", whole != null
                    && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        }

        // The two links open the terms page (1) and the privacy page (3).
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        int[] pages = new int[2];
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AboutWebViewActivity.class.getName(), page.getComponent().getClassName());
            pages[text.getSpanStart(links[i]) < text.getSpanStart(links[1 - i]) ? 0 : 1] = page.getIntExtra("WEB_TYPE", 0);
        }
        assertEquals(1, pages[0]);
        assertEquals(3, pages[1]);

        // Disagree shows the notice; after its OK the agreement still asks.
        agreement.findViewById(R.id.disagree_tv).performClick();
        AlertDialog2 notice = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertTrue("disagreeing shows the notice", notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the agreement still asks", agreement.isShowing());
        assertFalse(SupportHelper.isPrivacyAuthorized());

        agreement.findViewById(R.id.agree_tv).performClick();
        Intent home = null;
        for (long end = System.currentTimeMillis() + 20000; home == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            home = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertNotNull("agreeing opens the home screen", home);
        assertEquals(VideoListActivity.class.getName(), home.getComponent().getClassName());
        assertFalse("the agreement is closed", agreement.isShowing());
    }
}
