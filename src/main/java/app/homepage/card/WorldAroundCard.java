/*
 * Binds a square grid card that shows the first video of a home page item: its snapshot, user
 * name, watch count view and a country icon. bindViewHolder checks the views and the index, reads
 * the item from the home page list for pageFunc, and fills the WorldAroundHolder kept in the root
 * view's tag. Clicks go to WorldAroundClickListener and are also reported as item clicks.
 */
package app.homepage.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AlgDataReporter;
import app.core.CountryUtil;
import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;
import app.search.callback.VideoInfoListener;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.HomeCommonCard;
import com.app.homepage.view.card.WorldAroundClickListener;
import com.app.live.activity.VideoDataInfo;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import java.util.ArrayList;
import java.util.List;

public class WorldAroundCard extends HomeCommonCard {

    public VideoListLoader playerHelper;

    public VideoInfoListener aroundEventHelper;

    public AlgDataReporter statReporter = new AlgDataReporter();

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context,String pageFunc) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_world_around, parent, false);
        v.setTag(R.id.card_id, this);
        return new WorldAroundHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int index,Context mActivity,String pageFunc) {
        if (vh == null || vh.itemView == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        List<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,pageFunc);
        int count = itemList.size();
        // Rejects negative indexes and any index at or past the list size; with an empty list,
        // count - 1 is -1, so every index returns here.
        if (index < 0 || index > count - 1) {
            return;
        }
        final HomeDataItem item= HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageFunc).get(index);
        View root = vh.itemView;

        adjustHeight(root);
        currentItem = item;
        Object h = root.getTag();
        if (h != null && h instanceof WorldAroundHolder) {
            ArrayList<VideoDataInfo> list = item.videos;
            // Only the first video is shown; with no videos, or a null first entry, no view is
            // updated and no new click listener is set.
            if (list != null && list.size() > 0) {
                WorldAroundHolder holder = (WorldAroundHolder) h;
                VideoDataInfo videoInfo = list.get(0);
                if (videoInfo != null) {
                    holder.watchNumView.setVisibility(View.VISIBLE);
                    holder.itemName.setText(videoInfo.getUserName());
                    holder.watchNumView.setVideoDataInfo(videoInfo);
                    String iconUrl = CountryUtil.getSearchIconUrl(videoInfo.getCountryCode());
                    // When the country code maps to no search icon URL, the icon is hidden instead
                    // of loading an empty image.
                    if(TextUtils.isEmpty(iconUrl)){
                        holder.aroundImg.setVisibility(View.GONE);
                    }else{
                        holder.aroundImg.setVisibility(View.VISIBLE);
                        holder.aroundImg.loadImage(iconUrl, 0);
                    }
                    holder.videoShot.setIsVisibleToUser(isVisible());
                    ListAnimImageView.ImageRequestInfo imageRequestInfo = CommonStrings.newRequestInfo(holder.videoShot, true);
                    imageRequestInfo.desc = getVideoDesc(videoInfo);
                    // position is 1-based, so the item at index 0 reports position 1; timestamp
                    // records when this bind requested the image.
                    imageRequestInfo.position = index + 1;
                    imageRequestInfo.timestamp = System.currentTimeMillis();
                    holder.videoShot.bind(imageRequestInfo, null);

                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh WorldAroundClickListener is built on each click from the
                            // video, holder and index captured in this bind.
                            new WorldAroundClickListener(WorldAroundCard.this, mActivity, videoInfo, holder, index).onClick(v);
                            reportItemClick(pageFunc, item, index);
                        }
                    });

                }
            }


        }
        // This report runs on every bind that passes the checks above, whether or not a holder or
        // a video was found.
        reportItemClick(pageFunc, item, index);
    }

    /**
     * Inner class so that it can reach the card. Its constructor sets the view's height to the
     * grid item width, which makes the card as tall as it is wide.
     */
    public class WorldAroundHolder extends HomeCommonCardHolder {
        public ListAnimImageView videoShot;
        public VideoWatchNumView watchNumView;
        public TextView itemName;
        public FrescoImageWarpper aroundImg;

        public WorldAroundHolder(View view) {
            super(view);
            videoShot = view.findViewById(R.id.img_video_shot);
            watchNumView = view.findViewById(R.id.num_view);
            itemName = view.findViewById(R.id.around_item_name);// 姓名
            aroundImg = view.findViewById(R.id.around_img);
            TextView flagText =  view.findViewById(R.id.flag_text);
            ImageView flagImg =view.findViewById(R.id.flag_img);//国旗
            BaseCard.setViewHeight(view, BaseCard.gridItemWidth);
            view.setTag(this);
        }
    }


    /**
     * Returns the same grid width that the holder uses for its height, so the width and height
     * match.
     */
    @Override
    public int getItemWidth() {
        return BaseCard.gridItemWidth;
    }
}
