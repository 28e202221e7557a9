package com.ralviria.recordlib.service.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.context.AppState;

import java.io.IOException;

/**
 * Reads a media file's facts: its length (ms), whether it has video, which track that is, the
 * video's size and rotation.
 */
public class MediaInfoParser {
    private long durationMs;
    private int videoTrack = -1;
    private int rotation;
    private int[][] sizes = new int[0][];

    /** Reads uri; throws when it cannot be opened, false when its tracks cannot be read. */
    public boolean initDataSource(Uri uri) throws IOException {
        durationMs = 0;
        videoTrack = -1;
        rotation = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(AppState.getAppContext(), uri, null);
            sizes = new int[extractor.getTrackCount()][];
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationMs = Math.max(durationMs, format.getLong(MediaFormat.KEY_DURATION) / 1000);
                }
                if (mime != null && mime.startsWith("video/")) {
                    sizes[i] = new int[] {MediaFormatHelper.getInteger(format, MediaFormat.KEY_WIDTH),
                            MediaFormatHelper.getInteger(format, MediaFormat.KEY_HEIGHT)};
                    if (videoTrack < 0) {
                        videoTrack = i;
                    }
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            return false;
        } finally {
            extractor.release();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(AppState.getAppContext(), uri);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation = r == null ? 0 : Integer.parseInt(r);
        } catch (Exception e) {
            rotation = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
        return true;
    }

    public boolean hasVideo() {
        return videoTrack >= 0;
    }

    /** The length in ms. */
    public long getDurations() {
        return durationMs;
    }

    /** The index of the video track, -1 without one. */
    public int getVideoFormat() {
        return videoTrack;
    }

    /** Width and height of track index, {0, 0} when it is no video. */
    public int[] getVideoSize(int index) {
        return index >= 0 && index < sizes.length && sizes[index] != null ? sizes[index] : new int[] {0, 0};
    }

    public int getVideoRotation() {
        return rotation;
    }
}
