/*
 * Renders a world-page section header whose title depends on a PageCursor payload's position. Only
 * position 3 shows the "more" text and icon. createViewHolder inflates the layout and caches its
 * views in WorldTitleHolder, and bindViewHolder checks the position against the HomePageDataMgr
 * home-page list before reading the payload.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.world.country.data.PageCursor;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.WorldTitleMoreClickListener;

public class WorldTitleCard extends BaseCard {
	public long timestamp;
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int tabId, Context activity, String logTag)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.item_social_title, parent, false);
		view.setTag(R.id.card_id, this);
		return new WorldTitleHolder(view);
	}
	
	/**
	 * The holder stores itself as the view's plain tag, which is how bind finds it again.
	 */
	public static class WorldTitleHolder extends RecyclerView.ViewHolder {
		public final TextView titleText;
		
		public final TextView moreText;
		
		public final ImageView moreIcon;
		
		public WorldTitleHolder(View view) {
			super(view);
			titleText = (TextView) view.findViewById(R.id.social_title_tv);
			moreText = (TextView) view.findViewById(R.id.social_more_tv);
			moreIcon = (ImageView) view.findViewById(R.id.social_more_icon);
			view.setTag(this);
		}
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context activity, String logTag) {
		if (holder == null || holder.itemView == null || activity == null) {
            return;
        }
	    
        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, logTag).size();
        if (position < 0 || position > size - 1) {
            return;
        }
		HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, logTag).get(position);
		currentItem = homeDataItem;
		View view = holder.itemView;
		Object tag = view.getTag();
		if (!(tag instanceof WorldTitleHolder)) {
			return;
		}
		Object payload = homeDataItem.payload;
		// A payload that is not a PageCursor leaves the header as it was.
		if (payload == null || !(payload instanceof PageCursor)) {
			return;
		}
		WorldTitleHolder worldTitleHolder = (WorldTitleHolder) tag;
		PageCursor pageCursor = (PageCursor) payload;
		// Positions 1 to 6 each pick a title string, and any other value leaves the title and the
		// "more" views unchanged. For example, position 3 shows the nearby title with the more
		// text and icon VISIBLE, while position 1 hides both.
		switch (pageCursor.position) {
			case 1: {
				worldTitleHolder.titleText.setText(AppState.context.getString(R.string.world_leaderboard));
				worldTitleHolder.moreText.setVisibility(View.GONE);
				worldTitleHolder.moreIcon.setVisibility(View.GONE);
				break;
			}
			case 2: {
				worldTitleHolder.titleText.setText(AppState.context.getString(R.string.world_tws));
				worldTitleHolder.moreText.setVisibility(View.GONE);
				worldTitleHolder.moreIcon.setVisibility(View.GONE);
				break;
			}
			case 3: {
				worldTitleHolder.titleText.setText(AppState.context.getString(R.string.world_around));
				worldTitleHolder.moreText.setVisibility(View.VISIBLE);
				worldTitleHolder.moreIcon.setVisibility(View.VISIBLE);
				break;
			}
			case 4: {
				worldTitleHolder.titleText.setText(AppState.context.getString(R.string.letter_group_live_activity));
				worldTitleHolder.moreText.setVisibility(View.GONE);
				worldTitleHolder.moreIcon.setVisibility(View.GONE);
				break;
			}
			case 5: {
				worldTitleHolder.titleText.setText(AppState.context.getString(R.string.user_list_live_status));
				worldTitleHolder.moreText.setVisibility(View.GONE);
				worldTitleHolder.moreIcon.setVisibility(View.GONE);
				break;
			}
			case 6: {
				worldTitleHolder.titleText.setText(AppState.context.getString(R.string.world_global_title));
				worldTitleHolder.moreText.setVisibility(View.GONE);
				worldTitleHolder.moreIcon.setVisibility(View.GONE);
				break;
			}
		}
		// The listener is attached for every cursor, but it can only be tapped when the "more"
		// text is visible, which for the cases above means position 3.
		worldTitleHolder.moreText.setOnClickListener(new WorldTitleMoreClickListener(this, pageCursor, activity));
	}
}
