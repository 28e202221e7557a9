/*
 * Shows one search result group's videos as fixed 108 dp square cards in a RecyclerView.
 * setResultGroup copies the group's items into the adapter's own list and records the group type.
 * At tap time that type chooses the player source id and report arguments, and setSort supplies
 * sort values passed to the player. Each bind shows only the first video of an item, and a tap
 * also forwards that video and its position to the listener given to bindData.
 */
package com.app.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.search.callback.VideoInfoListener;
import app.search.image.SearchCommonImageListener;
import app.search.model.SearchResultGroup;
import app.share.SupportHelper;
import app.net.callback.ScreenUtils2;

import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class SearchCommonVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Card size in pixels, computed once when the class loads; the height equals the width.
     */
    public static final int CARD_WIDTH = ScreenUtils2.dpToPx(108);
    public static final int CARD_HEIGHT = CARD_WIDTH;

    public Context context;
    public ArrayList<HomeDataItem> videos;
    public VideoInfoListener dataListener;

    /**
     * Copied from the group's type in setResultGroup; it picks the branch in the card click
     * handler.
     */
    public int tabType;

    /**
     * Passed unchanged to launchPlayer together with sortOrder.
     */
    public byte sortMode;
    public byte sortOrder;
    /**
     * Last group given to setResultGroup; its keyword feeds the search report for types 4 and 5.
     */
    public SearchResultGroup currentData;

    public SearchCommonVideoListAdapter(Context context) {
        this.context = context;
        this.videos = new ArrayList<HomeDataItem>();
    }

    public void bindData(VideoInfoListener videoInfoListener) {
        dataListener = videoInfoListener;
    }

    public ArrayList<HomeDataItem> getData() {
        return this.videos;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders of another type and positions past the list are ignored.
        if (holder == null || !(holder instanceof SearchCommonViewHolder)) {
            return;
        }
        if (videos != null && position < videos.size()) {
            final SearchCommonViewHolder viewHolder = (SearchCommonViewHolder) holder;
            final ListAnimImageView.ImageRequestInfo requestInfo;
            final HomeDataItem bcData = videos.get(position);
            // Only the first video of an item is shown; an item with no videos is skipped.
            final VideoDataInfo videoData = bcData.videos.size() > 0 ? bcData.videos.get(0) : null;
            if (videoData == null) return;
            requestInfo = CommonStrings.obtainRequestInfo(viewHolder.cover, true);
            requestInfo.desc = BaseCard.getVideoDesc(videoData);
            // The request info stores the position 1-based, so the first card gets 1.
            requestInfo.position = position + 1;
            requestInfo.timestamp = System.currentTimeMillis();
            viewHolder.cover.bind(requestInfo, null);
            String badge = videoData.getWornBadge();
            // The badge image loads asynchronously; SearchCommonImageListener receives the
            // adapter, the badge and this holder.
            SupportHelper.loadFullImage(badge, true, true, new SearchCommonImageListener(this, badge, viewHolder));
            viewHolder.userNameView.setText(videoData.getUserName());
            viewHolder.watchNumView.setVideoDataInfo(videoData);
            if (TextUtils.isEmpty(videoData.getTitle())) {
                viewHolder.descView.setVisibility(View.GONE);
            } else {
                viewHolder.descView.setVisibility(View.VISIBLE);
                viewHolder.descView.setText(videoData.getTitle());
            }

            // A new listener per bind captures this position and video, while tabType, sortMode
            // and sortOrder are read when the tap happens.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Types 2 to 5 launch the player with source 46, 47, 48 and 57. Types 2 and 3
                    // report the fixed strings "4" and "5", while types 4 and 5 report the group
                    // keyword and need it non-empty. Every report also needs a non-empty vid and
                    // user id. Other types launch nothing but still notify dataListener.
                    switch (tabType) {
                        case 2: {
                            LiveVideoPlayerFragment.launchPlayer(context, videoData, new VideoListLoader(), viewHolder.cover.getCapture(), 46, -1, sortMode, sortOrder);
                            if (!TextUtils.isEmpty(videoData.getVid()) && !TextUtils.isEmpty(videoData.getUserId())) {
                                NotiShowConfig.reportSearch(2, "4", "1",
                                videoData.getVid(), videoData.getUserId());
                            }
                            break;
                        }

                        case 3: {
                            LiveVideoPlayerFragment.launchPlayer(context, videoData, new VideoListLoader(), viewHolder.cover.getCapture(), 47, -1, sortMode, sortOrder);
                            if (!TextUtils.isEmpty(videoData.getVid()) && !TextUtils.isEmpty(videoData.getUserId())) {
                                NotiShowConfig.reportSearch(2, "5", "1",
                                videoData.getVid(), videoData.getUserId());
                            }
                            break;
                        }

                        case 4: {
                            LiveVideoPlayerFragment.launchPlayer(context, videoData, new VideoListLoader(), viewHolder.cover.getCapture(), 48, -1, sortMode, sortOrder);
                            if (currentData != null && !TextUtils.isEmpty(currentData.keyword) &&
                            !TextUtils.isEmpty(videoData.getVid()) && !TextUtils.isEmpty(videoData.getUserId())) {
                                NotiShowConfig.reportSearch(2, currentData.keyword, "1",
                                videoData.getVid(), videoData.getUserId());
                            }
                            break;
                        }
                        case 5: {
                            LiveVideoPlayerFragment.launchPlayer(context, videoData, new VideoListLoader(), viewHolder.cover.getCapture(), 57, -1, sortMode, sortOrder);
                            if (currentData != null && !TextUtils.isEmpty(currentData.keyword) &&
                            !TextUtils.isEmpty(videoData.getVid()) && !TextUtils.isEmpty(videoData.getUserId())) {
                                NotiShowConfig.reportSearch(2, currentData.keyword, "1",
                                videoData.getVid(), videoData.getUserId());
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    if (dataListener != null) {
                        dataListener.onVideoInfo(videoData, position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the RecyclerView adds the view itself
        // and the layout's params are kept.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_common, viewGroup, false);
        SearchCommonViewHolder viewHolder = new SearchCommonViewHolder(convertView);
        return viewHolder;
    }

    /**
     * A null group is ignored and the previous data stays. Otherwise the same list object is
     * cleared and refilled. No notify call is made here, so the caller must refresh the adapter
     * afterwards.
     */
    public void setResultGroup(SearchResultGroup group) {
        if (group == null) {
            return;
        }

        tabType = group.type;
        currentData = group;
        final ArrayList<HomeDataItem> data = group.items;
        if (videos != null) {
            videos.clear();
        }
        if (data != null && data.size() > 0) {
            videos.addAll(data);
        }
    }

    /**
     * Takes effect on the next tap without rebinding, since the click handler reads these fields.
     */
    public void setSort(byte sort, byte sortOrder) {
        this.sortMode = sort;
        this.sortOrder = sortOrder;
    }

    public static class SearchCommonViewHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView cover;
        public final VideoWatchNumView watchNumView;
        public final ImageView verifyIcon;
        public final TextView userNameView;
        public final TextView descView;

        public SearchCommonViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.img_video_shot);
            watchNumView = itemView.findViewById(R.id.num_view);
            verifyIcon = itemView.findViewById(R.id.verify_img);
            userNameView = itemView.findViewById(R.id.user_name_tv);
            descView = itemView.findViewById(R.id.video_desc_tv);

            final int width = CARD_WIDTH;
            final int height = CARD_HEIGHT;
            // Overrides the inflated size with the fixed card size, creating wrap_content params
            // first if the view has none.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = width;
            params.height = height;
            itemView.setLayoutParams(params);
        }
    }
}
