/*
 * Shows a single clickable banner image for a group list. Unlike its sibling cards, bindViewHolder
 * ignores its flag argument and reads the HomePageDataMgr home-page list keyed by groupId. The
 * item's RequestParams payload supplies both the image URL and the tag that the click handler
 * receives.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.im.request.RequestParams;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.GroupBannerClickListener;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

public class GroupBannerCard extends BaseCard
{
	
	/**
	 * This is the list key passed to getItemList when binding, in place of the flag the adapter
	 * provides.
	 */
	public String groupId = "109";
	
	public Context context;
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int tabId, Context activity, String logTag)
	{
		// The context from the latest createViewHolder call is kept on the card, so each new
		// holder replaces it.
		this.context = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.item_view_group_banner, parent, false);
		view.setTag(R.id.card_id, this);
		return new BannerHolder(view);
	}
	
	public static class BannerHolder extends RecyclerView.ViewHolder {
		public FrescoImageWarpper bannerImage;
		
		public BannerHolder(View view) {
			super(view);
			bannerImage = (FrescoImageWarpper) view.findViewById(R.id.banner_img);
			view.setTag(this);
		}
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context activity, String flag)
	{
		if (holder == null || holder.itemView == null)
		{
			return;
		}
		if (activity == null)
		{
			return;
		}
		// The size check and the get below use the same groupId key, so the index is checked
		// against the list it reads.
		int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, groupId).size();
		if (position < 0 || position > size - 1)
		{
			return;
		}
		HomeDataItem feedBO2 = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, groupId).get(position);
		currentItem = feedBO2;
		View convertView = holder.itemView;
		Object tag = convertView.getTag();
		if (!(tag instanceof BannerHolder))
		{
			return;
		}
		// Only a RequestParams payload can be shown, and anything else leaves the banner as it
		// was.
		if (feedBO2.payload == null || !(feedBO2.payload instanceof RequestParams))
		{
			return;
		}
		
		{
			RequestParams content = (RequestParams) feedBO2.payload;
			// In the payload, key carries the page tag that is passed to the click listener and
			// value carries the image URL.
			String pageTag = content.key;
			String imageUrl = content.value;
			BannerHolder holder2 = (BannerHolder) tag;
			FrescoImageWarpper converterImg = holder2.bannerImage;
			// The banner is marked visible before loading, so the image is requested at once.
			converterImg.setIsVisibleToUser(true);
			converterImg.loadImage(imageUrl, 0);
			converterImg.setOnClickListener(new GroupBannerClickListener(this, pageTag, feedBO2));
		}
		
	}
}
