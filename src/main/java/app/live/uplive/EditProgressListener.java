/*
 * Forwards video-processing progress to the activity's current edit fragment and skips it when
 * there is none; the other processor callbacks do nothing.
 */
package app.live.uplive;

import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.EditBaseFra;
import com.ralviria.recordlib.service.model.base.Processor;

public class EditProgressListener implements Processor.InfoListener {
        public final VideoEditActivity activity;

        public EditProgressListener(VideoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProcessorReady() {

        }

        @Override
        public void onProgress(long progress, long max) {
            // The fragment is read on each call, so progress goes to whichever fragment is current
            // at that moment.
            EditBaseFra cur = activity.currentFragment;
            if (cur != null) {
                cur.onProgress(progress, max);
            }
        }

        @Override
        public void onProcessorError(int i, String msg) {
        }

        @Override
        public void onProcessorDestroyed() {

        }

        @Override
        public void onProcessorQosStats(Processor.QosStats stats) {
        }
    }
