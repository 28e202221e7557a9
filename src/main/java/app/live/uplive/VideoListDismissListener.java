/*
 * Releases the activity's dialog slot whenever a dialog this listener is attached to is dismissed.
 */
package app.live.uplive;

import android.content.DialogInterface;

import com.app.live.activity.VideoListActivity;

public class VideoListDismissListener implements DialogInterface.OnDismissListener {
        public final VideoListActivity activity;

        public VideoListDismissListener(VideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            activity.releaseDialogSlot();
        }
    }
