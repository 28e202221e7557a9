/*
 * A placeholder world card that inflates a fixed low-data layout. Its bind only checks the
 * position against the HomePageDataMgr home-page list and records currentItem, and setListener
 * discards the callback it is given.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.HomeCommonCard;

public class WorldLowDataCard extends HomeCommonCard
{
	/**
	 * The callback is discarded, so this card never reports events.
	 */
	@Override
	public void setListener(VideoCardCallback listener)
	{
	}
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int tabId, Context activity, String logTag)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.card_world_low_data, parent, false);
		view.setTag(R.id.card_id, this);
		
		return new LowDataHolder(view);
	}

	/**
	 * The layout has no views to cache; the holder only stores itself as the view's plain tag.
	 */
	public class LowDataHolder extends HomeCommonCard.HomeCommonCardHolder {
		public LowDataHolder(View view) {
			super(view);
			view.setTag(this);
		}
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String logTag) {
		if (holder == null || holder.itemView == null || context == null) {
			return;
		}
		// Out-of-range positions, and any position in an empty list, return before currentItem
		// changes.
		int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, logTag).size();
		if (position < 0 || position > size - 1) {
			return;
		}
		HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, logTag).get(position);
		View view = holder.itemView;
		// The only state a bind changes is the card's currentItem.
		currentItem = homeDataItem;
		boolean isLowDataHolder = view.getTag() instanceof LowDataHolder;
	}
}
