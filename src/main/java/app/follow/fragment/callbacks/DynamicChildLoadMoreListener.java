/*
 * Drives paging, video autoplay and view reporting for the DynamicChildFragment feed through
 * OnLoadMoreListener hooks. loadMore fetches the next page from fragment.nextCursor.
 * onItemSelected starts looped playback of a video row at half volume on Wi-Fi, replacing any
 * player kept in fragment.videoHolder and remembering its URL in fragment.lastUid.
 * onItemApproaching posts an impression, and onItemScrolledOut sends a HiveReport carrying the
 * current playback time. videoHolder and lastUid are shared with DynamicChildRefreshListener,
 * which clears them on refresh.
 */
package app.follow.fragment.callbacks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.HiveReport;
import app.follow.ui.MomentsStats;
import app.config.AlgDataReporter;
import app.api.UserSession;

import com.app.follow.bean.DynamicBean;
import com.app.follow.fragment.DynamicChildFragment;
import com.app.follow.impl.OnLoadMoreListener;
import com.app.follow.viewholder.DynamicVideoViewHolder;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.view.VisibilityFrameLayout;

import app.image.AppUtils;

public class DynamicChildLoadMoreListener extends OnLoadMoreListener {
    public final DynamicChildFragment fragment;

    public DynamicChildLoadMoreListener(DynamicChildFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        // Paging runs only when offset equals 1, the cursor is non-empty and no load is in
        // progress. A null or empty cursor stops paging.
        if (fragment.offset != 1) return;
        if (TextUtils.isEmpty(fragment.nextCursor)) return;
        if (!fragment.loading) {
            fragment.loadData(fragment.nextCursor);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The holder is null when the row is not laid out. The instanceof check then fails and
        // nothing plays.
        RecyclerView.ViewHolder viewHolder = fragment.recyclerView.findViewHolderForLayoutPosition(position);
        int networkType = AppUtils.getNetworkTypeCode(fragment.getActivity());
        // Network code 1 is taken as Wi-Fi. On any other code no video is started.
        boolean isWifi = (networkType == 1);

        if (isWifi && viewHolder instanceof DynamicVideoViewHolder) {
            DynamicVideoViewHolder holder = (DynamicVideoViewHolder) viewHolder;
            VisibilityFrameLayout container = holder.videoContainer;
            View resumeView = holder.resumeView;
            ProgressBar progressBar = holder.loadProgress;
            String videoUrl = fragment.dynamicList.get(position).content.video.video_url;

            // Skips a row whose URL matches the last one started, or that has no URL, so
            // reselecting the same row does not restart it. lastUid is updated before the new
            // player is built.
            if (TextUtils.equals(fragment.lastUid, videoUrl)
                    || TextUtils.isEmpty(videoUrl)) {
                return;
            } else {
                fragment.lastUid = videoUrl;
            }

            if (resumeView != null) {
                resumeView.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The previous player is reset and dropped before a new one is created, so the
            // fragment keeps at most one holder.
            if (fragment.videoHolder != null) {
                fragment.videoHolder.resetPlayback();
                fragment.videoHolder = null;
            }
            fragment.videoHolder
                    = new KewlPlayerVideoHolder(fragment.getActivity(), null, true, true);

            fragment.videoHolder.setVideoPath(videoUrl);
            fragment.videoHolder.setVolume(0.5f, 0.5f);
            fragment.videoHolder.setParentView(container);
            fragment.videoHolder.setLooping(true);
            // The progress bar made visible above and the hidden resume view are handed to
            // VideoLoadingCallback, which hides them later.
            fragment.videoHolder.setLoadingCallback(
                    new VideoLoadingCallback(fragment, progressBar, resumeView, container));
        }

    }

    @Override
    public void onItemApproaching(int position) {
        super.onItemApproaching(position);

        // Skips the last item. For example, with 5 items positions 0 to 3 post impression flag 14
        // and positions 4 and up post nothing.
        if (position >= fragment.dynamicList.size() - 1) {
            return;
        }
        DynamicBean bean = fragment.dynamicList.get(position);
        AlgDataReporter.addAndPostImpressionWithFlag(bean.feed_id, bean.user_id, bean.groupId, bean.topicName,
                "DynamicChildFragment", 14, false);

    }

    @Override
    public void onItemScrolledOut(int position) {
        super.onItemScrolledOut(position);
        // With more than one item the last position is skipped, so size 3 skips position 2. A
        // single-item list still reports position 0.
        if (fragment.dynamicList.size() > 1 && position >= fragment.dynamicList.size() - 1) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = fragment.recyclerView.findViewHolderForLayoutPosition(position);
        DynamicBean bean = fragment.dynamicList.get(position);
        // length is the player's current time for a video row, or 0 when no player exists or the
        // row is not a video.
        int totalTime = 0;
        String duration;
        if (viewHolder instanceof DynamicVideoViewHolder) {
            if (fragment.videoHolder != null) {
                totalTime = (int) fragment.videoHolder.getCurrentTime();
            }
            // lengthall is the video's duration string. Non-video rows report "0".
            duration = bean.content.video.duration;
        } else {
            duration = "0";
        }

        // Report the item's view event with its playback progress
        MomentsStats stats = MomentsStats.Holder.instance;
        DynamicBean item = fragment.dynamicList.get(position);
        int source = fragment.sourceType;
        HiveReport report = HiveReport.createHiveReport(stats.category);
        String uid = UserSession.AccountManagerHolder.getInstance().uid;
        // Null strings are sent as empty strings. b_uid is always empty and act is always 1.
        report.putString("uid", uid == null ? "" : uid);
        report.putString("mm_id", item.feed_id == null ? "" : item.feed_id);
        report.putString("a_uid", item.user_id == null ? "" : item.user_id);
        report.putString("b_uid", "");
        report.params.put("a_live_status", Integer.valueOf(item.user.live_status));
        report.params.put("kid", Integer.valueOf(item.type));
        report.putString("mm_comment_num", item.comment_count == null ? "" : item.comment_count);
        report.putString("mm_like_num", item.like_count == null ? "" : item.like_count);
        report.params.put("a_follow_status", Integer.valueOf(item.user.is_follow));
        report.putString("lengthall", duration == null ? "" : duration);
        report.params.put("length", Integer.valueOf(totalTime));
        report.params.put("act", Integer.valueOf(1));
        report.params.put("source", Integer.valueOf(source));
        report.flush();

    }
}
