/*
 * Renders a section header in the follow feed. The header's text comes from the id of a
 * FollowBatchResult payload, and a spacer above the header shows only below the list's first row.
 * createViewHolder inflates the layout and tags it with the card and the holder. bindViewHolder
 * checks the position against the shared HomePageDataMgr list, then sets the spacer and the title.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.follow.model.FollowBatchResult;
import app.context.AppState;
import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.utils.CommonsSDK;

public class FollowTitleCard extends BaseCard
{
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int kewlPosition, Context activity, String flag)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.view_follow_title, parent, false);
		view.setTag(R.id.card_id, this);
		return new FollowTitleHolder(view);
	}
	
	public static class FollowTitleHolder extends RecyclerView.ViewHolder {
		public final TextView titleText;
		
		public final View spaceView;
		
		
		public FollowTitleHolder(View view) {
			super(view);
			titleText = (TextView) view.findViewById(R.id.follow_title_tv);
			spaceView = view.findViewById(R.id.item_space);
			view.setTag(this);
		}
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context activity, String flag) {
		// Bind does nothing without a holder, a view or a context.
		if (holder == null || holder.itemView == null || activity == null) {
			return;
		}
		int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, flag).size();
		if (position < 0 || position > size - 1) {
			return;
		}
		HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, flag).get(position);
		currentItem = homeDataItem;
		View view = holder.itemView;
		Object tag = view.getTag();
		// The plain tag holds the FollowTitleHolder that its constructor stored.
		if (!(tag instanceof FollowTitleHolder))
			return;

		Object payload = homeDataItem.payload;
		// Items whose payload is not a FollowBatchResult leave the header as it was.
		if (payload == null || !(payload instanceof FollowBatchResult))
			return;

		FollowTitleHolder followTitleHolder = (FollowTitleHolder) tag;
		String itemId = ((FollowBatchResult) payload).id;
		// The id must be non-null, because switching on a null String throws NullPointerException.
		// Ids other than "6", "7" and "9" leave both the title and the spacer unchanged.
		switch (itemId)
		{
			case "6":
				// The spacer separates this header from the content above it. At position 0 it is
				// GONE, while at position 3 it is VISIBLE.
				followTitleHolder.spaceView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
				followTitleHolder.titleText.setText(AppState.context.getString(R.string.topic_follow_living));
				break;
			case "7":
				followTitleHolder.spaceView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
				followTitleHolder.titleText.setText(AppState.context.getString(R.string.moments_latest));
				break;
			case "9":
				followTitleHolder.spaceView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
				followTitleHolder.titleText.setText(AppState.context.getString(R.string.follow_recommend_live_title));
				break;
			default:
				break;
		}

		// This runs after the switch, so for this product it overrides the spacer choice and hides
		// it at every position.
		if (CommonsSDK.isCheezProduct()) {
			followTitleHolder.spaceView.setVisibility(View.GONE);
		}
	}
}
