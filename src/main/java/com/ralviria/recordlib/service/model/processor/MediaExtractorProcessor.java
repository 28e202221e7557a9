package com.ralviria.recordlib.service.model.processor;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Reads a media file's audio track with MediaExtractor on the processor's thread and passes its
 * samples on as encoded frames (timestamps in ns), then the end of stream; a cycling file starts
 * over instead. The delegate is told the formats, answers whether to go on, and is told where a
 * seek landed.
 */
public class MediaExtractorProcessor extends BaseProcessor {
    public final Delegate mDelegate;
    private MediaExtractor mExtractor;
    private MediaFormat mAudioFormat;
    private long mDurationUs = -1;
    private ByteBuffer mBuffer;

    /** What the reader asks of its owner. */
    public interface Delegate {
        int getBufferSize(MediaFormat videoFormat, MediaFormat audioFormat);

        boolean shouldAdvance();

        boolean cycle();

        void onPrepared(MediaFormat audioFormat, MediaFormat videoFormat);

        void onSeekReady(long targetTimestampUs, long seekedTimestampUs);

        long getStartTimestampUs();

        long getEndTimestampUs();
    }

    public MediaExtractorProcessor(Delegate delegate) {
        super(5);
        mDelegate = delegate;
    }

    /** Opens the file; a file that cannot be read gives no formats and ends at once. */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        mExtractor = new MediaExtractor();
        try {
            mExtractor.setDataSource(context, uri, headers);
            for (int i = 0; i < mExtractor.getTrackCount(); i++) {
                MediaFormat format = mExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/") && mAudioFormat == null) {
                    mExtractor.selectTrack(i);
                    mAudioFormat = format;
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        mDurationUs = format.getLong(MediaFormat.KEY_DURATION);
                    }
                }
            }
        } catch (Exception e) {
            mAudioFormat = null;
        }
    }

    /** The audio track's length in µs, -1 when unknown. */
    public long getDurationUs() {
        return mDurationUs;
    }

    @Override
    public void onStart() {
        mDelegate.onPrepared(mAudioFormat, null);
        int size = mDelegate.getBufferSize(null, mAudioFormat);
        mBuffer = ByteBuffer.allocate(size > 0 ? size : 256 * 1024);
        readNext();
    }

    /** Reads one sample and schedules the next one. */
    private void readNext() {
        if (!isWorking() || mExtractor == null) {
            return;
        }
        if (mAudioFormat == null) {
            notifyFrameListeners(Frame.EOS);
            return;
        }
        if (!mDelegate.shouldAdvance()) {
            mHandler.postDelayed(this::readNext, 10);
            return;
        }
        mBuffer.clear();
        int size = mExtractor.readSampleData(mBuffer, 0);
        long timeUs = mExtractor.getSampleTime();
        if (size < 0 || timeUs > mDelegate.getEndTimestampUs()) {
            if (mDelegate.cycle()) {
                mExtractor.seekTo(mDelegate.getStartTimestampUs(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                postCommand(this::readNext);
            } else {
                notifyFrameListeners(Frame.EOS);
            }
            return;
        }
        EncodedFrame frame = new EncodedFrame();
        byte[] data = new byte[size];
        mBuffer.get(data, 0, size);
        frame.update(data);
        frame.format(mAudioFormat);
        frame.timeStamp(timeUs * 1000L);
        frame.codecflags(mExtractor.getSampleFlags());
        notifyFrameListeners(frame);
        mExtractor.advance();
        postCommand(this::readNext);
    }

    /** Moves to targetUs; the delegate is told where the reading went on. */
    public void seek(final long targetUs) {
        postCommand(new Runnable() {
            @Override
            public void run() {
                if (mExtractor == null) {
                    return;
                }
                mExtractor.seekTo(targetUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                mDelegate.onSeekReady(targetUs, mAudioFormat == null ? -1 : mExtractor.getSampleTime());
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        postCommand(new Runnable() {
            @Override
            public void run() {
                if (mExtractor != null) {
                    mExtractor.release();
                    mExtractor = null;
                }
            }
        });
    }
}
