package com.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.AppStartTest;
import com.app.live.activity.RatingFeedBackAct;
import com.app.live.activity.VideoListActivity;
import com.app.user.dialog.RatingDialog;
import com.joyinme.cheezlive.R;
import com.sobot.chat.SobotApi;
import com.sobot.chat.activity.SobotPostMsgActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.api.UserSession;
import app.image.AppUtils;
import backend.BackendStandIn;

/**
 * The settings' feedback button hands the user's message to the customer-service stand-in; on
 * the rating feedback screen (a rating below five) an empty text cannot be sent, a wrong e-mail is
 * refused with the code's message, and a text with an e-mail is sent as an appeal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class FeedbackTest {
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
        SobotApi.leftMessages.clear();
        AppStartTest.signOut();
    }

    @Test
    public void feedbackReachesServiceAndRatingSendsAnAppeal() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        SettingAct settings = SettingsSteps.openSettings(list);
        AppUtils.lastClickTime = 0;
        settings.findViewById(R.id.tv_feedBack).performClick();
        SobotPostMsgActivity post = SettingsSteps.next(settings, SobotPostMsgActivity.class);
        post.submitButton.performClick();
        assertFalse("an empty message is not sent", post.isFinishing());
        post.messageEdit.setText("Gifts lag in big rooms");
        post.submitButton.performClick();
        assertTrue("the message is sent", post.isFinishing());
        assertEquals("Gifts lag in big rooms", SobotApi.leftMessages.get(0).get("content"));
        assertEquals(UserSession.instance.getUserId(), SobotApi.leftMessages.get(0).get("partnerid"));

        // The rating dialog (no screen of the app shows it): three stars lead to the feedback screen.
        RatingDialog rating = new RatingDialog(list, true, 1);
        rating.dialog.show();
        rating.ratingBar.getChildAt(2).performClick();
        rating.positiveButton.performClick();
        RatingFeedBackAct feedback = SettingsSteps.next(list, RatingFeedBackAct.class);
        assertFalse("with no text, submit is off", feedback.submitButton.isEnabled());
        feedback.detailEdit.setText("The replay stutters after 10 minutes");
        feedback.emailEdit.setText("not-an-email");
        assertTrue("with text, submit is on", feedback.submitButton.isEnabled());
        feedback.submitButton.performClick();
        assertEquals(feedback.getString(R.string.account_password_layout_error_account), ShadowToast.getTextOfLatestToast());
        assertFalse("a wrong e-mail sends nothing", feedback.isFinishing());
        feedback.emailEdit.setText("viewer@mail.example");
        feedback.submitButton.performClick();
        String sent = feedback.getString(R.string.rating_feedback_success);
        assertTrue("the appeal is sent", SettingsSteps.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the screen closes", feedback.isFinishing());
    }
}
