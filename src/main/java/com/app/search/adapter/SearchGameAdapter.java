/*
 * Shows game search results, one video per row, from its own copy of a SearchResultGroup's items.
 * setData clears and refills that copy but does not notify the RecyclerView, so the caller has to
 * refresh it. Each bind fills a game_item_video_info_img row from the item's first video. A tap
 * launches the player with a scene taken from the current group, tells the listener, and sends a
 * search report.
 */
package com.app.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.net.callback.ScreenUtils2;
import app.search.callback.VideoInfoListener;
import app.search.model.SearchResultGroup;

import com.app.BloodEyeApplication;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.view.ListAnimImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.VideoWatchNumView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class SearchGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Created in the constructor; setData only clears and refills it, so the reference returned by
     * getData keeps showing the current rows.
     */
    public ArrayList<HomeDataItem> items;
    /**
     * Stored by setFlags and only read when a row is tapped, where both are passed on to
     * launchPlayer.
     */
    public byte tagFlag, tagFlag2;

    public VideoInfoListener listener;

    public SearchGameAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setListener(VideoInfoListener listener) {
        this.listener = listener;
    }

    public ArrayList<HomeDataItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        if(items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && holder instanceof SearchGameViewHolder && items != null && position < items.size()) {
            final SearchGameViewHolder vh = (SearchGameViewHolder) holder;
            HomeDataItem item = items.get(position);
            final VideoDataInfo info;
            // Only the first video of each item is shown; an item with an empty videos list ends
            // up with a null info.
            if(item.videos.size() > 0) {
                info = item.videos.get(0);
            }
            else {
                info = null;
            }
            //视频数据信息为空,直接返回
            if (info == null) return;
            ListAnimImageView.ImageRequestInfo requestInfo = new ListAnimImageView.ImageRequestInfo();
            requestInfo.desc = BaseCard.getVideoDesc(info);
            // One-based rank, so the first row sends position 1.
            requestInfo.position = position + 1;
            requestInfo.timestamp = System.currentTimeMillis();
            vh.tagImg.bind(requestInfo, null);
            // The watch-count view is always hidden in this list.
            vh.numView.setVisibility(View.GONE);
            vh.anchorName.setText(info.getUserName());
            // A null or empty title is replaced with the live_game_video_playing_new string.
            if(!TextUtils.isEmpty(info.getTitle())) {
                vh.titleText.setText(info.getTitle());
            }
            else {
                vh.titleText.setText(BloodEyeApplication.instance.getString(R.string.live_game_video_playing_new));
            }
            // The badge view is shown only when the badge URL is non-empty; otherwise it is hidden
            // so a recycled row does not keep an old badge.
            if (!TextUtils.isEmpty(info.getWornBadge())) {
                vh.verifyImg.setVisibility(View.VISIBLE);
                vh.verifyImg.loadImage(info.getWornBadge(), 0);
            } else {
                vh.verifyImg.setVisibility(View.GONE);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is read when the tap happens, not when the row is bound, so the group
                    // last given to setData decides. Type 5 gives scene 57; any other type, or a
                    // null group, gives 45.
                    int scene;
                    if (data != null && data.type == 5) {
                        scene = 57;
                    } else {
                        scene = 45;
                    }
                    // Each tap passes a fresh VideoListLoader along with the cover's current
                    // capture.
                    LiveVideoPlayerFragment.launchPlayer(context, info, new VideoListLoader(), vh.tagImg.getCapture(), scene, -1, tagFlag, tagFlag2);
                    // position is the value captured at bind time, not the holder's current
                    // adapter position.
                    if(listener != null) listener.onVideoInfo(info, position);
                    NotiShowConfig.reportSearch(2, "3", "1", info.getVid(), info.getUserId());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_item_video_info_img, parent, false);
        return new SearchGameViewHolder(view);
    }

    public SearchResultGroup data;

    /**
     * A null group is ignored and the old rows and group stay. A group whose items are null or
     * empty clears the list.
     */
    public void setData(SearchResultGroup data) {
        if(data == null) return;
        this.data = data;
        ArrayList<HomeDataItem> items = data.items;
        if(this.items != null) this.items.clear();
        if(items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    public void setFlags(byte f, byte s) {
        this.tagFlag = f;
        this.tagFlag2 = s;
    }

    public static class SearchGameViewHolder extends RecyclerView.ViewHolder {

        /**
         * Cover is 166dp wide, with height = width / 1.78 truncated to an int. For example, a
         * 332px width gives 332 / 1.78 = 186.5, stored as 186.
         */
        public static final int coverWidth = ScreenUtils2.dpToPx(166.0F);
        public static final int coverHeight = (int) (SearchGameViewHolder.coverWidth / 1.78f);

        public final ListAnimImageView tagImg;
        public final VideoWatchNumView numView;
        public final TextView anchorName;
        public final TextView titleText;
        public final ServerFrescoImage verifyImg;
        public final View coverLayout;
        public final View rootGame;

        public SearchGameViewHolder(View v) {
            super(v);
            coverLayout = v.findViewById(R.id.cover_layout);
            rootGame = v.findViewById(R.id.root_game);
            tagImg = v.findViewById(R.id.tag_img);
            numView = v.findViewById(R.id.num_view);
            anchorName = v.findViewById(R.id.tv_video_anchor_name);
            titleText = v.findViewById(R.id.tv_video_title);
            verifyImg = v.findViewById(R.id.verify_img);

            // Views without layout params get wrap-content params, so the fixed size can still be
            // applied. The root is as wide as the cover and wraps its height.
            ViewGroup.LayoutParams coverParams = coverLayout.getLayoutParams();
            if (coverParams == null) {
                coverParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            coverParams.width = coverWidth;
            coverParams.height = coverHeight;
            coverLayout.setLayoutParams(coverParams);

            ViewGroup.LayoutParams rootParams = rootGame.getLayoutParams();
            if (rootParams == null) {
                rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            rootParams.width = coverWidth;
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootGame.setLayoutParams(rootParams);
        }

    }

}
