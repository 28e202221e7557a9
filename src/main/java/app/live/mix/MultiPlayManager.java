/*
 * Keeps a map of StreamPlayer instances keyed by stream ID, each created or restarted either from
 * a direct URL or from a domain plus user ID. start() registers the manager as the audio queue of
 * every player already present and launches mixTask. stopAll() detaches the manager and ends that
 * loop, while release() quits both threads and drops all players and listeners. statsTask sets
 * every player's latency to the host stream's once that is known, and forwards each player's stats
 * to the quality listener.
 */
package app.live.mix;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.NamedHandlerThread;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays several streams through StreamPlayer, mixes their 16-bit PCM into outputFrame on
 * mixLoopThread, passes it to frameSink, and reports per-stream quality on mixThread.
 */
public class MultiPlayManager implements StreamPlayer.AudioQueueListener {

    public interface PlayQualityListener {
        void onPlayQuality(String streamId, StreamStats stats);
    }

    /**
     * Given to each newly created player as its video frame listener; changing it later does not
     * reach existing players.
     */
    public StreamPlayer.VideoFrameListener sinkCallback = null;

    /**
     * Receives every passed-through or mixed audio frame. It is read into a local before each
     * call, so a null set by release() mid-loop skips delivery.
     */
    public Processor frameSink;

    /**
     * One frame object is refilled for every output, so a sink that keeps a reference will see it
     * overwritten by the next frame.
     */
    public AudioPCMFrame outputFrame = new AudioPCMFrame();

    public HandlerThread mixThread = new NamedHandlerThread("mix_Player");
    public Handler handler;
    private final HandlerThread mixLoopThread = new NamedHandlerThread("mix_Loop");
    private Handler mixHandler;
    /**
     * When true, the mix loop and stats ticks end; stopAll() and release() set it, and start()
     * clears it.
     */
    public boolean stopped = false;
    /**
     * Set in the constructor and cleared by release(); start() reposts stats ticks only while it
     * is true.
     */
    public boolean ticking = false;

    /**
     * A concurrent map because the mix loop, stats ticks and callers on other threads all read or
     * change it.
     */
    public ConcurrentHashMap<String, StreamPlayer> players = new ConcurrentHashMap<>();
    public StreamPlayer.LevelListener statusListener;
    public StreamPlayer.SeiListener hostReport;
    public PlayQualityListener qualityListener = null;

    /**
     * Taken from the constructor's url argument and given to each player as mPath.
     */
    public String roomId;
    public String hostStreamId;
    /**
     * Latency applied to all players; 0 means it has not yet been taken from the host stream.
     */
    public int bufferDelay = 0;

    public boolean testMode = false;

    /**
     * The first stats tick is posted 100 ms after construction; the mix loop only starts when
     * start() is called.
     */
    public MultiPlayManager(int delay, String hostSID, String url, boolean testMode) {
        hostStreamId = hostSID;
        this.testMode = testMode;
        roomId = url;

        mixThread.start();
        // statsTask runs on this looper; mixTask runs on mixLoopThread so its loop cannot hold
        // back the stats ticks.
        handler = new Handler(mixThread.getLooper());
        mixLoopThread.start();
        mixHandler = new Handler(mixLoopThread.getLooper());

        if (!ticking) {
            ticking = true;

            if (handler != null) {
                handler.removeCallbacks(statsTask);
                handler.postDelayed(statsTask, 100);
            }
        }
    }

    /**
     * Counts stats ticks; because it is pre-incremented, quality is reported on ticks 1, 4, 7 and
     * so on, every third tick.
     */
    public int tickCount = 0;
    public Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            if (!ticking || stopped) {
                return;
            }

            // Latency is copied from the host player only while more than one stream plays; while
            // the host's mLatency is still 0, this retries on every tick.
            if (players.size() > 1 && bufferDelay == 0) {
                StreamPlayer p = players.get(hostStreamId);

                if (p != null) {
                    bufferDelay = p.mLatency;
                }

                if (bufferDelay > 0 && !players.isEmpty()) {
                    for (StreamPlayer player : players.values()) {
                        player.setStreamLatency(bufferDelay);
                    }
                }
            }


            // With no players, the chain ends here without reposting; start() posts it again.
            if (players.isEmpty()) {
                return;
            }

            if (++tickCount % 3 == 1) {
                Iterator iter = players.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String sid = (String) entry.getKey();
                    StreamPlayer player = (StreamPlayer) entry.getValue();

                    if (qualityListener != null) {
                        StreamStats stats = player.mStats;
                        qualityListener.onPlayQuality(sid, stats);
                    }
                }

            }

            // Reposting at the end keeps ticks one second apart, measured from the end of the
            // previous one.
            if (handler != null) {
                handler.postDelayed(statsTask, 1000);
            }

        }
    };

    public Runnable mixTask = new Runnable() {
        @Override
        public void run() {
            // State kept across rounds: queue and polled hold at most one buffer per player until
            // every player has delivered, and ampRatio carries the gain from one mixed frame to
            // the next.
            List<short[]> queue = new ArrayList<>();
            int[] result = null;
            int size = 0;
            int peak = 0;
            float ampRatio = 1;
            short[] output = null;
            List<StreamPlayer> polled = new ArrayList<>();
            int soundChannel = 2;
            int soundRate = 44100;

            while (!stopped) {

                // With no streams, the loop idles 10 ms between checks.
                if (players.size() == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    continue;
                } else if (players.size() == 1) {
                    for (StreamPlayer player : players.values()) {
                        byte[] data = player.pollAudio();

                        if (data == null) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        soundChannel = player.mChannelCount;
                        soundRate = player.mAudioSamplingRate;
                        outputFrame.sampleRate(soundRate);
                        outputFrame.channelCount(soundChannel);
                        outputFrame.bitsPerSample(16);
                        outputFrame.realloc(data.length);
                        System.arraycopy(data, 0, outputFrame.data(), 0, data.length);
                        outputFrame.dataSize(data.length);
                        outputFrame.timeStamp(Frame.currentTimeStampNanos());
                        Processor sink = frameSink;
                        if (sink != null) {
                            sink.onNewFrame(outputFrame);
                        }
                    }

                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    for (StreamPlayer player : players.values()) {
                        // A player that already gave a buffer this round is skipped, so a round
                        // never holds two buffers from one player.
                        if (polled.contains(player)) {
                            continue;
                        }
                        byte[] data = player.pollAudio();

                        // The output format follows the last player visited, whether or not it had
                        // data.
                        soundRate = player.mAudioSamplingRate;
                        soundChannel = player.mChannelCount;

                        if (data != null) {
                            polled.add(player);
                            // Bytes are read as little-endian 16-bit samples, two bytes each.
                            short[] content = new short[data.length / 2];
                            ByteBuffer.wrap(data)
                                    .order(ByteOrder.LITTLE_ENDIAN)
                                    .asShortBuffer()
                                    .get(content);
                            queue.add(content);
                            ++size;

                            // The scratch arrays are sized once, from the first buffer seen, and
                            // reused for every later round.
                            if (output == null) {
                                output = new short[content.length];
                                result = new int[content.length];
                            }
                        }

                    }

                    // Until every player has delivered, the loop waits 100 ms and polls only the
                    // missing players; buffers already taken stay queued.
                    if (size < players.size()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    if (queue.isEmpty())
                        continue;
                    if (size == 1)
                        continue;

                    peak = 0;

                    // Samples are summed as int so that two full-scale shorts, for example 30000 +
                    // 30000 = 60000, do not wrap before scaling. The loop length follows the first
                    // queued buffer.
                    for (int i = 0; i < queue.get(0).length; i++) {
                        int sum = 0;

                        for (int j = 0; j < size; j++) {
                            sum += queue.get(j)[i];
                        }

                        // peak holds the largest absolute sum of this round; it is reset before
                        // each round.
                        peak = (peak < (Math.abs(sum))) ? Math.abs(sum) : peak;
                        result[i] = sum;
                    }

                    // scale down when the mixed peak would clip, then recover slowly toward unity gain
                    if (peak * ampRatio > 32767) {
                        // For example, a peak of 40000 at gain 1 gives ampRatio = 32767/40000 ≈
                        // 0.819, so the loudest mixed sample lands at 32767.
                        ampRatio = (float) 32767 / peak;
                    }

                    for (int i = 0; i < result.length; i++) {
                        output[i] = (short) (result[i] * ampRatio);
                    }

                    byte[] ori = new byte[output.length * 2];
                    ByteBuffer.wrap(ori)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .asShortBuffer()
                            .put(output);

                    // The frame already written used the old gain. The gain then closes 1/16 of
                    // its gap to 1, so 0.819 becomes about 0.830 for the next round, and any value
                    // above 1 is clamped.
                    if (ampRatio < 1) {
                        ampRatio += (1 - ampRatio) / 16;
                    } else if (ampRatio > 1) {
                        ampRatio = 1;
                    }

                    outputFrame.sampleRate(soundRate);
                    outputFrame.channelCount(soundChannel);
                    outputFrame.bitsPerSample(16);
                    outputFrame.realloc(ori.length);
                    System.arraycopy(ori, 0, outputFrame.data(), 0, ori.length);
                    outputFrame.dataSize(ori.length);
                    outputFrame.timeStamp(Frame.currentTimeStampNanos());

                    Processor sink = frameSink;
                    if (sink != null) {
                        sink.onNewFrame(outputFrame);
                    }

                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The round's state is cleared only after sending, so the next round collects
                    // a fresh buffer from every player.
                    queue.clear();
                    polled.clear();
                    size = 0;
                }

            }

        }
    };

    /**
     * SRT is enabled for a new player only when both the SRT template and a best IP are available.
     * For an existing stream ID, a non-null URL becomes the backup and the player restarts only if
     * the URL changed. A new player is started, given the current listeners and latency, and then
     * registered.
     */
    public void startPlayStream(String streamID, String url) {
        KewlLiveLogger.log("MultiPlayManager", " startPlayStream ： uid:" + streamID + "   url: " + url);

        String template = IjkMediaPlayer.getSrtTemplate();
        String ip = IjkMediaPlayer.getBestIp();
        boolean enableSrt = (ip != null && template != null);

        if (players.containsKey(streamID)) {
            StreamPlayer player = players.get(streamID);
            if (url != null)
                player.mBackupUrl = url;
            // If the URL matches the player's current one, the running player is left untouched.
            if (player.mUrl.equals(url))
                return;

            player.start(url);
        } else {
            StreamPlayer player = new StreamPlayer(streamID, url);
            if (url != null)
                player.mBackupUrl = url;

            player.mPath = roomId;
            player.isUsingSrt = enableSrt;
            player.start(url);
            player.mVideoFrameListener = sinkCallback;
            player.mLevelListener = statusListener;

            // Only the host stream gets the SEI listener.
            if (streamID.equals(hostStreamId)) {
                player.mSeiListener = hostReport;
            }

            if (bufferDelay != 0) {
                player.setStreamLatency(bufferDelay);
            }

            // The player enters the map last, so the mix loop and stats ticks see it only after
            // its setup.
            players.put(streamID, player);
        }
    }

    /**
     * Cancels stats ticks, quits both looper threads and sets stopped, so a running mix loop exits
     * at its next check. Every player is then stopped and removed, and all listeners are dropped.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(statsTask);
        }
        ticking = false;
        mixThread.quit();
        mixLoopThread.quit();
        stopped = true;

        if (!players.isEmpty()) {
            // Each entry is removed before its player is stopped; ConcurrentHashMap allows removal
            // while iterating.
            for (Map.Entry<String, StreamPlayer> entry : players.entrySet()) {
                StreamPlayer player = entry.getValue();
                players.remove(entry.getKey());
                player.stop();
            }

            players.clear();
        }

        sinkCallback = null;
        frameSink = null;
        statusListener = null;
        qualityListener = null;

        if (mixHandler != null) {
            mixHandler.removeCallbacks(mixTask);
        }
    }

    /**
     * Detaches this manager as every player's audio queue and ends the mix loop; the players keep
     * playing and stay in the map until start() reattaches them.
     */
    public void stopAll() {
        for (StreamPlayer player : players.values()) {
            player.setAudioQueue(null);
        }

        stopped = true;

        if (mixHandler != null) {
            mixHandler.removeCallbacks(mixTask);
        }
    }

    public synchronized void startPlayStreamWithDomain(String streamID, String uid, String multiDomain) {
        KewlLiveLogger.log("MultiPlayManager", " startPlayStream ： uid:" + streamID + "   streamId: " + uid + "  multiDomain： " + multiDomain);

        String templateUrl = IjkMediaPlayer.getSrtTemplate();
        String bestIP = IjkMediaPlayer.getBestIp();
        boolean bestOK = false;

        if (testMode) {
            uid = "zegotest-YOUR_APP_ID-" + uid;
        }

        if (multiDomain == null || multiDomain.length() < 3) {  // null or too short
            if (testMode) {
                multiDomain = "qa.flv-cdn.example";
            } else {
                multiDomain = "flv-cdn.example";
            }

        }

        String url = "http://" + multiDomain + "/yolo/" + uid + ".flv";

        if (bestIP != null && templateUrl != null) {
            bestOK = true;
        }

        if (players.containsKey(streamID)) {
            StreamPlayer player = players.get(streamID);

            // An existing player is restarted, with its path and SRT flag refreshed, only when the
            // built URL differs from its current one.
            if (!player.mUrl.equals(url)) {
                if (url != null)
                    player.mBackupUrl = url;

                player.mPath = roomId;
                player.isUsingSrt = bestOK;
                player.start(url);
            }
        } else {
            StreamPlayer player = new StreamPlayer(streamID, url);

            if (url != null)
                player.mBackupUrl = url;

            player.mPath = roomId;
            player.isUsingSrt = bestOK;
            player.start(url);

            player.mVideoFrameListener = sinkCallback;
            player.mLevelListener = statusListener;

            if (bufferDelay != 0) {
                player.setStreamLatency(bufferDelay);
            }

            if (streamID.equals(hostStreamId)) {
                player.mSeiListener = hostReport;
            }

            players.put(streamID, player);
        }
    }

    /**
     * Ignored for unknown or stopped streams. The value is stored in mMediaType and sent to an
     * IjkMediaPlayer; failures there are swallowed, so the stored value may not match the player.
     */
    public void setMute(String streamID, int mute) {
        if (players == null || !players.containsKey(streamID) || players.get(streamID) == null) {
            return;
        }

        StreamPlayer streamPlayer = players.get(streamID);

        if (streamPlayer == null || streamPlayer.mStopped.get()) {
            return;
        }

        streamPlayer.mMediaType = mute;
        IMediaPlayer mediaPlayer = streamPlayer.mediaPlayer;

        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer player = (IjkMediaPlayer) mediaPlayer;

            try {
                player._setMute(mute);
            } catch (Exception e) {
                // ignore mute failures
            }

        }
    }

    /**
     * The player is removed from the map before it is stopped, so the mix loop and stats ticks no
     * longer count it.
     */
    public void stopPlayStream(String streamID) {
        if (players.containsKey(streamID)) {
            StreamPlayer player = players.get(streamID);
            players.remove(streamID);

            if (player != null) {
                player.stop();
            }
        }
    }

    public void setQualityListener(PlayQualityListener listener) {
        qualityListener = listener;
    }

    /**
     * Applies to current players now and, through statusListener, to players created later.
     */
    public void setStatusListener(StreamPlayer.LevelListener listener) {
        statusListener = listener;

        for (StreamPlayer player : players.values()) {
            player.mLevelListener = listener;
        }
    }

    /**
     * Only players already in the map at this point are given this manager as their audio queue.
     */
    public void start() {
        for (StreamPlayer player : players.values()) {
            player.setAudioQueue(this);
        }

        stopped = false;

        // Stats ticks end while stopped, so they restart here unless released.
        if (handler != null && ticking) {
            handler.removeCallbacks(statsTask);
            handler.postDelayed(statsTask, 100);
        }

        // mixTask runs as one long loop on mixLoopThread until stopped is set.
        if (mixHandler != null) {
            mixHandler.post(mixTask);
        }
    }

}
