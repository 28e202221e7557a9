/*
 * Binds a ranked list of PK supporter entries into full-width, 80dp rows that show the avatar,
 * nickname, diamond and star counts, a follow button and an optional thank button. RecyclerView's
 * generic bind hands off to a typed bind that sets the state of every view on each call, so
 * recycled rows do not keep an earlier entry's visibility. Clicks go to the shared
 * PkRankAdapter.OnPkRankListener, and updateItem lets callers push new follow and thank state for
 * one entry.
 */
package com.app.game.pkgame;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession.AccountManagerHolder;
import app.pk.request.PkSupportAllRequest.PkUserInfo;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.List;

public class NewPkRankAdapter extends RecyclerView.Adapter {
	public LayoutInflater inflater;
	public List<PkUserInfo> items = new ArrayList<>();
	public PkRankAdapter.OnPkRankListener listener;
	public boolean thankEnabled;

	/**
	 * The thank button shows only when both thankEnabled and sendable are true.
	 */
	public boolean sendable;

	public NewPkRankAdapter(Context context, boolean thankEnabled, boolean sendable, PkRankAdapter.OnPkRankListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.thankEnabled = thankEnabled;
		this.sendable = sendable;
	}

	public void setItems(List<PkUserInfo> items) {
		// Keeps the caller's list itself and redraws every row; later edits to that list need a
		// notify call before they appear.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored; every row uses item_pk_rank_new.
		return createItemViewHolder();
	}

	/**
	 * Typed bind reached from the generic onBindViewHolder below; the item's position is also its
	 * rank.
	 */
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final PkUserInfo item = items.get(position);
		holder.nicknameText.setText(item.nickname);
		holder.headImage.displayImage(item.face, R.drawable.default_icon);
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					HeadIcon icon = new HeadIcon(item.uid, item.nickname, item.face);
					listener.onHeadClick(icon);
				}
			}
		});

		// TextUtils.equals tolerates a null uid; the follow button is hidden on the signed-in
		// user's own row.
		holder.followLayout.setVisibility(TextUtils.equals(item.uid, AccountManagerHolder.getUid()) ? View.GONE : View.VISIBLE);
		holder.followLayout.setBackgroundResource(item.isFriend ? R.drawable.bg_bottom_follow : R.drawable.bg_bottom_unfollow);
		holder.followLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reports the tap before notifying the listener, passing 3 when the entry is
				// already a friend and 2 otherwise.
				NotiShowConfig.reportFollowAll(item.isFriend ? 3 : 2, 25, item.uid, AccountManagerHolder.getUid(), 0);
				if (listener != null) {
					listener.onFollow(item);
				}
			}
		});

		holder.followIcon.setImageResource(item.isFriend ? R.drawable.profile_follow_yes_ico : R.drawable.profile_follow_ico);

		holder.sendLayout.setVisibility(thankEnabled && sendable ? View.VISIBLE : View.GONE);
		holder.sendLayout.setBackgroundResource(item.checked ? R.drawable.bg_pk_thank_send : R.drawable.bg_pk_thank_unsend);
		holder.sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps do nothing while item.checked is true; the background and icon switch to
				// their checked versions from the same flag.
				if (listener != null && !item.checked) {
					listener.onThank(item);
				}
			}
		});
		holder.sendIcon.setImageResource(item.checked ? R.drawable.icon_pk_like_grey : R.drawable.icon_pk_like);


		// A count of zero or below hides both its icon and its number; the text is still set, so
		// the view never shows a stale value.
		holder.diamondIcon.setVisibility(item.diamond > 0 ? View.VISIBLE : View.GONE);
		holder.diamondText.setVisibility(item.diamond > 0 ? View.VISIBLE : View.GONE);
		holder.diamondText.setText(String.valueOf(item.diamond));

		holder.ticketIcon.setVisibility(item.star > 0 ? View.VISIBLE : View.GONE);
		holder.ticketText.setVisibility(item.star > 0 ? View.VISIBLE : View.GONE);
		holder.ticketText.setText(String.valueOf(item.star));

		// Positions 0 to 2 show medal images; from position 3 on, the number shown is position +
		// 1, so position 3 reads 4.
		switch (position) {
			case 0:
				holder.rankIcon.setVisibility(View.VISIBLE);
				holder.rankText.setVisibility(View.GONE);
				holder.rankIcon.setImageResource(R.drawable.icon_pk_topfans_1);
				break;
			case 1:
				holder.rankIcon.setVisibility(View.VISIBLE);
				holder.rankText.setVisibility(View.GONE);
				holder.rankIcon.setImageResource(R.drawable.icon_pk_topfans_2);
				break;
			case 2:
				holder.rankIcon.setVisibility(View.VISIBLE);
				holder.rankText.setVisibility(View.GONE);
				holder.rankIcon.setImageResource(R.drawable.icon_pk_topfans_3);
				break;
			default:
				holder.rankIcon.setVisibility(View.GONE);
				holder.rankText.setVisibility(View.VISIBLE);
				holder.rankText.setText(String.valueOf(position + 1));
		}
	}

	public ViewHolder createItemViewHolder() {
		// Inflating with a null parent leaves the root without layout params, which the ViewHolder
		// constructor then supplies.
		View view = inflater.inflate(R.layout.item_pk_rank_new, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only returns this ViewHolder type.
		onBindViewHolder((ViewHolder)holder, position);;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public RoundImageView headImage;
		public LowMemImageView rankIcon;
		public TextView rankText;
		public TextView nicknameText;
		public View followLayout;
		public View sendLayout;

		public ImageView diamondIcon;
		public TextView diamondText;

		public ImageView ticketIcon;
		public TextView ticketText;

		public ImageView followIcon;
		public ImageView sendIcon;

		public ViewHolder(View view) {
			super(view);
			// Forces every row to the full screen width and an 80dp height, creating params when
			// the inflated root has none.
			ViewGroup.LayoutParams p = view.getLayoutParams();
			if (p == null) {
				p = new ViewGroup.LayoutParams(ScreenUtils2.getScreenWidth(), ScreenUtils2.dpToPx(80.0f));
			}
			p.width = ScreenUtils2.getScreenWidth();
			p.height = ScreenUtils2.dpToPx(80.0f);
			view.setLayoutParams(p);

			rankText = view.findViewById(R.id.txt_rank);
			rankIcon = view.findViewById(R.id.img_rank);
			nicknameText = view.findViewById(R.id.txt_nickname);
			headImage = view.findViewById(R.id.img_head);

			diamondText = view.findViewById(R.id.txt_diamond);
			ticketText = view.findViewById(R.id.txt_ticket);

			diamondIcon = view.findViewById(R.id.img_diamond);
			ticketIcon = view.findViewById(R.id.img_ticket);

			followIcon = view.findViewById(R.id.img_follow);
			sendIcon = view.findViewById(R.id.img_send);

			sendLayout = view.findViewById(R.id.layout_send);
			followLayout = view.findViewById(R.id.layout_follow);
		}
	}

	/**
	 * 外部直接更新数据
	 */
	public void updateItem(PkUserInfo info) {
		// Matches by PkUserInfo.equals, copies only isFriend and checked onto the stored entry,
		// and refreshes just the first match; with no match nothing changes.
		for (int i = 0; i < items.size(); i++) {
			if (info.equals(items.get(i))) {
				items.get(i).isFriend = info.isFriend;
				items.get(i).checked = info.checked;
				notifyItemChanged(i);
				break;
			}
		}
	}
}
