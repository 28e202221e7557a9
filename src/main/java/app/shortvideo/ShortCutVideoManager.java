/*
 * Coordinates local-video work: pages of device videos and a first preview video are loaded on
 * background threads, thumbnails are generated for one video, and a video is transcoded into a new
 * clip. Every result goes back to a ShortCutCallback through the handler given at construction.
 * Callbacks therefore run on that handler's thread and are skipped when it is null. The cancelled
 * flag suppresses only the two loader results, and release stops any running generation and frees
 * the thumbnail generator.
 */
package app.shortvideo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import app.context.AppState;
import app.log2.CommonStrings;
import app.share.LiveUtils;
import app.task.ThreadPool;

import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.util.ArrayList;

public class ShortCutVideoManager {
    public ShortVideoGenerateClient generateClient;
    public GenerateScreenShots screenShotGenerator;
    public Handler handler;
    
    /**
     * Set by cancel and read by PageLoader and FirstVideoLoader when they deliver; nothing here
     * resets it to false, so a cancelled manager stays silent for later loads.
     */
    public boolean cancelled = false;

    public ShortCutVideoManager(Handler handler) {
        this.handler = handler;
    }

    public void loadPage(int page, ShortCutCallback callback) {
        ThreadPool.execute2(new PageLoader(this, page, callback));
    }

    public void release() {
        if (this.generateClient != null) {
            // The client is dropped after stopping, so a later generation creates a fresh one.
            this.generateClient.stopVideoClient(false);
            this.generateClient = null;
        }
        if (this.screenShotGenerator != null) {
            this.screenShotGenerator.release();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void generateThumbnails(Context context, Uri uri, ShortCutCallback callback) {
        ArrayList<String> paths = new ArrayList<>();
        if (this.screenShotGenerator == null) {
            // Created on first use and reused by later calls.
            this.screenShotGenerator = new GenerateScreenShots(new MediaEditHelper(AppState.context));
        }
        // The same paths list goes to the generator and to ScreenShotCallback, which reports it
        // when generation ends.
        this.screenShotGenerator.generateScreenShotsPicture(context, -1.0f, 0, uri, 80, 80, paths, new ScreenShotCallback(this, callback, paths), 12);
    }

    public void startVideoGeneration(Context context, Uri uri, int videoWidthPx, int videoHeightPx, int videoClockwiseRotationDegree, boolean clipVideo, long startTime, long totalDuration, final ShortCutCallback callback) {
        int width = videoWidthPx;
        int height = videoHeightPx;
        // Only clipped videos wider than 720 are scaled. For 1280x720, the height is 720/1280*720
        // = 405, rounded down to a multiple of 16 to give 400, so the output is 720x400. For
        // 1080x1920, the height is 1280, already a multiple of 16.
        if (clipVideo && width > 720) {
            // scale down to a width of 720, keeping the height a multiple of 16
            height = (int) (((float) 720 / ((float) videoWidthPx)) * ((float) videoHeightPx));
            if (height % 16 != 0) {
                height = (height / 16) * 16;
            }
            width = 720;
        }
        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
        builder.setMode(2);
        builder.setVideoProfile(BaseMediaHelper.getQuality(LiveUtils.getShortRecLevel()));
        // Unclipped output takes the width and height configured for the current recording level,
        // while the client below still gets the input dimensions.
        builder.setVideoWidth(clipVideo ? width : BaseMediaHelper.getVidWidthConfig(LiveUtils.getShortRecLevel()));
        builder.setVideoHeigh(clipVideo ? height : BaseMediaHelper.getVidHeightConfig(LiveUtils.getShortRecLevel()));
        builder.setVideoBitRate(LiveUtils.getShortRecVbr());
        builder.setVideoFrameRate(LiveUtils.getShortRecVfr());
        builder.setVideoKeyframeInterval(LiveUtils.getShortRecVki());
        builder.setAudioBitRate(LiveUtils.getShortRecAbr());
        builder.setMediaCodecEnabled(true);
        builder.setRotateByCodec(false);
        KsyRecordClientConfig mClientConfig = null;
        try {
            mClientConfig = builder.build();
        } catch (Exception e) {
            if (callback != null) {
                callback.onNoResult(false);
            }
            e.printStackTrace();
            return;
        }
        if (mClientConfig == null && callback != null) {
            callback.onNoResult(false);
            return;
        }
        // The listener is attached before config, input and encoder setup, so it is in place for
        // every encoder event.
        this.generateClient = new ShortVideoGenerateClient(context, width, height, videoClockwiseRotationDegree, 36, 0, 1, this.handler);
        this.generateClient.getShortVideoRecorder().setOnVideoListener(new ShortVideoRecorder.OnVideoListener() {

            @Override
            public void onEncoderStarted(int isNetwork) {
            }

            @Override
            public void onEncoderSuspended(int isNetwork) {
            }

            @Override
            public void onEncoderError(ShortVideoRecorder.RecorderError error, String msg) {
                if (ShortCutVideoManager.this.handler != null) {
                    ShortCutVideoManager.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Encoder and file errors both map to onNoResult(false), and
                                // generateClient stays set in these cases.
                                callback.onNoResult(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onEncoderFinished() {
            }

            @Override
            public void onFileGenError(ShortVideoRecorder.RecorderError error, String msg) {
                if (ShortCutVideoManager.this.handler != null) {
                    ShortCutVideoManager.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onNoResult(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFileGenStarted() {
            }

            @Override
            public void onFileGenFinished() {
                StringBuilder append = CommonStrings.newBuilder("onFileGenFinished generate waste time  ===  ");
                CommonStrings.appendElapsed(System.currentTimeMillis(), ShortVideoGenerateClient.startTime, append);
                if (ShortCutVideoManager.this.handler != null) {
                    ShortCutVideoManager.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The info is read before generateClient is cleared; if release has
                            // already cleared it, no result is sent.
                            if (callback != null && ShortCutVideoManager.this.generateClient != null) {
                                callback.onResult(ShortCutVideoManager.this.generateClient.getMediaRecHelper().getEditVideoInfo());
                            }
                            ShortCutVideoManager.this.generateClient = null;
                        }
                    });
                }
            }
        });
        this.generateClient.setConfig(mClientConfig);
        this.generateClient.setInPath(uri, "");
        this.generateClient.setUpEncoder(startTime, totalDuration, null, null);
    }

    public void loadFirstVideo(ShortCutCallback callback) {
        // Runs on its own named thread rather than through execute2 like loadPage.
        ThreadPool.startNamedThread(new FirstVideoLoader(this, callback), "ShortCutVideoManager_getSDCardFirstVideoHum", 0);
    }

    public interface ShortCutCallback {
        /**
         * obj is a bean from FirstVideoLoader, a bean list from PageLoader, a path list from
         * ScreenShotCallback or the edit video info from generation.
         */
        void onResult(Object obj);

        /**
         * hasData is false for failures and empty queries; PageLoader passes true when rows were
         * found but none passed its filter.
         */
        void onNoResult(boolean hasData);
    }
}
