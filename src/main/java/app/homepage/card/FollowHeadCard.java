/*
 * Shows the follow-page header by wrapping a FollowHeadView built in code, with no inflated
 * layout. bindViewHolder looks the item up by position in the HomePageDataMgr home-page list and
 * passes it to the view's updateData.
 */
package app.homepage.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.R;
import com.app.user.follow.view.FollowHeadView;

public class FollowHeadCard extends BaseCard
{
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int kewlPosition, Context activity, String flag) {
		// The view is built directly with the card's cardFlag and cardState, so bind can cast
		// itemView straight back to FollowHeadView.
		View view = new FollowHeadView(activity, cardFlag, cardState);
		view.setTag(R.id.card_id, this);
		return new FollowHeadHolder(view);
	}
	
	public static class FollowHeadHolder extends RecyclerView.ViewHolder {
		public FollowHeadHolder(View view) {
			super(view);
		    view.setTag(this);
		}
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context activity, String flag) {
		if (holder != null && holder.itemView != null) {
			if (activity != null) {
				int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, flag).size();
				// Only indexes 0 to size - 1 are bound; this card does not record currentItem.
				if (position >= 0 && position <= size - 1) {
					HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, flag).get(position);
					((FollowHeadView) holder.itemView).updateData(homeDataItem);
				}
			}
		}
	}
}
