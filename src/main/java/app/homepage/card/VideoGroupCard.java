/*
 * Card that shows the first video of a home-page item taken from the list HomePageDataMgr keeps
 * under the key 109. createViewHolder inflates the card layout, tags the view with this card, and
 * builds a holder that then tags the view with itself. bindViewHolder reads that holder back from
 * the tag. Binding loads the video's capture image, sets the name and title texts, and attaches a
 * click listener built from the card, the holder and the video.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.GroupVideoClickListener;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.joyinme.cheezlive.R;

public class VideoGroupCard extends BaseCard {
    /**
     * Key of the item list this card reads from HomePageDataMgr for the home page.
     */
    public String dataKey = "109";

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageName) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_video_group, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoGroupHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageName) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int itemCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).size();
        // Positions outside 0 to size - 1 return without binding, so an empty list rejects every
        // position.
        if (position < 0 || position > itemCount - 1) {
            return;
        }
        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);
        // currentItem is set even when the bind stops below for lack of videos.
        currentItem = item;

        Object tag = holder.itemView.getTag();
        // The itemView tag is the holder set by its constructor. Any other tag, or an item with no
        // videos, stops the bind.
        if (tag == null || !(tag instanceof VideoGroupHolder) || item.videos == null
                || item.videos.size() == 0) {
            return;
        }
        VideoGroupHolder viewHolder = (VideoGroupHolder) tag;
        VideoDataInfo data = item.videos.get(0);
        ListAnimImageView.ImageRequestInfo info = CommonStrings.createRequestInfo(viewHolder.videoImage, true);
        info.url = data.getVideoCapture();
        info.position = position;
        info.timestamp = System.currentTimeMillis();
        viewHolder.videoImage.setIsVisibleToUser(isVisible());
        viewHolder.videoImage.bind(info, null);
        viewHolder.cardView.setOnClickListener(new GroupVideoClickListener(this, viewHolder, data));

        viewHolder.nameText.setText(data.getUserName());
        viewHolder.titleText.setText(data.getTitle());
    }

    /**
     * 视频流卡片holder
     */
    public static class VideoGroupHolder extends RecyclerView.ViewHolder {
        public View cardView;
        public ListAnimImageView videoImage;
        public TextView nameText;
        public TextView titleText;

        public VideoGroupHolder(View itemView) {
            super(itemView);
            cardView = itemView;
            videoImage = itemView.findViewById(R.id.img_video_shot);
            nameText = itemView.findViewById(R.id.tv_video_name);
            titleText = itemView.findViewById(R.id.tv_video_title);
            itemView.setTag(this);
        }
    }
}
