/*
 * Recycler card for a single video item. createViewHolder inflates the layout and stores the card
 * and a holder on the view. bindViewHolder looks up the item for the tab and position in the
 * shared HomePageDataMgr list, fills the shot image, watch count and user name from the item's
 * first video, and sends clicks to the callback set through setListener.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.view.ListAnimImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.VideoWatchNumView;

/**
 * End-watch card showing a video shot, its watch count and the user name.
 */
public class EndWatchCard extends BaseCard {
	public VideoCardCallback callback;

	public class EndWatchViewHolder extends RecyclerView.ViewHolder {
		public ListAnimImageView shotView;
		public VideoWatchNumView numView;
		public TextView userNameView;

		public EndWatchViewHolder(View view) {
			super(view);
			shotView=(ListAnimImageView) view.findViewById(R.id.end_watch_shot);
			numView = (VideoWatchNumView) view.findViewById(R.id.end_watch_num_view);
			TextView videoDescView = (TextView)view.findViewById(R.id.end_watch_video_desc);
			ServerFrescoImage verifyImageView = (ServerFrescoImage) view.findViewById(R.id.end_watch_verify_img);
			userNameView = (TextView)view.findViewById(R.id.end_watch_user_name);

			// The holder stores itself in the view's plain tag, which bindViewHolder reads back;
			// the card sits under the card_id key, so the two tags do not clash.
			setViewHeight(view, itemWidth);
			view.setTag(this);
		}
	}

	@Override
	public void setListener(VideoCardCallback listener) {
		callback=listener;
	}

	public void handleEvent(VideoListLoader event) {}

	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
		View v= LayoutInflater.from(context).inflate(R.layout.card_end_watch_video, parent, false);
		v.setTag(R.id.card_id,this);
		return new EndWatchViewHolder(v);
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
		if(holder ==null || holder.itemView ==null || context ==null) {return;}
		int oneColumnDataCount= HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabId).size();
		// Accepts only 0 to size-1: with three items, positions 0, 1 and 2 pass and 3 returns; an
		// empty list rejects every position.
		if(position<0||position>oneColumnDataCount-1){return;}

		HomeDataItem item= HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabId).get(position);

		View v= holder.itemView;
		adjustHeight(v);
		// currentItem is a single field on the card and is overwritten by each bind.
		currentItem=item;
		Object holderObj = v.getTag();
		if(holderObj instanceof EndWatchViewHolder) {
			EndWatchViewHolder videoHolder = (EndWatchViewHolder) holderObj;
			// Only the first video is shown; the item must hold at least one, since get(0) on an
			// empty list throws.
			VideoDataInfo videoInfo=item.videos.get(0);
			if(videoInfo!=null){
				videoHolder.shotView.setIsVisibleToUser(isVisible());
				ListAnimImageView.ImageRequestInfo mAnimEvent = CommonStrings.createRequestInfo(videoHolder.shotView, true);
				mAnimEvent.desc = getVideoDesc(videoInfo);
				// The request position is one-based: adapter position 0 is sent as 1.
				mAnimEvent.position = position + 1;
				mAnimEvent.timestamp = System.currentTimeMillis();
				videoHolder.shotView.bind(mAnimEvent, null);

				videoHolder.numView.setVisibility(View.VISIBLE);
				videoHolder.numView.setVideoDataInfo(videoInfo);
				videoHolder.userNameView.setText(videoInfo.getUserName());
				videoHolder.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// currentItem is read at click time, so the type passed is that of the
						// item bound most recently on this card, which may not be this row.
						if (callback != null) {
							callback.onCardEvent((byte)4,videoInfo,currentItem.type);
						}
					}
				});

			}
		}
	}

}
