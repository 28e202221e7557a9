/*
 * Pages in more comments when the list nears its end, and starts the post's video when the
 * selected row is a video row. It extends OnLoadMoreListener and always runs the base class's
 * selection handling first.
 */
package app.dynamic.detail.callback;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.ReportUtils;
import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.impl.OnLoadMoreListener;
import com.app.follow.viewholder.DynamicVideoViewHolder;

public class DynamicLoadMoreListener extends OnLoadMoreListener {

    public final DynamicDetailsActivity activity;

    public DynamicLoadMoreListener(DynamicDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        // A page is requested only when nextPageIndex is 1 and lastId is non-empty. lastId is the
        // cursor handed to loadComments, and the footer is set to load state 0 first.
        if (activity.nextPageIndex == 1) {
            if (!TextUtils.isEmpty(activity.lastId)) {
                activity.adapter.setLoadState(0);
                activity.loadComments(activity.lastId);
            }
        }
    }

    @Override
    public void onItemSelected(int layoutPosition) {
        super.onItemSelected(layoutPosition);

        if (activity.dynamicBean == null) {
            return;
        }

        // This can return null when the row is not laid out, and the instanceof check below then
        // skips it.
        RecyclerView.ViewHolder viewHolder = activity.recyclerView.findViewHolderForLayoutPosition(layoutPosition);

        // The video is set up only when getNetworkTypeCode() returns 1, using the post's video
        // URL.
        if (ReportUtils.getNetworkTypeCode() == 1) {
            if (viewHolder instanceof DynamicVideoViewHolder) {
                DynamicVideoViewHolder videoViewHolder = (DynamicVideoViewHolder) viewHolder;
                DynamicDetailsActivity.setupVideo(activity, videoViewHolder.videoContainer, videoViewHolder.resumeView,
                        videoViewHolder.loadProgress, activity.dynamicBean.content.video.video_url);
            }
        }
    }
}
