package app.live.uplive;

import app.util.ToastUtils;
import de.greenrobot.event.EventBus;

import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.ShortVidFra;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.shortvideo.presenter.VidInfo;
import com.joyinme.cheezlive.R;

/**
 * Generate listener for edit types 2, 5 and 6, which wait in a loading dialog while the file is
 * made. Only the activity's current generateTask is handled: the dialog closes, and the output
 * path is recorded on success (an edit for a page, type 5, hands the video to it) or a toast shown
 * on failure.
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
                if (activity.editType == 5) {
                    // A video recorded for a page (the Me page's posters, a moment) goes to that page,
                    // which uploads it; the recorder and this editor close.
                    VidInfo info = task.buildVidInfo();
                    if (info != null) {
                        EventBus.getDefault().post(info);
                    }
                    EventBus.getDefault().post(new ShortVidFra.PublishEvent());
                    activity.finish();
                }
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
