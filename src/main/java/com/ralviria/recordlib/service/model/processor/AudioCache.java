/*
 * Buffers decoded 16-bit PCM frames for one input and serves them back by timestamp, and mixes
 * several such buffers into one output frame. A producer delivers frames through processFrame,
 * which queues a copy and blocks later writes once the queue passes the high watermark. pop,
 * called by a consumer, copies the 1024-sample window that starts at a requested timestamp out of
 * the queued frames that overlap it, drops used frames and wakes the producer again. The nested
 * Mixer owns a set of caches, pops each into a shared scratch frame and folds them into the
 * destination at each input's volume.
 */
package com.ralviria.recordlib.service.model.processor;

import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AudioCache extends PCMStandardFrameConsumer
{
    /**
     * mInputs and mVolumes are guarded by mInputLock, while mFrame and mFrameBuffer are scratch
     * space reused by every get call, which is why get is synchronized.
     */
    public static class Mixer
    {
        public HashSet<AudioCache> mInputs = new HashSet<AudioCache>();
        public HashMap<AudioCache, Float> mVolumes = new HashMap<AudioCache, Float>();
        public ReentrantReadWriteLock mInputLock = new ReentrantReadWriteLock();
        public PCMStandardFrame mFrame = new PCMStandardFrame();
        public ShortBuffer mFrameBuffer = shortBufferFromFrame(mFrame);

        /**
         * Views the first 2048 bytes of the frame's data as 1024 native-order shorts starting at
         * position 0; the view shares the frame's array, so bytes copied into the frame are seen
         * through it. ByteBuffer.wrap throws IndexOutOfBoundsException if the array holds fewer
         * than 2048 bytes.
         */
        public static ShortBuffer shortBufferFromFrame(PCMStandardFrame frame)
        {
            return ByteBuffer.wrap(frame.data(), 0, 2048).order(ByteOrder.nativeOrder()).asShortBuffer();
        }

        /**
         * Mixes src2 into src1 in place, and does nothing if either frame is null.
         */
        public static void mix(PCMStandardFrame src1, PCMStandardFrame src2, float src2Volume)
        {
            if(src1 != null && src2 != null)
            {
                mix(shortBufferFromFrame(src1), shortBufferFromFrame(src2), src2Volume);
            }
        }

        /**
         * Each call registers a new cache with the default 3 s watermarks; get only draws audio
         * from it once it has been started and fed frames.
         */
        public AudioCache createInput()
        {
            AudioCache cache = new AudioCache();
            mInputLock.writeLock().lock();
            mInputs.add(cache);
            mInputLock.writeLock().unlock();
            return cache;
        }

        public void removeInput(AudioCache input)
        {
            if(input != null)
            {
                mInputLock.writeLock().lock();
                mInputs.remove(input);
                mInputLock.writeLock().unlock();
            }
        }

        /**
         * Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0; an input with no entry is mixed at
         * full volume by get.
         */
        public void setInputVolume(AudioCache input, float volume)
        {
            volume = Math.min(Math.max(volume, 0f), 1f);
            mInputLock.writeLock().lock();
            mVolumes.put(input, volume);
            mInputLock.writeLock().unlock();
        }

        /**
         * Empties the input set so later get calls return silence; the caches themselves are not
         * stopped here.
         */
        public void release()
        {
            mInputLock.writeLock().lock();
            mInputs.clear();
            mInputLock.writeLock().unlock();
        }

        /**
         * dst is silenced first, so with no inputs or no hits it stays silent. The read lock keeps
         * createInput and removeInput from changing the set while it is being iterated.
         */
        public synchronized void get(long timestampNanos, PCMStandardFrame dst)
        {
            if(dst == null)
            {
                return;
            }

            dst.silence();

            ShortBuffer dstBuffer = shortBufferFromFrame(dst);
            mInputLock.readLock().lock();

            for(AudioCache input : mInputs)
            {
                Float volume = mVolumes.get(input);
                if(volume == null)
                {
                    volume = 1f;
                }
                // pop writes into mFrame's array, which mFrameBuffer views; both buffers are
                // rewound because the previous mix call moved their positions to the end.
                if(input.pop(timestampNanos, mFrame))
                {
                    dstBuffer.rewind();
                    mFrameBuffer.rewind();
                    mix(dstBuffer, mFrameBuffer, volume);
                }
            }

            mInputLock.readLock().unlock();
        }

        /**
         * Works over the shorter of the two remaining ranges: the source sample is scaled by the
         * volume, then combined as a + b plus or minus (a*b >> 16). With a = b = 16384, ab =
         * 268435456 >> 16 = 4096, negated because a is non-negative, giving 32768 - 4096 = 28672;
         * with a = b = -16384 the 4096 is added, giving -28672.
         */
        public static void mix(ShortBuffer dst, ShortBuffer src, float src2Volume)
        {
            int min = Math.min(dst.remaining(), src.remaining());
            int pos = dst.position();
            // dst.get() advances the position while put(pos, ...) is absolute, so pos keeps each
            // write on the sample just read.
            for(int i = 0; i < min; ++i, ++pos)
            {
                long a = dst.get();
                short b0 = src.get();
                long b = (short)(b0 * src2Volume);

                long ab = a * b;
                long mix = a + b;

                ab >>= 16;

                if(a >= 0 || b >= 0)
                {
                    ab = -ab;
                }

                mix += ab;

                // clamp to the 16-bit sample range
                dst.put(pos, (short)Math.max(Math.min(mix, 32767L), -32768L));
            }
        }
    }

    /**
     * Producer gate: true while the cache wants more frames; it is read and written under
     * mInputNeededLock, whose monitor blocked writers wait on.
     */
    public boolean mInputNeeded;
    public final Object mInputNeededLock = new Object();

    /**
     * Frames in arrival order, guarded by mCacheLock; pop stops at the first frame that covers the
     * end of its window, so frames are expected in increasing timestamp order.
     */
    public LinkedList<PCMStandardFrame> mQueue = new LinkedList<PCMStandardFrame>();
    public final Object mCacheLock = new Object();
    public int mLowWatermarkFrames;
    /**
     * Queue limits in frames; writeCache closes the gate once the queue holds more than
     * mHighWatermarkFrames.
     */
    public int mHighWatermarkFrames;

    /**
     * Default of 3 s gives a high watermark of ceil(3*44100/1024) = 130 frames and a low watermark
     * of 65 frames for 1.5 s.
     */
    public AudioCache()
    {
        this(3f);
    }

    public AudioCache(float duration)
    {
        this(duration / 2f, duration);
    }

    public AudioCache(float lowWaterMarkDuration, float highWaterMarkDuration)
    {
        mLowWatermarkFrames = frameCountOfDuration(lowWaterMarkDuration);
        mHighWatermarkFrames = frameCountOfDuration(highWaterMarkDuration);
}

    // 22675 ns per sample at 44.1 kHz, 2 bytes per sample
    public static int byteOffsetIntoFrame(PCMStandardFrame frame, long timestampNanos)
    {
        // Truncating division: 1,000,000 ns past the frame start gives 44 samples, so 88 bytes; a
        // timestamp up to 22674 ns before the start also yields 0, and earlier ones go negative.
        return (int)((timestampNanos - frame.timeStamp()) / 22675L) * 2;
    }

    // number of 1024-sample frames at 44.1 kHz covering the given duration
    public static int frameCountOfDuration(float seconds)
    {
        // ceil rounds up so the frames cover at least the duration: 1 s gives 43.07, so 44 frames.
        return (int)Math.round(Math.ceil(seconds * 44100f / 1024f));
    }

    /**
     * Blocks the producer until pop or clear reopens the gate or the cache stops working; the loop
     * rechecks after every wakeup, and an interrupt is printed and the wait resumes.
     */
    private void waitUntilInputNeeded()
    {
        synchronized (mInputNeededLock)
        {
            while(!mInputNeeded && isWorking())
            {
                try
                {
                    mInputNeededLock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    private void writeCache(PCMStandardFrame data)
    {
        // The wait happens outside mCacheLock, so pop can still run and reopen the gate while the
        // producer is blocked.
        waitUntilInputNeeded();
        if(isWorking())
        {
            synchronized (mCacheLock)
            {
                mQueue.add(data);
                String msg = "audio cache add. ts = " + data.timeStamp() + ", size=" + mQueue.size();
                // The frame that crosses the limit is still queued, so the queue can reach 131
                // frames with defaults before the next write blocks. Locks are taken mCacheLock
                // then mInputNeededLock, the same order as in pop.
                if(mQueue.size() > mHighWatermarkFrames)
                {
                    String msg1 = "cache full. size=" + mQueue.size();
                    synchronized (mInputNeededLock)
                    {
                        mInputNeeded = false;
                    }
                }
            }
        }
    }

    /**
     * Returns whether any queued frame overlapped the window; parts of dst that no frame covers
     * stay silent. It returns false without touching the queue if the cache is not working or dst
     * is null.
     */
    public boolean pop(long timestampNanos, PCMStandardFrame dst)
    {
        String msg = "audio cache pop. ts = " + timestampNanos;
        if(isWorking() && dst != null)
        {
            dst.silence();

            synchronized (mCacheLock)
            {
                int loops = 0;
                int lastRemove = -1;
                boolean hit = false;
                for(PCMStandardFrame frame : mQueue)
                {
                    // 23219954 ns is the duration of one 1024-sample frame
                    int byte1 = byteOffsetIntoFrame(frame, timestampNanos);
                    int byte2 = byteOffsetIntoFrame(frame, timestampNanos + 23219954L);
                    // valid: the frame may be removed from the queue; end: stop searching
                    boolean valid = false;
                    boolean end = false;
                    // The window starts inside this frame: its tail from byte1 goes to the start
                    // of dst and the frame becomes removable. Example: frame at T and request at T
                    // + 1,000,000 ns give byte1 = 88, copying 1960 bytes; byte1 = 0 fills dst from
                    // this frame alone, so the search ends.
                    if(byte1 >= 0 && byte1 < 2048)
                    {
                        hit = true;
                        valid = true;
                        int byteCount = 2048 - byte1;
                        String msg2 = "audio cache hit. ts = " + frame.timeStamp() + ", bytes=" + byteCount;
                        System.arraycopy(frame.data(), byte1, dst.data(), 0, byteCount);
                        if(byte1 == 0)
                        {
                            end = true;
                        }
                    }
                    else if(byte2 >= 0 && byte2 <= 2048)
                    {
                        // The window ends inside this frame: its first byte2 bytes go to the end
                        // of dst. Continuing the example, the next frame at T + 23219954 ns gives
                        // byte1 = -1958 and byte2 = 88, filling dst[1960..2048). The frame is kept
                        // unless byte2 = 2048, because its later samples are still unread.
                        hit = true;
                        String msg2 = "audio cache hit. ts = " + frame.timeStamp() + ", bytes=" + byte2;
                        end = true;
                        System.arraycopy(frame.data(), 0, dst.data(), 2048 - byte2, byte2);
                        if(byte2 == 2048)
                        {
                            valid = true;
                        }
                    }

                    if(valid)
                    {
                        // lastRemove ends as the index of the last removable frame.
                        lastRemove = loops;
                    }
                    ++loops;

                    if(end)
                    {
                        break;
                    }
                }

                String msg2 = "cache search done. loops=" + loops + ", hit=" + hit;

                // Polls from the head up to lastRemove, so frames queued before a removable one
                // are discarded too; with lastRemove = -1 nothing is removed.
                for(int i = 0; i <= lastRemove; ++i)
                {
                    PCMStandardFrame removed = mQueue.poll();
                    if(removed != null)
                    {
                        String msg3 = "cache removed ts=" + removed.timeStamp() + ", size=" + mQueue.size();
                    }
                }

                // Below the high watermark the gate reopens, and notifyAll wakes a writer blocked
                // in waitUntilInputNeeded.
                if(mQueue.size() < mHighWatermarkFrames)
                {
                    String msg3 = "cache need input. size=" + mQueue.size();
                    synchronized (mInputNeededLock)
                    {
                        mInputNeeded = true;
                        mInputNeededLock.notifyAll();
                    }
                }

                return hit;
            }
        }

        return false;
    }

    /**
     * Drops every queued frame and reopens the gate, so a blocked producer can go on to deliver
     * frames from a new position.
     */
    public void clear()
    {
        if(isWorking())
        {
            synchronized (mCacheLock)
            {
                mQueue.clear();
            }

            synchronized (mInputNeededLock)
            {
                mInputNeeded = true;
                mInputNeededLock.notifyAll();
            }
        }
    }

    /**
     * Resets the queue and opens the gate before the base start, so the first frames written are
     * accepted without waiting.
     */
    @Override
    public void onStart()
    {
        synchronized (mCacheLock)
        {
            mQueue.clear();
        }
        synchronized (mInputNeededLock)
        {
            mInputNeeded = true;
        }
        super.onStart();
    }

    /**
     * After the base stop, notifyAll wakes any writer blocked in waitUntilInputNeeded so it
     * rechecks isWorking() and returns; the queue is then emptied.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        synchronized (mInputNeededLock)
        {
            mInputNeededLock.notifyAll();
        }
        synchronized (mCacheLock)
        {
            mQueue.clear();
        }
    }

    /**
     * Runs on the delivering thread, which can block inside writeCache until pop frees space,
     * holding the producer to the consumer's pace.
     */
    @Override
    public void processFrame(PCMStandardFrame frame)
    {
        writeCache(frame.copy());
    }
}
