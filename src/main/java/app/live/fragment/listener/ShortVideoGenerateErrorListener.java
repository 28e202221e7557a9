/*
 * Handles failed short-video generation for PublishShortVideoFragment. A failure is acted on only
 * when it belongs to the fragment's current generateTask. In that case loading is cancelled and,
 * if the host activity is still usable, a fixed error toast is shown. Successful generation is
 * ignored here.
 */
package app.live.fragment.listener;

import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.PublishShortVideoFragment;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.joyinme.cheezlive.R;

public class ShortVideoGenerateErrorListener implements ShortVideoGenerateManager.GenFileListener
{

    public final PublishShortVideoFragment publishFragment;

    public ShortVideoGenerateErrorListener(PublishShortVideoFragment publishFragment) {

        this.publishFragment = publishFragment;
    }

    @Override
    public void onGenerateFailed(ShortVideoGenerateManager.ShortVideoTask shortVideoTask, int errorInfoResId, String errorInfo) {
        // This is a reference comparison. Failures of any other task object, including an earlier
        // task of this fragment, are ignored.
        if(shortVideoTask == this.publishFragment.generateTask) {
            this.publishFragment.cancelLoading();
            // The toast needs a live activity, but cancelLoading above still runs when the
            // activity is null, destroyed or finishing.
            if(this.publishFragment.getActivity() != null && !this.publishFragment.getActivity().isDestroyed() && !this.publishFragment.getActivity().isFinishing()) {
                // The cast requires the host to be a VideoEditActivity. The toast text is the
                // fixed gen_file_error string, not the errorInfo passed in.
                VideoEditActivity activity = (VideoEditActivity) this.publishFragment.getActivity();
                activity.showToast(this.publishFragment.getString(R.string.gen_file_error));
            }
        }

    }

    @Override
    public void onGenerated(ShortVideoGenerateManager.ShortVideoTask shortVideoTask) {
    }
}
