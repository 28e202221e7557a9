/*
 * Wraps an IjkMediaPlayer in a FrameLayout that hosts a surface or texture render view, and acts
 * as a MediaPlayerControl for Android media controllers. setVideoURI closes any previous player,
 * builds a new native player with cache and chase options and an optional proxy URL, then starts
 * asynchronous preparation. The prepared, info, error, completion and size listeners then move
 * playerState forward, and call start once targetState asks for playback and the surface fits.
 * Events raised before a listener is attached are queued as runnables and replayed on the handler
 * when setCallback or setLoadingCallback supplies one. Native invoke callbacks fill PlaybackStats
 * with connection and keyframe timing and answer DNS and playback-speed queries, and
 * getPlayerInfoText formats those stats as debug text.
 */
package com.app.kewlplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import androidx.annotation.NonNull;

import app.log2.CommonStrings;
import app.task.ThreadPool;
import app.util.NtpClock;
import app.network.dns.DnsPrefetcher;
import app.media.proxy.FadeCurve;
import app.media.proxy.HideControlsTask;
import app.media.proxy.MuteControl;
import app.media.proxy.PlaybackStats;
import app.media.proxy.PlayerCallback;
import app.media.proxy.PlayerEventListener;
import app.media.proxy.PlayerInfo;
import app.media.proxy.PlayerConfig;
import app.media.proxy.PlayerSettings;
import app.media.proxy.ProxyManager;
import app.media.proxy.ResizeTask;
import app.media.proxy.ScaleProvider;
import app.media.proxy.SeekTask;
import app.media.proxy.ShowControlsTask;
import app.media.proxy.StartPlaybackTask;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import video.player.widget.media.render.view.api.RenderView;
import video.player.widget.media.render.view.api.MediaControls;

import tv.danmaku.ijk.media.example.widget.media.SurfaceRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Description:播放器
 *
 */
public class KewlPlayerVideoHolder extends FrameLayout implements MediaController.MediaPlayerControl , IjkMediaPlayer.OnNativeInvokeListener, IjkMediaPlayer.OnAudioDataOutputListener {
    /**
     * 播放状态
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * playerState is what the native player has actually reached, and targetState is what callers
     * asked for. start and pause set targetState even when the player is not yet playable, so
     * onPrepared and onSurfaceChanged can start playback later.
     */
    public int playerState = STATE_IDLE;
    public int targetState = STATE_IDLE;

    // 是否初始化
    public boolean initialized = false;

    /**
     * Set from the extra of MEDIA_INFO_VIDEO_ROTATION_CHANGED and pushed into each render view
     * that setRenderView installs, so a view created later still gets the current rotation.
     */
    public int rotationDegree;

    public Context appContext;
    /**
     * 播放器
     */
    public IMediaPlayer mediaPlayer = null;
    /**
     * Gets onCompletion when buffering starts and onPrepared when buffering ends, but only while
     * stats.isPlaying() is true.
     */
    public PlayerCallback bufferingCallback;

    /**
     * Receives showLoading's flag through setMuted. While it is null, showLoading requests are
     * queued in pendingLoadingTasks instead.
     */
    public MuteControl loadingCallback;

    /**
     * Holds player events raised while playerCallback is null. setCallback drains them on the
     * handler in FIFO order, and closeVideo clears them so events from a closed player are not
     * replayed to a later listener.
     */
    public ArrayList<Runnable> pendingCallbackTasks = new ArrayList<>(10);
    public ArrayList<Runnable> pendingLoadingTasks = new ArrayList<>(10);

    public PlayerEventListener playerCallback;
    /**
     * Several methods cast this to PlayerSettings, so any PlayerConfig given to setPlayerSettings
     * must be a PlayerSettings or those casts throw ClassCastException.
     */
    public PlayerConfig settings;
    /**
     * When false, errorListener leaves the loading indicator as it is instead of hiding it.
     */
    public boolean loadingEnabled = true;

    // settings
    public int playCacheDuration = 0;
    public int cachedDuration = -1;

    // srt视频
    public boolean srtEnabled = false;
    /**
     * Stored by setSrtOptions and passed to the player through setPlayWithSrt inside setVideoURI,
     * so a change only takes effect on the next setVideoURI.
     */
    public String srtUrl;

    // stats for player
    public PlaybackStats stats = new PlaybackStats();

    // 是否开启了ijk代理
    public boolean proxyEnabled;

    /**
     * The view and appContext both use the application context. Field initializers such as
     * defaultPlayerSettings, noopChasingPolicy and handler run before this body, so the fallbacks
     * used below are already non-null.
     */
    public KewlPlayerVideoHolder(Context context, PlayerInfo settings, boolean enableProxy, boolean texture) {
        super(context.getApplicationContext());
        this.proxyEnabled = enableProxy;
        this.appContext = context.getApplicationContext();
        this.playerSettings = settings;
        if (playerSettings == null) {
            // defaultPlayerSettings reports isMuted true, so a null PlayerInfo also leads to the
            // FadeCurve branch below.
            playerSettings = defaultPlayerSettings;
        }

        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.settings = PlayerSettings.getInstance();
        if (playerSettings.isMuted()) {
            // The first FadeCurve argument is 1000.0 when looping is set, otherwise getRate. With
            // the defaults (not looping, rate 4.0, duration 5000, video width 2000) this builds
            // FadeCurve(4.0f, 5000, 2000).
            float duration = playerSettings.isLooping() ? 1000.0f : playerSettings.getRate();
            chasingPolicy = new FadeCurve(duration, playerSettings.getDuration(), playerSettings.getVideoWidth());
        } else {
            // The no-op policy returns a scale of 1.0 for any bandwidth. chasingPolicy is only
            // consulted when useChasingPolicy is true; see getChasingPolicy.
            chasingPolicy = noopChasingPolicy;
        }
        ((PlayerSettings) this.settings).isAutoRetry();

        initialized = true;

        // set render view
        if (texture) {
            // No player exists yet, so the texture branch of setRender skips binding. The surface
            // is bound later, through surfaceCallback, once setVideoURI has created a player.
            setRender(RENDER_TEXTURE_VIEW);
        } else {
            setRender(RENDER_SURFACE_VIEW);
        }

        // The size fields start at zero here, so setRenderView does not pass a video size to the
        // view until a size-change or prepared event supplies one.
        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);

        playerState = STATE_IDLE;
        targetState = STATE_IDLE;

        this.setVisibility(View.VISIBLE);
    }

    /**
     * Static bridge used by the runnable that showLoading queues. It re-enters showLoading, which
     * then forwards to whatever loadingCallback holds when the runnable runs.
     */
    public static void setHolderLoading(KewlPlayerVideoHolder holder, boolean show) {
        holder.showLoading(show);
    }

    /**
     * The comparison is exact on uri.toString(), and the result is false whenever no player
     * exists, even if the stored uri matches.
     */
    public boolean isCurrentUri(String uriPath){
        if(this.mediaPlayer!=null && uri!=null && uri.toString().equals(uriPath)){
            return true;
        }
        return false;
    }

    /**
     * Forwards the flag to loadingCallback.setMuted. Without a callback, the request is wrapped in
     * a runnable and replayed by setLoadingCallback.
     */
    public final void showLoading(final boolean show) {
        String msg = "onPlayerLoadingShouldShow: show:  " + show + " this : " + this + "  ------------------------------------------ ";
        if (loadingCallback == null) {
            pendingLoadingTasks.add(new Runnable() {
                @Override
                public void run() {
                    setHolderLoading(KewlPlayerVideoHolder.this, show);
                }
            });
        } else {
            loadingCallback.setMuted(show);
        }
    }

    /**
     * All three capability checks return true for every state, so a MediaController offers pause
     * and seeking in both directions; the settings calls do not change the result.
     */
    @Override
    public boolean canPause() {
        ((PlayerSettings)this.settings).isSeekable();
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        ((PlayerSettings)this.settings).isAudioEnabled();
        return true;
    }

    @Override
    public boolean canSeekForward() {
        ((PlayerSettings)this.settings).isVideoEnabled();
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * True from PREPARED onward, which includes PLAYING, PAUSED and PLAYBACK_COMPLETED. False with
     * no player or in IDLE, PREPARING or ERROR. start, seekTo, getCurrentPosition and getDuration
     * use it as their gate.
     */
    public boolean isPlayable() {
        return ((mediaPlayer != null) && (playerState != STATE_ERROR) &&
                (playerState != STATE_IDLE) && (playerState != STATE_PREPARING));
    }

    /**
     * Detaches the player from its surface. onSurfaceDestroyed calls this so the player no longer
     * holds a surface that is going away.
     */
    public void releaseDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Maps the audio stream's mChannelLayout to a small code: layout 4 gives 1, layout 3 gives 2,
     * and anything else, or missing metadata, gives 0.
     */
    public int getAudioChannel() {
        int currentChannel = 0;
        if (mediaPlayer != null && mediaPlayer.getMediaInfo().mMeta != null
            && mediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
            if (4 == mediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout) {
                currentChannel = 1;
            } else if (3 == mediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout) {
                currentChannel = 2;
            }
        }

        return currentChannel;
    }

    /**
     * Reads the sample rate from the media metadata. Returns 0 when there is no player or no audio
     * stream info.
     */
    public int getAudioSampleRate() {
        if (mediaPlayer != null && mediaPlayer.getMediaInfo().mMeta != null
            && mediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
            return mediaPlayer.getMediaInfo().mMeta.mAudioStream.mSampleRate;
        } else {
            return 0;
        }
    }

    /**
     * get current position
     * @return current position
     */
    @Override
    public int getCurrentPosition() {
        // Returns 0 until the player is prepared, so a position stored by seekTo before
        // preparation is not reflected here.
        if (isPlayable()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Only an IjkMediaPlayer provides this time, which is returned as a double; any other player,
     * or a state that is not playable, gives 0.
     */
    public double getCurrentTime() {
        if (isPlayable() && (mediaPlayer instanceof IjkMediaPlayer)) {
            return ((IjkMediaPlayer) mediaPlayer).getCurrentTime();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        // -1 means not yet read. The first read while playable is cached and returned until
        // setVideoURI sets a new source; with no cached value and no playable player, -1 is returned.
        if (cachedDuration == -1) {
            if (isPlayable()) {
                cachedDuration = (int) mediaPlayer.getDuration();
                return cachedDuration;
            } else {
                return -1;
            }
        } else {
            return cachedDuration;
        }
    }

    // flag for first frame analysis.
    public AtomicBoolean firstFrameRendered = new AtomicBoolean(false);
    /**
     * firstFrameRendered is cleared in setVideoURI before prepareAsync and set on
     * MEDIA_INFO_VIDEO_RENDERING_START. The AtomicBoolean lets a thread other than the one running
     * the listener read it.
     */
    public boolean getIsFirstFrame() {
        return firstFrameRendered.get();
    }

    /**
     * One ARGB_8888 bitmap, owned by the holder and reused between calls. It is recycled and
     * replaced when the video size changes, so callers should not keep it across a resolution
     * change.
     */
    public Bitmap lastFrame;
    public Bitmap getLastFrame() {
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mediaPlayer;
            int width = ijkMediaPlayer.getVideoWidth();
            int height = ijkMediaPlayer.getVideoHeight();

            // While the video size is unknown, the previous bitmap is returned unchanged; it may
            // still be null.
            if (width <= 0 || height <= 0) {
                return lastFrame;
            }

            if (lastFrame == null) {
                lastFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else if (lastFrame.getWidth() != width || lastFrame.getHeight() != height) {
                if (lastFrame != null && !lastFrame.isRecycled()) {
                    lastFrame.recycle();
                }
                lastFrame = null;
                lastFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            // ARGB_8888 uses 4 bytes per pixel, so a 1280x720 frame needs 1280*720*4 = 3,686,400
            // bytes. Pixels are copied only when the native call fills exactly that many.
            // Otherwise the bitmap keeps its earlier contents, or stays blank if it was just
            // created.
            byte[] bytes = new byte[width * height * 4];
            if (ijkMediaPlayer.getLastFrame(bytes) == bytes.length) {
                lastFrame.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
            }
            return lastFrame;
        }
        return lastFrame;
    }

    /**
     * Returns an empty string unless the player is an IjkMediaPlayer. Each line combines live
     * native counters with timings that onNativeInvoke and the listeners have stored in stats.
     */
    public String getPlayerInfoText() {
        StringBuilder sb = new StringBuilder();
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer player = (IjkMediaPlayer) mediaPlayer;
            long vdur = player.getVideoCachedDuration();
            long vpkt = player.getVideoCachedPackets();
            long byteCnt = player.getVideoCachedBytes();
            // Both values are measured from stats.startTime. When openTime or renderStartTime has
            // not yet been stored after the start, the difference is not positive and 0 is
            // printed.
            long chaseTimeMs = stats.openTime - stats.startTime;
            long renderTimeMs = stats.renderStartTime - stats.startTime;
            boolean estTime = false;
            // When the native video cache reports 0 ms but packets and bytes are buffered, the
            // duration is estimated from the output frame rate. For example, 50 packets at 25 fps
            // gives round(50*1000/25) = 2000 ms, and the line is marked "(*)".
            if (vdur == 0 && vpkt > 0 && byteCnt > 0) {
                float fps = player.getVideoOutputFramesPerSecond();
                if (fps > 0) {
                    vdur = Math.round(vpkt * 1000.0 / fps);
                    estTime = true;
                }
            }

            sb.append("url:");
            CommonStrings.appendCharStr(sb, stats.videoDecoder, '\n', "sourceLoad:");
            sb.append(chaseTimeMs > 0 ? chaseTimeMs : 0);
            sb.append(" ms");
            sb.append("， firstFrame:");
            sb.append(renderTimeMs > 0 ? renderTimeMs : 0);
            sb.append(" ms");
            sb.append(stats.srtRecvLossTotal);
            sb.append('\n');
            sb.append("blockcnt:");
            sb.append(stats.seekTime); // 卡顿次数
            sb.append(" blocktime:");
            sb.append(stats.getTotalBufferingTime()); // 卡顿时长(ms)
            sb.append('\n');
            sb.append("aDrop:");
            sb.append(stats.audioPacketAbandonCount); // 音频丢包
            sb.append(" vDrop:");
            sb.append(stats.videoPacketAbandonCount);  // 视频丢包
            sb.append(" w:");
            sb.append(player.getVideoWidth());
            sb.append(" h:");
            sb.append(player.getVideoHeight());
            sb.append('\n');
            sb.append("CACHE:A = ");
            sb.append(player.getAudioCachedDuration());
            sb.append(" ms, ");
            sb.append(player.getAudioCachedPackets());
            sb.append(" packets, ");
            sb.append(player.getAudioCachedBytes());
            sb.append(" bytes");
            sb.append('\n');
            sb.append("CACHE:V = ");
            sb.append(vdur);
            sb.append(" ms");
            if (estTime) {
                sb.append("(*)");
            }
            sb.append(", ");
            sb.append(vpkt);
            CommonStrings.appendLongMid(sb, " packets, ", byteCnt, " bytes");
            sb.append('\n');
            sb.append("FPS(Decode/Output) = ");
            sb.append(player.getVideoDecodeFramesPerSecond());
            sb.append(" / ");
            sb.append(player.getVideoOutputFramesPerSecond());
            sb.append('\n');
            sb.append("TOTAL:A = ");
            sb.append(player.getAudioPacketCount());
            sb.append(" packets, ");
            sb.append(player.getAudioPacketSize());
            sb.append(" bytes");
            sb.append('\n');
            sb.append("TOTAL:V = ");
            sb.append(player.getVideoPacketCount());
            sb.append(" packets, ");
            sb.append(player.getVideoPacketSize());
            sb.append(" bytes");
            sb.append('\n');
            sb.append("tcpSpeed = ");
            long tcpSpeed = player.getTcpSpeed();
            String speedText;
            if (tcpSpeed <= 0) {
                speedText = "0 B/s";
            } else {
                // speedKb equals tcpSpeed, since it is multiplied and divided by 1000. The
                // thresholds are decimal: 2,345,678 prints "2.35 MB/s", 45,600 prints "45.6 KB/s",
                // and 800 prints "800 B/s".
                float speedKb = tcpSpeed * 1000.0f / 1000;
                if (speedKb >= 1000.0f * 1000.0f) {
                    speedText = String.format(Locale.US, "%.2f MB/s", speedKb / 1000 / 1000);
                } else {
                    if (speedKb >= 1000.0f) {
                        speedText = String.format(Locale.US, "%.1f KB/s", speedKb / 1000);
                    } else {
                        speedText = String.format(Locale.US, "%d B/s", (long) speedKb);
                    }
                }
            }
            sb.append(speedText);
            sb.append('\n');
            long totalPacketSize = player.getAudioPacketSize() + player.getVideoPacketSize();
            double bitrate = stats.bitrate;
            CommonStrings.appendLongMid(sb, "TOTAL:A+V = ", totalPacketSize, " bytes, ");
            // 测量码率
            sb.append(bitrate);
            sb.append(" bps");
            sb.append('\n');
            // Shows EAGAIN reads per 10000 packet read tries. For example, 30 of 1200 tries gives
            // (int)(30*10000/1200) = 250, printed "250/10000". With no tries, 0 is printed and no
            // division takes place.
            sb.append("EAGAIN = ");
            sb.append(player.getReadEAGAIN());
            sb.append(", ");
            sb.append(player.getPacketReadTries() > 0
                    ? (int) (player.getReadEAGAIN() * 10000.0 / player.getPacketReadTries())
                    : 0);
            sb.append("/10000");
            sb.append('\n');
            sb.append("LIVE_DELAY = ");
            // videoStreamDelay is the latest delay computed from the "et" timestamp in
            // onNativeInvoke. A non-positive value prints N/A.
            long vd = stats.videoStreamDelay;
            sb.append(vd <= 0 ? "N/A" : String.valueOf(vd));
            sb.append(" ms");
            sb.append('\n');
        }
        return sb.toString();
    }

    public int getRotationDegree() {
        return rotationDegree;
    }

    public PlaybackStats getStats() {
        return stats;
    }

    /**
     * Both getters return the size from the last size change or prepared event, and 0 before
     * either has arrived.
     */
    public int getmVideoHeight() {
        return videoHeight;
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    @Override
    public boolean isPlaying() {
        // A player that is not yet prepared reports false here, whatever the native player itself
        // says.
        return isPlayable() && mediaPlayer.isPlaying();
    }

    /**
     * setVideoURI registers the holder as the native audio output listener, and onAudioDataOutput
     * forwards each buffer, as given, to this listener when one is set.
     */
    public IjkMediaPlayer.OnAudioDataOutputListener audioDataListener;

    @Override
    public void onAudioDataOutput(int samplingRate, int channels, ByteBuffer data) {
        if (audioDataListener != null) {
            audioDataListener.onAudioDataOutput(samplingRate, channels, data);
        }
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        // Returns true for each code handled below and false for any other. Most timing cases
        // return early when stats show a user stop or no started session, so late events from a
        // stopped session do not overwrite timings.
        switch (what) {
            // tcp connect
            case 73730: {
                // success means the bundle's "error" value is 0. The connect time goes into
                // downloadStartTime.
                if (args != null) {
                    PlaybackStats stats = this.stats;
                    boolean success = (0 == args.getInt("error"));
                    String ip = args.getString("ip", "");
                    int port = args.getInt("port");
                    if (stats.isUserStopped() || !stats.hasStarted()) {
                        break;
                    }
                    stats.downloadStartTime = SystemClock.elapsedRealtime();
                    StringBuilder sb = CommonStrings.newLogBuilder("tcp connect: ");
                    CommonStrings.appendParts(sb, success ? "ok" : "failed", ". server:", ip, ", t:");
                    sb.append(stats.downloadStartTime).append(", since_start:");
                    CommonStrings.appendElapsed(stats.downloadStartTime, stats.startTime, sb);
                }
                break;
            }
            // tcp bytes received
            case 74244: {
                if (args != null) {
                    PlaybackStats stats = this.stats;
                    int bytes = args.getInt("bytes");
                    // Non-positive byte counts are ignored. Positive ones add to tcpByteCount for
                    // the active session.
                    if (stats.isUserStopped() || !stats.hasStarted() || bytes <= 0) {
                        break;
                    }
                    stats.tcpByteCount += bytes;
                }
                break;
            }
            // dns start
            case 74496: {
                if (args != null) {
                    PlaybackStats stats = this.stats;
                    String hostname = args.getString("hostname", "");
                    if (stats.isUserStopped() || !stats.hasStarted()) {
                        break;
                    }
                    // rtmpConnectTime goes back to 0 so that the matching DNS end event can record
                    // exactly once. connectTime holds the lookup start and remoteAddress the
                    // hostname.
                    stats.rtmpConnectTime = 0;
                    stats.remoteAddress = hostname;
                    stats.connectTime = SystemClock.elapsedRealtime();
                    StringBuilder sb = CommonStrings.concatBuilderThree("dns start. host:", hostname, ", t:");
                    sb.append(stats.connectTime);
                    sb.append(", since_start:");
                    CommonStrings.appendElapsed(stats.connectTime, stats.startTime, sb);
                }
                break;
            }
            // dns end
            case 74497: {
                if (args != null) {
                    PlaybackStats stats = this.stats;
                    String hostname = args.getString("hostname", "");
                    boolean success = (0 == args.getInt("error"));
                    String ip = args.getString("ip", "");
                    if (stats.isUserStopped() || !stats.hasStarted()) {
                        break;
                    }
                    // A resolved ip is stored in sourceUrl on success, even when the timing part
                    // below is skipped.
                    if (success) {
                        stats.sourceUrl = ip;
                    }
                    // End timing needs a recorded start (connectTime > 0) that has not yet been
                    // closed (rtmpConnectTime == 0), so repeated end events for one lookup are
                    // ignored after the first.
                    if (stats.connectTime <= 0 || stats.rtmpConnectTime != 0) {
                        break;
                    }
                    stats.rtmpConnectTime = SystemClock.elapsedRealtime();
                    StringBuilder sb = CommonStrings.newLogBuilder("dns end: ");
                    CommonStrings.appendParts(sb, success ? "ok" : "failed", ". host:", hostname, ", ip:");
                    sb.append(ip).append(", t:");
                    sb.append(stats.rtmpConnectTime);
                    sb.append(", since_start:");
                    sb.append(stats.rtmpConnectTime - stats.startTime);
                    sb.append(", duration:");
                    CommonStrings.appendElapsed(stats.rtmpConnectTime, stats.connectTime, sb);
                }
                break;
            }
            // stream info json carrying an "et" timestamp
            case 74752: {
                // Unlike the other timing cases, this one is not gated on the stats session state.
                // The first such event stamps firstKeyframeDecoded with elapsed time before the
                // JSON is parsed.
                if (args == null) {
                    break;
                }
                String jsonText = args.getString("info");
                if (TextUtils.isEmpty(jsonText)) {
                    break;
                }
                PlaybackStats stats = this.stats;
                if (stats.firstKeyframeDecoded <= 0) {
                    stats.firstKeyframeDecoded = SystemClock.elapsedRealtime();
                }
                try {
                    JSONObject jsonObj = new JSONObject(jsonText);
                    // getLong throws JSONException when "et" is missing or not a number. The catch
                    // then skips the delay math, but keyframeCount below is still incremented.
                    long et = jsonObj.getLong("et");
                    if (stats.firstKeyframeTime <= 0) {
                        stats.firstKeyframeTime = et;
                    }
                    long ntpTime = NtpClock.currentTime();
                    if (ntpTime > 0 && et > 0) {
                        // diff is the NTP-corrected current time minus "et". lastKeyframeTime
                        // serves as the sample count n, so the average becomes (avg*n +
                        // diff)/(n+1). For example, avg 200, n 3 and diff 400 give (600+400)/4 =
                        // 250, and n becomes 4.
                        long diff = ntpTime - et;
                        stats.keyframeDelayAvg = (stats.keyframeDelayAvg * stats.lastKeyframeTime + diff)
                                / (stats.lastKeyframeTime + 1);
                        stats.lastKeyframeTime += 1;
                        stats.videoStreamDelay = diff;
                        // The first-keyframe delay is computed once: the first decode time
                        // converted to NTP-corrected time, minus the first "et".
                        if (stats.firstKeyframeDecoded > 0 && stats.firstKeyframeTime > 0
                                && stats.keyframeDelayFirst <= 0) {
                            stats.keyframeDelayFirst = NtpClock.getInstance()
                                    .toCorrectedTime(stats.firstKeyframeDecoded) - stats.firstKeyframeTime;
                        }
                    }
                } catch (JSONException ignored) {
                }
                stats.keyframeCount += 1;
                break;
            }
            case 75008: {
                PlaybackStats stats = this.stats;
                if (stats.isUserStopped() || !stats.hasStarted()) {
                    break;
                }
                // Stores the elapsed-realtime timestamp for this event only when the stats session
                // is active; the next case does the same for rtmpFirstAudioPacket.
                stats.rtmpFirstVideoPacket = SystemClock.elapsedRealtime();
                break;
            }
            case 75009: {
                PlaybackStats stats = this.stats;
                if (stats.isUserStopped() || !stats.hasStarted()) {
                    break;
                }
                stats.rtmpFirstAudioPacket = SystemClock.elapsedRealtime();
                break;
            }
            // dns cache query: answers with the IPv4 address packed into an int
            case 75264: {
                if (args != null) {
                    String host = args.getString("query_arg");
                    InetAddress address = null;
                    int addr = 0;
                    String addrValues = "";
                    // An empty query leaves addr 0 and result_data "", so the answer reports
                    // result 0.
                    if (!TextUtils.isEmpty(host)) {
                        address = DnsPrefetcher.getInstance().lookup(host);
                        if (address != null) {
                            byte[] addrBytes = address.getAddress();
                            int addrLen = 4;
                            if (addrBytes.length == addrLen) {
                                long addressValue = 0;
                                for (int i = 0; i < addrLen; ++i) {
                                    addressValue = (addressValue << 8) + (addrBytes[i] & 255);
                                }
                                addr = (int) addressValue;
                            }
                        }

                        addrValues = DnsPrefetcher.getInstance().lookupHostAddress(host);
                    }
                    // result is 1 only when a packed address is non-zero. result_data carries
                    // lookupHostAddress's text, or "" when that text is null.
                    args.putInt("result", (addr == 0 ? 0 : 1));
                    args.putInt("result_int1", addr);
                    args.putInt("result_int2", 0);
                    args.putInt("result_int3", 0);
                    args.putString("result_data", null != addrValues ? addrValues : "");
                }
                break;
            }
            // playback speed query for chasing the live edge
            case 75265: {
                if (args != null) {
                    int bandwidth = args.getInt("query_int1");

                    // The policy's scale for the reported bandwidth is answered as a per-mille
                    // int; for example 1.25 becomes 1250. chaseDeferred is passed back to the
                    // policy as its second argument on the next query.
                    float ac = getChasingPolicy().getScale(bandwidth, chaseDeferred);
                    if (ac != chasingRatio) {
                        long ms = new Date().getTime();
                        // A new ratio is accepted at once when the current one is away from 1.0,
                        // or when 60 s of wall-clock time have passed since the last change.
                        // Example: at ratio 1.0 with the last change 20 s ago, a requested 1.2 is
                        // refused and 1000 is answered. Turning chasing off while at 1.2 makes the
                        // no-op return 1.0, and that is accepted immediately.
                        if (Math.abs(chasingRatio - 1.0f) > 0.001f || ms >= lastChaseTimeMs + 60000) {
                            chaseDeferred = true;
                            chasingRatio = ac;
                            lastChaseTimeMs = ms;
                        } else {
                            ac = chasingRatio;
                            chaseDeferred = false;
                        }
                    }
                    args.putInt("result", 1);
                    args.putInt("result_int1", (int) (ac * 1000));
                }
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    public ScaleProvider noopChasingPolicy = new ScaleProvider() {
        @Override
        public float getScale(int plannedBitRate, boolean recentlyChased) {
            return 1.0f;
        }
    };
    /**
     * Set to a FadeCurve in the constructor when playerSettings.isMuted() is true, otherwise to
     * the no-op. setVideoURI may move the FadeCurve's fadeInPoint to a per-host value.
     */
    public ScaleProvider chasingPolicy;

    @Override
    public void pause() {
        // targetState becomes PAUSED even when the player is not yet playable, so onPrepared and
        // onSurfaceChanged will not start playback later.
        if (isPlayable() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playerState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * A position stored while the player is unplayable is replayed by onPrepared and
     * onSurfaceChanged. 0 means nothing is pending, which matches starting from the beginning.
     */
    public int pendingSeekPosition;
    @Override
    public void seekTo(int msec) {
        if (isPlayable()) {
            mediaPlayer.seekTo(msec);
            pendingSeekPosition = 0;
        } else {
            pendingSeekPosition = msec;
        }
    }

    public void setAudioDataListener(IjkMediaPlayer.OnAudioDataOutputListener l) {
        audioDataListener = l;
    }

    public void setBufferingCallback(PlayerCallback callback) {
        this.bufferingCallback = callback;
    }

    public PlayerEventListener pendingPlayerCallback;
    /**
     * With nothing queued, the listener is set at once. Otherwise it takes effect in a handler
     * post that first installs it and then runs the queued tasks in order. Events raised before
     * that post runs still see the old listener and join the queue that the same loop drains.
     */
    public void setCallback(PlayerEventListener callback) {
        if (pendingCallbackTasks.size() == 0) {
            playerCallback = callback;
        } else {
            pendingPlayerCallback = callback;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    playerCallback = pendingPlayerCallback;
                    pendingPlayerCallback = null;
                    while (pendingCallbackTasks.size() != 0) {
                        Runnable task = pendingCallbackTasks.get(0);
                        pendingCallbackTasks.remove(0);

                        task.run();
                    }
                }
            });
        }
    }

    public MuteControl pendingLoadingCallback;
    /**
     * Uses the same pattern as setCallback, but for the loading callback and its queue of loading
     * requests.
     */
    public void setLoadingCallback(MuteControl callback) {
        if (pendingLoadingTasks.size() == 0) {
            loadingCallback = callback;
        } else {
            pendingLoadingCallback = callback;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingCallback = pendingLoadingCallback;
                    pendingLoadingCallback = null;
                    while (pendingLoadingTasks.size() != 0) {
                        Runnable task = pendingLoadingTasks.get(0);
                        pendingLoadingTasks.remove(0);

                        task.run();
                    }
                }
            });
        }
    }

    /**
     * Looping is applied only when the full uri string ends with ".mp4", compared in lower case.
     * "clip.mp4?x=1" is therefore ignored. Each setVideoURI creates a new player, so this must be
     * called after it.
     */
    public void setLooping(boolean looping) {
        if (uri != null && uri.toString().toLowerCase().endsWith(".mp4") && mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public MediaControls mediaController;
    /**
     * The previous controller is hidden before it is replaced. attachMediaController does nothing
     * until a player exists, so the controller is only wired up when one has already been created.
     */
    public void setMediaController(MediaControls controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    /**
     * Applies only to the current player. setVideoURI sets "nosound" to 0 on every new player, so
     * call this again after it.
     */
    public void setNoSound(boolean noSound) {
        if (mediaPlayer != null && (mediaPlayer instanceof IjkMediaPlayer)) {
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                                                     "nosound", noSound ? 1 : 0);
        }
    }

    /**
     * Moves the view out of any current parent and into the given one, which must be non-null.
     */
    public void setParentView(ViewGroup parent) {
        String msg = ("setParentView: parent   +this  " + this);
        ViewGroup oldParent = (ViewGroup) getParent();
        if (oldParent != null) {
            oldParent.removeView(this);
        }
        parent.addView(this);
    }

    /**
     * Static setup for the native library: it chooses the inner library variant, loads the
     * libraries once and sets native logging to errors only. libraryLoaded records that this has
     * run.
     */
    public static void initLibrary(Context context, boolean innerLibrary) {
        IjkMediaPlayer.setInner(innerLibrary);
        IjkMediaPlayer.loadLibrariesOnce(null, context);
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        libraryLoaded = true;
    }

    /**
     * While prepared or playing, values of 1000 ms or more are applied at once. The value is
     * stored in every case, and onPrepared applies it with the same 1000 ms minimum. For example,
     * 3000 takes effect, but 500 is stored and never reaches the player.
     */
    public void setPlayCache(int milliSeconds) {
        if (playerState == STATE_PREPARED || playerState == STATE_PLAYING) {
            if (mediaPlayer instanceof IjkMediaPlayer && milliSeconds >= 1000) {
                ((IjkMediaPlayer) mediaPlayer)._setPlayCache(milliSeconds);
            }
        }
        playCacheDuration = milliSeconds;
    }

    /**
     * A null argument restores the PlayerSettings singleton.
     */
    public void setPlayerSettings(PlayerConfig settings) {
        this.settings = settings;
        if (this.settings == null) {
            this.settings = PlayerSettings.getInstance();
        }
    }

    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Set render type will reset the view
     *
     * @param render render type
     */
    public void setRender(int render) {
        // The texture branch binds an existing player straight to the new view's surface holder
        // and copies its size and aspect data. The surface view relies on surfaceCallback for
        // binding. Any other value leaves the current render view in place.
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                if (mediaPlayer != null) {
                    renderView.getSurfaceHolder().bindPlayer(mediaPlayer);
                    renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    ((PlayerSettings) settings).getDecoderCount();
                    renderView.setAspectRatio(1);
                }
                setRenderView(renderView);
                break;
            }
            case RENDER_SURFACE_VIEW: {
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            default:
                String msg = String.format(Locale.getDefault(), "invalid render %d\n", render);
                break;
        }
    }

    /**
     * The old view is torn down first. The player's display is cleared before that view's callback
     * and layout are removed, so the player no longer points at its surface. A null argument only
     * removes the old view.
     */
    public void setRenderView(RenderView renderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }

            View renderUIView = this.renderView.getView();
            this.renderView.removeCallback(surfaceCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        ((PlayerSettings) settings).getDecoderCount();
        renderView.setAspectRatio(1);

        // Size and sample aspect ratio are passed on only once known, so a view installed before
        // any size event stays at its default size.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
        }
        if (videoSarNum > 0 && videoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }
        View renderUIView = this.renderView.getView();
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // The callback is registered after the view is added, and its handlers ignore any view
        // that is not the current renderView.
        this.renderView.addCallback(surfaceCallback);
        this.renderView.setVideoRotation(rotationDegree);
    }

    /**
     * play from beginning
     */
    public void setVideoPath(String path) {
        // Parses the string with Uri.parse and restarts playback from the beginning through
        // setVideoURI.
        setVideoURI(Uri.parse(path));
    }

    /**
     * Passes the IjkMediaPlayer to stats.collectPlayerStats; without such a player it does
     * nothing.
     */
    public void attachStats() {
        if (mediaPlayer != null && (mediaPlayer instanceof IjkMediaPlayer)) {
            stats.collectPlayerStats((IjkMediaPlayer) mediaPlayer);
        }
    }

    /**
     * Source of the water-mark and chase thresholds that setVideoURI reads for each new player.
     */
    public PlayerInfo playerSettings;
    /**
     * Fixed values used when the constructor gets no PlayerInfo. getIntOption returns 5 for every
     * host, which setVideoURI turns into a 5000 ms override.
     */
    public PlayerInfo defaultPlayerSettings = new PlayerInfo() {
        @Override
        public float getRate() {
            return 4.0f;
        }

        @Override
        public int getBitrate() {
            return 1000;
        }

        @Override
        public int getDuration() {
            return 5000;
        }

        @Override
        public int getVideoWidth() {
            return 2000;
        }

        @Override
        public boolean isLooping() {
            return false;
        }

        @Override
        public boolean isMuted() {
            return true;
        }

        @Override
        public int getIntOption(String host) {
            return 5;
        }

        @Override
        public int getVideoHeight() {
            return 3000;
        }
    };


    /**
     * play from beginning
     */
    public void setVideoURI(Uri uri) {
        // Headers, the pending seek and the cached duration are cleared before resetPlayback
        // closes the old player, so no value from the previous source carries over.
        this.uri = uri;
        this.headers = null;
        this.pendingSeekPosition = 0;
        this.cachedDuration = -1;
        this.setVisibility(View.VISIBLE);
        // Stops the old player, hands its release to a background thread, and removes every
        // pending handler runnable, including the progress updater and any queued listener drain.
        resetPlayback();

        // init player
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ((PlayerSettings) this.settings).isLowLatency();
        // Turns off MediaCodec hardware decoding and OpenSL ES audio output for this player.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);

        ((PlayerSettings) this.settings).isMuteOnStart();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        ((PlayerSettings) this.settings).getUserAgent();
        String userAgent = "";
        if (TextUtils.isEmpty(userAgent)) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                                     IjkMediaPlayer.SDL_FCC_RV32);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", userAgent);
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);
        // start-on-prepared is set again to 1 further down, and that later value is the one left
        // on the player.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        // With the defaults, next-high-water-mark-ms is 1000 and last-high-water-mark-ms is
        // max(3000, 1000) = 3000, while chase-stop-cache-duration is 2000. chaseStopMs starts at
        // getDuration, which is 5000.
        long chaseThreshold = playerSettings.getBitrate();
        long chaseStopThreshold = playerSettings.getVideoHeight();
        if (chaseStopThreshold < chaseThreshold) {
            chaseStopThreshold = chaseThreshold;
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", chaseThreshold);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "last-high-water-mark-ms", chaseStopThreshold);
        long chaseStopMs = playerSettings.getDuration();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "chase-stop-cache-duration", playerSettings.getVideoWidth());
        // per-host override of the cache duration
        if (uri != null) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                // The per-host option is in seconds and is used only when it exceeds the
                // chase-stop cache duration. The default 5 gives 5000 ms, which is above 2000, so
                // chaseStopMs becomes 5000 and a FadeCurve gets fadeInPoint 5000.
                int option = playerSettings.getIntOption(host);
                int chaseThresholdMs = option * 1000;
                if (chaseThresholdMs > 0 && chaseThresholdMs > playerSettings.getVideoWidth()) {
                    chaseStopMs = chaseThresholdMs;

                    if (chasingPolicy != null && (chasingPolicy instanceof FadeCurve)) {
                        ((FadeCurve)chasingPolicy).fadeInPoint = (int)chaseStopMs;
                    }
                }
            }
        }
        // Either water mark is lowered to chaseStopMs only when that value is positive and
        // smaller. With the defaults, 5000 exceeds both 1000 and 3000, so nothing changes. A
        // getDuration of 800 with no host override would lower both marks to 800.
        if (chaseStopMs > 0 && chaseStopMs < chaseThreshold) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", chaseStopMs);
        }
        if (chaseStopMs > 0 && chaseStopMs < chaseStopThreshold) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "last-high-water-mark-ms", chaseStopMs);
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 0);

        ((PlayerSettings) this.settings).isDebugEnabled();

        // Listeners are attached only after all options are set. The holder itself is registered
        // for native invokes, which feed onNativeInvoke, and for audio output, which feeds
        // onAudioDataOutput.
        this.mediaPlayer = ijkMediaPlayer;
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(this);
        }
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setOnAudioDataOutputListener(this);
        }

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setPlayWithSrt(srtEnabled, srtUrl);
        Uri proxyUri = uri;
        // If the proxy manager returns an empty URL, the original uri is used unchanged.
        if (proxyEnabled) {
            ProxyManager proxyManager = ProxyManager.getInstance(appContext);
            String url = uri.toString();
            String proxyUrl = proxyManager.buildProxyUrl(url);
            if (!TextUtils.isEmpty(proxyUrl)) {
                proxyUri = Uri.parse(proxyUrl);
            }
        }
        String msg = " proxyUri = " + proxyUri;
        String msg1 = " proxyUri mUri = " + uri;
        try {
            bufferPercentage = 0;
            int currentapiVersion = Build.VERSION.SDK_INT;
            mediaPlayer.setDataSource(appContext, proxyUri, headers);
        } catch (IOException ex) {
            String msg2 = "Unable to open content: " + proxyUri;
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }

        // Cleared before prepareAsync, so only a render start from this new player can set it.
        firstFrameRendered.set(false);
        mediaPlayer.prepareAsync();
        stats.reset();
        stats.startPlayback();

        String url = uri == null ? "" : uri.toString();
        if (url != null && !TextUtils.isEmpty(url) && url.startsWith("liveme:")) {
            String targetUrl = resolveStreamUrl(url);
            stats.setVideoDecoder(targetUrl);
            String[] strings = splitHostPort(targetUrl);
            PlaybackStats stats = this.getStats();
            if (null != stats) {
                stats.setRemoteAddress(strings[0]);
                stats.setSourceUrl(strings[1]);
                stats.setPort(strings[2]);
            }
        } else {
            String targetUrl = resolveStreamUrl(url);
            stats.setVideoDecoder(targetUrl);

            if (targetUrl.startsWith("srt://")) {
                String[] strings = splitHostPort(targetUrl);
                PlaybackStats stats = this.getStats();
                if (null != stats) {
                    stats.setRemoteAddress(strings[0]);
                    stats.setSourceUrl(strings[1]);
                    stats.setPort(strings[2]);
                }
            }
        }
        String[] a = !TextUtils.isEmpty(stats.videoDecoder) && stats.videoDecoder.contains(":/")
                ? stats.videoDecoder.split(":/") : null;
        stats.audioDecoder = a != null && a.length > 0 ? a[0] : "";

        // PREPARING is set last. If opening the data source fails, the early return above leaves
        // ERROR instead.
        playerState = STATE_PREPARING;
    }

    /**
     * Resolves through the player currently held in mediaPlayer, which in setVideoURI is the new
     * player. An empty string, or a player that is not an IjkMediaPlayer, returns the input
     * unchanged.
     */
    public String resolveStreamUrl(String uri) {
        String result = uri;
        if (!TextUtils.isEmpty(uri) && mediaPlayer instanceof IjkMediaPlayer) {
            result = ((IjkMediaPlayer) mediaPlayer)._getStreamUrl(uri);
        }
        return result;
    }

    /**
     * Only stored here; the next setVideoURI passes it to the player.
     */
    public void setSrtOptions(boolean enable, String url) {
        this.srtEnabled = enable;
        this.srtUrl = url;
    }

    /**
     * Z-order calls only reach a SurfaceRenderView; with a texture view they do nothing.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (renderView != null && renderView instanceof SurfaceRenderView) {
            ((SurfaceRenderView) renderView).setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    public void setZOrderOnTop(boolean onTop) {
        if (renderView != null && renderView instanceof SurfaceRenderView) {
            ((SurfaceRenderView) renderView).setZOrderOnTop(onTop);
        }
    }

    public IMediaPlayer.OnVideoSizeChangedListener screenChangedListener;
    /**
     * Called from videoSizeListener only when both reported dimensions are non-zero.
     */
    public void setmScreenChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        screenChangedListener = listener;
    }

    /**
     * When not yet playable, only the target is recorded, and onPrepared or onSurfaceChanged calls
     * this again. The progressPosting flag keeps a single updater chain, whose first tick comes
     * 100 ms later. If the native start throws IllegalStateException, neither state is updated.
     */
    @Override
    public void start() {
        try {
            if (isPlayable()) {
                mediaPlayer.start();
                playerState = STATE_PLAYING;
            }
            targetState = STATE_PLAYING;
            if (!progressPosting) {
                progressPosting = true;
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 100);
            }
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Size and sample aspect ratio are read back from the player rather than taken from the
     * arguments. Landscape means width >= height, so 1920x1080 is landscape and 720x1280 is not. A
     * zero dimension skips every update.
     */
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoLand(videoWidth >= videoHeight);
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
                if (screenChangedListener != null) {
                    screenChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
            }
        }
    };

    /**
     * PREPARED is set first so that isPlayable is true for the pending seek and the start calls
     * below. The play cache is applied only at 1000 ms or more, and the open time is logged only
     * for an active stats session.
     */
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            playerState = STATE_PREPARED;
            if (mediaPlayer instanceof IjkMediaPlayer && playCacheDuration >= 1000) {
                ((IjkMediaPlayer) mediaPlayer)._setPlayCache(playCacheDuration);
            }
            if (!stats.isUserStopped() && stats.hasStarted()) {
                stats.openTime = SystemClock.elapsedRealtime();
                StringBuilder sb = CommonStrings.newLogBuilder("prepared. t:");
                sb.append(stats.openTime).append(", since_start:");
                CommonStrings.appendElapsed(stats.openTime, stats.startTime, sb);
            }

            notifyPrepared(KewlPlayerVideoHolder.this);
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (pendingSeekPosition != 0) {
                seekTo(pendingSeekPosition);
            }
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // A fixed-size view whose surface does not yet match the video size returns
                    // without starting; onSurfaceChanged starts playback once the sizes agree.
                    // With a known size but no render view, nothing starts here.
                    if (renderView.isFixedSize()
                        && (surfaceWidth != videoWidth || surfaceHeight != videoHeight)) {
                        return;
                    }
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                }

            } else {
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        }
    };

    /**
     * The final frame is captured into lastFrame before progress updates stop. Both states become
     * PLAYBACK_COMPLETED, which isPlayable still accepts, so seek and start work afterwards.
     */
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            getLastFrame();
            handler.removeCallbacks(progressUpdater);
            progressPosting = false;
            playerState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            notifyCompletion(KewlPlayerVideoHolder.this);
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Every info code is forwarded to listeners before the local handling below, and the
            // method returns true for all codes.
            notifyInfo(KewlPlayerVideoHolder.this, what, extra);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {

                    firstFrameRendered.set(true);
                    // Marks the first frame and posts a StartPlaybackTask to the handler 10 ms
                    // later, then records the render start in stats.
                    handler.postDelayed(new StartPlaybackTask(KewlPlayerVideoHolder.this), 10);
                    stats.onVideoRenderStart();
                    break;
                }
                case 901:
                case 902:
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    rotationDegree = extra;
                    CommonStrings.logInt("MEDIA_INFO_VIDEO_ROTATION_CHANGED: ", extra);
                    if (renderView != null) {
                        renderView.setVideoRotation(extra);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: // 卡顿开始
                    // Stalls are counted only after the first render of an active session. A stall
                    // that never ended is closed first, so its time is added before the new one
                    // starts.
                    if (!stats.isUserStopped() && stats.hasStarted() && stats.hasRendered()) {
                        if (stats.bufferingStartTime > 0) {
                            stats.endBuffering();
                        }
                        // For the first, second and third stalls, the elapsed time since render
                        // start goes into lastVideoBytes, lastAudioBytes and lastTcpBytes
                        // respectively. seekTime then counts the stall.
                        if (stats.seekTime == 0) {
                            stats.lastVideoBytes = SystemClock.elapsedRealtime() - stats.renderStartTime;
                        } else if (stats.seekTime == 1) {
                            stats.lastAudioBytes = SystemClock.elapsedRealtime() - stats.renderStartTime;
                        } else if (stats.seekTime == 2) {
                            stats.lastTcpBytes = SystemClock.elapsedRealtime() - stats.renderStartTime;
                        }
                        stats.bufferingStartTime = SystemClock.elapsedRealtime();

                        stats.seekTime += 1;
                        CommonStrings.newLogBuilder("buffering start. count:").append(stats.seekTime).toString();
                    }
                    if (stats.isPlaying() && bufferingCallback != null) {
                        bufferingCallback.onCompletion();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    // Ends buffering in stats without the render checks used at the start of a
                    // stall.
                    stats.endBuffering();
                    if (stats.isPlaying() && bufferingCallback != null) {
                        bufferingCallback.onPrepared();
                    }
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH: {
                    final String tmpString = "MEDIA_INFO_NETWORK_BANDWIDTH: ";
                    CommonStrings.logInt(tmpString, extra);
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START: {
                    PlaybackStats stats = KewlPlayerVideoHolder.this.stats;
                    if (!stats.isUserStopped() && stats.hasStarted()) {
                        stats.prepareTime = SystemClock.elapsedRealtime();
                        StringBuilder sb = CommonStrings.newLogBuilder("audio render start. t:");
                        sb.append(stats.prepareTime).append(", since_start:");
                        CommonStrings.appendElapsed(stats.prepareTime, stats.startTime, sb);
                    }
                    break;
                }
                // Timestamps for the first received video and audio packets, each stored only for
                // an active stats session.
                case 10101: {
                    PlaybackStats st = KewlPlayerVideoHolder.this.stats;
                    if (!st.isUserStopped() && st.hasStarted()) {
                        st.firstVideoPacketTime = SystemClock.elapsedRealtime();
                        StringBuilder sb = CommonStrings.newLogBuilder("first video packet recv. t:");
                        sb.append(st.firstVideoPacketTime).append(", since_start:");
                        CommonStrings.appendElapsed(st.firstVideoPacketTime, st.startTime, sb);
                    }
                    break;
                }
                case 10102: {
                    PlaybackStats st = KewlPlayerVideoHolder.this.stats;
                    if (!st.isUserStopped() && st.hasStarted()) {
                        st.firstAudioPacketTime = SystemClock.elapsedRealtime();
                        StringBuilder sb = CommonStrings.newLogBuilder("first audio packet recv. t:");
                        sb.append(st.firstAudioPacketTime).append(", since_start:");
                        CommonStrings.appendElapsed(st.firstAudioPacketTime, st.startTime, sb);
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };


    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            getLogTag();
            String msg = "Error: " + framework_err + "," + impl_err;
            {
                // Both states become ERROR, so isPlayable is false until setVideoURI builds a new
                // player. Loading is hidden only when loadingEnabled is set, and the method
                // returns true for every error.
                playerState = STATE_ERROR;
                targetState = STATE_ERROR;
                if (loadingEnabled) {
                    showLoading(false);
                }
                notifyError(KewlPlayerVideoHolder.this, framework_err, impl_err);
            }
            return true;
        }
    };
    public int bufferPercentage;

    /**
     * Stores the latest percentage for getBufferPercentage; setVideoURI resets it to 0.
     */
    public IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    /**
     * Holds a surface slot created while no player existed. Each surface creation for the current
     * view first clears it.
     */
    public RenderView.SurfaceSlot pendingSurface;

    public RenderView.SurfaceCallback surfaceCallback = new RenderView.SurfaceCallback() {
        @Override
        public void onSurfaceCreated(@NonNull RenderView.SurfaceSlot holder, int width, int height) {
            // Each handler ignores events from a view other than the current renderView, such as
            // an old view that is being torn down after setRender.
            if (holder.owner() != renderView) {
                return;
            }
            pendingSurface = null;
            if (mediaPlayer == null) {
                pendingSurface = holder;
            } else {
                if (holder.surfaceHolder() != null) {
                    // The surface holder is set to TRANSPARENT before the player is bound to it,
                    // when the slot has a holder.
                    holder.surfaceHolder().setFormat(PixelFormat.TRANSPARENT);
                }
                holder.bindPlayer(mediaPlayer);
            }
        }

        @Override
        public void onSurfaceChanged(@NonNull RenderView.SurfaceSlot holder, int format, int width, int height) {
            if (holder.owner() != renderView) {
                return;
            }
            surfaceWidth = width;
            surfaceHeight = height;
            // Playback starts here only when the target is PLAYING and the surface matches the
            // video size (or the view is not fixed-size). This is the counterpart of the early
            // return in onPrepared.
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = !renderView.isFixedSize() || (videoWidth == width && videoHeight == height);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (pendingSeekPosition != 0) {
                    seekTo(pendingSeekPosition);
                }
                start();
            }
            // Casts to IjkMediaPlayer, which is the only player type that setVideoURI creates.
            if (mediaPlayer != null) {
                ((IjkMediaPlayer)mediaPlayer)._setForceDisplay();
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull RenderView.SurfaceSlot holder) {
            if (holder.owner() != renderView) {
                return;
            }

            CommonStrings.newLogBuilder("onSurfaceDestroyed: this :  ").append(KewlPlayerVideoHolder.this).toString();
            releaseDisplay();
        }
    };

    /**
     * Only the current player is affected; a player created by a later setVideoURI does not get
     * this volume.
     */
    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public Uri uri;
    public Map<String, String> headers;

    /**
     * Returns three entries: the host twice, at index 0 and index 1, then the port as a string. A
     * URL with no port gives "-1", and an empty URL gives three nulls.
     */
    public static String[] splitHostPort(String url) {
        String ip = null, hostname = null, port = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                hostname = Uri.parse(url).getHost();
                ip = Uri.parse(url).getHost();
                port = "" + Uri.parse(url).getPort();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return new String[]{hostname, ip, port};
    }

    /**
     * Hook that closeVideo calls before the player is stopped; it is empty here and can be
     * overridden.
     */
    public void onBeforeRelease() {

    }

    /**
     * Anchors the controller to the parent view when there is one, or else to this view. It is
     * enabled only if the player is already playable, and onPrepared enables it later otherwise.
     */
    public final void attachMediaController() {
        if ((mediaPlayer != null) && (mediaController != null)) {
            mediaController.setMediaPlayer(this);
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isPlayable());
        }
    }

    /**
     * Clears targetState as well, so an earlier start request does not carry over to the next
     * source.
     */
    public void resetPlayback() {
        closeVideo(true, null);
        handler.removeCallbacksAndMessages(null);
    }

    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    /**
     * With no listener, the event is queued as a task only while a player exists, for setCallback
     * to replay; with a listener, it is delivered immediately.
     */
    public static void notifyPrepared(KewlPlayerVideoHolder holder) {
        PlayerEventListener callback = holder.playerCallback;
        if (callback == null) {
            if (holder.mediaPlayer != null) {
                holder.pendingCallbackTasks.add(new HideControlsTask(holder));
            }
        } else {
            callback.onPrepared();
        }
    }

    public static void notifyCompletion(KewlPlayerVideoHolder holder) {
        PlayerEventListener callback = holder.playerCallback;
        if (callback == null) {
            if (holder.mediaPlayer != null) {
                holder.pendingCallbackTasks.add(new ShowControlsTask(holder));
            }
        } else {
            callback.onCompletion();
        }
    }

    /**
     * Info codes reach the listener through onSizeChanged(what, extra), or are queued as a
     * ResizeTask.
     */
    public static void notifyInfo(KewlPlayerVideoHolder holder, int what, int extra) {
        PlayerEventListener callback = holder.playerCallback;
        if (callback == null) {
            if (holder.mediaPlayer != null) {
                holder.pendingCallbackTasks.add(new ResizeTask(holder, what, extra));
            }
        } else {
            callback.onSizeChanged(what, extra);
        }
    }

    /**
     * The error codes are first written into stats through setVideoDecodeType and
     * setAudioDecodeType. They are then forwarded through onBufferUpdate, or queued as a SeekTask.
     */
    public static void notifyError(KewlPlayerVideoHolder holder, int what, int extra) {
        PlaybackStats stats = holder.stats;
        if (stats != null) {
            stats.setVideoDecodeType(what);
            stats.setAudioDecodeType(extra);
        }
        PlayerEventListener callback = holder.playerCallback;
        if (callback == null) {
            if (holder.mediaPlayer != null) {
                holder.pendingCallbackTasks.add(new SeekTask(holder, what, extra));
            }
        } else if (callback != null) {
            if (holder.mediaPlayer != null) {
                callback.onBufferUpdate(what, extra);
            }
        }
    }

    public int videoWidth;
    public int videoHeight;
    /**
     * The sample aspect ratio is updated only by videoSizeListener; onPrepared refreshes the width
     * and height but not these.
     */
    public int videoSarNum;
    public int videoSarDen;
    public RenderView renderView;
    /**
     * The last surface size from onSurfaceChanged, compared against the video size for fixed-size
     * views.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * False by default, so getChasingPolicy returns the no-op policy until setChasingEnabled(true)
     * is called.
     */
    public boolean useChasingPolicy;

    public static boolean libraryLoaded = false;
    public static ConcurrentHashMap<String, Object> sharedObjects = new ConcurrentHashMap<>();

    public static String getLogTag() {
        return "KewlPlayerVideoView";
    }

    /**
     * Created while the view is being built, so it posts to the Looper of the thread that
     * constructed the holder. Every queued drain, progress tick and release callback runs on that
     * thread.
     */
    public Handler handler = new Handler();

    /**
     * Runs on a background thread: it resets and releases the player, then posts the after-close
     * callback to the holder's handler 500 ms later, so that callback runs on the handler's
     * thread.
     */
    public static class MediaPlayerReleaser implements Runnable {
        public IMediaPlayer player;
        public Handler handler;
        public Runnable releaseCallback;

        public MediaPlayerReleaser(IMediaPlayer mediaPlayer, Handler handler, Runnable callback) {
            player = mediaPlayer;
            this.handler = handler;
            releaseCallback = callback;
        }

        @Override
        public void run() {
            player.reset();
            player.release();
            player = null;
            if (releaseCallback != null) {
                handler.postDelayed(releaseCallback, 500);
            }
        }
    }

    /**
     * The player is stopped on the calling thread and the field is nulled at once, so later calls
     * see no player while the release runs on a named thread. Without a player, afterClose is
     * posted immediately with no delay. Queued listener events are cleared, but queued loading
     * requests are kept.
     */
    public void closeVideo(boolean clearTargetState, Runnable afterClose) {
        handler.removeCallbacks(progressUpdater);
        progressPosting = false;
        onBeforeRelease();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            MediaPlayerReleaser releaser = new MediaPlayerReleaser(mediaPlayer, handler, afterClose);
            mediaPlayer = null;
            ThreadPool.startNamedThread(releaser, "KewlPlayerVideoHolder_closeVideo", 0);
            playerState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        } else if (afterClose != null){
            handler.post(afterClose);
        }
        pendingCallbackTasks.clear();
    }

    /**
     * Re-posts itself every 1000 ms while a player exists, and stops once closeVideo has nulled
     * it. Time updates go out only while playing, and the total may be -1 if the duration has not
     * been read.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            handler.postDelayed(progressUpdater, 1000);

            if (mediaPlayer.isPlaying()) {
                long sofar = mediaPlayer.getCurrentPosition();
                long total = getDuration();
                if (playerCallback != null) {
                    playerCallback.onTimeUpdate(sofar, total);
                }
            }
        }
    };

    public boolean progressPosting = false;

    /**
     * Returns the configured chasingPolicy only when chasing is enabled, and the no-op policy
     * otherwise.
     */
    public ScaleProvider getChasingPolicy() {
        return useChasingPolicy ? chasingPolicy : noopChasingPolicy;
    }
    /**
     * State for the playback-speed query in onNativeInvoke: the ratio currently in effect, the
     * wall-clock time of its last change, and the flag passed back to the policy.
     */
    public float chasingRatio = 1.0f;
    public long lastChaseTimeMs = 0;
    public boolean chaseDeferred = false;

    public void setChasingEnabled(boolean enabled) {
        useChasingPolicy = enabled;
    }

    /**
     * Exposes the latest keyframe delay from stats, clamped to 0 when it is not positive.
     */
    public long getCurrentKeyFrameDelayMS() {
        long delay = stats.videoStreamDelay;
        return delay > 0 ? delay : 0;
    }

    /**
     * Returns the last percentage from onBufferingUpdate, or 0 when there is no player.
     */
    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        } else {
            return 0;
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
