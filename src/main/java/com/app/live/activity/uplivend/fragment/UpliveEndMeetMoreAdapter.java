/*
 * Backs a ListView of accounts shown when a live session ends, with avatar, name, gender badge and
 * follow button on each row. One onClick serves every row; it tells taps apart by view id and
 * reads the row's data from the view tag. The avatar and the row carry the AccountInfo and open
 * the anchor page, while the three follow views share a FollowItem that onClick flips before
 * calling FollowManager. FollowCallback then posts to handler the tasks that revert the flip on
 * failure, or write the new state into accounts and rebind on success.
 */
package com.app.live.activity.uplivend.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.dialog.FollowItem;
import app.dialog.support.FollowManager;
import app.api.UserSession;
import app.config.AppNavigator;
import app.config.AppUtils;
import app.config.ChatWindowHost;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.context.AppState;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.app.user.view.RoundImageView;
import com.app.view.StoryRingLayout;

import java.util.ArrayList;
import java.util.List;

public class UpliveEndMeetMoreAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Inflates the rows, shows the loading tip when it is a BaseActivity, and is the context for
     * opening pages.
     */
    public Activity activity;
    public List<AccountInfo> accounts = new ArrayList<>();
    /**
     * Main handler from AppUtils; FollowCallback posts its result tasks here.
     */
    public Handler handler = null;
    /**
     * Accounts whose isLive equals this value get ring state 2 and the rest get 0; with the
     * default of 0, accounts with isLive 0 are the highlighted ones.
     */
    public int highlightValue = 0;

    public UpliveEndMeetMoreAdapter(Activity activity) {
        this.activity = activity;
        handler = AppUtils.getMainHandler(activity);
    }

    /**
     * Appends only accounts not already present by equals, keeping their order. It does not
     * refresh the list, which redraws only after notifyDataSetChanged.
     */
    public void addAccounts(List<AccountInfo> accounts) {
        if (accounts != null) {
            for (AccountInfo accountInfo : accounts) {
                if (!this.accounts.contains(accountInfo)) {
                    this.accounts.add(accountInfo);
                }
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
        // The id comes from the account's hashCode rather than from its position.
        return accounts.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        AccountInfo accountInfo = accounts.get(position);

        // A new row registers this adapter as the click listener of its five tappable views once;
        // recycled rows reuse them through the holder stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_uplive_end_meet_more, parent, false);
            viewHolder.rootView = convertView.findViewById(R.id.follow_list_root);
            viewHolder.rootView.setOnClickListener(this);

            viewHolder.storyLayout = (StoryRingLayout) convertView.findViewById(R.id.layout_story);
            viewHolder.storyLayout.setOnClickListener(this);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.follow_name);
            ImageView userLevel = (ImageView) convertView.findViewById(R.id.follow_user_level);
            viewHolder.followingFollowView = convertView.findViewById(R.id.following_follow);
            viewHolder.followButton = convertView.findViewById(R.id.follow_btn);
            viewHolder.followStatusImage =  (ImageView)convertView.findViewById(R.id.follow_status);
            viewHolder.followingFollowView.setOnClickListener(this);
            viewHolder.followStatusImage.setOnClickListener(this);
            viewHolder.followButton.setOnClickListener(this);
            viewHolder.sexImage = (RoundImageView) convertView.findViewById(R.id.follow_sex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder != null && accountInfo != null) {
            // Tags are rewritten on every bind, so taps on a recycled row reach the account it now
            // shows.
            viewHolder.storyLayout.setTag(accountInfo);
            viewHolder.storyLayout.setStory(
                    accountInfo.face,
                    accountInfo.isLive == highlightValue ? 2 : 0,
                    1 == accountInfo.getShowStoryRing());
            viewHolder.rootView.setTag(accountInfo);
            // The user's own row hides the follow control with INVISIBLE, which keeps its space so
            // the rows stay aligned.
            if (TextUtils.equals(UserSession.AccountManagerHolder.getUid(), accountInfo.uid)) {
                viewHolder.followingFollowView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.followingFollowView.setVisibility(View.VISIBLE);
            }

            viewHolder.nameText.setText(accountInfo.nickname);
            // Built fresh from the account on each bind and shared by the three follow views, so a
            // tap on any of them flips the same object.
            FollowItem followItem = new FollowItem();
            followItem.selected = accountInfo.getFollowStatusNew() == 1;
            followItem.uid = accountInfo.uid;

            viewHolder.followingFollowView.setTag(followItem);
            viewHolder.followButton.setTag(followItem);
            viewHolder.followStatusImage.setTag(followItem);
            View followButton = viewHolder.followButton;
            ImageView followStatusImage = viewHolder.followStatusImage;
            boolean followed = followItem.selected;
            if (followButton != null && followStatusImage != null) {
                if (followed) {
                    followButton.setBackgroundResource(R.drawable.follow_recommend_live_unfollow_btn_bg);
                    followStatusImage.setImageResource(R.drawable.following_icon);
                } else {
                    followButton.setBackgroundResource(R.drawable.follow_recommend_live_follow_btn_bg);
                    followStatusImage.setImageResource(R.drawable.unfollowing_icon);
                }
            }
            // Gender "1" shows the male badge, "0" the female badge, and any other string the
            // unknown badge.
            if (accountInfo.gender.equals("1")) {
                viewHolder.sexImage.setImageResource(R.drawable.ic_male_badge);
            } else if (accountInfo.gender.equals("0")) {
                viewHolder.sexImage.setImageResource(R.drawable.ic_female_badge);
            } else {
                viewHolder.sexImage.setImageResource(R.drawable.ic_unknow_badge);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.following_follow
                || v.getId() == R.id.follow_btn
                || v.getId() == R.id.follow_status) {
            // A logged-out user is sent to login and nothing is toggled.
            if(!UserSession.AccountManagerHolder.isLoggedIn()) {
                AppState.Config2 config = AppState.config;
                Application application = AppState.application;
                ((ChatWindowHost) config).openLoginWithParams(application, 2, 4);
                return ;
            }
            Object followItem = v.getTag();
            if (followItem != null && followItem instanceof FollowItem) {
                FollowItem item = (FollowItem) followItem;
                // Tapping one's own entry does nothing, matching the hidden control.
                if (TextUtils.equals(UserSession.AccountManagerHolder.getUid(), item.uid)) {
                    return;
                }
                // Flipped before the request so that selected holds the requested state;
                // ToggleFollowTask flips it back if the request fails.
                item.selected = !item.selected;
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity)activity).showLoadingMessage();
                }
                // The same source value 35 goes to the request and to the report below, where code
                // 2 marks a follow and 3 an unfollow.
                FollowManager.followWithTargetType(item.uid, item.selected ,item,
                        35,
                        new FollowCallback(this, item));
                if (item.selected) {
                    NotiShowConfig.reportFollowAll(2, 35,  item.uid,  UserSession.AccountManagerHolder.getUid(), -1);
                } else {
                    NotiShowConfig.reportFollowAll(3, 35,  item.uid, UserSession.AccountManagerHolder.getUid(), -1);
                }
            }
        } else if(v.getId() == R.id.layout_story) {
            // Taps on the avatar and on the row both open the anchor page of the tagged account.
            openProfile(v);
        } else if (v.getId() == R.id.follow_list_root) {
            openProfile(v);
        }
    }

    /**
     * Expects an AccountInfo tag, as set in getView; a null view or a null tag does nothing.
     */
    public final void openProfile(View target) {
        if (target != null) {
            Object data = target.getTag();
            if (data != null) {
                BasicUserInfo item = (AccountInfo) data;
                AudioQueue navigator = ServiceLocator.getInstance().navigator;
                ((AppNavigator) navigator).openAnchorPage(
                        activity, item.uid, null,
                        4, true, -1);

            }
        }

    }
    /**
     * Holds the views found once at inflation and is stored as the row's tag.
     */
    public static class ViewHolder {
        public StoryRingLayout storyLayout;
        public TextView nameText;
        public View rootView;
        public View followingFollowView;
        public View followButton;
        public ImageView followStatusImage;
        public RoundImageView sexImage;
    }
}
