package com.app.live.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.app.AppStartTest;
import com.app.setting.SettingsScreenTest;
import com.app.letter.view.activity.BlacklistActivity;
import com.app.live.activity.VideoListActivity;
import com.app.setting.SettingAct;
import com.app.setting.SettingsSteps;
import com.app.user.BaseAnchorAct;
import com.app.user.admin.dialog.AdminManageDialog;
import com.app.user.story.StoryActivity;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Hiding the online time is kept by the backend and shown again on the privacy screen; another
 * user blocked from their story page's manage dialog is listed in the block list (reached from the
 * privacy screen) and leaves it when unblocked there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class PrivacyBlockTest {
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
    public void privacyIsKeptAndBlocksAreListedAndUndone() throws Exception {
        JSONObject other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        SettingAct settings = SettingsSteps.openSettings(list);
        settings.findViewById(R.id.item_privacy).performClick();
        PrivacySettingAct privacy = SettingsSteps.next(settings, PrivacySettingAct.class);
        // The page paints its ground: drawn alone, the window leaves no pixel undrawn.
        SettingsScreenTest.paintsItsGround(privacy.getWindow().getDecorView());
        privacy.onlineItem.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the online time is hidden", SettingsSteps.waitFor(() -> !privacy.onlineEnabled));
        privacy.finish();
        settings.findViewById(R.id.item_privacy).performClick();
        PrivacySettingAct again = SettingsSteps.next(settings, PrivacySettingAct.class);
        assertTrue("opened anew, the online time shows hidden", SettingsSteps.waitFor(() -> !again.onlineEnabled));
        assertTrue("the status shows visible", again.statusEnabled);

        // The other user's story page, as user lists open it; its manage dialog blocks the user.
        BaseAnchorAct.openStoryFromPlayer(list, other.getString("uid"), null, 0, true);
        StoryActivity story = SettingsSteps.next(list, StoryActivity.class);
        assertTrue("the story page shows the user", SettingsSteps.shows(story, other.getString("nickname")));
        story.findViewById(R.id.view_black_fra).performClick();
        AdminManageDialog manage = (AdminManageDialog) ShadowDialog.getLatestDialog();
        assertEquals(story.getString(R.string.add_block_list), manage.blockButton.getText().toString());
        manage.blockButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.blockade_positive).performClick();
        assertTrue("the block is confirmed", SettingsSteps.waitFor(() ->
                story.getString(R.string.blockade_ban_out_success).equals(ShadowToast.getTextOfLatestToast())));

        again.findViewById(R.id.item_privacy_blacklist).performClick();
        BlacklistActivity blocked = SettingsSteps.next(again, BlacklistActivity.class);
        assertTrue("the block list shows the user", SettingsSteps.shows(blocked, other.getString("nickname")));
        View row = (View) SettingsSteps.findText(blocked.getWindow().getDecorView(), other.getString("nickname")).getParent();
        row.findViewById(R.id.block_deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn).performClick();
        assertTrue("unblocked, the user leaves the list", SettingsSteps.waitFor(() ->
                SettingsSteps.findText(blocked.getWindow().getDecorView(), other.getString("nickname")) == null));
    }
}
