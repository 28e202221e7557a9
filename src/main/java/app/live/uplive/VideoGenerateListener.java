package app.live.uplive;

import app.util.ToastUtils;

import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.joyinme.cheezlive.R;

/**
 * Generate listener for edit types 2, 5 and 6, which wait in a loading dialog while the file is
 * made. Only the activity's current generateTask is handled: the dialog closes, and the output
 * path is recorded on success or a toast shown on failure.
 */
public class VideoGenerateListener implements ShortVideoGenerateManager.GenFileListener {
        public final VideoEditActivity activity;

        public VideoGenerateListener(VideoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGenerated(ShortVideoGenerateManager.ShortVideoTask task) {
            if (activity.generateTask == task) {
                activity.dismissTip();
                activity.getMediaEditHelper().setOutputPath(task.client.getMediaRecHelper().getOutputPath());
            }
        }

        @Override
        public void onGenerateFailed(ShortVideoGenerateManager.ShortVideoTask task, int errorCode, String errorMessage) {
            if (activity.generateTask == task) {
                activity.dismissTip();
                ToastUtils.showToastRes(activity, R.string.gen_file_error, 0);
            }
        }
    }
