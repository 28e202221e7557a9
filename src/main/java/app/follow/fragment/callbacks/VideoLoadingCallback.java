/*
 * Whenever setMuted is called, whatever its flag, hides the autoplay progress bar and the cover
 * view passed in by DynamicChildLoadMoreListener. The fragment argument is not kept.
 */
package app.follow.fragment.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.media.proxy.MuteControl;
import app.log2.CommonStrings;

import com.app.follow.fragment.DynamicChildFragment;

public class VideoLoadingCallback implements MuteControl {
    public final ProgressBar progressBar;
    public final View coverView;
    public final ViewGroup container;

    public VideoLoadingCallback(DynamicChildFragment fragment,
                                ProgressBar progressBar, View coverView, ViewGroup container) {
        this.progressBar = progressBar;
        this.coverView = coverView;
        this.container = container;
    }

    @Override
    public void setMuted(boolean b) {
        CommonStrings.concatObject("onPlayerLoadingShouldShow: ", b);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The container is made non-focusable only in this branch, when a cover view was supplied.
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
            container.setFocusable(false);
        }
    }
}
