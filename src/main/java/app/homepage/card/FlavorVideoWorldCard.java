/*
 * Binds one home-page item to a video tile that shows the first video's thumbnail, its user's name
 * and a country flag with its code. createViewHolder inflates the tile and stores the card under
 * R.id.card_id; the VideoWorldHolder constructor stores itself as the view's plain tag.
 * bindViewHolder looks the item up by position in the shared HomePageDataMgr home-page list for
 * logTag, fills the holder from that tag, and attaches a click listener that receives the whole
 * video list.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AlgDataReporter;
import app.core.CountryUtil;
import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.FlavorVideoWorldClickListener;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.app.view.ServerImageView;

import java.util.ArrayList;

public class FlavorVideoWorldCard extends BaseCard
{
	public VideoListLoader player;

	public AlgDataReporter reporter = new AlgDataReporter();
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int tabId, Context activity, String logTag)
	{
		// The card goes under the R.id.card_id key so that the plain tag stays free for the
		// holder, which bindViewHolder reads back with getTag().
		View view = LayoutInflater.from(activity).inflate(R.layout.item_video_world_cheez, parent, false);
		view.setTag(R.id.card_id, this);
		return new VideoWorldHolder(view);
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String logTag)
	{
		// A null holder, view or context leaves the tile untouched.
		if (holder == null || holder.itemView == null || context == null) {
			return;
		}
		int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, logTag).size();
		// Valid indexes run from 0 to size - 1: with 5 items, position 5 or -1 returns early, and
		// an empty list rejects every position.
		if (position < 0 || position > size - 1) {
			return;
		}
		HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, logTag).get(position);
		// The bound item is kept on the card so that other code working with the card can see
		// which item it last showed.
		currentItem = homeDataItem;
		View view = holder.itemView;
		Object tag = view.getTag();
		// The holder constructor put itself in the plain tag, so any other tag means this view was
		// not built by this card.
		if (!(tag instanceof VideoWorldHolder)) {
			return;
		}
		VideoWorldHolder videoWorldHolder = (VideoWorldHolder) tag;
		ArrayList<VideoDataInfo> videoBOList = homeDataItem.videos;
		// Only the first video is shown; a null or empty list skips all view updates but still
		// reaches the click listener below.
		if (videoBOList != null && videoBOList.size() > 0) {
			VideoDataInfo videoBO = videoBOList.get(0);
			if (videoBO != null) {
				videoWorldHolder.videoShot.setIsVisibleToUser(isVisible());
				ListAnimImageView.ImageRequestInfo imageRequestInfo = CommonStrings.createRequestInfo(videoWorldHolder.videoShot, true);
				imageRequestInfo.desc = BaseCard.getVideoDesc(videoBO);
				// The request position is one-based, so the item at adapter position 0 is reported
				// as 1.
				imageRequestInfo.position = position + 1;
				imageRequestInfo.timestamp = System.currentTimeMillis();
				videoWorldHolder.videoShot.bind(imageRequestInfo, null);
				videoWorldHolder.userNameText.setText(videoBO.getUserName());

				// The country row is made visible and given its background on every bind that has
				// a video, not only the first one.
				VideoWorldHolder.getCountryLayout(videoWorldHolder).setVisibility(View.VISIBLE);
				videoWorldHolder.countryFlag.displayImage(CountryUtil.getFlagUrl(videoBO.getCountryCode()), R.drawable.default_bmp);
				videoWorldHolder.countryText.setText(videoBO.getCountryCode());
				VideoWorldHolder.getCountryLayout(videoWorldHolder).setBackgroundResource(R.drawable.bg_world_diamond);
			}
		}

		// Set outside the video check, so the listener is created even when videoBOList is null or
		// empty.
		videoWorldHolder.itemView.setOnClickListener(new FlavorVideoWorldClickListener(this, videoBOList, context, videoWorldHolder, position));
	}

	public static class VideoWorldHolder extends RecyclerView.ViewHolder {
		public ListAnimImageView videoShot;
		
		public TextView userNameText;
		
		public View countryLayout;
		
		public ServerImageView countryFlag;
		
		public TextView countryText;
		
		public static View getCountryLayout(VideoWorldHolder holder) {
			return holder.countryLayout;
		}

		public VideoWorldHolder(View view) {
			super(view);
			// Each view is looked up once here and cached in fields, so a bind does not search the
			// layout again.
			videoShot = (ListAnimImageView) view.findViewById(R.id.img_video_shot);
			userNameText = (TextView) view.findViewById(R.id.user_name_tv);
			countryLayout = view.findViewById(R.id.country_layout);
			countryFlag = (ServerImageView) view.findViewById(R.id.country_img);
			countryText = (TextView) view.findViewById(R.id.country_txt);
			view.setTag(this);
			// The shared BaseCard.itemWidth is passed as the thumbnail's height.
			BaseCard.setViewHeight(videoShot, BaseCard.itemWidth);
		}
	}
}
