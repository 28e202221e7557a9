/*
 * Job that pulls one frame from the recorded video and writes it as the JPEG cover. It reads the
 * video and cover paths from fragment.vidInfo, tries the frame at time 0 and then whatever frame
 * the retriever chooses, and compresses at quality 100. Finally it sends message 4 with vidInfo to
 * the recorder handler, whether or not a cover was written.
 */
package app.live.fragment.listener;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.app.live.activity.fragment.ShortVidEndFra;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailSaver implements Runnable {
    public final ShortVidEndFra fragment;

    public ThumbnailSaver(ShortVidEndFra fragment) {
        this.fragment = fragment;

    }

    @Override
    public void run() {
        // retr stays null only if the constructor throws; a failed setDataSource is logged, and
        // the frame lookup below still runs.
        MediaMetadataRetriever retr = null;
        try {
            retr = new MediaMetadataRetriever();
            retr.setDataSource(fragment.vidInfo.videoPath);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        if (retr != null) {
            Bitmap bit = retr.getFrameAtTime(0);
            if (bit == null) {
                // Fallback when time 0 yields nothing: the no-argument call lets the retriever
                // pick the frame.
                bit = retr.getFrameAtTime();
            }
            if (bit != null) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(fragment.vidInfo.coverPath);
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                } finally {
                    // The stream is flushed and closed in finally, so it is closed whatever
                    // compress did.
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                retr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With no handler, nobody is told that the cover step ended.
        Handler handler = fragment.getRecorderHandler();
        if (handler != null) {
            Message.obtain(handler, 4, fragment.vidInfo).sendToTarget();
        }
    }
}
