/*
 * Plays one remote audio/video stream through an ijkplayer instance and hands its decoded output
 * to listeners instead of a surface. Each video frame is written into one reused I420Frame for
 * VideoFrameListener. Each audio buffer is measured for loudness for LevelListener and can also be
 * queued for pollAudio. start builds and prepares a fresh player under mLock and releases any
 * previous one on a background thread; stop sets mStopped, cancels pending retries and releases
 * the player the same way. A player error schedules a restart one second later, switching to
 * mBackupUrl when it is set, and latency read from SEI messages is kept in mLatency and given to
 * each new player before it prepares.
 */
package app.live.mix;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import app.task.ThreadPool;
import app.util.NtpClock;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class StreamPlayer implements IjkMediaPlayer.OnVideoDataOutputListener, IjkMediaPlayer.OnAudioDataOutputListener
{
    public IMediaPlayer mediaPlayer = null;
    public String mUrl = null;
    public int mMediaType = 0;
    public String mBackupUrl = null;
    public VideoFrameListener mVideoFrameListener = null;
    /**
     * Single frame object reused for every video callback: listeners receive the same instance
     * each time, so its contents change on the next frame and must be used or copied before then.
     */
    public I420Frame mVideoFrame = new I420Frame();

    public LevelListener mLevelListener = null;
    public SeiListener mSeiListener = null;
    public AudioQueueListener mAudioQueue = null;

    /**
     * Raw audio buffers waiting for pollAudio; filled only while mAudioQueue is non-null and
     * emptied when setAudioQueue(null) is called.
     */
    public ConcurrentLinkedQueue<byte[]> mAudioFrameQueue = new ConcurrentLinkedQueue<byte[]>();

    /**
     * Set once the player reports its first rendered video frame; buffering-start events are
     * logged only after that.
     */
    public boolean mVideoStart = false;

    /**
     * Once true, start, the error retry, pollAudio and setStreamLatency all return without acting;
     * nothing in this class sets it back to false, so a stopped instance cannot be started again.
     */
    public AtomicBoolean mStopped = new AtomicBoolean(false);
    /**
     * Latency measured from SEI timestamps, 0 while none has been accepted; it is applied to each
     * new player in start, not to the one already running.
     */
    public int mLatency = 0;

    public  StreamStats mStats =  new StreamStats();
    public long mStartTimeMs=0;
    public long mLastTimeMs=0;
    /**
     * Elapsed-realtime mark taken at construction, used to log how long the first video frame took
     * to render.
     */
    public long mStartElapsedMs=0 ;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructed this player, and error retries run on that thread.
     */
    public Handler mHandler = new Handler();
    public String mPath;
    /**
     * Read in start to choose SRT mode with mPath; every error retry clears it first, so retries
     * always start with SRT off.
     */
    public boolean isUsingSrt=false;
    /**
     * Serialises start and stop, so each one's swap of mediaPlayer happens as a single step.
     */
    public final Object mLock = new Object();
    /**
     * Both values are defaults only until the first audio callback, which overwrites them from its
     * arguments.
     */
    public int mChannelCount =2;
    public int mAudioSamplingRate=44100;
    public String mUid;

    /**
     * Stores identity and URL only; no player exists until start is called.
     */
    public StreamPlayer(String uid, String url)
    {
        mUid = uid;
        mUrl = url;
        mStartElapsedMs = SystemClock.elapsedRealtime();
    }

    /**
     * Stores the URL even when stopped, then returns early in that case. Otherwise it replaces the
     * current player: the old one is stopped here, but it is reset and released on a named
     * background thread so the caller does not wait for the release.
     */
    public void start(String url) {
        KewlLiveLogger.log("MultiPlayer", " start");
        synchronized (mLock) {
            mUrl = url;
            if (mStopped.get()) {
                return;
            }
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                ReleaseTask runnable = new ReleaseTask(mediaPlayer);
                mediaPlayer = null;
                ThreadPool.startNamedThread(runnable,"closeVideo", 0);
            }

            KewlLiveLogger.log("MultiPlayer", "url " + mUrl);

            mediaPlayer = createPlayer();
            mediaPlayer.setPlayWithSrt(isUsingSrt, mPath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            if (mMediaType != 0) {
                if (mediaPlayer instanceof IjkMediaPlayer) {
                }
            }
            // If the data source cannot be set, the new player is released off-thread and
            // mediaPlayer is left null. No prepare happens, and because errorListener is not
            // attached yet, no retry is scheduled; only another start call recovers.
            try {
                mediaPlayer.setDataSource(mUrl);
            } catch (IOException e) {
                e.printStackTrace();
                ThreadPool.startNamedThread(new ReleaseTask(mediaPlayer), "closeVideo", 0);
                mediaPlayer = null;
                return;
            }
            ((IjkMediaPlayer)mediaPlayer).setOnVideoDataOutputListener(this);
            ((IjkMediaPlayer)mediaPlayer).setOnAudioDataOutputListener(this);
            // Listeners are attached only after setDataSource succeeds; ReleaseTask detaches them
            // again before release.
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(nativeInvokeListener);
            //根据现在的理论延时
            if (mLatency != 0) {
                // Gives the new player the latency measured from SEI on the previous one, before
                // it prepares.
                setStreamLatency(mLatency);
            }
            // Preparation is asynchronous; with start-on-prepared set in createPlayer, playback
            // begins when it completes, and failures arrive through errorListener.
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Consumes every info event by returning true; only rendering start changes state, and the
     * other events are at most logged.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer player, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mVideoStart = true;
                    KewlLiveLogger.log("MultiPlayer", "IJK MEDIA_INFO_VIDEO_RENDERING_START   " + (SystemClock.elapsedRealtime() - mStartElapsedMs));
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if(mVideoStart)
                        KewlLiveLogger.log("MultiPlayer", "qxl MEDIA_INFO_BUFFERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if(mVideoStart);
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    String bandwidthInfo = "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra;
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    break;
            }
            return true;
        }
    };

    /**
     * Logs the error and schedules a restart 1000 ms later on mHandler instead of restarting
     * inside the player's callback. Each error schedules its own retry, and stop removes any that
     * are still pending.
     */
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer player, int what, int extra) {
            String errorDes = "qxl Error: " + what + "," + extra;
            KewlLiveLogger.log("MultiPlayer", errorDes + " url:" + mUrl);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Checked again when the retry runs, because stop may have been called during
                    // the delay. Once mBackupUrl is set, every retry uses it.
                    if (!mStopped.get()) {
                        if (mBackupUrl != null) {
                            mUrl = mBackupUrl;
                        }

                            isUsingSrt =false;
                            start(mUrl);

                    }
                }
            }, 1 * 1000);
            return true;
        }
    };

    //for stats
    public int mFrameCount = 0;
    /**
     * Level accumulators for onAudioDataOutput. Because mLevelCount starts at 1, the first volume
     * report comes after nine positive-level buffers and each later one after ten.
     */
    public double mPeakLevel = 0;
    public double mLevel = 0;
    public int mLevelCount = 1;

    /**
     * Handles native player events by numeric code: the first group of codes is consumed with no
     * action, 74752 carries SEI text, 75265 reads one argument, and any other code returns false.
     */
    public IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {

        @Override
        public boolean onNativeInvoke(int what, Bundle args) {
            switch (what) {
                case 73730:
                case 74244:
                case 74496:
                case 74497:
                case 75008:
                case 75009:
                case 75264:
                    return true;
                case 74752:
                    // SEI info: its "et" time against the synced clock gives the stream latency
                    if (args != null) {
                        String info = args.getString("info");
                        if (!TextUtils.isEmpty(info)) {
                            try {
                                JSONObject json = new JSONObject(info);
                                long updateT = json.getLong("et");
                                long now = NtpClock.currentTime();
                                // A latency is computed only when both times are positive, and it
                                // is kept only when strictly between 0 and 100000 in the units of
                                // NtpClock.currentTime and "et". Example: now 1000500 and et
                                // 1000200 give a delay of 300, so mLatency becomes 300; a stream
                                // clock ahead of the local one gives a negative delay and leaves
                                // mLatency unchanged.
                                if (now > 0 && updateT > 0){
                                    long delay = now - updateT;
                                    String logInfo = "delay:" + delay + " uid:" + mUid;
                                    if (delay < 100000 && delay > 0)
                                        mLatency = (int)delay;
                                }
                                // The SEI text reaches mSeiListener whenever it parses and has an
                                // "et" value, even when the latency was rejected. A JSON error,
                                // including a missing "et", silently skips both steps.
                                if(mSeiListener!=null){
                                    mSeiListener.getSEIInfo(info);
                                }
                            }catch (JSONException e){

                            }
                        }
                    }
                    return true;
                case 75265:
                    if(args != null){
                        args.getInt("query_int1");
                    }
                    return  true;
            }
            return false;
        }
    };



    /**
     * Returns null unless a player exists, is playing, and this instance is not stopped. When the
     * queue is empty it sleeps 2 ms once and polls again, so it can still return null, which
     * callers must treat as no audio yet.
     */
    public byte[] pollAudio(){
        if (mediaPlayer != null && !mStopped.get() && mediaPlayer.isPlaying()) {
            if (mAudioFrameQueue.peek() == null) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return mAudioFrameQueue.poll();
        }
        return null;
    }

    public interface AudioQueueListener{

    }

    /**
     * Passes the latency together with the current synced time to the player. The call is ignored
     * after stop or before a player exists, and any exception it throws is swallowed.
     */
    public void setStreamLatency(int l) {
        if(mStopped.get()) {
            return;
        }

        if(mediaPlayer != null) {
            String logInfo = " setStreamLatency " + l + " uid:" +mUid;
            try {
                ((IjkMediaPlayer) mediaPlayer).setDelayMS(l, NtpClock.currentTime());
            } catch (Exception e){
                String err = "setStreamLatency !!!!!!" + e.toString();
            }
        }
    }

    /**
     * Releases a player away from the caller's thread. Listeners are cleared first so that no
     * further callbacks reach the StreamPlayer while reset and release run; a null player is
     * accepted and ignored, since stop may pass one.
     */
    public static class ReleaseTask implements Runnable {
        public IMediaPlayer player;
        public ReleaseTask(IMediaPlayer p) {
            this.player = p;
        }

        @Override
        public void run() {
            if(player != null) {
                player.setOnInfoListener(null);
                player.setOnErrorListener(null);
                ((IjkMediaPlayer)player).setOnVideoDataOutputListener(null);
                ((IjkMediaPlayer)player).setOnAudioDataOutputListener(null);
                ((IjkMediaPlayer)player).setOnNativeInvokeListener(null);
                player.reset();
                player.release();
                player = null;
            }
        }
    }

    /**
     * Sets mStopped before touching the player so any later start or retry returns early, and
     * removeCallbacksAndMessages(null) drops every pending retry on mHandler. The player is
     * stopped here and released on a background thread; a ReleaseTask is started even when there
     * is no player.
     */
    public void stop() {
        synchronized (mLock) {
            mStopped.set(true);
            mHandler.removeCallbacksAndMessages(null);
            if(mediaPlayer != null) {
                mediaPlayer.stop();
            }
            IMediaPlayer p = mediaPlayer;
            ReleaseTask runnable = new ReleaseTask(p);
            ThreadPool.startNamedThread(runnable, "MultiPlayer stop", 0);
            mediaPlayer = null;
        }
    }

    /**
     * Copies the remaining bytes into a new array, which is measured for loudness and, when
     * queued, later handed out by pollAudio.
     */
    @Override
    public void onAudioDataOutput(int i, int i1, ByteBuffer byteBuffer) {
        byte[]tmp=new byte[byteBuffer.remaining()];
        byteBuffer.get(tmp, 0, tmp.length);
        double sum = 0;
        // Reads byte pairs, treating the buffer as whole 16-bit little-endian samples. Values at
        // or above 32768 (negative samples) are folded to 65535 minus the value, so -1000, stored
        // as 64536, counts as 999.
        for(int i2=0; i2< tmp.length; i2 +=2){
            int val = (tmp[i2] & 0xff)  + ((tmp[i2+1]&0xff)<<8);
            if(val>=32768){
                val = 65535-val;
            }
            sum += Math.abs(val);
        }
        // The sum is divided by the byte count and then by 2. Example: samples +1000 and -1000 in
        // 4 bytes give a sum of 1999, an average of 249.875 and a level of 10*log10(250.875),
        // about 24.0; a silent buffer gives 0.
        double avgValue = sum/tmp.length/2;
        double result = 10.0 * Math.log10(avgValue +1);
        // The first argument is stored as the channel count and the second as the sampling rate,
        // so both follow the stream as it plays.
        if (i != mChannelCount){
            mChannelCount = i;
        }
        if (i1 != mAudioSamplingRate){
            mAudioSamplingRate = i1;
        }
        // Buffers are queued only while an AudioQueueListener is set.
        if (mAudioQueue!= null) {
            mAudioFrameQueue.add(tmp);
        }
        // Without a level listener, the level statistics are not updated at all.
        if (mLevelListener == null)
            return;
        // Only positive levels count toward the report interval, so silent buffers delay the next
        // report; the peak is tracked over all buffers.
        if (result  > 0){
            mLevel += result;
            mLevelCount +=1;
        }
        if (result > mPeakLevel){
            mPeakLevel = result;
        }
        // After the counted buffers reach 10, the peak is reported as an integer minus 13 (a peak
        // of 24.0 reports 11), and the accumulators reset to 0, so each later batch is ten
        // buffers.
        if (mLevelCount == 10) {
            mLevel =   mLevel / mLevelCount;
            int id = (int)mPeakLevel - 13;

            if(mLevelListener != null) {
                mLevelListener.onVolumeLevel(mUid, id);
            }
            mLevel = 0;
            mPeakLevel = 0;
            mLevelCount = 0;
        }
    }

    /**
     * Does nothing without a VideoFrameListener. Otherwise it refills the shared mVideoFrame with
     * the buffer, the size, a 180-degree rotation, a fresh timestamp and this stream's uid, and
     * passes it to the listener on the callback thread.
     */
    @Override
    public void onVideoDataOutput(int width, int height, ByteBuffer y) {

            if (mVideoFrameListener != null) {
                long time = Frame.currentTimeStampNanos();
                mVideoFrame.update(y);
                mVideoFrame.width(width);
                mVideoFrame.height(height);
                mVideoFrame.semiPlanar(false);
                mVideoFrame.rotationDegrees(180);
                mVideoFrame.timeStamp(time);
                mVideoFrame.id(mUid);
                mVideoFrame.format(4);
                mVideoFrameListener.playerVideoOutput(mVideoFrame);

                if(mFrameCount < 20) {
                    long now = Frame.currentTimeStampNanos();
                }
                mFrameCount +=1;
            }

    }

    /**
     * Setting null also clears any queued buffers, so stale audio is not returned when a listener
     * is set again.
     */
    public void setAudioQueue(AudioQueueListener queue) {
        mAudioQueue = queue;
        if (mAudioQueue == null){
            String sizeInfo = "mAudioQueue size " + mAudioFrameQueue.size();
            mAudioFrameQueue.clear();
        }
    }

    public interface VideoFrameListener{
        void playerVideoOutput(I420Frame frame);
    }

    public interface LevelListener{
        void onVolumeLevel(String id, int level);
    }

    public interface SeiListener{
        void getSEIInfo(String info);
    }

    /**
     * Builds a new IjkMediaPlayer with MediaCodec and OpenSL ES turned off, frame dropping
     * disabled and an RV32 overlay format; start-on-prepared makes playback begin as soon as
     * prepareAsync completes. It is called under mLock from start.
     */
    public final IMediaPlayer createPlayer(){
        IjkMediaPlayer player =  new IjkMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "multiplay", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 0);

        return player;
    }
}
