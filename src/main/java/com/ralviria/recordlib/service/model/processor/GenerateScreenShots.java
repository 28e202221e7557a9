package com.ralviria.recordlib.service.model.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Takes screenshots of a video at even steps (thumbnails, cover frames, sound bar frames) and
 * writes them as JPEG files, one folder per kind, under the app's files folder ("screenshots").
 */
public class GenerateScreenShots {

    /** Told of the screenshots' progress, of each one written and of the end. */
    public interface GenerateScreenShotsProgressCallback {
        void onProgress(long progress, long total);

        void onOneShortCutGen(String path);

        void generateShortCutOver(boolean success);
    }

    public final MediaEditHelper editHelper;
    /** Where the cover frames start (0 to 1000 of the duration); below 0 the whole video. */
    private float cutCoverTime = -1f;
    private volatile boolean released;

    public GenerateScreenShots(MediaEditHelper editHelper) {
        this.editHelper = editHelper;
    }

    public void setCutCoverTime(float cutCoverTime) {
        this.cutCoverTime = cutCoverTime;
    }

    private File dir(Context context, int kind) {
        File dir = new File(new File(context.getFilesDir(), "screenshots"), String.valueOf(kind));
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes count screenshots of the video at uri, width x height, into the folder of kind and adds
     * their paths to paths, on a worker thread; from cutTime (0 to 1000 of the duration) when it is
     * not below 0.
     */
    public void generateScreenShotsPicture(final Context context, final float cutTime, final int kind, final Uri uri,
                                           final int width, final int height, final List<String> paths,
                                           final GenerateScreenShotsProgressCallback callback, final int count) {
        released = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = generate(context, cutTime, kind, uri, width, height, paths, callback, count);
                if (callback != null) {
                    callback.generateShortCutOver(success);
                }
            }
        }, "GenerateScreenShots").start();
    }

    private boolean generate(Context context, float cutTime, int kind, Uri uri, int width, int height,
                             List<String> paths, GenerateScreenShotsProgressCallback callback, int count) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = (d == null ? 0 : Long.parseLong(d)) * 1000L;
            long startUs = cutTime < 0 ? 0 : (long) (durationUs * cutTime / 1000);
            long stepUs = count > 0 ? (durationUs - startUs) / count : 0;
            File dir = dir(context, kind);
            for (int i = 0; i < count && !released; i++) {
                Bitmap frame = retriever.getFrameAtTime(startUs + i * stepUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                if (width > 0 && height > 0) {
                    frame = Bitmap.createScaledBitmap(frame, width, height, true);
                }
                File file = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                synchronized (paths) {
                    paths.add(file.getPath());
                }
                if (callback != null) {
                    callback.onOneShortCutGen(file.getPath());
                    callback.onProgress(i + 1, count);
                }
            }
            return !released;
        } catch (RuntimeException | IOException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /** Deletes the files of the first screenshot of paths (of kind) and drops it from paths. */
    public void deleteStartPic(int kind, List<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            new File(paths.remove(0)).delete();
        }
    }

    /** Deletes the files of the last screenshot of paths (of kind) and drops it from paths. */
    public void deleteLastPic(int kind, List<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            new File(paths.remove(paths.size() - 1)).delete();
        }
    }

    /** Deletes every screenshot of kind. */
    public void deleteDir(int kind) {
        File[] files = dir(editHelper.context, kind).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Stops a running generation. */
    public void release() {
        released = true;
    }
}
