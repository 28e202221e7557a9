/*
 * Clears the activity's appUpdateDialog reference when the dialog is dismissed, so the activity no
 * longer points at a closed dialog.
 */
package app.live.uplive;

import android.content.DialogInterface;

import com.app.live.activity.VideoListActivity;

public class VideoListDismissListener2 implements DialogInterface.OnDismissListener {
    public final VideoListActivity activity;

    public VideoListDismissListener2(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onDismiss(DialogInterface d) {
        activity.appUpdateDialog = null;
    }
}
