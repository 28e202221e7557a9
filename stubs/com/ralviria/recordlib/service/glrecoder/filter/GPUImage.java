// Stand-in for the recorder's GPU image processor: only its picture-saving task, which keeps the listener and handler.
package com.ralviria.recordlib.service.glrecoder.filter;

import android.net.Uri;
import android.os.Handler;

/**
 * Processes pictures on the GPU and saves them.
 */
public class GPUImage {

    /** Told where a saved picture went. */
    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    /** A picture being saved: its listener (d) and the handler the listener is called on (e). */
    public static class h {
        public OnPictureSavedListener d;
        public Handler e;
    }
}
