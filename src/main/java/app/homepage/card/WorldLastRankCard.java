/*
 * Shows the last round's ranking in three slots, each with an anchor image, a background and a top
 * user, plus a countdown to the next update. bindViewHolder fills the slots from a RegionResponse
 * payload, then rebuilds the countdown from the shared CountdownHolder. The new CountdownTimer
 * reports to a CountdownListener, and the holder's listener is a RankTimerListener that carries
 * this bind's minute and second TextViews. The click handler reads the callback through the static
 * getListener.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.CountdownTimer;
import app.config.CountdownTimer2;
import app.config.LocaleInfo;
import app.homepage.data.HomeDataItem;
import app.world.country.data.RegionItem;
import app.world.country.data.RegionResponse;
import app.world.country.data.RegionSection;
import app.world.flip.CountdownHolder;
import app.world.flip.CountdownListener;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.HomeCommonCard;
import com.app.homepage.view.card.WorldLastRankClickListener;
import com.app.user.view.RoundImageView;
import com.app.view.ServerImageView;

import java.util.List;

public class WorldLastRankCard extends HomeCommonCard
{
	/**
	 * Set by setListener and read through the static getListener.
	 */
	public VideoCardCallback listener2;
	
	/**
	 * The default is 1,800,000 ms, which is 30 minutes. Each bind replaces it with the payload's
	 * updateTime.
	 */
	public long durationMs = 1800000L;
	
	/**
	 * Obtained from CountdownHolder.getInstance(), so the countdown state lives outside this card.
	 */
	public CountdownHolder timer = CountdownHolder.getInstance();
	
	public static VideoCardCallback getListener(WorldLastRankCard card)
	{
		return card.listener2;
	}
	
	@Override
	public void setListener(VideoCardCallback listener2)
	{
		this.listener2 = listener2;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int tabId, Context activity, String logTag)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.card_world_last_rank, parent, false);
		view.setTag(R.id.card_id, this);
		
		return new LastRankHolder(view);
	}
	
	public class LastRankHolder extends HomeCommonCard.HomeCommonCardHolder {
		public TextView minuteText;
		
		public TextView secondText;
		
		public RoundImageView[] anchorImages;
		
		public ServerImageView[] backgroundImages;
		
		public RoundImageView[] userImages;
		
		public LastRankHolder(View view) {
			super(view);
			// The three arrays run in parallel: index i holds slot i's anchor image, background
			// image and user image.
			anchorImages = new RoundImageView[3];
			backgroundImages = new ServerImageView[3];
			userImages = new RoundImageView[3];
			minuteText = (TextView) view.findViewById(R.id.last_rank_minute);
			secondText = (TextView) view.findViewById(R.id.last_rank_sec);

			anchorImages[0] = (RoundImageView) view.findViewById(R.id.last_anchor_img1);
			backgroundImages[0] = (ServerImageView) view.findViewById(R.id.last_bg1);
			userImages[0] = (RoundImageView) view.findViewById(R.id.last_user_img1);
			
			anchorImages[1] = (RoundImageView) view.findViewById(R.id.last_anchor_img2);
			backgroundImages[1] = (ServerImageView) view.findViewById(R.id.last_bg2);
			userImages[1] = (RoundImageView) view.findViewById(R.id.last_user_img2);
			
			anchorImages[2] = (RoundImageView) view.findViewById(R.id.last_anchor_img3);
			backgroundImages[2] = (ServerImageView) view.findViewById(R.id.last_bg3);
			userImages[2] = (RoundImageView) view.findViewById(R.id.last_user_img3);
			view.setTag(this);
		}
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String logTag)
	{
		if (holder == null || holder.itemView == null || context == null) {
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
		if (!(tag instanceof LastRankHolder)) {
			return;
		}
		LastRankHolder lastRankHolder = (LastRankHolder) tag;
		// The payload is cast without a type check, so a non-RegionResponse payload throws
		// ClassCastException. A null payload returns before any view changes.
		RegionResponse card = (RegionResponse) homeDataItem.payload;
		if (card == null) {
			return;
		}
		TextView minuteText = lastRankHolder.minuteText;
		TextView secondText = lastRankHolder.secondText;
		// Both countdown fields are cleared before the new timer's first tick writes to them.
		minuteText.setText("");
		secondText.setText("");
		List<RegionSection> sections = card.sections;
		if (sections == null || sections.size() <= 0) {
			for (int i = 0; i < 3; i++) {
				lastRankHolder.anchorImages[i].setVisibility(View.INVISIBLE);
				lastRankHolder.backgroundImages[i].setVisibility(View.INVISIBLE);
				lastRankHolder.userImages[i].setVisibility(View.INVISIBLE);
			}
		} else {
			// All slots are hidden first, so any slot beyond the section count stays hidden. With
			// 2 sections, slots 0 and 1 are shown and slot 2 stays INVISIBLE.
			for (int i = 0; i < 3; i++) {
				lastRankHolder.anchorImages[i].setVisibility(View.INVISIBLE);
				lastRankHolder.backgroundImages[i].setVisibility(View.INVISIBLE);
				lastRankHolder.userImages[i].setVisibility(View.INVISIBLE);
			}
			// the card has three slots
			for (int i = 0; i < sections.size() && i < 3; i++) {
				List<RegionItem> list = sections.get(i).regions;
				lastRankHolder.anchorImages[i].setVisibility(View.VISIBLE);
				lastRankHolder.backgroundImages[i].setVisibility(View.VISIBLE);
				
				// sectionCode is passed as the anchor image source and sectionName as the
				// background image source.
				lastRankHolder.anchorImages[i].displayImage(sections.get(i).sectionCode, R.drawable.default_round_img);
				ServerImageView backgroundImage = lastRankHolder.backgroundImages[i];
				String sectionName = sections.get(i).sectionName;
				backgroundImage.displayImage(sectionName, 0);
				// The background is mirrored for right-to-left locales and reset otherwise,
				// because a recycled view may keep an earlier rotation.
				if (LocaleInfo.isRtlLayout()) {
					lastRankHolder.backgroundImages[i].setRotationY(180.0F);
				} else {
					lastRankHolder.backgroundImages[i].setRotationY(0.0F);
				}

				// The user image shows the first region's name as its image source, and it appears
				// only when that section has regions.
				if (list != null && list.size() > 0) {
					lastRankHolder.userImages[i].setVisibility(View.VISIBLE);
					lastRankHolder.userImages[i].displayImage(list.get(0).name, R.drawable.default_round_img);
				}
			}
		}
		lastRankHolder.itemView.setOnClickListener(new WorldLastRankClickListener(this, card, context));
		durationMs = card.updateTime;
		CountdownHolder countdownHolder = timer;
		long duration = durationMs;
		// The previous timer is cancelled and dropped before a new one is made, so each bind
		// restarts the countdown from updateTime instead of running two timers.
		CountdownTimer2 oldTimer = countdownHolder.timer;
		if (oldTimer != null) {
			oldTimer.cancel();
			countdownHolder.timer = null;
		}
		// The countdown runs for updateTime milliseconds with a 1000 ms interval.
		countdownHolder.timer = new CountdownTimer(duration, 1000L);
		// This sets the new timer's own listener, which points back at the holder.
		countdownHolder.timer.listener = new CountdownListener(countdownHolder);
		// This sets the holder's listener, a separate field from the timer's listener above, to
		// this bind's TextViews and payload.
		timer.listener = new RankTimerListener(this, minuteText, secondText, card);
		CountdownTimer2 countdownTimer2 = timer.timer;
		if (countdownTimer2 != null) {
			countdownTimer2.start();
		}
	}
}
