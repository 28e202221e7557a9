package com.ralviria.recordlib.service.model.base;

/**
 * A stage of the media pipeline: takes frames (it is a Frame.Listener), works on them on its own
 * thread once started, and passes what it produces to its frame listeners.
 */
public interface Processor extends Frame.Listener {

    void start();

    /** Stops taking frames; called before stop when a pipeline is torn down. */
    void stopBefore();

    void stop();

    void addFrameListener(Frame.Listener listener);

    void removeFrameListener(Frame.Listener listener);

    void setFrameDropping(Frame.Dropping dropping);

    /** Stops at once; with flush the frames already taken are still processed. */
    void cancel(boolean flush);

    void cancel();

    /** Stops taking frames until proceed. */
    void suspend();

    void proceed();

    /** A disabled processor passes frames on unchanged. */
    void enable(boolean enabled);

    void setInfoListener(InfoListener listener);

    /** Gives listener the processor's counts every intervalMs while it works. */
    void addQosListener(int intervalMs, QosManager.StatsInfoListener listener);

    void removeQosListener(QosManager.StatsInfoListener listener);

    /** Periodic reports of a processor's counts. */
    interface QosManager {
        /** Receives the counts. */
        interface StatsInfoListener {
            void onStatsInfo(QosStats data);
        }
    }

    /** Progress and state of a processor. */
    interface InfoListener {
        void onProcessorReady();

        void onProgress(long progress, long max);

        void onProcessorError(int code, String msg);

        void onProcessorDestroyed();

        void onProcessorQosStats(QosStats stats);
    }

    /** Frame and byte counts of a processor, by stream, end, action and unit. */
    class QosStats {
        public enum Endpoint {
            INPUT, OUTPUT
        }

        public enum Action {
            KEEP, DROP
        }

        public enum Unit {
            FRAME, BYTE
        }

        private final long[] mCounts = new long[Frame.StreamType.values().length * 8];

        private int index(Frame.StreamType type, Endpoint endpoint, Action action, Unit unit) {
            return ((type.ordinal() * 2 + endpoint.ordinal()) * 2 + action.ordinal()) * 2 + unit.ordinal();
        }

        /** Counts one frame of bytes bytes. */
        public synchronized void add(Frame.StreamType type, Endpoint endpoint, Action action, long bytes) {
            mCounts[index(type, endpoint, action, Unit.FRAME)]++;
            mCounts[index(type, endpoint, action, Unit.BYTE)] += bytes;
        }

        public synchronized long query(Frame.StreamType type, Endpoint endpoint, Action action, Unit unit) {
            return mCounts[index(type, endpoint, action, unit)];
        }

        /** Named values of the stream (server ip, bitrate, fps, ...), keyed by QosData props. */
        public final java.util.Map<QosData.Prop, Object> mProps = new java.util.concurrent.ConcurrentHashMap<>();

        private long mTick;
        private long mLastTick;

        /** A named value as text; "" when unset. */
        public String queryString(QosData.Prop prop) {
            Object value = mProps.get(prop);
            return value == null ? "" : String.valueOf(value);
        }

        /** A named value as a number; 0 when unset or not a number. */
        public long queryLong(QosData.Prop prop) {
            Object value = mProps.get(prop);
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        }

        /** Time (ms) of this report, or of the report before it when previous is true. */
        public synchronized long tick(boolean previous) {
            return previous ? mLastTick : mTick;
        }

        /** Marks a new report at the given time (ms); the processor calls it before each report. */
        public synchronized void advanceTick(long now) {
            mLastTick = mTick == 0 ? now : mTick;
            mTick = now;
        }
    }

    /** Keys of the named values a QosStats holds. */
    class QosData {
        private static final java.util.concurrent.ConcurrentHashMap<String, Prop> PROPS = new java.util.concurrent.ConcurrentHashMap<>();

        /** The key of one named value. */
        public static final class Prop {
            public final String name;

            Prop(String name) {
                this.name = name;
            }
        }

        /** The one key for this name, made on first use. */
        public static Prop defineStringProp(String name) {
            return PROPS.computeIfAbsent(name, Prop::new);
        }
    }
}
