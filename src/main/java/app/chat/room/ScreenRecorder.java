/*
 * Records the device screen to an MP4 file with an audio track, plus one still snapshot, and
 * reports the outcome through RecordCallback. Video comes from a MediaProjection virtual display
 * that feeds a surface-input "video/avc" encoder, which is drained by polling on a dedicated video
 * handler thread. Audio arrives through listener callbacks, either as PCM to be encoded to AAC or
 * as already-encoded frames, and is handled on a separate audio handler thread. Both threads share
 * one MediaMuxer guarded by lock, which starts once the video track and, unless audio is external,
 * the audio track are added. Callers must set resultCode and projectionIntent before
 * startRecording; stopRecord queues each side's release on its own thread, and the release that
 * finds both tracks gone stops the muxer and reports.
 */
package app.chat.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.task.BackgroundExecutor;
import app.context.AppState;
import app.util.NamedHandlerThread;
import app.util.ThreadHandlers;
import app.prefs2.CrashHelper;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the PCM listener for the player holder and as the encoded-audio listener for
 * KsyRecordClient; PCM from either client is funnelled into the same onAudioDataOutput method.
 */
public class ScreenRecorder implements IjkMediaPlayer.OnAudioDataOutputListener, KsyRecordClient.OnAudioEncodedDataOutputListener {
    public static final String TAG = ScreenRecorder.class.getCanonicalName();

    public KsyRecordClient ksyClient;
    public BeamClient beamClient;
    public KewlPlayerVideoHolder playerHolder;
    public Context context;
    /**
     * Process-wide set of output files waiting to be removed, shared by every recorder instance;
     * it is only touched under its own monitor through addPendingDelete and deletePendingFiles.
     */
    public static HashSet<String> pendingDeletePaths = new HashSet();
    public MediaProjection mediaProjection;
    public MediaMuxer muxer;
    public MediaProjectionManager projectionManager;
    /**
     * Has two uses: in modes 1 and 3 it is the running PCM presentation time in microseconds, and
     * in mode 2 prepareAudioEncoder stores an elapsedRealtimeNanos start value in it.
     */
    public long audioTimestamp;
    /**
     * Total PCM bytes queued to the audio encoder since prepareAudioEncoder reset it;
     * encodeAudioPcm derives audioTimestamp from it.
     */
    private long audioBytesQueued;
    /**
     * Holds the save flag passed to stopRecord; finishMuxer reads it to choose between
     * onRecordFinished and deleting the files, then resets it to false.
     */
    public boolean pendingStop;
    /**
     * Must be set by the caller, together with resultCode, from the screen-capture permission
     * result; startRecording does nothing while it is null, and finishMuxer clears it so each
     * recording needs a fresh grant.
     */
    public Intent projectionIntent;
    public String thumbnailPath;
    @SuppressWarnings("WeakerAccess")
    public interface RecordCallback {
        void onRecordFinished(String filePath, String thumbnailPath);
        void onRecordFailed();
    }

    public boolean muxerStarted = false;
    public int recordWidth;
    public int recordHeight;
    public String videoPath;
    public long startTimeNanos;
    /**
     * Selects the audio source: 1 means PCM from the player holder or the BeamClient, 2 means
     * encoded audio from KsyRecordClient, 3 means PCM from KsyRecordClient.
     */
    public int recordMode = 0;

    public Handler videoHandler;
    public Handler audioHandler;

    public boolean videoTrackAdded = false;
    public boolean audioTrackAdded = false;
    public int videoTrackIndex = -1;
    public int audioTrackIndex = -1;
    public int audioChannels = 1;
    public int audioSampleRate = 44100;

    /**
     * Serialises addTrack, start, stop and release of the muxer between the video and audio
     * threads, so the muxer starts once and is torn down once.
     */
    public Object lock = new Object();

    /**
     * Set once the first real sample reaches the muxer for that track; the release methods check
     * these flags to decide whether a placeholder sample is needed.
     */
    public boolean videoWritten;
    public boolean audioWritten;
    public RecordCallback callback;
    /**
     * 0 means idle and 1 means recording; startRecording refuses to start unless it is 0, the
     * delayed stop tasks act only when it is 1, and finishMuxer sets it back to 0.
     */
    public int recordState;

    /**
     * When true, no audio listener is registered and no audio encoder is made, and
     * startMuxerIfReady starts the muxer with the video track alone.
     */
    public boolean externalAudio = false;
    /**
     * Callback kept by the KsyRecordClient constructor until startRecording runs setup, which
     * copies it into callback.
     */
    public RecordCallback pendingCallback = null;

    public MediaCodec videoEncoder;
    public Surface inputSurface;
    public MediaCodec.BufferInfo videoBufferInfo;
    public MediaCodec audioEncoder;
    public MediaCodec.BufferInfo audioBufferInfo;
    public MediaFormat audioFormat;
    public HandlerThread videoThread;
    public HandlerThread audioThread;
    /**
     * Must be set by the caller with the capture-permission result code; recording only proceeds
     * when it equals -1.
     */
    public int resultCode;

    /**
     * Adapter that lets BeamClient and KsyRecordClient PCM callbacks reach onAudioDataOutput,
     * which posts the data to the audio thread.
     */
    public KsyRecordClient.OnAudioPCMDataOutputListener audioPcmListener = new KsyRecordClient.OnAudioPCMDataOutputListener() {
        @Override
        public void onAudioDataOutput(int channelCount, int sampleRateHz, ByteBuffer buffer) {
            ScreenRecorder.this.onAudioDataOutput(channelCount, sampleRateHz, buffer);
        }
    };

    /**
     * Player-based recorder: starts its worker threads at once in mode 1, taking PCM from the
     * player holder.
     */
    public ScreenRecorder(Context context, boolean audioExternal, @NonNull RecordCallback callback,KewlPlayerVideoHolder holder) {
        playerHolder = holder;
        externalAudio = audioExternal;
        setup(context, callback, 1);
    }

    /**
     * KsyRecordClient-based recorder: it only stores the arguments, and the threads and mode are
     * created later in startRecording, once the client is recording.
     */
    public ScreenRecorder(Context context, @NonNull RecordCallback callback, KsyRecordClient client) {
        this.context = context.getApplicationContext();
        ksyClient = client;
        this.pendingCallback = callback;
    }

    /**
     * BeamClient-based recorder in mode 1; startRecording reads channel count and sample rate from
     * the client's current PCM frame.
     */
    public ScreenRecorder(Context context, @NonNull RecordCallback callback, BeamClient beamClient) {
        this.beamClient = beamClient;
        setup(context, callback, 1);
    }

    /**
     * Starts a fresh pair of handler threads each time it runs, one draining video and one running
     * RecorderHandler for audio messages, and resets recordState to 0 before the caller can start.
     */
    public final void setup(Context ctx, RecordCallback callback, int mode) {
        this.context = ctx.getApplicationContext();
        this.callback = callback;
        recordState = 0;
        videoThread = new NamedHandlerThread("ScreenRecorder.VideoThread");
        videoThread.start();
        videoHandler = new Handler(videoThread.getLooper());
        audioThread = new NamedHandlerThread("ScreenRecorder.AudioThread");
        audioThread.start();
        audioHandler = new RecorderHandler(audioThread.getLooper());
        recordMode = mode;
    }

    /**
     * Returns true from API 19 upward; requestScreenCapture and the projection steps in
     * startRecording additionally require API 21.
     */
    public static boolean isSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    /**
     * Launches the system screen-capture consent dialog; the caller's activity result handler must
     * copy the result code and data Intent into resultCode and projectionIntent before
     * startRecording is called.
     */
    public void requestScreenCapture(Activity activity) {
        MediaProjectionManager manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) context.getSystemService("media_projection");
            manager = projectionManager;
            activity.startActivityForResult(manager.createScreenCaptureIntent(), 4660);
        }
    }

    /**
     * Checks that a recording may start, wires the audio listeners for the current mode, prepares
     * the encoders, creates the output paths and muxer, attaches the encoder surface to a virtual
     * display and starts polling video output. Each failure path releases both sides and calls
     * onRecordFailed, except when resultCode or projectionIntent is missing, in which case it
     * returns without any callback.
     */
    public void startRecording() {
        // For the KsyRecordClient constructor the client must already be recording; dead or
        // missing threads are recreated through setup, and an idle recorder re-picks mode 2 or 3
        // from callbackEncodedAudioData.
        if(recordMode !=1) {
            if (ksyClient == null || !ksyClient.isRecording()) {
                return;
            }
            if (videoThread == null || !videoThread.isAlive()) {
                setup(context, pendingCallback, ksyClient.callbackEncodedAudioData() ? 2 : 3);
            } else if (recordState == 0) {
                recordMode = ksyClient.callbackEncodedAudioData() ? 2 : 3;
            }
        }
        // Modes 2 and 3 need a KsyRecordClient, and a recording already in progress (recordState
        // 1) cannot be started twice.
        if ((recordMode == 2 || recordMode == 3) && ksyClient == null) {
            callback.onRecordFailed();
        } else if (recordState != 0) {
            callback.onRecordFailed();
        } else if (resultCode == -1 && projectionIntent != null) {
            if ((recordMode == 1) && playerHolder!=null) {
                playerHolder.setAudioDataListener(this);
            }

            // Channel count and sample rate come from the client's current PCM frame when one
            // exists, and otherwise keep their defaults of 1 and 44100.
            if (recordMode == 1 && beamClient != null) {
                beamClient.setAudioPCMDataListener(audioPcmListener);
                AudioPCMFrame audioPCMFrame = beamClient.getAudioPCMFrame();
                if (audioPCMFrame != null) {
                    audioChannels = audioPCMFrame.channelCount();
                    audioSampleRate = audioPCMFrame.sampleRate();
                }
                lastAudioPts = 0;

            }
            // In mode 2 encoded frames go straight to muxAudioData, so no audio encoder is
            // involved.
            if (recordMode == 2 && !externalAudio) {
                ksyClient.setAudioEncodedDataListener(this);
            }
            // In mode 3 the PCM format is read from the client here because prepareAudioEncoder
            // only reads it from the player holder.
            if (recordMode == 3 && !externalAudio) {
                ksyClient.setAudioPCMDataListener(this.audioPcmListener);
                AudioPCMFrame audioPCMFrame = ksyClient.getAudioPCMFrame();
                if (audioPCMFrame != null) {
                    this.audioChannels = audioPCMFrame.channelCount();
                    this.audioSampleRate = audioPCMFrame.sampleRate();
                }
                this.lastAudioPts = 0;
            }
            int resultCode = this.resultCode;
            Intent intent = projectionIntent;
            // The projection is obtained here from the stored permission result; a missing
            // manager, a missing display with id 0 or an exception from getMediaProjection all end
            // as a failed recording.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaProjectionManager mediaProjectionManager = projectionManager;
                if (mediaProjectionManager == null) {
                    releaseAudio();
                    releaseVideo();
                    callback.onRecordFailed();
                    return;
                }
                try {
                    mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, intent);
                    if (((DisplayManager) context.getSystemService("display")).getDisplay(0) == null) {
                        releaseAudio();
                        releaseVideo();
                        callback.onRecordFailed();
                        return;
                    }
                } catch (Exception e) {
                    releaseAudio();
                    releaseVideo();
                    e.toString();
                    callback.onRecordFailed();
                    return;
                }
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // The capture size is capped at 720x1280 unless the screen is smaller in both
            // dimensions. Example: a 1080x2340 screen takes the else branch and records at
            // 720x1280; a 600x1000 screen keeps 600x1000; a 600x1400 screen also takes the else
            // branch and records at 720x1280.
            int maxWidth = 720;
            if (width < 720 && height < 1280) {
                maxWidth = width;
            } else {
                height = 1280;
            }
            recordWidth = maxWidth;
            recordHeight = height;
            StringBuilder sb = new StringBuilder();
            sb.append("Before mRecordWidth:");
            sb.append(recordWidth);
            sb.append("   mRecordHeight:");
            sb.append(recordHeight);
            sb.toString();
            // round both sizes down to a multiple of 16 for the encoder
            width = recordHeight;
            // Example of the rounding: 600x1000 becomes 592x992, because 1000/16 is 62 and 62*16
            // is 992, while 600/16 is 37 and 37*16 is 592; 720x1280 is unchanged since both are
            // multiples of 16.
            if (width % 16 != 0) {
                recordHeight = (width / 16) * 16;
            }
            height = recordWidth;
            if (height % 16 != 0) {
                recordWidth = (height / 16) * 16;
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append("After mRecordWidth:");
            sb2.append(recordWidth);
            sb2.append("   mRecordHeight:");
            sb2.append(recordHeight);
            sb2.toString();
            try {
                // Both tracks compute presentation times as elapsed time since this instant, so
                // audio and video share one time base in the file.
                startTimeNanos = SystemClock.elapsedRealtimeNanos();
                // The audio encoder is prepared before the video encoder, so a video setup failure
                // must also release the audio side, which the catch blocks do.
                if (!externalAudio) {
                    prepareAudioEncoder(recordMode);
                }
                prepareVideoEncoder();
            } catch (IOException e) {
                releaseAudio();
                releaseVideo();
                StringBuilder sb3 = new StringBuilder();
                sb3.append("Record Error: cant not create MediaCodec!\n");
                sb3.append(e.toString());
                sb3.toString();
                callback.onRecordFailed();
                return;
            } catch (IllegalStateException e) {
                try {
                    releaseAudio();
                    releaseVideo();
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
                StringBuilder sb4 = new StringBuilder();
                sb4.append("MediaCodec.CodecException\n");
                sb4.append(e.toString());
                sb4.toString();
                KewlLiveLogger.log("ScreenRecorder " + e.toString());
                callback.onRecordFailed();
                return;
            }
            // The base name is a timestamp to the second, so two recordings started in the same
            // second get the same file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            Date date = new Date(System.currentTimeMillis());
            StringBuilder sb5 = new StringBuilder();
            sb5.append("Streamly_Record_");
            sb5.append(sdf.format(date).toString());
            String recFileName = sb5.toString();
            File file;
            StringBuilder sb6;
            sb5 = new StringBuilder();
            sb5.append(CrashHelper.getStorageDir());
            sb5.append("recorder");
            sb5.append(File.separator);
            String recordPathVideo = sb5.toString();
            file = new File(recordPathVideo);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The MP4 goes into the "recorder" folder under the crash helper's storage directory,
            // which is created when missing.
            recordPathVideo = recordPathVideo + recFileName + ".mp4";
            sb5 = new StringBuilder();
            sb5.append("VideoPath:");
            sb5.append(recordPathVideo);
            sb5.toString();
            videoPath = recordPathVideo;
            sb6 = new StringBuilder();
            sb6.append(CrashHelper.getStorageDir());
            sb6.append("recorder");
            sb6.append(File.separator);
            String recordPathImage = sb6.toString();
            file = new File(recordPathImage);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The snapshot shares the video's base name; a separator is appended after a directory
            // string that already ends with one.
            sb5 = new StringBuilder();
            sb5.append(recordPathImage);
            sb5.append(File.separator);
            sb5.append(recFileName);
            sb5.append(".jpg");
            thumbnailPath = sb5.toString();
            try {
                // The muxer is created after the paths are known; on failure finishMuxer(true) is
                // forced so it runs even while an audio encoder had been prepared.
                muxer = new MediaMuxer(videoPath, 0);
            } catch (IOException e) {
                sb6 = new StringBuilder();
                sb6.append("muxer create failed: ");
                sb6.append(e.toString());
                sb6.toString();
                releaseAudio();
                releaseVideo();
                finishMuxer(true);
                StringBuilder sb7 = new StringBuilder();
                sb7.append("Record Error: Can not create Muxer!+\n");
                sb7.append(e.toString());
                sb7.toString();
                callback.onRecordFailed();
                return;
            }
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            // The main virtual display renders the screen into the encoder's input surface, so
            // frames reach the encoder without any copying in this class.
            mediaProjection.createVirtualDisplay("Recording Display", recordWidth, recordHeight, densityDpi, 0, this.inputSurface, null, null);
            // Starts the polling loop that keeps reposting itself every 10 ms until releaseVideo
            // removes it.
            videoHandler.post(this.drainVideoRunnable);
            recordState = 1;

            // A second, short-lived virtual display renders into an ImageReader that holds at most
            // two images, and is used only for the snapshot.
            final ImageReader mImageReader = ImageReader.newInstance(recordWidth, recordHeight, 1, 2);
            final VirtualDisplay mirrorDisplay = mediaProjection.createVirtualDisplay("screen-mirror", recordWidth, recordHeight, densityDpi, 16, mImageReader.getSurface(), null, null);

            // After 300 ms the latest mirrored frame is saved as the thumbnail, then the mirror
            // display is released and the reader closed, whether or not a frame arrived.
            BackgroundExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    Image image = mImageReader.acquireLatestImage();
                    if (image != null) {
                        Runnable imageSaver = new ImageSaver(image);
                        imageSaver.run();
                    }
                    if (mirrorDisplay != null) {
                        mirrorDisplay.release();
                    }
                    mImageReader.close();
                }
            }, 300);

        }
    }

    /**
     * Schedules the video and audio releases on their own threads, so each encoder is stopped on
     * the thread that drives it; the muxer is finalised by whichever release finds both tracks
     * gone. Passing false discards the recording and reports nothing.
     */
    public void stopRecord(boolean save) {
        pendingStop = save;
        StringBuilder sb = new StringBuilder();
        sb.append("stopRecord:");
        sb.append(save);
        sb.append(", mRecordState:");
        sb.append(recordState);
        sb.toString();
        // The release runs only if the recording is still active when the task executes, so a
        // recording already torn down by an error is not released twice.
        if (videoHandler != null) {
            videoHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("StopState Video:");
                    sb.append(recordState);
                    sb.toString();
                    if (recordState == 1) {
                        releaseVideo();
                    }
                }
            }, 25);
        }
        // With external audio there is no audio encoder or listener, so only the video side is
        // released.
        if (!(audioHandler == null || externalAudio)) {
            audioHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("StopState Audio:");
                    sb.append(recordState);
                    sb.toString();
                    if (recordState == 1) {
                        releaseAudio();
                    }
                }
            }, 30);
        }

        // Only the BeamClient listener is detached here; the other audio listeners are detached
        // inside releaseAudio.
        if (beamClient != null) {
            beamClient.setAudioPCMDataListener(null);
        }

    }

    /**
     * Drops all queued drain tasks and audio messages, lets both threads finish their current
     * message and end, then deletes queued files; recording again with the KsyRecordClient
     * constructor recreates the threads through setup.
     */
    public void shutdown() {
        Handler handler = videoHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Handler handler2 = audioHandler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

        HandlerThread handlerThread = videoThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        HandlerThread handlerThread2 = audioThread;
        if (handlerThread2 != null) {
            handlerThread2.quitSafely();
        }
        // Files queued by earlier failed or discarded recordings are removed on the IO thread.
        deletePendingFiles();
    }

    /**
     * Stops video capture and clears the video track state, then asks finishMuxer to finalise;
     * finishMuxer only proceeds if the audio side is already released too.
     */
    public final void releaseVideo() {
        // Stops the polling loop first so drainVideo does not touch the encoder after it is
        // released below.
        videoHandler.removeCallbacks(this.drainVideoRunnable);
        // If the muxer started but no real video frame was written, a 256-byte zero sample at time
        // 0 is written so the track is not empty when the muxer stops.
        if (this.muxerStarted && this.videoTrackAdded && !this.videoWritten) {
            byte[] tempbuffer = new byte[256];
            ByteBuffer byteBuffer = ByteBuffer.wrap(tempbuffer, 0, 256);
            MediaCodec.BufferInfo buffer2 = new MediaCodec.BufferInfo();
            buffer2.set(0, 256, 0, 2);
            try {
                muxer.writeSampleData(this.videoTrackIndex, byteBuffer, buffer2);
            } catch (Exception e) {
                e.toString();
            }
        }
        // Releasing the projection also ends the virtual display feeding the encoder surface.
        if (this.videoEncoder != null) {
            this.videoEncoder.stop();
            this.videoEncoder.release();
            this.videoEncoder = null;
        }
        if (this.inputSurface != null) {
            this.inputSurface.release();
            this.inputSurface = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.mediaProjection != null) {
            this.mediaProjection.stop();
            this.mediaProjection = null;
        }
        // Clearing videoTrackAdded is what lets finishMuxer, called just below or later from
        // releaseAudio, actually stop the muxer.
        this.videoTrackAdded = false;
        this.videoWritten = false;
        this.videoBufferInfo = null;
        this.videoTrackIndex = -1;
        finishMuxer(false);
    }

    /**
     * Posted on the video handler; drainVideo reposts it after each pass, forming the polling
     * loop.
     */
    public Runnable drainVideoRunnable = new Runnable() {
        @Override
        public void run() {
            drainVideo();
        }
    };

    /**
     * Stops audio capture: drops queued audio messages, detaches the listener for the current
     * mode, writes a placeholder sample if needed, releases the encoder and asks finishMuxer to
     * finalise.
     */
    public final void releaseAudio() {

        // Clearing the queue discards PCM and encoded frames not yet handled, so none reach the
        // encoder or muxer after it is released.
        audioHandler.removeCallbacksAndMessages(null);
        if (recordMode == 1 && playerHolder!=null) {
            playerHolder.setAudioDataListener(null);
        } else if (recordMode == 2) {
            if (ksyClient != null) {
                ksyClient.setAudioEncodedDataListener(null);
            }
        } else if (recordMode == 3) {
            if (ksyClient != null) {
                ksyClient.setAudioPCMDataListener(null);
            }
        }
        // Same placeholder rule as the video side: a 256-byte zero sample at time 0 when the muxer
        // started but no real audio was written.
        if (this.muxerStarted && this.audioTrackAdded && !this.audioWritten) {
            byte[] tempbuffer = new byte[256];
            ByteBuffer byteBuffer = ByteBuffer.wrap(tempbuffer, 0, 256);
            MediaCodec.BufferInfo buffer2 = new MediaCodec.BufferInfo();
            buffer2.set(0, 256, 0, 2);
            this.muxer.writeSampleData(this.audioTrackIndex, byteBuffer, buffer2);
        }
        if (this.audioEncoder != null) {
            this.audioEncoder.stop();
            this.audioEncoder.release();
            this.audioEncoder = null;
        }
        this.audioTrackAdded = false;
        audioTrackIndex = -1;
        audioWritten = false;
        Throwable exception = new Throwable();
        StringBuilder sb = new StringBuilder();
        sb.append(" releaseAudio  ");
        sb.append(Log.getStackTraceString(exception));
        sb.toString();
        // audioEncoder is null by now, so finishMuxer proceeds if the video side is already
        // released.
        finishMuxer(false);
    }

    /**
     * Configures a surface-input "video/avc" encoder at the rounded record size; it fails with
     * IOException or IllegalStateException, which startRecording turns into onRecordFailed.
     */
    public final void prepareVideoEncoder() throws IOException {
        videoBufferInfo = new MediaCodec.BufferInfo();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        StringBuilder sb = new StringBuilder();
        sb.append("prepareVideoEncoder: ");
        sb.append(metrics.widthPixels);
        sb.append(" Height :");
        sb.append(metrics.heightPixels);
        sb.toString();
        MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", recordWidth, recordHeight);
        // the encoder takes its input from a Surface
        videoFormat.setInteger("color-format", 2130708361);
        // Fixed settings: 4 Mbit/s, 30 frames per second and one key frame interval of 1 second.
        videoFormat.setInteger("bitrate", 4000000);
        videoFormat.setInteger("frame-rate", 30);
        videoFormat.setInteger("capture-rate", 30);
        // 33333 microseconds is one frame period at 30 fps, so the encoder repeats the last frame
        // when the screen stops changing.
        videoFormat.setInteger("repeat-previous-frame-after", 33333);
        videoFormat.setInteger("channel-count", 1);
        videoFormat.setInteger("i-frame-interval", 1);
        videoEncoder = MediaCodec.createEncoderByType("video/avc");
        videoEncoder.configure(videoFormat, null, null, 1);
        // The input surface must be created between configure and start; startRecording hands it
        // to the virtual display.
        inputSurface = videoEncoder.createInputSurface();
        videoEncoder.start();
    }

    /**
     * Pulls every ready encoded frame, registers the video track on the format-change result,
     * writes frames once the muxer has started, then schedules itself again in 10 ms.
     */
    public final void drainVideo() {
        while (true) {
            int outputIndex = -1;
            try {
                // A timeout of 0 makes this non-blocking; an exception leaves the index at -1 and
                // is treated like no output being ready.
                outputIndex = this.videoEncoder.dequeueOutputBuffer(this.videoBufferInfo, 0);
            } catch (Exception e) {
            }
            if (outputIndex == -1) {
                break;
            } else if (outputIndex == -2) {
                if (this.videoTrackIndex >= 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(TAG);
                    sb.append(" format changed twice!");
                    KewlLiveLogger.log(sb.toString());
                    audioHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenRecorder.this.releaseAudio();
                        }
                    });
                    releaseVideo();
                    callback.onRecordFailed();
                    return;
                }
                StringBuilder sbTrack = new StringBuilder();
                // The muxer may already be gone if audio finished it, in which case the loop ends
                // without rescheduling.
                synchronized (lock) {
                    if (muxer == null) {
                        return;
                    }
                    this.videoTrackIndex = this.muxer.addTrack(this.videoEncoder.getOutputFormat());
                    this.videoTrackAdded = true;
                    sbTrack.append("video track added = ");
                    sbTrack.append(this.videoTrackIndex);
                }
                sbTrack.toString();
                // The muxer starts only when both tracks are present, so whichever thread adds its
                // track last starts it.
                if (this.videoTrackIndex >= 0) {
                    startMuxerIfReady();
                }
            } else if (outputIndex >= 0) {
                // A null output buffer ends the recording: audio is released on its own thread and
                // video here.
                ByteBuffer outputBuffer = this.videoEncoder.getOutputBuffer(outputIndex);
                if (outputBuffer == null) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("couldn't fetch buffer at index ");
                    sb2.append(outputIndex);
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(TAG);
                    sb3.append(sb2.toString());
                    KewlLiveLogger.log(sb3.toString());
                    audioHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenRecorder.this.releaseAudio();
                        }
                    });
                    releaseVideo();
                    callback.onRecordFailed();
                    return;
                }

                // Buffers with this flag set carry codec configuration rather than a frame, so
                // they are marked empty and not written as samples.
                if ((this.videoBufferInfo.flags & 2) != 0) {
                    this.videoBufferInfo.size = 0;
                }
                // Frames produced before the muxer starts, while the audio track is still missing,
                // are released without being written.
                if (this.videoBufferInfo.size != 0 && this.muxerStarted) {
                    if (!this.videoWritten) {
                        SystemClock.elapsedRealtimeNanos();
                    }
                    outputBuffer.position(this.videoBufferInfo.offset);
                    outputBuffer.limit(this.videoBufferInfo.offset + this.videoBufferInfo.size);
                    // The encoder's own timestamp is replaced by wall time since start. Example: a
                    // frame drained 2.5 s after startTimeNanos gets 2,500,000,000 / 1000 =
                    // 2,500,000 microseconds.
                    long videoDuration = SystemClock.elapsedRealtimeNanos() - this.startTimeNanos;
                    this.videoBufferInfo.presentationTimeUs = videoDuration / 1000L;
                    this.muxer.writeSampleData(this.videoTrackIndex, outputBuffer, this.videoBufferInfo);
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(" video size videoDuration = ");
                    sb4.append(videoDuration);
                    sb4.toString();
                    this.videoWritten = true;
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("video. size=");
                    sb5.append(this.videoBufferInfo.size);
                    sb5.append(", pts=");
                    sb5.append(this.videoBufferInfo.presentationTimeUs / 1000);
                    sb5.append(", t0=");
                    sb5.append(SystemClock.elapsedRealtime());
                    sb5.append(", t1=");
                    sb5.append(System.currentTimeMillis());
                    sb5.toString();
                }

                // Every dequeued buffer is handed back to the encoder whether or not it was
                // written, or the encoder would run out of output buffers.
                this.videoEncoder.releaseOutputBuffer(outputIndex, false);
                if ((this.videoBufferInfo.flags & 4) != 0) {
                    break;
                }
            }
        }
        // Reached when no output is ready or the end-of-stream flag is seen, so polling continues
        // until releaseVideo removes the runnable.
        videoHandler.postDelayed(this.drainVideoRunnable, 10);
    }

    /**
     * Modes 1 and 3 build an AAC encoder from the current channel count and sample rate; mode 2
     * needs no encoder and only records a start time.
     */
    public final void prepareAudioEncoder(int mode) throws IOException {
        if (mode == 1 || mode == 3) {
            audioTimestamp = 0;
            audioBytesQueued = 0;
            audioBufferInfo = new MediaCodec.BufferInfo();
            // With a BeamClient the format was already read in startRecording; otherwise the
            // player holder supplies it when present, and the defaults remain when neither is set.
            if (beamClient == null) {
                if (playerHolder != null) {
                    audioChannels = playerHolder.getAudioChannel();
                    audioSampleRate = playerHolder.getAudioSampleRate();
                }
            }
            MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", audioSampleRate, audioChannels);
            audioFormat.setInteger("aac-profile", 2);
            audioFormat.setInteger("channel-mask", 16);
            audioFormat.setInteger("bitrate", 1000000);
            audioFormat.setInteger("channel-count", audioChannels);
            audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            audioEncoder.configure(audioFormat, null, null, 1);
            audioEncoder.start();
        } else if (mode == 2) {
            this.audioTimestamp = SystemClock.elapsedRealtimeNanos();
        }
    }

    /**
     * Runs on the audio thread: feeds one PCM block to the AAC encoder, advances the running
     * timestamp, then drains and muxes all ready encoded output.
     */
    public final void encodeAudioPcm(ByteBuffer content) {
        ByteBuffer byteBuffer;
        // Returns early once releaseAudio or finishMuxer has cleared the encoder or the muxer, so
        // late messages are ignored.
        if (muxer == null ||audioEncoder==null || content == null) {
            return;
        }

        MediaCodec mediaCodec = this.audioEncoder;
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        // The block is queued with the time reached before it, so the first block after
        // prepareAudioEncoder is stamped 0.
        long presentationTimeUs = audioTimestamp;
        // A timeout of -1 waits until an input buffer frees up, blocking the audio thread
        // meanwhile.
        int inputIndex = mediaCodec.dequeueInputBuffer(-1);
        int length = content.limit() - content.position();

        if (inputIndex >= 0) {
            byteBuffer = inputBuffers[inputIndex];
            byteBuffer.clear();
            byteBuffer.put(content);

            mediaCodec.queueInputBuffer(inputIndex, 0, length, presentationTimeUs, 0);
        }
        // advance to the total duration of the 16-bit PCM samples queued so far, in microseconds
        audioBytesQueued += length;
        // Example: mono 44100 Hz with 4096 bytes queued gives 4096 * 1000000 / 88200 = 46439
        // microseconds in integer division; stereo at the same rate halves this to 23219.
        audioTimestamp = audioBytesQueued * 1000000L / ((long) audioChannels * 2 * audioSampleRate);
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(audioTimestamp);
        sb.toString();
        // The drain uses the same index handling as drainVideo: -1 ends the loop, -2 registers the
        // track, and indexes of 0 or more carry data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            while (true) {
                int outputIndex = -1;
                try {
                    outputIndex = this.audioEncoder.dequeueOutputBuffer(this.audioBufferInfo, 0);
                } catch (Exception e) {
                }
                if (outputIndex == -1) {
                    break;
                } else if (outputIndex == -2) {
                    // A second format change tears down both sides, with video released on the
                    // video thread.
                    if (this.audioTrackIndex >= 0) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(TAG);
                        sb2.append(" Audio format changed twice");
                        KewlLiveLogger.log(sb2.toString());
                        videoHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ScreenRecorder.this.releaseVideo();
                            }
                        });
                        releaseAudio();
                        callback.onRecordFailed();
                        return;

                    } else {

                        StringBuilder sbTrack = new StringBuilder();
                        // The muxer may have been finished by the video side, in which case this
                        // returns without adding a track.
                        synchronized (lock) {
                            if (muxer == null) {
                                return;
                            }

                            this.audioTrackIndex = this.muxer.addTrack(this.audioEncoder.getOutputFormat());
                            this.audioTrackAdded = true;
                            sbTrack.append("audio track added = ");
                            sbTrack.append(this.audioTrackIndex);
                            sbTrack.append(", drainAudioEncoder");
                        }
                        sbTrack.toString();
                        if (this.audioTrackIndex >= 0) {
                            startMuxerIfReady();
                        }
                    }
                } else if (outputIndex >= 0) {
                    ByteBuffer outputBuffer = this.audioEncoder.getOutputBuffer(outputIndex);

                    if (outputBuffer == null) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("Record Audio Error:Output Encoded data error!     bufferIndex");
                        sb3.append(outputIndex);
                        String sb32 = sb3.toString();
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(TAG);
                        sb4.append(sb3.toString());
                        KewlLiveLogger.log(sb4.toString());
                        videoHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ScreenRecorder.this.releaseVideo();
                            }
                        });
                        releaseAudio();
                        callback.onRecordFailed();
                        return;
                    }

                    // Configuration buffers are zeroed and so skipped, and samples drained before
                    // the muxer starts are dropped, like on the video side.
                    if ((this.audioBufferInfo.flags & 2) != 0) {
                        this.audioBufferInfo.size = 0;
                    }
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("AudioBufferInfo size:");
                    sb5.append(this.audioBufferInfo.size);
                    sb5.append("    started:");
                    sb5.append(this.muxerStarted);
                    sb5.toString();
                    if (this.audioBufferInfo.size != 0 && this.muxerStarted) {
                        // Keeps the largest audio presentation time seen so far, in milliseconds;
                        // startRecording resets it to 0 in modes 1 and 3.
                        lastAudioPts = Math.max(this.audioBufferInfo.presentationTimeUs / 1000L, this.lastAudioPts);
                        outputBuffer.position(this.audioBufferInfo.offset);
                        outputBuffer.limit(this.audioBufferInfo.offset + this.audioBufferInfo.size);
                        try {
                            this.muxer.writeSampleData(this.audioTrackIndex, outputBuffer, this.audioBufferInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.getMessage();
                        }
                        this.audioWritten = true;
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append("audio. size=");
                        sb6.append(this.audioBufferInfo.size);
                        sb6.append(", pts=");
                        sb6.append(this.audioBufferInfo.presentationTimeUs / 1000);
                        sb6.append(", t0=");
                        sb6.append(SystemClock.elapsedRealtime());
                        sb6.append(", t1=");
                        sb6.append(System.currentTimeMillis());
                        sb6.append(", flags=");
                        sb6.append(this.audioBufferInfo.flags);
                        sb6.toString();
                    }

                    this.audioEncoder.releaseOutputBuffer(outputIndex, false);
                    // The end-of-stream flag ends the whole method rather than only the loop.
                    if ((this.audioBufferInfo.flags & 4) != 0) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onAudioDataOutput(int channelCount, int sampleRateHz, ByteBuffer buffer) {

        if (!externalAudio) {
            byte[] audioData = new byte[(buffer.limit() - buffer.position())];
            buffer.get(audioData);
            ByteBuffer byteBuffer = ByteBuffer.wrap(audioData);
            this.audioHandler.sendMessage(this.audioHandler.obtainMessage(4, byteBuffer));
            StringBuilder sb = new StringBuilder();
            sb.append("channels:");
            sb.append(channelCount);
            sb.append("   sampleRate:");
            sb.append(sampleRateHz);
            sb.append("   buffer length:");
            sb.append(audioData.length);
            sb.toString();
        }
    }

    @Override
    public void onAudioEncodedDataOutput(MediaFormat mediaFormat, ByteBuffer buffer) {
        if (!externalAudio) {
            audioFormat = mediaFormat;
            byte[] audioData = new byte[(buffer.limit() - buffer.position())];
            buffer.get(audioData);
            AudioFrame audioFrame = new AudioFrame();
            audioFrame.buffer = ByteBuffer.wrap(audioData);
            long nowUs = (SystemClock.elapsedRealtimeNanos() - this.audioTimestamp) / 1000;
            this.audioHandler.sendMessage(this.audioHandler.obtainMessage(5, audioFrame));
            StringBuilder sb = new StringBuilder();
            sb.append("Audio Frame-limit:");
            sb.append(buffer.limit());
            sb.toString();
        }
    }

    /**
     * Mode 2 path: the first frame adds the audio track from the stored format, and frames are
     * written only once the muxer has started, stamped with elapsed time since startTimeNanos.
     */
    public final void muxAudioData(AudioFrame audioFrame) {
        synchronized (this.lock) {
            // audioTrackAdded prevents a second addTrack, and the null check skips this after
            // finishMuxer has cleared the muxer.
            if (this.muxer != null && !this.audioTrackAdded) {
                this.audioTrackIndex = this.muxer.addTrack(this.audioFormat);
                this.audioTrackAdded = true;
                StringBuilder sb = new StringBuilder();
                sb.append("audio track added = ");
                sb.append(this.audioTrackIndex);
                sb.append(", muxAudioData");
                sb.toString();
            }
        }
        // Frames arriving before the video track exists are dropped, since the muxer cannot start
        // yet.
        if (this.audioTrackIndex >= 0 && !this.muxerStarted) {
            startMuxerIfReady();
        }
        if (this.muxerStarted) {
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
            long nowUs = SystemClock.elapsedRealtimeNanos() - this.startTimeNanos;
            audioBufferInfo.presentationTimeUs = nowUs / 1000;
            audioBufferInfo.offset = 0;
            audioBufferInfo.size = audioFrame.buffer.limit();
            audioBufferInfo.flags = 0;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(" audio size mAudioTrackIndex = ");
            sb2.append(this.audioTrackIndex);
            sb2.toString();
            try {
                // A write failure is reported through AppState.onEvent and leaves audioWritten
                // unchanged, so the release path may still add its placeholder.
                this.muxer.writeSampleData(this.audioTrackIndex, audioFrame.buffer, audioBufferInfo);
                this.audioWritten = true;
            } catch (Exception e) {
                e.printStackTrace();
                AppState.onEvent(700, 1, e.getMessage());
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append(" audio size videoDuration = ");
            sb3.append(nowUs);
            sb3.toString();
            StringBuilder sb4 = new StringBuilder();
            sb4.append("audio: size=");
            sb4.append(audioBufferInfo.size);
            sb4.append(", pts=");
            sb4.append(audioBufferInfo.presentationTimeUs / 1000);
            sb4.toString();
        }
    }

    /**
     * Updated only by encodeAudioPcm.
     */
    public long lastAudioPts;

    /**
     * Starts the muxer once, after the video track and either the audio track or external audio
     * are in place; both drain paths call it after adding a track.
     */
    public final void startMuxerIfReady() {
        synchronized (lock) {
            if (muxerStarted || !videoTrackAdded || !(audioTrackAdded || this.externalAudio) || muxer == null) {
                return;
            }

            this.muxer.start();
            this.muxerStarted = true;
        }

    }

    /**
     * Called after each release; unless forced it returns while either track is still added or an
     * audio encoder exists, so only the last release stops and releases the muxer. It then reports
     * the result and resets the recording state.
     */
    public final void finishMuxer(boolean isForce) {
        synchronized (lock) {
            StringBuilder sb = new StringBuilder();
            sb.append("Thread-name:");
            sb.append(Thread.currentThread().getName());
            sb.append(", mVideoAdded:");
            sb.append(this.videoTrackAdded);
            sb.append(", mAudioTrackAdded:");
            sb.append(this.audioTrackAdded);
            sb.toString();
            // only finish once both tracks and the audio encoder are released, unless forced
            if ((videoTrackAdded || audioTrackAdded || audioEncoder != null) && !isForce) {
                return;
            }
            // If stopping the muxer throws, the file is treated as unusable below.
            boolean stopFailed = false;
            if (muxer != null) {
                try {
                    // A muxer that never started is only released, not stopped.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (Exception e) {
                    stopFailed = true;
                    e.toString();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("muxer stop failed. ");
                    sb2.append(e.toString());
                    sb2.toString();
                    KewlLiveLogger.log(TAG, e);
                }
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.toString();
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("muxer release failed. ");
                    sb3.append(e.toString());
                    sb3.toString();
                    KewlLiveLogger.log(TAG, e);
                }

                // Clearing the muxer makes later drain passes and audio messages return early.
                muxerStarted = false;
                muxer = null;
            }

            // Success requires a stop requested with save true, a callback and a clean muxer stop;
            // otherwise both paths are queued for deletion, including null paths from a recording
            // that failed before they were set, which the deleter skips. onRecordFailed fires only
            // when a save was requested.
            if (!pendingStop || callback == null || stopFailed) {
                addPendingDelete(videoPath);
                addPendingDelete(thumbnailPath);
                if (pendingStop && callback != null) {
                    callback.onRecordFailed();
                }
            } else {
                callback.onRecordFinished(this.videoPath, this.thumbnailPath);
            }
            // Reset here so the next recording starts idle and needs a new permission grant.
            this.pendingStop = false;
            this.projectionIntent = null;
            this.recordState = 0;
        }
    }

    /**
     * Wrapper carrying one copied encoded audio frame from onAudioEncodedDataOutput to the audio
     * thread.
     */
    public class AudioFrame {
        public ByteBuffer buffer;
    }

    /**
     * Runs on the audio thread, so PCM encoding and encoded-frame muxing happen in arrival order
     * on one thread.
     */
    public class RecorderHandler extends Handler {
        public RecorderHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message 4 carries a PCM ByteBuffer and message 5 an AudioFrame; other codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == 4) {
                encodeAudioPcm((ByteBuffer) msg.obj);
            } else if (i == 5) {
                muxAudioData((AudioFrame) msg.obj);
            }
        }
    }

    /**
     * Turns one ImageReader frame into a bitmap and writes it to thumbnailPath; it runs on the
     * background executor's thread that fired the delayed snapshot task.
     */
    public class ImageSaver implements Runnable {
        public Image image;

        public ImageSaver(Image image2) {
            this.image = image2;
        }

        @Override
        public void run() {
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows may be wider than the image. Example: width 720, pixel stride 4 and row
                // stride 2944 give padding 2944 - 2880 = 64 bytes, so the bitmap is 720 + 16 = 736
                // pixels wide and is then cropped back to 720.
                int rowPadding = rowStride - (pixelStride * width);
                // create bitmap
                Bitmap bitmap = Bitmap.createBitmap(width + (rowPadding / pixelStride), height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // The image is closed once its pixels are copied, freeing a slot in the reader.
                final Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                image.close();
                File fullScreenShot = null;
                if (croppedBitmap != null) {
                    try {
                        File screenShotFile = new File(thumbnailPath);
                        if (!screenShotFile.exists()) {
                            screenShotFile.createNewFile();
                        }

                        FileOutputStream iOut = new FileOutputStream(screenShotFile);
                        try {
                            // The snapshot is encoded as PNG at quality 100; I/O errors are
                            // printed and leave no snapshot reference, so the bitmap is not
                            // recycled.
                            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, iOut);
                            iOut.flush();
                        } finally {
                            iOut.close();
                        }
                        fullScreenShot = screenShotFile;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Recycling is posted to the background executor after a successful save.
                if (fullScreenShot != null) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            croppedBitmap.recycle();
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on the IO thread over a private copy of the queued paths; empty or null paths are
     * skipped, and a file that exists but cannot be deleted is queued again for the next
     * deletePendingFiles.
     */
    public static class PendingFileDeleter implements Runnable {
        public HashSet<String> paths;

        public PendingFileDeleter(HashSet<String> pathsToDelete) {
            this.paths = pathsToDelete;
        }

        @Override
        public void run() {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Paths that do not exist or are not regular files count as done and are not
                    // queued again.
                    if (file.exists() && file.isFile() && !file.delete()) {
                        addPendingDelete(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Synchronises on the shared set because it is called both from recorder threads and from the
     * IO thread.
     */
    public static void addPendingDelete(String path) {
        synchronized (pendingDeletePaths) {
            pendingDeletePaths.add(path);
        }
    }

    /**
     * Copies and clears the set under its lock, then deletes on the IO thread, so new paths added
     * meanwhile wait for the next call.
     */
    public static void deletePendingFiles() {
        HashSet<String> paths = new HashSet();
        synchronized (pendingDeletePaths) {
            for (String path : pendingDeletePaths) {
                paths.add(path);
            }
            pendingDeletePaths.clear();
        }

        ThreadHandlers.postIo(new PendingFileDeleter(paths));
    }

    /**
     * Treats a file as valid only if it exists and its size is above 1024 bytes and below 12582912
     * bytes (12 * 1024 * 1024); a null or empty path returns false.
     */
    public static boolean isValidVideoFile(String videoPath) {
        boolean z = false;
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return false;
        }
        // Both bounds are exclusive: a file of exactly 1024 bytes or exactly 12582912 bytes is
        // rejected.
        if (videoFile.length() > 1024 && videoFile.length() < 12582912) {
            z = true;
        }

        return z;
    }
}
