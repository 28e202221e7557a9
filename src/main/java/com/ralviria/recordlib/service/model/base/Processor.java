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
    }
}
