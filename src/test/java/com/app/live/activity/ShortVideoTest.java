package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.live.activity.fragment.ShortVidFra;
import com.app.setting.SettingsSteps;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.image.AppUtils;
import backend.BackendStandIn;

/**
 * Job 35: from the Me page's add tile (record) the recorder opens, records from the camera stand-in past
 * the minimum length, and generating opens the editor on the recorded video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class ShortVideoTest {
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
    public void recordAndEdit() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.switchTab(VideoListActivity.TAB_ME);
        AppStartTest.idle();
        // The poster strip's add tile: the strip gets no size from its placeholder layout, so it is laid
        // out here at a tile's size before the tap.
        RecyclerView posters = (RecyclerView) find(list.getWindow().getDecorView(), R.id.recycler_photo);
        posters.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        posters.layout(0, 0, 600, 200);
        AppUtils.lastClickTime = 0;
        posters.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_record_video).performClick();
        ShortVideoRecorderActivity recorder = SettingsSteps.next(list, ShortVideoRecorderActivity.class);
        ShortVidFra record = recorder.shortVidFra;
        // The camera preview's surface appears, as the screen shows it.
        appear(shadowOf(record.previewSurface).getFakeSurfaceHolder(), false);

        // Holding the record button records until the time is up.
        long now = SystemClock.uptimeMillis();
        record.getView().findViewById(R.id.img_record)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppStartTest.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue("the recording runs past its minimum length",
                record.recordProgressBar.getProgress() >= record.getProgressThreshold());
        record.getView().findViewById(R.id.view_generate).performClick();
        for (int i = 0; i < 10; i++) {
            AppStartTest.idle();
        }
        // The device's media parser reads the recorded file as a 9 s portrait video.
        String video = record.recHelper.getEditVideoInfo().mOutputPath;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        format.setLong(MediaFormat.KEY_DURATION, 9000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(list, Uri.fromFile(new File(video)), null), format, new byte[16]);
        VideoEditActivity edit = SettingsSteps.next(recorder, VideoEditActivity.class);
        appear(shadowOf(edit.previewSurface).getFakeSurfaceHolder(), true);
        assertEquals("the editor plays the recorded video", video, edit.getMediaEditHelper().getVideoPath());
    }

    /** A surface the screen shows: its callbacks hear it created (and sized, when asked). */
    private static void appear(ShadowSurfaceView.FakeSurfaceHolder holder, boolean sized) throws Exception {
        for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            if (sized) {
                callback.surfaceChanged(holder, 0, 720, 1280);
            }
        }
        for (int i = 0; i < 5; i++) {
            AppStartTest.idle();
        }
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
