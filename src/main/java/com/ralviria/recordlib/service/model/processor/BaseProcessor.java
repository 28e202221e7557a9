package com.ralviria.recordlib.service.model.processor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The common processor: frames given to onNewFrame are processed in order on the processor's
 * thread (its own, or the looper it was given) while it works; at most maxPending wait, later
 * ones are dropped. By default a frame is passed on unchanged to the frame listeners.
 */
public class BaseProcessor implements Processor {
    public final Handler mHandler;
    public final int mMaxPending;
    public final AtomicBoolean mStarted = new AtomicBoolean(false);
    public final AtomicInteger mPending = new AtomicInteger(0);
    public final FrameListenerMgr mFrameListenerMgr = new FrameListenerMgr();
    public final QosStats mQosStats = new QosStats();
    public volatile Frame.Dropping mDropping;
    public volatile boolean mSuspended;
    public volatile boolean mEnabled = true;
    public volatile InfoListener mInfoListener;
    public final java.util.Map<QosManager.StatsInfoListener, Runnable> mQosListeners = new java.util.concurrent.ConcurrentHashMap<>();
    private HandlerThread mThread;

    /** The frame listeners of a processor. */
    public static class FrameListenerMgr {
        public final CopyOnWriteArrayList<Frame.Listener> mListeners = new CopyOnWriteArrayList<>();

        public void addListener(Frame.Listener listener) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        public void removeListener(Frame.Listener listener) {
            mListeners.remove(listener);
        }

        public void removeAllListeners() {
            mListeners.clear();
        }

        public void notifyListeners(Frame frame) {
            for (Frame.Listener listener : mListeners) {
                listener.onNewFrame(frame);
            }
        }
    }

    /** A processor with its own thread. */
    public BaseProcessor(int maxPending) {
        mThread = new HandlerThread(getClass().getSimpleName());
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mMaxPending = maxPending;
    }

    /** A processor working on looper's thread. */
    public BaseProcessor(Looper looper, int maxPending) {
        mHandler = new Handler(looper);
        mMaxPending = maxPending;
    }

    @Override
    public void start() {
        if (mStarted.compareAndSet(false, true)) {
            postCommand(new Runnable() {
                @Override
                public void run() {
                    onStart();
                }
            });
        }
    }

    /** Runs on the processor's thread when it starts. */
    public void onStart() {
    }

    @Override
    public void stopBefore() {
        mDropping = null;
    }

    @Override
    public void stop() {
        if (mStarted.get()) {
            onStop();
        }
    }

    /** Ends the work: no frames are taken afterwards. */
    public void onStop() {
        mStarted.set(false);
    }

    public boolean isWorking() {
        return mStarted.get();
    }

    /** Runs command on the processor's thread. */
    public void postCommand(Runnable command) {
        mHandler.post(command);
    }

    @Override
    public void addFrameListener(Frame.Listener listener) {
        mFrameListenerMgr.addListener(listener);
    }

    @Override
    public void removeFrameListener(Frame.Listener listener) {
        mFrameListenerMgr.removeListener(listener);
    }

    @Override
    public void setFrameDropping(Frame.Dropping dropping) {
        mDropping = dropping;
    }

    @Override
    public void cancel(boolean flush) {
        if (!flush) {
            mHandler.removeCallbacksAndMessages(null);
            mPending.set(0);
        }
        stop();
    }

    @Override
    public void cancel() {
        cancel(false);
    }

    @Override
    public void suspend() {
        mSuspended = true;
    }

    @Override
    public void proceed() {
        mSuspended = false;
    }

    @Override
    public void enable(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public void setInfoListener(InfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void addQosListener(final int intervalMs, final QosManager.StatsInfoListener listener) {
        if (listener == null) {
            return;
        }
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (mQosListeners.get(listener) != this) {
                    return;
                }
                if (isWorking()) {
                    mQosStats.advanceTick(android.os.SystemClock.elapsedRealtime());
                    listener.onStatsInfo(mQosStats);
                }
                mHandler.postDelayed(this, Math.max(1, intervalMs));
            }
        };
        mQosListeners.put(listener, report);
        mHandler.postDelayed(report, Math.max(1, intervalMs));
    }

    @Override
    public void removeQosListener(QosManager.StatsInfoListener listener) {
        Runnable report = listener == null ? null : mQosListeners.remove(listener);
        if (report != null) {
            mHandler.removeCallbacks(report);
        }
    }

    private static Frame.StreamType typeOf(Frame frame) {
        return frame instanceof com.ralviria.recordlib.service.model.frame.I420Frame
                ? Frame.StreamType.VIDEO : Frame.StreamType.AUDIO;
    }

    @Override
    public void onNewFrame(final Frame frame) {
        if (frame == null || !isWorking() || mSuspended) {
            return;
        }
        Frame.Dropping dropping = mDropping;
        if ((dropping != null && dropping.shouldDropFrame(frame, false)) || mPending.get() >= mMaxPending) {
            mQosStats.add(typeOf(frame), QosStats.Endpoint.INPUT, QosStats.Action.DROP, frame.dataSize());
            return;
        }
        mQosStats.add(typeOf(frame), QosStats.Endpoint.INPUT, QosStats.Action.KEEP, frame.dataSize());
        mPending.incrementAndGet();
        postCommand(new Runnable() {
            @Override
            public void run() {
                mPending.decrementAndGet();
                if (!isWorking()) {
                    return;
                }
                if (mEnabled) {
                    processFrame(frame);
                } else {
                    notifyFrameListeners(frame);
                }
            }
        });
    }

    /** Works on one frame; passes it on by default. */
    public void processFrame(Frame frame) {
        notifyFrameListeners(frame);
    }

    public void notifyFrameListeners(Frame frame) {
        mQosStats.add(typeOf(frame), QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP, frame.dataSize());
        mFrameListenerMgr.notifyListeners(frame);
    }
}
