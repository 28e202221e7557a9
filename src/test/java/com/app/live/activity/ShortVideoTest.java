package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.ShortVidFra;
import com.app.setting.SettingsSteps;
import com.app.user.VideoShortActivity;
import com.app.user.task.CheckInTest;
import com.app.user.vip.VipTest;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.activity.ChatFraReplay;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.api.UserSession;
import app.image.AppUtils;
import backend.BackendStandIn;

/**
 * The recorder (from the Me page's add tile, or the record link) records from the camera stand-in
 * past the minimum length, generating opens the editor on the recorded video; the Me page's video becomes a
 * video poster in its strip, and a publishing recorder's square video is published with its title (its cover
 * in a square box as wide as a portrait's, OK tapped on the screen). The recorder's controls show their words,
 * Album under its square, Undo under its control after a take, and its words read over the camera's picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the recorder's words read as drawn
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
    public void recordAndEditFromTheMePage() throws Exception {
        VideoListActivity list = signedInWithCamera();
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
        VideoEditActivity edit = recordAndEdit(SettingsSteps.next(list, ShortVideoRecorderActivity.class), 1280);

        // Done: the video goes to the Me page, which uploads it as a video poster and shows it in the strip.
        edit.findViewById(R.id.img_publish).performClick();
        readsAsVideo(edit.generateTask.client.getMediaRecHelper().getOutputPath(), 1280);
        View video = null;
        for (long end = System.currentTimeMillis() + 20000; video == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            posters.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            posters.layout(0, 0, 600, 200);
            video = find(posters, R.id.img_video);
        }
        assertTrue("the editor closes", edit.isFinishing());
        assertNotNull("the poster strip shows the video poster", video);
        JSONObject poster = new JSONObject(AppStartTest.post(backend, "/cheezvhome/getprofile", "tuid="
                + UserSession.instance.getUserId())).getJSONObject("data").getJSONObject("user")
                .getJSONObject("extinfo").getJSONArray("info").getJSONObject(0);
        assertTrue("the backend keeps the uploaded video", poster.getInt("type") == 2
                && poster.getString("poster_url").startsWith(backend.baseUrl() + "/uploads/"));
    }

    /**
     * The record link (a publishing recorder) records a square video, the editor's publish opens the
     * title screen, and the video is published with the title typed: the short-video list shows it. Six
     * publishes in a row all go out.
     */
    @Test
    public void publishFromTheRecordLink() throws Exception {
        signedInWithCamera();
        for (int n = 1; n <= 6; n++) {
            publishFromTheLink(n);
        }
    }

    /** Publish n from the record link: the short-video list's newest video by the user plays with its title. */
    private static void publishFromTheLink(int n) throws Exception {
        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://openShortVideoRecord"))).setup().get();
        VideoEditActivity edit = recordAndEdit(SettingsSteps.next(link, ShortVideoRecorderActivity.class), 720);

        edit.findViewById(R.id.img_publish).performClick();
        readsAsVideo(edit.generateTask.client.getMediaRecHelper().getOutputPath(), 720);
        AppStartTest.idle();
        String title = "Sunset over the bay " + System.nanoTime();
        edit.publishFragment.describeEdit.setText(title);
        AppStartTest.idle();
        // The square cover stands in a square box as wide as a portrait's 3:4 one, on the screen; the page
        // scrolls to OK, which is tapped there.
        View page = edit.publishFragment.getView();
        Rect cover = AppStartTest.onScreen(page.findViewById(R.id.iv_cover));
        assertEquals("the cover fills its box", "96x96", cover.width() + "x" + cover.height());
        assertTrue("the cover is on the screen", cover.top >= 0 && cover.bottom <= page.getHeight());
        View ok = page.findViewById(R.id.tv_ok);
        ok.requestRectangleOnScreen(new Rect(0, 0, ok.getWidth(), ok.getHeight()), true);
        AppStartTest.idle();
        Rect okAt = AppStartTest.onScreen(ok);
        assertTrue("OK is on the screen: " + okAt, okAt.height() > 0 && okAt.top >= 0 && okAt.bottom <= page.getHeight());
        AppStartTest.tapOn(ok);
        VideoShortActivity shorts = SettingsSteps.next(edit, VideoShortActivity.class);
        RecyclerView videos = (RecyclerView) find(shorts.getWindow().getDecorView(), R.id.recycler_view);
        String name = UserSession.instance.getAccount().nickname;
        String played = null;
        for (long end = System.currentTimeMillis() + 20000; !title.equals(played) && System.currentTimeMillis() < end; ) {
            shorts.shortFragment.refreshData(); // the list pulled down, once the upload is done
            AppStartTest.idle();
            videos.scrollToPosition(0);
            AppStartTest.idle();
            View card = SettingsSteps.findText(videos, name);
            while (card != null && !card.hasOnClickListeners()) {
                card = (View) card.getParent();
            }
            if (card != null) {
                card.performClick();
                AppStartTest.idle();
                Intent video = shadowOf(shorts).getNextStartedActivity();
                played = video == null ? null : ((VideoDataInfo) video.getParcelableExtra("extra_video_info")).getTitle();
            }
        }
        assertEquals("publish " + n + ": the newest video plays with its title", title, played);
    }

    /** Home, signed in as a guest, with the camera, microphone and storage permissions granted. */
    private static VideoListActivity signedInWithCamera() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return list;
    }

    /**
     * Records from the camera past the minimum length (a video 720 px wide, height tall), generates, and checks
     * that the editor opens on the recorded video.
     */
    private static VideoEditActivity recordAndEdit(ShortVideoRecorderActivity recorder, int height) throws Exception {
        ShortVidFra record = recorder.shortVidFra;
        // The recorder's controls show their words.
        int[] controls = {R.id.view_sticker, R.id.view_choose_from_fs, R.id.img_record, R.id.view_generate};
        String[] words = {"Stickers", "Album", "Record", "Next"};
        for (int i = 0; i < controls.length; i++) {
            assertTrue(words[i] + " shows", record.getView().findViewById(controls[i]).isShown()
                    && AppStartTest.showsText(record.getView(), words[i]));
        }
        Rect album = AppStartTest.onScreen(record.getView().findViewById(R.id.view_choose_from_fs));
        Rect albumWord = AppStartTest.onScreen(AppStartTest.viewWithText(record.getView(), "Album"));
        assertTrue("Album stands under its square", album.height() > 0 && albumWord.top >= album.bottom
                && Math.abs(albumWord.centerX() - album.centerX()) <= 1);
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
        // After the take, the undo control shows its word under it.
        Rect undo = AppStartTest.onScreen(record.getView().findViewById(R.id.view_revoke));
        TextView word = AppStartTest.viewWithText(record.getView(), "Undo");
        assertTrue("Undo shows under its control", undo.height() > 0 && word != null
                && AppStartTest.onScreen(word).top >= undo.bottom && AppStartTest.onScreen(word).bottom <= record.getView().getHeight()
                && word.getLineCount() == 1);
        // The recorder's words read over the camera's picture.
        VipTest.wordsRead(recorder.getWindow().getDecorView());
        // Its speeds too: the chosen one on its own fill, the others on the picture.
        assertTrue("the speeds show", record.getView().findViewById(R.id.short_speed_rg).isShown());
        CheckInTest.readsOnItsOwn(recorder.getWindow().getDecorView());
        record.getView().findViewById(R.id.view_generate).performClick();
        for (int i = 0; i < 10; i++) {
            AppStartTest.idle();
        }
        String video = record.recHelper.getEditVideoInfo().mOutputPath;
        assertTrue("the camera's pictures are in the recorded file", new File(video).length() > 0);
        readsAsVideo(video, height);
        VideoEditActivity edit = SettingsSteps.next(recorder, VideoEditActivity.class);
        appear(shadowOf(edit.previewSurface).getFakeSurfaceHolder(), true);
        assertEquals("the editor plays the recorded video", video, edit.getMediaEditHelper().getVideoPath());
        return edit;
    }

    /** The device's media parser reads the file at path as a 9 s video, 720 px wide and height tall, of a grey picture. */
    private static void readsAsVideo(String path, int height) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, height);
        format.setLong(MediaFormat.KEY_DURATION, 9000000L);
        Uri video = Uri.fromFile(new File(path));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video, null), format, new byte[16]);
        Bitmap picture = Bitmap.createBitmap(720, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), video, 0L, picture);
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

    /**
     * A short video's link, copied with its player's Share and opened as another app opens a link,
     * opens the player on that video, which plays it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the share panel's words measured as drawn
    public void aCopiedShortVideoLinkOpenedAsALinkPlaysTheVideo() throws Exception {
        String token = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data").getString("token");
        String source = backend.baseUrl() + "/uploads/waves.mp4";
        String feedId = new JSONObject(AppStartTest.post(backend, "/video/publishV2", "token=" + token
                + "&title=Waves&video_url=" + Uri.encode(source) + "&image_url=")).getJSONObject("data").getString("feed_id");
        AppStartTest.startHome(backend);
        LiveVideoPlayerActivity player = WatchLiveTest.openLink("cheezlive://openShortVideoPlayer?id=" + feedId).get();
        for (long end = System.currentTimeMillis() + 20000; !(player.getCurrentFragment().chatFragment instanceof ChatFraReplay
                && player.getCurrentFragment().chatFragment.isResumed()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        WatchLiveTest.opensShare(player, "/media/shortvideo/?feedid=" + feedId);
        ActivityController<LiveVideoPlayerActivity> opened = ShareRoomTest.openAsALink(String.valueOf(
                ((ClipboardManager) player.getSystemService(Activity.CLIPBOARD_SERVICE)).getText()));
        KewlPlayerVideoHolder video = null;
        for (long end = System.currentTimeMillis() + 20000; (video == null || !video.isPlaying()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            video = opened.get().getCurrentFragment().playerHolder;
        }
        assertTrue("the copied link plays the video", video != null && video.isPlaying() && source.equals(String.valueOf(video.uri)));
        new WatchLiveTest().closeRooms();
    }
}
