/*
 * Binds PK supporter entries into item_pk_rank rows with a rank badge, avatar, nickname, a follow
 * icon and an optional thank icon. Nothing in the class assigns inflater, items or listener, so
 * callers must set these public fields before the adapter is attached or rows are tapped, because
 * getItemCount, inflation and each click handler use them directly. RecyclerView's generic bind
 * casts to the nested ViewHolder and hands off to a typed bind that resets each view for every
 * row.
 */
package com.app.game.pkgame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession.AccountManagerHolder;
import app.pk.request.PkSupportAllRequest;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.List;

public class PkRankAdapter extends RecyclerView.Adapter {
	public LayoutInflater inflater;
	public List<PkSupportAllRequest.PkUserInfo> items;
	public OnPkRankListener listener;
	/**
	 * Controls whether the thank icon is visible in every row.
	 */
	public boolean showSend;


	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder();
	}

	public void onBindViewHolder(final ViewHolder holder, int position) {
		final PkSupportAllRequest.PkUserInfo item = items.get(position);
		// Visibility is reset before the own-uid check below, so a recycled row that hid the icon
		// for the signed-in user shows it again for others.
		holder.followIcon.setVisibility(View.VISIBLE);
		UserUtils.setFollowIcon(holder.followIcon, item.isFriend);
		holder.nicknameText.setText(item.nickname);
		holder.headImage.displayImage(item.face, R.drawable.default_icon);
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadIcon icon = new HeadIcon(item.uid, item.nickname, item.face,null,2,0);
				listener.onHeadClick(icon);
			}
		});

		holder.followIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onFollow(item);
			}
		});

		if (showSend) {
			holder.sendIcon.setVisibility(View.VISIBLE);
		} else {
			holder.sendIcon.setVisibility(View.GONE);
		}

		// Case-insensitive uid comparison; item.uid must be non-null here.
		if(item.uid.equalsIgnoreCase(AccountManagerHolder.getUid())){
			holder.followIcon.setVisibility(View.GONE);
		}
		// Checked entries get the unsend icon and ignore taps below; the rest get the reward icon
		// and call onThank.
		holder.sendIcon.setImageResource(item.checked ? R.drawable.icon_pkend_msg_unsend : R.drawable.broadcast_reward_enable_icon);
		holder.sendIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!item.checked) {
					listener.onThank(item);
				}
			}
		});

		// Positions 0 to 2 get the top-fan badges; later rows show position + 1, so position 5
		// shows 6.
		switch (position) {
			case 0:
				holder.rankIcon.setVisibility(View.VISIBLE);
				holder.rankText.setVisibility(View.GONE);
				holder.rankIcon.setImageResource(R.drawable.top_fan_no1_40);
				break;
			case 1:
				holder.rankIcon.setVisibility(View.VISIBLE);
				holder.rankText.setVisibility(View.GONE);
				holder.rankIcon.setImageResource(R.drawable.top_fan_no2_40);
				break;
			case 2:
				holder.rankIcon.setVisibility(View.VISIBLE);
				holder.rankText.setVisibility(View.GONE);
				holder.rankIcon.setImageResource(R.drawable.top_fan_no3_40);
				break;
			default:
				holder.rankIcon.setVisibility(View.GONE);
				holder.rankText.setVisibility(View.VISIBLE);
				holder.rankText.setText(String.valueOf(position + 1));
		}
	}

	public ViewHolder createItemViewHolder() {
		// Every viewType uses this same row layout.
		View view = inflater.inflate(R.layout.item_pk_rank, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates this ViewHolder.
		onBindViewHolder((ViewHolder)holder, position);;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public RoundImageView headImage;
		public ImageView rankIcon;
		public TextView rankText;
		public TextView nicknameText;
		public ImageView followIcon;
		public ImageView sendIcon;


		public ViewHolder(View view) {
			super(view);

			// Looks up each view once per holder, so binding does not repeat findViewById calls.
			nicknameText = (TextView) view.findViewById(R.id.txt_nickname);
			rankText = (TextView) view.findViewById(R.id.txt_rank);
			headImage = (RoundImageView) view.findViewById(R.id.img_head);
			followIcon = (ImageView) view.findViewById(R.id.img_follow);
			rankIcon = (ImageView) view.findViewById(R.id.img_rank);
			sendIcon = (ImageView) view.findViewById(R.id.img_send);
		}
	}

	/**
	 * Row callbacks; both adapters send avatar taps, follow taps and thank taps here.
	 */
	public interface OnPkRankListener {
		void onThank(PkSupportAllRequest.PkUserInfo item);

		void onHeadClick(HeadIcon icon);
		void onFollow(PkSupportAllRequest.PkUserInfo item);
	}

}
