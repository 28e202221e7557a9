/*
 * Gathers streaming quality figures and ping results for a live broadcast. Three stats listeners
 * each turn a QosStats snapshot into a QosSample through collectStats. The statsListener folds
 * each sample into a running total and a bounded buffer. The other two listeners forward
 * per-snapshot or per-second figures to the current QosCallback. start() must come first, since it
 * creates the ping tracer and the running total. The buffer, running total and ping sums are
 * changed only while the instance lock is held.
 */
package app.live.fragment.listener;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;

import app.config.CpuMonitor;
import app.context.AppState;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.PingTracer;

import java.util.ArrayList;

/**
 * QOS 统计收集器：三个 {@link Processor.QosManager.StatsInfoListener} 采样 KSY 推流统计，
 * 并通过 {@link PingTracer} 记录 ping 结果。
 *   - {@link #statsListener} → 累加到 {@code currentSample} 并缓存 sample
 *   - {@link #detailListener} → {@link QosCallback#onDetailStats}
 *   - {@link #rateListener} → {@link QosCallback#onRateStats}
 *
 * <p>sample 缓存由 {@code synchronized(this)} 保护，超过 100 个时只保留最新的 50 个。
 *
 * <p>对外 API：
 *   - {@link #start(QosCallback)} —— 启动（创建 PingTracer + 初始化 currentSample）
 *   - {@link #stop()} —— 停止（清 callback 引用 + stop tracer）
 *   - {@link #getAverage()} —— 取累计 sample（ping 求平均）
 *   - {@link #drainSamples()} —— 取出 buffer 内全部 sample 并清空
 *   - {@link #restoreSamples(ArrayList)} —— 把 sample 插回 buffer 头部
 */
public class QosStatsCollector implements PingTracer.PingCallback {
    // ping 数据结果
    public long pingRtt = -1;
    /**
     * pingRtt, pingAvg and pingMax stay -1 until the first onPingResult. Until then, samples carry
     * -1 and count as ping misses.
     */
    public long pingAvg = -1;
    public long pingMax = -1;
    public int pingCount = 0;
    /**
     * This field is created only in start(), so stop() relies on an earlier start().
     */
    public PingTracer pingTracer;

    /**
     * Buffer of per-snapshot samples, oldest first. It is filled by statsListener, emptied by
     * drainSamples and refilled at the head by restoreSamples.
     */
    public ArrayList<QosSample> samples = new ArrayList<>();

    // 标记 sample：markAll 标记全部，markOnce 只标记下一个
    public boolean markAll = false;
    public boolean markOnce = false;

    // 启动后累计的汇总 sample
    public QosSample currentSample = null;

    // 有效 ping 的 sample 数，用于求平均
    public int sampleCount = 0;

    // 有效 ping 的累加和，用于求平均
    private long pingSum = 0;

    /**
     * Set by start() and cleared by stop(). Listeners copy it to a local before calling it, so a
     * stop() in between cannot null it mid-call.
     */
    public QosCallback callback;

    /**
     * Receives per-snapshot detail figures and per-second rate figures from detailListener and
     * rateListener.
     */
    public interface QosCallback {
        public void onDetailStats(long pingRttSample, long pingAvgSample, long pingMaxSample, long videoEncBitrateSample,
                                  long videoSent, long videoDropped, long loss, long encFPS, long avWidth, long avHeight);
        public void onRateStats(long videoOut, long videoIn, long audioFps, long videoFps, long lossRate);
    }

    /**
     * One snapshot, or the running total when used as currentSample. Its fields are volatile so
     * reads from other threads see the latest writes.
     */
    public static class QosSample {
        public volatile int lossRate;
        public volatile int zegoNetQuality;
        public volatile int videoBitrate;
        public volatile int videoWidth;
        public volatile int videoHeight;
        public volatile int videoFps;

        /**
         * For snapshots this is data.tick(false); for currentSample it is the elapsedRealtime at
         * start().
         */
        public long timestamp = 0;

        public volatile int videoOutFrames = 0;
        public volatile int videoOutBytes = 0;
        public volatile int videoDropBytes = 0;
        public volatile int videoDropFrames = 0;
        public volatile int videoInBytes = 0;
        public volatile int audioInBytes = 0;

        public volatile int audioOutFrames = 0;
        public volatile int audioOutBytes = 0;
        public volatile int audioDropBytes = 0;
        public volatile int audioDropFrames = 0;
        public volatile int videoInFrames = 0;
        public volatile int audioInFrames = 0;

        public volatile int pingRttSample = 0;
        public volatile int pingAvgSample = 0;
        public volatile int pingMaxSample = 0;
        /**
         * Filled only by getAverage(), which sets it to the mean of the valid pings.
         */
        public volatile long pingAccum = 0;
        /**
         * Counts snapshots whose ping value was 0 or less, including the -1 seen before any ping
         * result arrives.
         */
        public volatile long pingMissCount = 0;

        public String serverIp = "";

        public volatile long memoryMb = 0;
        public volatile int cpuUserPercent = 0;
        public volatile int cpuSystemPercent = 0;

        // 始终为 0
        public volatile int extraA = 0;
        public volatile int extraB = 0;
        public volatile int extraC = 0;

        public volatile int marked = 0; // 标记位
    }

    /**
     * Builds a fresh sample from one QosStats snapshot plus the latest ping values, process memory
     * and CPU usage. Each long query result is cast to int.
     */
    public final QosSample collectStats(Processor.QosStats data) {
        QosSample qosSample = new QosSample();
        // 收集音频数据
        qosSample.audioInFrames = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        qosSample.audioInBytes = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        // Dropped counts add the INPUT and OUTPUT endpoint drops, so the total covers both ends of
        // the pipeline.
        qosSample.audioDropFrames = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME);
        qosSample.audioDropFrames += (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME);
        qosSample.audioDropBytes = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE);
        qosSample.audioDropBytes += (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE);
        qosSample.audioOutFrames = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        qosSample.audioOutBytes = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);

        // 收集视频数据
        qosSample.videoInFrames = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        qosSample.videoInBytes = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        qosSample.videoDropFrames = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME);
        qosSample.videoDropFrames += (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME);
        qosSample.videoDropBytes = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE);
        qosSample.videoDropBytes += (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE);
        qosSample.videoOutFrames = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        qosSample.videoOutBytes = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);

        // ping 结果与服务器信息
        qosSample.pingRttSample = (int) pingRtt;
        qosSample.pingAvgSample = (int) pingAvg;
        qosSample.pingMaxSample = (int) pingMax;
        // Server IP, loss rate, network quality, bitrate, fps and size are read by named
        // properties through defineStringProp.
        qosSample.serverIp = data.queryString(Processor.QosData.defineStringProp("serverip"));
        qosSample.lossRate = (int) data.queryLong(Processor.QosData.defineStringProp("loss_rate"));
        qosSample.zegoNetQuality = (int) data.queryLong(Processor.QosData.defineStringProp("zego_net_qu"));

        // 收集码率 / 帧率 / 分辨率
        qosSample.videoBitrate = (int) data.queryLong(Processor.QosData.defineStringProp("video_bitrate"));
        qosSample.videoFps = (int) data.queryLong(Processor.QosData.defineStringProp("video_fps"));
        qosSample.videoWidth = (int) data.queryLong(Processor.QosData.defineStringProp("video_width"));
        qosSample.videoHeight = (int) data.queryLong(Processor.QosData.defineStringProp("video_height"));

        // 收集时间点
        qosSample.timestamp = data.tick(false);

        // Memory stays 0 if the ActivityManager or its memory info list is unavailable.
        long memKB = 0;
        ActivityManager am = (ActivityManager) AppState.application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // getProcessMemoryInfo is asked only about this process's pid, so the first entry is
            // this process.
            Debug.MemoryInfo[] list = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (list != null && list.length > 0) {
                memKB = list[0].getTotalPss();
            }
        }
        // Total PSS comes in KB and integer division gives MB; for example, 153600 KB becomes 150.
        qosSample.memoryMb = memKB / 1024;
        CpuMonitor.CpuUsage usage = new CpuMonitor.CpuUsage();
        CpuMonitor.getInstance().fillUsage(usage);
        // cpuUserPercent takes the rounded deviceUsage and cpuSystemPercent takes the rounded
        // appUsage; negative values are clamped to 0.
        qosSample.cpuUserPercent = Math.round(usage.deviceUsage);
        if (qosSample.cpuUserPercent < 0) {
            qosSample.cpuUserPercent = 0;
        }
        qosSample.cpuSystemPercent = Math.round(usage.appUsage);
        if (qosSample.cpuSystemPercent < 0) {
            qosSample.cpuSystemPercent = 0;
        }

        qosSample.extraA = 0;
        qosSample.extraB = 0;
        qosSample.extraC = 0;

        return qosSample;
    }

    /**
     * Hands back every buffered sample in a new list and empties the buffer in the same locked
     * step, so no listener write lands between the copy and the clear.
     */
    public ArrayList<QosSample> drainSamples() {
        synchronized (this) {
            ArrayList<QosSample> out = new ArrayList<QosSample>();
            out.addAll(samples);
            samples.clear();
            return out;
        }
    }

    // 超过 100 个 sample 后，只保留最新的 50 个
    private static final int STATS_LIST_SIZE_MAX = 200 >> 1;

    /**
     * Not synchronized itself; in this class it is called only from inside synchronized(this)
     * blocks.
     */
    public final void trimSamples() {
        // 防止无限扩展
        if (samples.size() > STATS_LIST_SIZE_MAX) {
            // Removes from the head, that is, the oldest samples. For example, with 101 samples,
            // remain = 101 - 50 = 51 removals, which leaves 50.
            int remain = samples.size() - STATS_LIST_SIZE_MAX / 2;
            for (int i = 0; i < remain; ++i) {
                samples.remove(0);
            }
        }
    }

    /**
     * Clears the callback before stopping the tracer. currentSample and the buffer are left as
     * they are, so getAverage and drainSamples still work after stop.
     */
    public synchronized void stop() {
        callback = null;
        pingTracer.stop();
    }

    // ping 数据回调
    @Override
    public void onPingResult(long rtt, long avg, long max, long dev) {
        // Only the latest ping values are kept, and dev is ignored. The next collectStats copies
        // them into its sample. This method takes no lock.
        pingCount++;
        pingRtt = rtt;
        pingAvg = avg;
        pingMax = max;
    }

    // 返回累计 sample，pingAccum 换算为平均值
    public synchronized QosSample getAverage() {
        // pingAccum is set to the mean of the valid pings so far: 300 over 3 samples gives
        // 100. With no valid pings it becomes 0. Before start() this returns null.
        if (currentSample != null) {
            if (sampleCount != 0) {
                currentSample.pingAccum = pingSum / sampleCount;
            } else {
                currentSample.pingAccum = 0;
            }
        }
        return currentSample;
    }

    /**
     * Main sampling path. Each snapshot is added into currentSample and also appended to the
     * buffer with its mark flag.
     */
    public Processor.QosManager.StatsInfoListener statsListener = new Processor.QosManager.StatsInfoListener() {
        @Override
        public void onStatsInfo(Processor.QosStats data) {
            // collectStats runs outside the lock, so the slow memory and CPU queries do not block
            // drainSamples or getAverage.
            QosSample sample = collectStats(data);
            synchronized (QosStatsCollector.this) {
            // Nothing is added up before start() creates currentSample, but the sample is still
            // buffered below.
            if (currentSample != null) {
                currentSample.videoOutFrames += sample.videoOutFrames;
                currentSample.videoOutBytes += sample.videoOutBytes;
                currentSample.videoDropBytes += sample.videoDropBytes;
                currentSample.videoDropFrames += sample.videoDropFrames;
                currentSample.videoInBytes += sample.videoInBytes;
                currentSample.videoInFrames += sample.videoInFrames;
                currentSample.audioOutFrames += sample.audioOutFrames;
                currentSample.audioOutBytes += sample.audioOutBytes;
                currentSample.audioDropBytes += sample.audioDropBytes;
                currentSample.audioDropFrames += sample.audioDropFrames;
                currentSample.audioInBytes += sample.audioInBytes;
                currentSample.audioInFrames += sample.audioInFrames;
                // Only positive pings feed pingSum and sampleCount, which getAverage divides.
                // Other values only raise pingMissCount.
                if (sample.pingRttSample > 0) {
                    sampleCount++;
                    pingSum += sample.pingRttSample;
                } else {
                    currentSample.pingMissCount++;
                }
            }
            }
            synchronized (QosStatsCollector.this) {
                if (markAll) {
                    sample.marked = 1;
                } else {
                    if (markOnce) {
                        sample.marked = 1;
                        markOnce = false;
                    } else {
                        sample.marked = 0;
                    }
                }
                // Each append is followed by a trim, so the buffer never holds more than 100
                // samples after this block.
                samples.add(sample);
                trimSamples();
            }
        }
    };

    /**
     * Sends the per-snapshot ping, bitrate, frame, loss, fps and size figures to the callback
     * without buffering anything.
     */
    public Processor.QosManager.StatsInfoListener detailListener = new Processor.QosManager.StatsInfoListener() {
        @Override
        public void onStatsInfo(Processor.QosStats data) {
            QosSample sample = collectStats(data);
            new StringBuilder("onStatsInfo: data.v_sent_size: ").append(sample.videoOutBytes).append("  data.a_sent_size:  ")
                    .append(sample.audioOutBytes).append("  bitrate: ").append(sample.videoBitrate).toString();
            QosCallback cb = callback;
            if (cb != null) {
                cb.onDetailStats(sample.pingRttSample, sample.pingAvgSample, sample.pingMaxSample, sample.videoBitrate, sample.videoOutFrames,
                        sample.videoDropFrames, sample.lossRate, sample.videoFps, sample.videoWidth, sample.videoHeight);
            }
        }
    };

    /**
     * Turns the snapshot's counts into rates over the time between the two ticks of data.tick.
     * Bytes become KB per second, and frame counts become frames per second.
     */
    public Processor.QosManager.StatsInfoListener rateListener = new Processor.QosManager.StatsInfoListener() {
        @Override
        public void onStatsInfo(Processor.QosStats data) {
            QosSample sample = collectStats(data);
            long nowTime = data.tick(false);
            long lastTime = data.tick(true);
            // The tick difference is divided by 1000 to get seconds. For example, ticks 2000 apart
            // with 204800 output bytes give 204800 / (1024 × 2.0) = 100.
            double span = (nowTime - lastTime);
            span /= 1000.0;
            long vOut = (long) (sample.videoOutBytes / (1024 * 1.0 * span));
            long vIn = (long) (sample.videoInBytes / (1024 * 1.0 * span));
            long aIn = (long) (sample.audioInFrames / (1.0 * span));
            long vFps = (long) (sample.videoInFrames / (1.0 * span));
            long lossRate = sample.lossRate;
            QosCallback cb = callback;
            if (cb != null) {
                cb.onRateStats(vOut, vIn, aIn, vFps, lossRate);
            }
        }
    };

    /**
     * Each call makes a new PingTracer that reports to this object and a fresh running total
     * stamped with elapsedRealtime. It also resets the ping average counters, so earlier totals
     * are dropped.
     */
    public synchronized void start(final QosCallback cb) {
        callback = cb;
        pingTracer = new PingTracer();
        pingTracer.start(this);
        currentSample = new QosSample();
        currentSample.timestamp = SystemClock.elapsedRealtime();
        sampleCount = 0;
        pingSum = 0;
    }

    /**
     * 把已取出的 sample 插回 buffer 头部，随后裁剪。
     * 在 lock 内执行，与 listener 异步写入互斥。
     */
    public void restoreSamples(ArrayList<QosSample> in) {
        synchronized (this) {
            // Restored samples go in front of newer ones. When the trim runs, they are the first
            // to be removed.
            samples.addAll(0, in);
            trimSamples();
        }
    }
}
