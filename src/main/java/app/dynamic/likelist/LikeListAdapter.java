/*
 * Binds the users from LikeManager.getLikeList() into ListView rows showing avatar, name, gender
 * icon, level icon and a follow toggle, in one of two color styles. Each inflated row finds its
 * views once and keeps them in a ViewHolder tagged under the layout id. Tapping a row opens that
 * user's page. Tapping the follow icon sends a follow or unfollow and flips the icon, with the
 * shown drawable id kept in the icon's tag so the next tap knows the state.
 */
package app.dynamic.likelist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserSession;
import app.config.AppNavigator;
import app.context.AppState;
import app.dynamic.feed.presenter.LikeManager;
import app.follow.api.AnchorAction;
import app.navigation.ServiceLocator;

import com.app.dynamic.presenter.bo.LikeBO;
import app.image.AppUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

/**
 * Adapter for the list of users who liked.
 */
public class LikeListAdapter extends BaseAdapter {

	/**
	 * A null source makes getCount return 0 and getItem return null.
	 */
	public LikeManager dataSource = null;
	/**
	 * Style 1 gives dark name text and a light divider, and style 2 gives white text and a
	 * translucent white divider; other values keep the layout's own colors.
	 */
	public int style;
	public Context context = null;

	public class ViewHolder {
		public View rootView;
		public RoundImageView avatarView;
		public TextView nameView;
		public TextView dividerView;
		public ImageView genderView;
		public ImageView levelView;
		public ImageView followView;
	}

	/**
	 * The resource id goes into the tag because ImageView offers no getter for it, and the follow
	 * click handler reads it back.
	 */
	public void setImageWithTag(ImageView imageView, int resId) {
		imageView.setImageResource(resId);
		imageView.setTag(resId);
	}

	public LikeListAdapter(Context context, LikeManager dataSource, int style) {
		this.context = context;
		this.dataSource = dataSource;
		this.style = style;
	}

	@Override
	public int getCount() {
		return null == dataSource ? 0 : dataSource.getLikeList().size();
	}

	@Override
	public Object getItem(int position) {
		return null == dataSource ? null : dataSource.getLikeList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout_ params of the XML root are dropped.
			convertView = LayoutInflater.from(AppState.application).inflate(R.layout.item_like, null);
			holder = new ViewHolder();
			holder.rootView = convertView;
			holder.avatarView = convertView.findViewById(R.id.img_avatar);
			holder.nameView = convertView.findViewById(R.id.txt_name);
			holder.dividerView = convertView.findViewById(R.id.txt_divider);
			holder.genderView = convertView.findViewById(R.id.img_gender);
			holder.levelView = convertView.findViewById(R.id.img_level);
			holder.followView = convertView.findViewById(R.id.img_follow);

			// Keying the holder by the layout id leaves the view's plain tag free; it later holds
			// the user id.
			convertView.setTag(R.layout.item_like, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.item_like);
		}

		// holder is null only when a recycled view lacks the keyed tag, and such a view is
		// returned unbound.
		if (holder != null) {
			final LikeBO item = dataSource.getLikeList().get(position);
			holder.rootView.setTag(item.getUserId());
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator navigator = (AppNavigator) ServiceLocator.getInstance().navigator;
					navigator.openAnchorPage(context, item.getUserId(), null, 0, true, -1);
				}
			});
			holder.avatarView.loadImageSized(item.getAvatar(), R.drawable.default_icon);
			holder.avatarView.setVirefiedType(item.getLevel());
			holder.nameView.setText(item.getNickname());

			if (style == 1) {
				holder.nameView.setTextColor(Color.parseColor("#FF333333"));
				holder.dividerView.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
			} else if (style == 2) {
				holder.nameView.setTextColor(Color.parseColor("#FFFFFFFF"));
				holder.dividerView.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
			}

			// The rank is compared as text: 1 shows the male icon, 0 the female icon, and any
			// other value hides it.
			if (TextUtils.equals("1", item.getRank() + "")) {
				holder.genderView.setVisibility(View.VISIBLE);
				holder.genderView.setImageResource(R.drawable.ic_dialog_male);
			} else if (TextUtils.equals("0", item.getRank() + "")) {
				holder.genderView.setVisibility(View.VISIBLE);
				holder.genderView.setImageResource(R.drawable.ic_dialog_female);
			} else {
				holder.genderView.setVisibility(View.GONE);
			}

			// Only scores from 1 to 200 show a level icon; 0 or 201 hide it.
			if (item.getScore() >= 1 && item.getScore() <= 200) {
				holder.levelView.setVisibility(View.VISIBLE);
				UserUtils.hideImageView(holder.levelView, item.getScore());
			} else {
				holder.levelView.setVisibility(View.GONE);
			}

			String myUserId = UserSession.instance.getUid();

			// The signed-in user's own row hides the follow icon and returns before the follow
			// binding; the row click listener is already set.
			if (TextUtils.equals(myUserId, item.getUserId())) {
				holder.followView.setVisibility(View.GONE);
				return convertView;
			} else {
				holder.followView.setVisibility(View.VISIBLE);
			}

			// The drawable chosen here is the toggle's starting state, which the click handler
			// reads back from the tag.
			if (AccountInfo.isBannedCodeA(item.getVotes())) {
				setImageWithTag(holder.followView, R.drawable.icon_list_following);
			} else {
				setImageWithTag(holder.followView, R.drawable.follow);
			}
			holder.followView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtils.isRapidClick800()) {
						return;
					}

					// The shown drawable picks the request: the following icon sends cancelFollow,
					// and any other sends addFollow with the string "32".
					if ((int) v.getTag() == R.drawable.icon_list_following) {
						AnchorAction.cancelFollow(AppState.application, item.getUserId());
					} else {
						AnchorAction.addFollow(AppState.application,
								UserSession.instance.getUid(), item.getUserId(), "32");
					}
					// The tag holds the drawable currently shown on the follow button
					int curResId = (int) v.getTag();
					// The icon flips in the same click: follow becomes icon_list_following and the
					// reverse.
					if (curResId == R.drawable.follow) {
						setImageWithTag((ImageView) v, R.drawable.icon_list_following);
					} else if (curResId == R.drawable.icon_list_following) {
						setImageWithTag((ImageView) v, R.drawable.follow);
					}
				}
			});
		}
		return convertView;
	}
}
