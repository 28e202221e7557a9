package com.app.letter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.app.AppStartTest;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import backend.BackendStandIn;

/**
 * Job 21, report a user: from a 1:1 chat, its settings' report entry sends the reason picked, and the
 * app's success message shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class ReportTest {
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
    public void aReportFromTheChatSettingsSendsTheReasonAndIsConfirmed() throws Exception {
        JSONObject partner = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        UserInfo user = new UserInfo();
        user.userId = partner.getString("uid");
        user.userNickName = partner.getString("nickname");
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(list, 0, user, 0);
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppStartTest.idle();

        WatchLiveTest.find(chat.getWindow().getDecorView(), "Chat settings").performClick();
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(MsgSetActivity.class.getName(), settings.getComponent().getClassName());
        MsgSetActivity set = Robolectric.buildActivity(MsgSetActivity.class, settings).setup().get();
        // Mute and Pin to top read Off (a new chat), each switch at a finger's size.
        AppStartTest.idle();
        WatchLiveTest.showsWord(set.findViewById(R.id.msg_set_switch), R.drawable.check_off);
        WatchLiveTest.showsWord(set.findViewById(R.id.msg_set_top), R.drawable.check_off);
        set.findViewById(R.id.msg_set_report).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        WatchLiveTest.find(reasons.getWindow().getDecorView(), "Spam").performClick();
        for (long end = System.currentTimeMillis() + 10000; backend.reports.size() < 2 && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        for (int i = 0; i < 50 && !set.getString(R.string.report_submit)
                .equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStartTest.idle();
        }
        assertEquals(2, backend.reports.size());
        for (JSONObject report : backend.reports) {
            assertEquals("Spam", report.optString(report.getString("path").endsWith("/send") ? "content" : "report_reason"));
        }
        assertEquals("the report is confirmed", set.getString(R.string.report_submit), ShadowToast.getTextOfLatestToast());
    }
}
