/*
 * Runs after the detail list lays out and starts the post's video when a FrameLayout in a visible
 * row lies inside the list's visible height. The network type code must also be 1. It scans each
 * visible row's direct children, but always plays from the view holder at position 0. On API 16
 * and above it then unregisters itself, so it runs once per registration.
 */
package app.dynamic.detail.callback;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.ReportUtils;
import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.viewholder.DynamicVideoViewHolder;
import app.log2.CommonStrings;

public class VideoAutoPlayListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DynamicDetailsActivity activity;

    public VideoAutoPlayListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int itemCount = activity.layoutManager.getItemCount();
        LinearLayoutManager layoutManager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        Rect rect = new Rect();
        // The list's on-screen rectangle; only its height is used, as the lower bound for a
        // frame's top.
        activity.recyclerView.getGlobalVisibleRect(rect);
        int visibleItem = activity.recyclerView.getChildCount();
        StringBuilder flagBuilder = CommonStrings.createBuilder("for = ");
        flagBuilder.append(firstVisibleItem + 0 >= 0 && firstVisibleItem + 0 < itemCount && (visibleItem > 0));
        String testMsg = flagBuilder.toString();
        // It stops at whichever comes first: the adapter's item count or the number of attached
        // children. For example, first visible 0, 5 items and 3 children scans children 0 to 2.
        for (int i = 0; firstVisibleItem + i >= 0 && firstVisibleItem + i < itemCount && i < visibleItem; ++i) {
            // Each row is cast to ViewGroup, so every attached row must be one.
            ViewGroup parentView = (ViewGroup) activity.recyclerView.getChildAt(i);
            for (int j = 0; j < parentView.getChildCount(); ++j) {
                View view = parentView.getChildAt(j);
                if (view instanceof FrameLayout) {
                    float videoTop = view.getY();
                    int top = (int) videoTop;
                    // getY is measured inside the row. A frame at y 300 in a list 1200 high
                    // passes, while one at y 0 does not.
                    if (top > 0 && top <= rect.height()) {
                        // the post itself, which holds the video, is always the first item
                        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForLayoutPosition(0);
                        if (ReportUtils.getNetworkTypeCode() == 1) {
                            if (holder instanceof DynamicVideoViewHolder) {
                                DynamicVideoViewHolder dynamicHolder = (DynamicVideoViewHolder) holder;
                                DynamicDetailsActivity.setupVideo(activity, dynamicHolder.videoContainer, dynamicHolder.resumeView,
                                        dynamicHolder.loadProgress, activity.dynamicBean.content.video.video_url);
                            }
                        }
                    }
                }
            }
        }
        // removeOnGlobalLayoutListener needs API 16 here. Below that, the listener stays
        // registered and runs on every layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
