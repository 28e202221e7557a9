// Stand-in for ijkplayer (a fork with SRT and stats calls): tv.danmaku.ijk.media.player.IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A player that goes through the states and callbacks of a real one and decodes nothing: after
 * prepareAsync it reports prepared (and starts itself when the "start-on-prepared" option is
 * set), start reports the first frame as rendered, the position advances with the clock while
 * playing, and all statistics read 0. Callbacks arrive on the looper of the thread that created
 * the player (the main looper when that thread has none).
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Pixel format of the video overlay: 32-bit RGBX. */
    public static final int SDL_FCC_RV32 = 0x32335652;

    public static final int IJK_LOG_ERROR = 6;

    private final Handler handler;
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean renderingReported;
    private long positionMs;
    private long playingSinceMs;

    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Receives each decoded video frame. */
    public interface OnVideoDataOutputListener {
        void onVideoDataOutput(int width, int height, ByteBuffer data);
    }

    /** Receives each decoded block of PCM audio. */
    public interface OnAudioDataOutputListener {
        void onAudioDataOutput(int sampleRate, int channels, ByteBuffer data);
    }

    /** Told of network events inside the player (DNS, connect, stream info); true if handled. */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    /** Chooses the bundled native libraries over system ones; nothing is loaded here. */
    public static void setInner(boolean inner) {
    }

    /** Loads the native libraries; the stand-in has none to load. */
    public static void loadLibrariesOnce(Object libLoader, Context context) {
    }

    public static void native_setLogLevel(int level) {
    }

    public static void native_profileBegin(String libName) {
    }

    /** The SRT address template; no SRT service is configured here. */
    public static String getSrtTemplate() {
        return "";
    }

    /** The fastest SRT server found by probing; none is probed here. */
    public static String getBestIp() {
        return "";
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = uri == null ? null : uri.toString();
    }

    /** Nothing is fetched, over SRT or otherwise. */
    @Override
    public void setPlayWithSrt(boolean useSrt, String srtUrl) {
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                Object startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
                if (!playing && startOnPrepared instanceof Long && (Long) startOnPrepared != 0) {
                    start();
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playingSinceMs = SystemClock.elapsedRealtime();
        if (!renderingReported) {
            renderingReported = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playing && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void seekTo(long msec) {
        positionMs = msec;
        playingSinceMs = SystemClock.elapsedRealtime();
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        renderingReported = false;
        positionMs = 0;
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? positionMs + SystemClock.elapsedRealtime() - playingSinceMs : positionMs;
    }

    /** 0: nothing is decoded, so no length is known (as for a live stream). */
    @Override
    public long getDuration() {
        return 0;
    }

    /** The position in seconds. */
    public double getCurrentTime() {
        return getCurrentPosition() / 1000.0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return new MediaInfo();
    }

    /** Copies the last shown frame into the buffer and returns the bytes copied: none here. */
    public int getLastFrame(byte[] buffer) {
        return 0;
    }

    /** With no known length playback never ends, so there is nothing to loop. */
    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /** How much media (ms) to keep buffered before playing on. */
    public void _setPlayCache(int milliSeconds) {
    }

    /** The address the player really fetches for a URL; the URL itself here. */
    public String _getStreamUrl(String url) {
        return url;
    }

    /** Redraws the current frame on the display. */
    public void _setForceDisplay() {
    }

    public void _setMute(int mute) {
    }

    /** Sets the wanted stream latency against the synced clock time. */
    public void setDelayMS(int delayMs, long clockTimeMs) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    // Completion, buffering, video size, errors, decoded data and native events never happen
    // in a player that fetches and decodes nothing, so these listeners are not kept.

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoDataOutputListener(OnVideoDataOutputListener listener) {
    }

    public void setOnAudioDataOutputListener(OnAudioDataOutputListener listener) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    // Statistics of the decoding pipeline: nothing is read or decoded, so all are 0.

    public long getPacketReadLoops() {
        return 0;
    }

    public long getPacketReadTries() {
        return 0;
    }

    public long getReadEAGAIN() {
        return 0;
    }

    public long getVideoPacketCount() {
        return 0;
    }

    public long getVideoPacketSize() {
        return 0;
    }

    public long getVideoPacketAbandonCount() {
        return 0;
    }

    public long getVideoPacketAbandonSize() {
        return 0;
    }

    public long getAudioPacketCount() {
        return 0;
    }

    public long getAudioPacketSize() {
        return 0;
    }

    public long getAudioPacketAbandonCount() {
        return 0;
    }

    public long getAudioPacketAbandonSize() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0;
    }

    public long getTrafficStatisticByteCount() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    // SRT link statistics: no SRT link is opened, so none is known. Round trip and loss rate use
    // -1 for unknown (callers take values >= 0), counters 0.

    public long getSrtRtt() {
        return -1;
    }

    public long getSrtLossrate() {
        return -1;
    }

    public long getSrtpktRecTotal() {
        return 0;
    }

    public long getSrtPktRecvLossTotal() {
        return 0;
    }

    public long getSrtSendNakTotal() {
        return 0;
    }

    public long getSrtByteRectTotal() {
        return 0;
    }
}
