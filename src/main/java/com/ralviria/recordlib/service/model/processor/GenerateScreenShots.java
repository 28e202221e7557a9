package com.ralviria.recordlib.service.model.processor;

import com.ralviria.recordlib.service.util.MediaEditHelper;

/**
 * Takes screenshots of a video at even steps (thumbnails, cover frames) and writes them as files.
 */
public class GenerateScreenShots {

    /** Told of the screenshots' progress, of each one written and of the end. */
    public interface GenerateScreenShotsProgressCallback {
        void onProgress(long progress, long total);

        void onOneShortCutGen(String path);

        void generateShortCutOver(boolean success);
    }

    public final MediaEditHelper editHelper;

    public GenerateScreenShots(MediaEditHelper editHelper) {
        this.editHelper = editHelper;
    }
}
