// Stand-in for the recorder's MP4 player of the edit pipeline: keeps the file, the mode and the play state, decodes and plays nothing.
package com.ralviria.recordlib.service.model.processor;

import android.net.Uri;

import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;
import java.io.IOException;

/**
 * Plays an MP4 file (with a separate audio file) into the edit pipeline: normally, a part
 * repeated, or a part reversed; seeks and pauses.
 */
public class Mp4InputProcessor extends BaseProcessor {
    public final MediaPlayerController mPlayerController = new MediaPlayerController();
    private final MediaInfoParser mediaInfoParser = new MediaInfoParser();
    private MediaEditHelper mediaEditHelper;
    private SurfaceProcessor surfaceProcessor;
    private Uri videoUri;
    private String audioPath;
    private boolean loop;
    private volatile boolean playing;
    private long positionMs;

    public Mp4InputProcessor() {
        super(5);
    }

    public void setDataSource(Uri uri, String audioPath) {
        videoUri = uri;
        this.audioPath = audioPath;
        if (uri != null) {
            try {
                mediaInfoParser.initDataSource(uri);
            } catch (IOException e) {
                // an unreadable file leaves the parser without tracks
            }
        }
    }

    public MediaInfoParser getMediaInfoParser() {
        return mediaInfoParser;
    }

    public void setMediaEditHelper(MediaEditHelper helper) {
        mediaEditHelper = helper;
    }

    public void setSurfaceProcessor(SurfaceProcessor processor) {
        surfaceProcessor = processor;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setPlayMode(int mode) {
        mPlayerController.setVideoPlaMode(mode);
    }

    public void openNewAudio(String path) {
        audioPath = path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void goOnPlay(boolean play) {
        playing = play;
    }

    /** Plays from startMs to endMs; wait is ignored. */
    public void seek(long startMs, long endMs, boolean play) {
        positionMs = startMs;
        playing = play;
    }

    public void dragSeek(long positionMs, long endMs, boolean play) {
        seek(positionMs, endMs, play);
    }

    /** Repeats startMs to endMs (mode, repeat count). */
    public void effectsPlay(long startMs, long endMs, int mode, int repeatCount) {
        mPlayerController.setVideoPlaMode(mode);
        mPlayerController.mRepeatCount = repeatCount;
        mPlayerController.setEffectPlayTime(startMs, endMs);
        seek(startMs, endMs, true);
    }

    public void reversePlay(long startMs, long endMs) {
        mPlayerController.setVideoPlaMode(MediaPlayerController.MODE_REVERSE);
        mPlayerController.setReversePlayTime(startMs, endMs);
        seek(startMs, endMs, true);
    }
}
