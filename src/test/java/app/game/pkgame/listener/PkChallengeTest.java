package app.game.pkgame.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.AppStartTest;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.UpLiveTest;
import com.app.live.activity.WatchLiveTest;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.api.UserSession;
import backend.BackendStandIn;

/**
 * PK battles: a live host challenges me to a PK; I accept, and my go-live screen opens for the PK and goes
 * on the air by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class PkChallengeTest {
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
    public void anAcceptedChallengeOpensTheGoLiveScreenForThePk() throws Exception {
        JSONObject rival = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String vid = new JSONObject(AppStartTest.post(backend, "/cheezlive/createvideo",
                "token=" + rival.getString("token") + "&title=Red+corner")).getJSONObject("data").getString("vid");
        String rivalUid = rival.getJSONObject("user").getJSONObject("user_info").getString("uid");
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitorBackToHome();

        // The live host challenges me (the challenge their PK control sends).
        AppStartTest.post(backend, "/livePk/challengeOpt", "token=" + rival.getString("token") + "&tuid=" + rivalUid
                + "&vid=" + vid + "&pk_uid=" + UserSession.instance.getUid() + "&type=1&source=1&sdk_type=1");
        Dialog dialog = null;
        for (long end = System.currentTimeMillis() + 15000; dialog == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            dialog = ShadowDialog.getLatestDialog();
            dialog = dialog != null && dialog.isShowing() && dialog.findViewById(R.id.pkgame_dissmiss_live_accepte_button) != null ? dialog : null;
        }
        assertNotNull("the challenge shows", dialog);
        View root = dialog.getWindow().getDecorView();
        assertNotNull("it names the challenger", WatchLiveTest.find(root,
                rival.getJSONObject("user").getJSONObject("user_info").getString("nickname")));

        dialog.findViewById(R.id.pkgame_dissmiss_live_accepte_button).performClick();
        Intent live = null;
        for (long end = System.currentTimeMillis() + 10000; live == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            live = live != null && UpLiveActivity.class.getName().equals(live.getComponent().getClassName()) ? live : null;
        }
        assertNotNull("accepting opens the go-live screen", live);
        assertEquals("for a PK with the challenger's live", vid, live.getStringExtra("key_auto_pk_vid"));

        // The go-live screen asks for a cover and the camera. I allow the camera, the microphone and the phone
        // as the cover's upload ends, and the live is created while the screen is busy (its main thread runs
        // nothing), before it shows the prepare screen: once it does, the live goes on the air by itself.
        UpLiveActivity host = Robolectric.buildActivity(UpLiveActivity.class, live).setup().get();
        UpLiveTest.pickCover(host);
        for (int i = 0; i < 200 && !String.valueOf(UserSession.instance.getCurrentAccount().face).startsWith(backend.baseUrl()); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        ShadowActivity.PermissionsRequest ask = shadowOf(host).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        host.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        Thread.sleep(2000);
        View pk = null;
        for (int i = 0; i < 50 && (pk == null || !pk.isShown()); i++) {
            AppStartTest.idle();
            pk = host.findViewById(R.id.uplive_pk_entry);
        }
        assertTrue("the host's room shows, with its PK entry", pk != null && pk.isShown());
        View title = host.findViewById(R.id.edt_video_title);
        assertTrue("the prepare screen is gone", title == null || !title.isShown());
    }
}
