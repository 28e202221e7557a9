/*
 * Lists bag items (GuardInfo) in a RecyclerView using four layouts. getItemViewType maps each item
 * to a type. It uses sortOrder when that is positive, and level and stage rules otherwise.
 * onCreateViewHolder turns types 1, 2, 3 and 8 into their holders, and any other type into an
 * empty placeholder. onBindViewHolder binds only BagItemViewHolder subclasses, so placeholders
 * stay blank. The normal and card holders tag their root view with the bound item and pass clicks
 * to the shared listener, cast to BagItemClickListener. The fans-card holder handles its own
 * clicks through EventBus and a tips dialog.
 */
package com.app.user.bag;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bag.BagItemClickListener;
import app.guard.info.GuardInfo;
import app.fans.model.card.FansCardData;
import app.net.callback.ScreenUtils2;
import app.config.AppUtils;
import app.log2.CommonStrings;

import com.app.notification.NotiShowConfig;
import com.app.user.fanscard.dialog.FansCardTipsDialog;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;


public class MyBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public Context context;
	/**
	 * Stored by reference, so the adapter reads the caller's list live; changes to it need the
	 * usual RecyclerView notify calls.
	 */
	public ArrayList<GuardInfo> items;
	/**
	 * The interface is empty, but the holders cast it to BagItemClickListener on click, so the
	 * object passed in must implement that too.
	 */
	public ItemClickListener listener;

	public MyBagAdapter(Context context, ArrayList<GuardInfo> items, ItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list shows an empty list rather than failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// A null list or an out-of-range position yields -1, which onCreateViewHolder turns into a
		// blank placeholder.
		if ((items != null) && (items.size() > position)) {
			GuardInfo ginf = items.get(position);
			int itemVType = -1;
			int level = ginf.level;
			int stage = ginf.stage;
			int ssType = ginf.sortOrder;
			// A positive sortOrder overrides all level rules: 1 gives type 2 (vertical), 2 gives
			// type 1 (banner), 3 gives type 3 (card), and any other positive value stays -1.
			if(ssType > 0){
				if(ssType == 1){
					itemVType = 2;
				}else if(ssType == 2){
					itemVType = 1;
				}else if(ssType == 3){
					itemVType = 3;
				}
			}else{
				// Branches are tried in order and the first match wins; for example, level 16 with
				// stage 9800 becomes a banner here, although the later level-16 rule would
				// otherwise make it vertical.
				if (GuardInfo.isFreeType(level)
						|| (level == 16 && stage == 9800)) {
					itemVType = 1;	//1 横幅
				} else if (GuardInfo.isQuarterlyType(level)
						|| GuardInfo.isLifetimeType(level)
						|| level == 1
						|| (level == 15 && (stage != 2002
						&& stage != 2080 && stage != 2090 && stage != 2306
						&& stage != 2307 && stage != 2308 && stage != 2051
						&& stage != 2055 && stage != 2053
						&& stage != 2404 && stage != 2200 && stage != 2202
						&& stage != 2201 && stage != 2205
						&& stage != 2203 && stage != 2204
						&& stage != 2205 && stage != 2052))
						|| level == 12
						|| (level == 16 && (stage != 2060 && stage != 2064 && stage != 2062 && stage != 4101 && stage != 4100))){
					// For levels 15 and 16, stages outside the excluded lists land here as
					// vertical; the listed stages fall through to the banner branch below.
					itemVType = 2;	//2 竖幅
				} else if (GuardInfo.isMonthlyType(level)) {
					// Monthly cards use the card layout with its header image and apply button.
					itemVType = 3;	//3 月卡
				} else if(level == 14
						|| (level == 15 && (stage == 2002
						|| stage == 2080 || stage == 2090 || stage == 2306
						|| stage == 2307 || stage == 2308 || stage == 2051
						|| stage == 2055 || stage == 2053
						|| stage == 2404 || stage == 2200 || stage == 2202
						|| stage == 2201 || stage == 2059 || stage == 2205
						|| stage == 2203 || stage == 2204
						|| stage == 2205 || stage == 2052))
						|| (level == 16 && (stage == 2060 || stage == 2064 || stage == 2062 || stage == 4100 || stage == 4101))){
					// Levels 3, 18 and 23 also become banners in the branches below; level 20 is
					// the fans card, and unmatched levels keep -1.
					itemVType = 1;	//1 横幅
				}else if (level == 3) {
					itemVType = 1;//1 横幅
				}else if(level == 18){
					itemVType = 1;//1 横幅
				}else if(level == 20){
					itemVType = 8;	//8 粉丝卡
				}else if(level == 23){
					itemVType = 1;//1 横幅
				}
			}
			return itemVType;
		}
		return -1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Placeholder types also reach this line, so position must index a real item even for
		// them.
		GuardInfo item = items.get(position);

		// The placeholder holder is not a BagItemViewHolder, so it is skipped and stays an empty
		// view.
		if (holder instanceof BagItemViewHolder) {
			((BagItemViewHolder) holder).bind(item, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewItem = null;
		View view;
		// Types 1 and 2 share one holder class with different layouts; its bind checks the count
		// layout and the choose icon for null before using them.
		if (viewType == 1) {
			view = CommonStrings.inflate(parent, R.layout.bag_item_horizontal, parent, false);
			viewItem = new MyBagNormalViewHolder(view, listener);
		} else if (viewType == 2) {
			view = CommonStrings.inflate(parent, R.layout.bag_item_normal, parent, false);
			viewItem = new MyBagNormalViewHolder(view, listener);
		} else if (viewType == 3) {
			view = CommonStrings.inflate(parent, R.layout.bag_item_card, parent, false);
			viewItem = new MyBagCardViewHolder(view, listener);
		}else if(viewType == 8){
			view = CommonStrings.inflate(parent, R.layout.bag_item_fans_card, parent, false);
			// The fans-card holder gets the adapter context so it can open dialogs, and it does
			// not receive the click listener.
			viewItem = new MyBagFansCardViewHolder(context, view);
		} else {
			// RecyclerView.ViewHolder is abstract, hence the anonymous subclass; an empty View
			// covers unknown types because returning null from onCreateViewHolder is not allowed.
			viewItem = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
		}
		return viewItem;
	}

	public interface ItemClickListener{

	}

	public static abstract class BagItemViewHolder extends RecyclerView.ViewHolder {
		public ItemClickListener listener;
		public BagItemViewHolder(View v) {
			super(v);
		}

		public abstract void bind(GuardInfo item, int position);
		/**
		 * Counts below 1000 are shown as they are (999 gives "999"); 1000 and above collapse to
		 * "999+".
		 */
		public String formatCount(int count) {
			if (count < 1000)
				return CommonStrings.concatIntStr(count, "");
			return "999+";
		}

	}

	public static class MyBagNormalViewHolder extends BagItemViewHolder implements View.OnClickListener {

		public View rootView;
		public LowMemImageView icon;
		public TextView nameText;
		public TextView countDownText;
		public TextView countText;
		public View countLayout;
		public ImageView choseIcon;

		public MyBagNormalViewHolder(View rootView, ItemClickListener listener) {
			super(rootView);

			this.rootView = rootView;
			this.listener = listener;

			// A click on the row reaches onClick, which reads back the item that bind stored as
			// the row's tag.
			this.rootView.setOnClickListener(this);

			icon = (LowMemImageView) rootView.findViewById(R.id.bag_normal_icon);
			icon.setClickable(false);
			nameText = (TextView) rootView.findViewById(R.id.bag_normal_name);
			countDownText = (TextView) rootView.findViewById(R.id.bag_normal_count_down);
			countText = (TextView) rootView.findViewById(R.id.bag_normal_cnt);
			countLayout = rootView.findViewById(R.id.bag_normal_cnt_layout);
			choseIcon = (ImageView) rootView.findViewById(R.id.bag_normal_chose);
		}

		@Override
		public void bind(GuardInfo item, int position) {
			// The tag is reset on every bind so a recycled row reports the item it currently
			// shows.
			rootView.setTag(item);

			icon.loadImage(item.icon, R.color.white);
			nameText.setText(item.title);
			countText.setText(formatCount(item.count));
			countDownText.setText(GuardInfo.formatCountdown(item));
			countDownText.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);

			// Free, quarterly, lifetime and level-18 items show their count; level 16 shows
			// neither count nor choose icon; all other levels show the choose icon only for trial
			// items.
			if (countLayout != null && choseIcon != null) {
				if (GuardInfo.isFreeType(item.level)
						|| GuardInfo.isQuarterlyType(item.level)
						|| GuardInfo.isLifetimeType(item.level)) {
					countLayout.setVisibility(View.VISIBLE);
					choseIcon.setVisibility(View.GONE);
				} else {
					int level = item.level;
					switch (level) {
						case 18:
							countLayout.setVisibility(View.VISIBLE);
							choseIcon.setVisibility(View.GONE);
							break;
						case 16:
							countLayout.setVisibility(View.GONE);
							choseIcon.setVisibility(View.GONE);
							break;
						default:
							countLayout.setVisibility(View.GONE);
							if (item.isTrial()) {
								choseIcon.setVisibility(View.VISIBLE);
							} else {
								choseIcon.setVisibility(View.GONE);
							}
							break;
					}
				}
			}

			ImageView faceIcon = icon;
			TextView name = nameText;
			TextView countDown = countDownText;
			// isValid true dims the icon to 60%, greys the name and colours the countdown pink;
			// otherwise the icon is opaque, the name black and the countdown grey.
			if(item.isValid()){
				faceIcon.setAlpha(0.6f);
				name.setTextColor(0xFF999999);
				countDown.setTextColor(0xFFFF2266);
			}else{
				faceIcon.setAlpha(1.0f);
				name.setTextColor(Color.BLACK);
				countDown.setTextColor(0xFF999999);
			}
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				GuardInfo item = (GuardInfo) v.getTag();
				((BagItemClickListener) listener).onItemClick(item, v);
			}
		}
	}

	public static class MyBagCardViewHolder extends BagItemViewHolder implements View.OnClickListener {

		public View rootView;
		public ServerFrescoImage topImage;
		public LowMemImageView icon;
		public TextView nameText;
		public TextView tipText;
		public TextView countDownText;
		public View countLayout;
		public TextView countText;
		public ImageView tailIcon;
		public TextView choseText;
		public TextView applyButton;

		public MyBagCardViewHolder(View rootView, ItemClickListener listener) {
			super(rootView);

			this.rootView = rootView;
			this.listener = listener;

			this.rootView.setOnClickListener(this);

			topImage = (ServerFrescoImage) rootView.findViewById(R.id.bag_card_top);
			icon = (LowMemImageView) rootView.findViewById(R.id.bag_card_icon);
			icon.setClickable(false);
			nameText = (TextView) rootView.findViewById(R.id.bag_card_name);
			tipText = (TextView) rootView.findViewById(R.id.bag_card_tip);
			countDownText = (TextView) rootView.findViewById(R.id.bag_card_count_down);
			countText = (TextView) rootView.findViewById(R.id.bag_card_cnt);
			countLayout = rootView.findViewById(R.id.bag_card_cnt_layout);
			choseText = (TextView) rootView.findViewById(R.id.bag_card_chose);
			tailIcon = (ImageView) rootView.findViewById(R.id.bag_card_tail);
			applyButton = (TextView) rootView.findViewById(R.id.bag_card_apply);

		}

		@Override
		public void bind(GuardInfo item, int position) {
			rootView.setTag(item);
			icon.loadImage(item.icon, R.color.white);
			nameText.setText(item.title);

			// The tip is hidden first on every bind, so only level 26 shows it, even on recycled
			// rows.
			tipText.setVisibility(View.GONE);
			int level = item.level;
			// The level picks the header image and tail background; stage 8020 within level 5
			// selects the first-recharge art.
			switch (level) {
				case 5:
					int stage = item.stage;
					if (stage == 8020) {
						topImage.setImageResource(R.drawable.bag_recharge_first_bg);
						tailIcon.setBackgroundResource(R.drawable.bag_recharge_first_dark_bg);
					} else {
						topImage.setImageResource(R.drawable.bag_recharge_bg);
						tailIcon.setBackgroundResource(R.drawable.bag_recharge_dark_bg);
					}
					break;
				case 10:
					topImage.setImageResource(R.drawable.bag_hide_bg);
					tailIcon.setBackgroundResource(R.drawable.bag_hide_dark_bg);
					break;
				case 26:
					// The 8dp rounded header takes its colour from linkUrl written as hex without
					// '#', e.g. "FF8800" becomes "#FF8800"; an empty linkUrl uses the default
					// blue.
					float cornerRadius = ScreenUtils2.dpToPx(8.0f);
					Drawable actBag = AppUtils.createRoundedDrawable(
							cornerRadius, cornerRadius, cornerRadius, cornerRadius,
							Color.parseColor(TextUtils.isEmpty(item.linkUrl) ? "#ff7385FF" : CommonStrings.newBuilder("#").append(item.linkUrl).toString()));
					topImage.setImageDrawable(actBag);
					// A fully transparent colour removes the tail background.
					tailIcon.setBackgroundColor(Color.TRANSPARENT);
					tipText.setVisibility(View.VISIBLE);
					tipText.setText(item.description);
					break;
				case 21:
					topImage.setImageResource(R.drawable.bag_recharge_bg);
					tailIcon.setBackgroundResource(R.drawable.bag_recharge_dark_bg);
					break;
				case 28:
					// Level 28 loads a header by stage 9911, 9912 or 9913; any other stage leaves
					// topImage as it was.
					if(item.stage == 9911){
						topImage.loadImage("bg_anchorelevel_card_1.png");
					}else if(item.stage == 9912){
						topImage.loadImage("bg_anchorelevel_card_2.png");
					}else if (item.stage == 9913){
						topImage.loadImage("bg_anchorelevel_card_3.png");
					}
					tailIcon.setBackgroundColor(Color.TRANSPARENT);
					break;
				default:
					topImage.setImageResource(R.drawable.bag_exp_bg);
					tailIcon.setBackgroundResource(R.drawable.bag_exp_dark_bg);
					break;
			}

			countText.setText(formatCount(item.count));
			countDownText.setText(GuardInfo.formatCountdown(item));
			countDownText.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);

			// Level 10 or stage 8020 hides the count but keeps its space (INVISIBLE), so the row
			// layout does not shift.
			if (item.level == 10 || item.stage == 8020) {
				countLayout.setVisibility(View.INVISIBLE);
			} else {
				countLayout.setVisibility(View.VISIBLE);
			}

			if (item.level == 26) {
				choseText.setVisibility(View.GONE);
			} else {
				choseText.setVisibility(View.VISIBLE);
			}

			// The choose text shows "in use" for trial items and "not used" otherwise; for level
			// 26 it is hidden anyway.
			if (item.isTrial()) {
				choseText.setText(R.string.bagproduct_btn_useing);
			} else {
				choseText.setText(R.string.bagproduct_btn_nouse);
			}

			// Level 21 shows "receive", level 26 shows "read me", and every other level shows
			// "apply".
			if(item.level == 21){
				applyButton.setText(R.string.bagproduct_button_receive);
			}else if (item.level == 26) {
				applyButton.setText(R.string.bagproduct_button_readme);
			}else {
				applyButton.setText(R.string.bagproduct_button_apply);
			}
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				GuardInfo item = (GuardInfo) v.getTag();
				((BagItemClickListener) listener).onItemClick(item, v);
			}
		}
	}

	public static class MyBagFansCardViewHolder extends BagItemViewHolder {
		public FansCardTipsDialog tipsDialog;
		public Context context;
		public final ServerFrescoImage bgImage;
		public final ServerFrescoImage iconImage;
		public final TextView fansNumText;
		public final TextView useButton;
		public final ImageView detailIcon;
		public final ImageView timeIcon;
		public final TextView leftTimeText;
		public MyBagFansCardViewHolder(Context context, View v) {
			super(v);
			this.context = context;
			bgImage = (ServerFrescoImage) v.findViewById(R.id.fans_bg);
			iconImage = (ServerFrescoImage) v.findViewById(R.id.fans_icon);
			fansNumText = (TextView) v.findViewById(R.id.fans_num_tv);
			useButton = (TextView) v.findViewById(R.id.use_tv);
			detailIcon = (ImageView) v.findViewById(R.id.detail_iv);
			timeIcon = (ImageView) v.findViewById(R.id.time_iv);
			leftTimeText = v.findViewById(R.id.left_time_tv);
		}

		@Override
		public void bind(final GuardInfo item, int position) {
			// Without poster data, bind returns before touching any view, so the row keeps
			// whatever it showed before.
			final FansCardData data = item.poster;
			if(data == null){ return;}
			CommonStrings.appendText(new StringBuilder(), data.closeValue, "", fansNumText);
			// Status 3 is expired (no buttons), 2 is in use (details only), and 1 is usable
			// (details, use button and timer icon); other statuses leave visibility unchanged.
			switch (data.status){
				case 3:
					detailIcon.setVisibility(View.GONE);
					useButton.setVisibility(View.GONE);
					timeIcon.setVisibility(View.GONE);
					leftTimeText.setText(R.string.fans_card_bag_card_expire);
					break;
				case 2:
					detailIcon.setVisibility(View.VISIBLE);
					useButton.setVisibility(View.GONE);
					timeIcon.setVisibility(View.GONE);
					leftTimeText.setText(R.string.fans_card_bag_card_using_desc);
					break;
				case 1:
					detailIcon.setVisibility(View.VISIBLE);
					useButton.setVisibility(View.VISIBLE);
					timeIcon.setVisibility(View.VISIBLE);
					leftTimeText.setText(data.name);
					break;
				default:
					break;
			}

			// Listeners are replaced on every bind, so each one captures the data of the current
			// item.
			useButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The FansCardData object itself is the EventBus event; the report uses event
					// type 21 for status 1, 22 for status 2, and 0 otherwise.
					EventBus.getDefault().post(data);
					int eventType = 0;
					switch (data.status){
						case 1:
							eventType = 21;
							break;
						case 2:
							eventType = 22;
							break;
					}
					NotiShowConfig.reportFansCard(2, eventType, data.id, data.closeValue, 0);
				}
			});
			detailIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At most one tips dialog is open per holder; the dismiss listener clears the
					// field so the next tap can open a new one.
					if(tipsDialog != null){ return;}
					tipsDialog = new FansCardTipsDialog(context, data);
					tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							tipsDialog = null;
						}
					});
					tipsDialog.show();
				}
			});
			if(bgImage != null && iconImage != null){
				if(data.status == 3){
					bgImage.loadImage("fans_card_bag_expire_bg.png");
					iconImage.loadImage("fans_card_bag_expire_icon.png");
				}else{
					// Close values 100, 200 and 500 select their art, with 100 and 500 sharing one
					// icon; other values load nothing.
					switch (data.closeValue) {
						case 100:
							bgImage.loadImage("fans_card_bag_fans_100_bg.png");
							iconImage.loadImage("fans_card_bag_fans_100_500_icon.png");
							break;
						case 200:
							bgImage.loadImage("fans_card_bag_fans_200_bg.png");
							iconImage.loadImage("fans_card_bag_fans_200_icon.png");
							break;
						case 500:
							bgImage.loadImage("fans_card_bag_fans_500_bg.png");
							iconImage.loadImage("fans_card_bag_fans_100_500_icon.png");
							break;
						default:
							break;
					}
				}
			}
		}
	}
}
