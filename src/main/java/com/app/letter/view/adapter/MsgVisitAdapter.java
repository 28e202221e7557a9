/*
 * Adapts a visitor list for a ListView. Each row shows an account's avatar, name, fan count,
 * gender, level and a follow button. The adapter is the single click listener: profile clicks read
 * the account uid from the view tag, while the follow button carries a FollowItem. Tapping follow
 * flips the icon at once and sends the request through FollowManager with a FollowCallback, which
 * updates the stored account on success or posts a FollowRefreshTask to flip the icon back on
 * failure.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UserSession;
import app.log2.CommonStrings;
import app.user.dialog.FollowItem;
import app.dialog.support.FollowManager;

import com.app.BloodEyeApplication;
import com.app.letter.view.fragment.MsgVisitListFra;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class MsgVisitAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Rows in display order. FollowCallback searches this list by uid to store a confirmed follow
     * state.
     */
    public List<AccountInfo> accounts = new ArrayList<>();

    /**
     * Used to inflate rows and open profiles, and by FollowCallback to reach the main handler.
     */
    public Activity activity;

    public MsgVisitAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Appends accounts not already contained and ignores a null list. It does not notify the view,
     * so the caller must call notifyDataSetChanged.
     */
    public void addAccounts(List<AccountInfo> accountInfos) {
        if (accountInfos != null) {
            for (AccountInfo account : accountInfos) {
                if (accounts.contains(account)) {
                    continue;
                }
                accounts.add(account);
            }
        }
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return accounts.get(position).hashCode();
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        View container;
        VisitViewHolder holder;

        final AccountInfo account = accounts.get(pos);

        // Views are found and listeners attached only when a row is inflated; a recycled row
        // reuses the holder stored in its tag.
        if (contentView == null) {

            holder = new VisitViewHolder();
            container = LayoutInflater.from(activity)
                    .inflate(R.layout.msg_visit_list, parent, false);

            holder.rootView = container.findViewById(R.id.follow_list_root);
            holder.avatar = (RoundImageView) container
                    .findViewById(R.id.following_image);
            holder.rootView.setOnClickListener(this);
            holder.avatar.setOnClickListener(this);
            holder.nameText = (TextView) container
                    .findViewById(R.id.following_name);
            holder.fansText = (TextView) container
                    .findViewById(R.id.tv_fans_num);
            holder.levelImage = (ImageView) container
                    .findViewById(R.id.following_level_image);
            holder.sexImage = (ImageView) container
                    .findViewById(R.id.iv_sex);
            holder.followButton = (ImageView) container
                    .findViewById(R.id.following_follow);
            holder.divider = (TextView) container
                    .findViewById(R.id.follow_divider);
            holder.itemLayout = (LinearLayout) container
                    .findViewById(R.id.following_item);
            container.findViewById(R.id.following_follow_ll).setOnClickListener(this);
            holder.itemLayout.setOnClickListener(this);
            holder.followButton.setOnClickListener(this);
            container.setTag(holder);
        } else {
            container = contentView;
            holder = (VisitViewHolder) container.getTag();
        }

        if (holder != null) {

            // A null entry returns the row without binding it.
            if (account == null) {
                return container;
            }

            // INVISIBLE hides the divider under the last row but keeps its space.
            if (pos == accounts.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.avatar.loadImageSized(account.face, com.ralviria.recordlib.R.drawable.default_icon);

            holder.avatar.setTag(account.uid);
            holder.avatar.setVirefiedType(account.isVerified);

            // Gender "1" shows the male icon and "0" the female icon; any other value hides the
            // icon.
            if ("1".equals(account.gender)) {
                holder.sexImage.setVisibility(View.VISIBLE);
                holder.sexImage
                        .setBackgroundResource(com.ralviria.recordlib.R.drawable.ic_dialog_male);
            } else if ("0".equals(account.gender)) {
                holder.sexImage.setVisibility(View.VISIBLE);
                holder.sexImage
                        .setBackgroundResource(com.ralviria.recordlib.R.drawable.ic_dialog_female);
            } else {
                holder.sexImage.setVisibility(View.GONE);
            }

            CommonStrings.appendIntStrView(new StringBuilder(), account.follower, "", holder.fansText);

            // 本人的页面不显示关注按钮
            if (TextUtils.equals(UserSession
                            .AccountManagerHolder.getUid(),
                    account.uid)) {
                // On the signed-in user's own row the follow button is hidden but keeps its space,
                // so the layout does not shift.
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }

            // The uid tags are what openAnchorPage reads when the row or the avatar is tapped.
            holder.rootView.setTag(account.uid);
            holder.itemLayout.setTag(account.uid);
            // Names longer than 13 characters go through truncateText with the range 0–13 and the
            // suffix "...".
            if (account.nickname.length() > 13) {
                holder.nameText.setText(CommonStrings.truncateText(account.nickname, 0, 13, new StringBuilder(), "..."));
            } else {
                holder.nameText.setText(account.nickname);
            }
            UserUtils.hideImageView(holder.levelImage, (int) account.level);
            // 处理关注
            FollowItem item = new FollowItem();
            item.selected = account.isFollow;
            item.uid = account.uid;
            holder.followButton.setTag(item);
            setFollowIcon(holder.followButton, item.selected);
        }
        return container;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_list_root:
            case R.id.following_image:
            case R.id.following_item:
                openAnchorPage(v);
                break;
            case R.id.following_follow:
                //关注
                // 未登录，跳转登录
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 4);
                    break;
                }
                final Object item = v.getTag();
                if (item != null && item instanceof FollowItem) {
                    // 是自己
                    final FollowItem it = (FollowItem) item;
                    // A tap on the user's own uid is ignored, even though that button is hidden.
                    if (TextUtils.equals(
                            UserSession.AccountManagerHolder.getUid(),
                            it.uid)) {
                        break;
                    }
                    // The toggle is optimistic: state and icon flip before the request, the new
                    // state is sent, and FollowCallback reverses the change if the request fails.
                    it.selected = !it.selected;
                    setFollowIcon((ImageView) v, it.selected);
                    FollowCallback callback = new FollowCallback(this, it, v);
                    FollowManager.followWithTarget(it.uid, it.selected, it, callback);
                }
                break;
        }
    }

    /**
     * A selected item shows the following icon, and any other shows the follow icon; a null button
     * is ignored.
     */
    public static void setFollowIcon(ImageView followButton, boolean selected) {
        if (followButton != null) {
            if (selected) {
                followButton
                        .setImageResource(R.drawable.icon_list_following);
            } else {
                followButton.setImageResource(R.drawable.follow);
            }

        }
    }

    /**
     * The tag's string form is passed as the anchor id. getView sets that tag to the account uid,
     * and a view without a tag does nothing.
     */
    public final void openAnchorPage(View v) {
        if (v != null) {
            final Object tag = v.getTag();
            if (tag != null) {
                BaseAnchorAct.openStoryFromPlayer(activity, tag.toString(), null, 0, true);
            }
        }
    }

    /**
     * Caches row subviews in the row's tag so recycled rows skip findViewById.
     */
    public static class VisitViewHolder {

        public View rootView;
        public RoundImageView avatar;
        public TextView nameText;
        public TextView fansText;
        public ImageView levelImage;
        public ImageView sexImage;
        public ImageView followButton;
        public TextView divider;
        public LinearLayout itemLayout;
    }

    public void setPageType(MsgVisitListFra.PageType pageType) {

    }
}
