/*
 * Decodes an audio file into timestamped frames and forwards them to its own listeners, shifted by
 * a base timestamp. onStart opens a MediaExtractorProcessor; once it reports the format, the
 * delegate builds a PCM resampler for raw audio or a MediaCodec decoder otherwise, chaining
 * extractor to decoder to this reader. Seeking moves through three states: SEEKING when a seek is
 * issued, WAITING_DATA when the extractor reports its position, and IDLE again on the next frame
 * or on failure. Frames arriving while not IDLE are dropped, and seek callers wait on
 * mSeekingLock, directly or through a helper thread, until IDLE.
 */
package com.ralviria.recordlib.service.model.processor;

import android.media.MediaFormat;
import android.net.Uri;

import app.context.AppState;
import app.task.ThreadPool;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.MediaFormatHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class AudioFileReader extends BaseProcessor
{
    public Uri mAudioUri;
    public long mBaseTimestampNanos;

    public MediaExtractorProcessor mExtractor;
    public Processor mDecoder;


    /**
     * Current seek state; changes that release waiters are made under mSeekingLock with notifyAll.
     */
    public AtomicInteger mSeekingState = new AtomicInteger(SEEKING_IDLE);

    /**
     * Target of the latest seek in file-relative microseconds, -1 when none; onSeekReady ignores
     * reports for any other target.
     */
    public long mSeekingTargetUs = -1;

    /**
     * Position the extractor reported for the latest seek, negative when that seek failed.
     */
    public long mSeekedUs = -1;

    public boolean mCycle = false;

    /**
     * End limit in microseconds handed to the extractor; Long.MAX_VALUE means no limit.
     */
    public long mEndTimestamp = Long.MAX_VALUE;

    public final Object mSeekingLock = new Object();

    public AudioFileReader(Uri audioUri)
    {
        this(audioUri, 0);
    }

    public AudioFileReader(Uri audioUri, long baseTimestampNanos)
    {
        super(5);
        mAudioUri = audioUri;
        mBaseTimestampNanos = baseTimestampNanos;
    }

    public void cycle(boolean cycle)
    {
        mCycle = cycle;
    }

    /**
     * Drives the extractor: it always advances, loops when cycle(true) was set, and starts at 0
     * µs.
     */
    public MediaExtractorProcessor.Delegate mExtractorDelegate = new MediaExtractorProcessor.Delegate()
    {
        @Override
        public int getBufferSize(MediaFormat videoFormat, MediaFormat audioFormat)
        {
            return 0;
        }

        @Override
        public boolean shouldAdvance()
        {
            return true;
        }

        @Override
        public boolean cycle() {
            return mCycle;
        }

        @Override
        public void onPrepared(MediaFormat audioFormat, MediaFormat videoFormat)
        {
            // The decoder is wired to this reader and started before the extractor is attached to
            // it, so it is running when the first compressed frames arrive; a missing MIME reads
            // as empty and takes the MediaCodec path.
            if (audioFormat != null) {
                String mime = MediaFormatHelper.getString(audioFormat, MediaFormat.KEY_MIME, "");
                if(mime.equalsIgnoreCase("audio/raw")) {
                    mDecoder = PCMResamplerProcessor.createByMediaFormat(audioFormat);
                } else {
                    mDecoder = MediaCodecAudioDecoder.createByMediaFormat(audioFormat);
                }
                if (mDecoder != null) {
                    mDecoder.addFrameListener(AudioFileReader.this);
                    mDecoder.start();
                    mExtractor.addFrameListener(mDecoder);
                }
            }
        }

        @Override
        public void onSeekReady(long targetTimestampUs, long seekedTimestampUs)
        {
            String info = new StringBuilder().append(AudioFileReader.this).append(" extractor")
                    .append(" seeked=").append(seekedTimestampUs * 1000)
                    .append(", target=").append(targetTimestampUs * 1000)
                    .append(", latest-target=").append(mSeekingTargetUs)
                    .append(", state=").append(mSeekingState.get())
                    .toString();

            if(mSeekingState.get() == SEEKING_SEEKING && mSeekingTargetUs < 0)
            {
                String info1 = AudioFileReader.this + " WTF!!!!";
            }

            // Only the report for the latest target while still SEEKING counts, so reports from
            // superseded seeks are ignored. A negative position means failure: the state returns
            // to IDLE and waiters wake at once; otherwise they stay blocked until processFrame
            // sees data.
            if((targetTimestampUs == mSeekingTargetUs) && (mSeekingState.get() == SEEKING_SEEKING))
            {
                mSeekedUs = seekedTimestampUs;
                if(mSeekedUs < 0)
                {
                    synchronized (mSeekingLock)
                    {
                        mSeekingState.set(SEEKING_IDLE);
                        mSeekingLock.notifyAll();
                    }
                    String msg = AudioFileReader.this + " seek: idle. extractor seek failed.";
                }
                else
                {
                    mSeekingState.set(SEEKING_WAITING_DATA);
                    String msg = AudioFileReader.this + " seek: waiting for data = " + 1000 * mSeekedUs;
                }
            }
        }

        @Override
        public long getStartTimestampUs() {
            return 0;
        }

        @Override
        public long getEndTimestampUs() {
            return mEndTimestamp;
        }
    };

    /**
     * Converts to microseconds: 2,000,000,000 ns becomes 2,000,000 µs.
     */
    public void endTimestamp(long timestampNanos)
    {
        mEndTimestamp = timestampNanos / 1000L;
    }

    public static final int SEEKING_IDLE = 0;
    public static final int SEEKING_SEEKING = 1;
    public static final int SEEKING_WAITING_DATA = 2;

    /**
     * Callback for an end-of-stream frame that arrives while no seek is pending.
     */
    public interface  endCall
    {
        void endReader(Frame frame);
    }

    public long baseTimestampNanos()
    {
        return mBaseTimestampNanos;
    }

    /**
     * Resets the seek state and builds a fresh extractor on each start, since onStop discards the
     * old one.
     */
    @Override
    public void onStart()
    {
        mSeekingState.set(SEEKING_IDLE);
        mSeekingTargetUs = -1;
        mExtractor = new MediaExtractorProcessor(mExtractorDelegate);
        mExtractor.setDataSource(AppState.getAppContext(), mAudioUri, null);
        mExtractor.start();
        super.onStart();
    }

    /**
     * After the base stop, notifyAll wakes seek callers so they recheck isWorking() and return;
     * the decoder and extractor are then stopped and dropped.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        synchronized (mSeekingLock)
        {
            String msg = this + " killed. notify all seek locks";
            mSeekingLock.notifyAll();
        }

        if(mDecoder != null)
        {
            mDecoder.stop();
            mDecoder = null;
        }

        if(mExtractor != null)
        {
            mExtractor.stop();
            mExtractor = null;
        }

        mAudioUri = null;
    }

    public void setReaderCall(endCall call)
    {
        endCall = call;
    }

    public endCall endCall;

    @Override
    public void processFrame(Frame frame)
    {
        if(frame == null)
        {
            return;
        }

        // First frame after the extractor reported its seek position: a MediaCodec decoder is
        // flushed, the state returns to IDLE and seek waiters wake; this frame then passes through
        // below.
        if(mSeekingState.get() == SEEKING_WAITING_DATA)
        {
            if(mDecoder instanceof MediaCodecAudioDecoder)
            {
                ((MediaCodecAudioDecoder)mDecoder).flush();
            }

            synchronized (mSeekingLock)
            {
                mSeekingState.set(SEEKING_IDLE);
                mSeekingLock.notifyAll();
            }
            String msg = this + " seek: idle. got data=" + frame.timeStamp() + "  mSeekedUs: " + mSeekedUs;
        }

        // Shifts onto the shared timeline: a frame at 1,000,000 ns in a file with base
        // 5,000,000,000 ns becomes 5,001,000,000 ns.
        frame.timeStamp(frame.timeStamp() + mBaseTimestampNanos);

        String timestamp1 = "accept frame=" + frame.timeStamp() + "   frame.codecflags(:" + frame.codecflags();
        if(mSeekingState.get() == SEEKING_IDLE)
        {
            // EOS frames trigger endCall and are still forwarded.
            if (frame.equals(Frame.EOS))
            {
                if (endCall != null)
                {
                    endCall.endReader(frame);
                }
            }
            super.processFrame(frame);
        }

        else
        {
            String log = this + " seek: drop frame=" + frame.timeStamp();
        }
    }

    /**
     * Converts the absolute time to file-relative microseconds clamped to 0..duration: base 5 s
     * and request 7.5 s give 2,500,000 µs, and a request of 4 s gives 0. The seek is issued under
     * mSeekingLock, and wait() releases that lock so onSeekReady and processFrame can take it to
     * finish; the loop ends at IDLE or when the reader stops, and an interrupt only retries the
     * wait.
     */
    public void seek(long timestampNanos, boolean wait)
    {
        if(isWorking())
        {
            if(mExtractor != null)
            {
                timestampNanos -= mBaseTimestampNanos;
                timestampNanos /= 1000L;

                long duration = mExtractor.getDurationUs();
                if(duration < 0)
                {

                    String msg = this + " WTF!!!" + " duration=" + duration;
                }

                long targetUs = Math.min(Math.max(timestampNanos, 0L), duration);

                synchronized (mSeekingLock)
                {
                    mSeekingState.set(SEEKING_SEEKING);
                    mSeekingTargetUs = targetUs;
                    mSeekedUs = -1;

                    mExtractor.seek(mSeekingTargetUs);

                    if(wait)
                    {
                        while(mSeekingState.get() != SEEKING_IDLE && isWorking())
                        {
                            String msg = this + " seek: start wait. target=" + mSeekingTargetUs;
                            try
                            {
                                mSeekingLock.wait();
                            }
                            catch (InterruptedException e)
                            {

                            }
                        }
                        String msg = this + " seek: waiting wokeup!";
                    }
                }
            }
        }
    }

    public void seek(long timestampNanos)
    {
        seek(timestampNanos, true);
    }


    /**
     * onDone runs on a helper thread once the seek reaches IDLE or the reader stops; when there is
     * nothing to seek it runs at once on the calling thread, so a caller's latch still counts
     * down.
     */
    public synchronized void seek(long timestampNanos, final Runnable onDone)
    {
        if (!isWorking() || mExtractor == null) {
            if(onDone != null) {
                onDone.run();
            }
            return;
        } else {
            timestampNanos -= mBaseTimestampNanos;
            timestampNanos /= 1000L;

            long duration = mExtractor.getDurationUs();
            if (duration < 0) {

                String msg = this + " WTF!!!" + " duration=" + duration;
            }

            long targetUs = Math.min(Math.max(timestampNanos, 0L), duration);
            synchronized (mSeekingLock) {
                mSeekingState.set(SEEKING_SEEKING);
                mSeekingTargetUs = targetUs;
                mSeekedUs = -1;
            }

            if (onDone != null) {
                // The caller sleeps on lock until the helper holds mSeekingLock; since the helper
                // gives up that lock only inside its own wait, the seek below cannot start, and a
                // fast IDLE notification cannot fire, before the helper is waiting.
                final Object lock = new Object();
                synchronized (lock) {
                    // the waiter thread holds mSeekingLock before the seek is issued below
                    ThreadPool.startNamedThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mSeekingLock) {
                                synchronized(lock) {
                                    lock.notify();
                                }
                                while (mSeekingState.get() != SEEKING_IDLE && isWorking()) {
                                    try {
                                        mSeekingLock.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // onDone runs after mSeekingLock is released, so a slow callback does
                            // not hold up seek state changes.
                            onDone.run();
                        }
                    }, "AudioFileReader", 0);

                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            synchronized (mSeekingLock) {
                mExtractor.seek(mSeekingTargetUs);
            }
        }
    }

    @Override
    public void setFrameDropping(Frame.Dropping dropping)
    {
        super.setFrameDropping(dropping);
    }
}
