/*
 * Backs a ranked list of users who sent gold: each row shows a rank medal or number, avatar,
 * badge, name, gold total, a follow toggle and a thanks button. The owner fills rewardItems
 * through appendItems and sets roomId, which both the thanks request and the event reports use.
 * Tapping thanks runs sendReward, whose result is posted to the main thread and marks the row as
 * thanked. Tapping the follow area flips the icon at once and calls FollowManager.follow.
 * FollowRequestCallback then posts FollowSuccessTask or FollowRefreshTask, which call back into
 * updateFollowState, getRankPosition and getFollowFlag here.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.api.UserSession;
import app.config.AppUtils;
import app.context.AppState;
import app.dialog.support.FollowManager;
import app.growth.GrowthDataRequest;
import app.growth.GrowthThanksRequest;
import app.growth.ThanksTipRunnable;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.util.ToastUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the click listener for every row's follow area, and onClick tells rows
 * apart by the item stored in the clicked view's tag.
 */
public class AnchorLevelPayListAdapter extends BaseAdapter implements View.OnClickListener {
    public Context context;
    /**
     * Non-null only when the constructor's context is a BaseActivity. The loading indicator, the
     * success update in sendReward and the tip popup all need it to be non-null and neither
     * finishing nor destroyed.
     */
    public BaseActivity activity;
    /**
     * Rows in display order, where index i is shown as rank i + 1; getView leaves the row of a
     * null entry unbound.
     */
    public List<GrowthDataRequest.UserInfo2> rewardItems = new ArrayList<>();
    /**
     * Tip popup for the first row's thanks button, kept so a new one is built only when none is
     * showing.
     */
    public PopupWindow popupWindow = null;
    /**
     * Set by the owner and passed to the thanks request and to every reportRewardEvent call,
     * including those made by the follow tasks.
     */
    public String roomId;

    public AnchorLevelPayListAdapter(Context context) {
        this.context = context;
        if (context != null && context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    /**
     * Returns the 1-based position of the first row whose uid equals item's uid, so a match at
     * index 2 gives 3. Returns 0 when item is null, the list is empty or no uid matches.
     */
    public final int getRankPosition(GrowthDataRequest.UserInfo2 item) {
        if (item == null || rewardItems == null || rewardItems.isEmpty())
            return 0;
        for (int i = 0; i < rewardItems.size(); i++) {
            GrowthDataRequest.UserInfo2 o = rewardItems.get(i);
            if (o != null && TextUtils.equals(o.uid, item.uid)) {
                return i + 1;//返回排序位置
            }
        }

        return 0;
    }

    /**
     * The conditional binds as "? 1 : (0 + 2)", so relation "1" yields 1 and any other value, null
     * included, yields 2. item itself must not be null.
     */
    public final int getFollowFlag(GrowthDataRequest.UserInfo2 item) {
        return TextUtils.equals(item.relation, "1") ? 1 : 0 + 2;//2---未关注  1--- 以关注
    }

    /**
     * Requests a thanks to item's user for roomId and does nothing when item.isThanks is already
     * non-zero. A loading indicator is shown before the request is sent and dismissed once the
     * result has been posted to the main handler.
     */
    public final void sendReward(final GrowthDataRequest.UserInfo2 item) {
        if (item.isThanks != 0)
            return;
        //开始loading转圈圈
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.showLoadingMessage();
        }

        GrowthThanksRequest request = new GrowthThanksRequest(roomId, item.uid, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                AppUtils.getMainHandler(context).post(new Runnable() {

                    @Override
                    public void run() {
                        //loading转圈圈结束
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.dismissTip();
                        }
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            // Only code 1 with non-null data counts as success; on any other
                            // result the row keeps its enabled thanks button and can be tapped
                            // again.
                            if (code == 1 && data != null) {
                                // The row is looked up again by uid in the current list, and the
                                // loop returns after the first match.
                                for (int i = 0; i < rewardItems.size(); i++) {
                                    GrowthDataRequest.UserInfo2 o = rewardItems.get(i);
                                    if (o != null && TextUtils.equals(o.uid, item.uid)) {
                                        // isThanks 1 makes getView draw the disabled icon and
                                        // makes a later sendReward for this object return at once.
                                        o.isThanks = 1;
                                        notifyDataSetChanged();
                                        // The confirmation toast shows only while the stored flag
                                        // live_end_reward_thanks_has_send is false; the first
                                        // success sets it to true, so later successes skip the
                                        // toast.
                                        if (!PrefsCache.getInstance(AppState.application).
                                                getBoolean("live_end_reward_thanks_has_send", false)) {
                                            ToastUtils.showToastRes(AppState.application, R.string.live_end_reward_list_letter_send, Toast.LENGTH_SHORT);
                                            PrefsCache prefs = PrefsCache.getInstance(AppState.application);
                                            CommonStrings.putBooleanAndMirror(prefs.editor, "live_end_reward_thanks_has_send", true, true,
                                                    prefs, "live_end_reward_thanks_has_send");
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public int getCount() {
        return rewardItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rewardItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Appends to the end of the list and ignores null or empty input. It does not call
     * notifyDataSetChanged, so new rows appear only after the caller does.
     */
    public void appendItems(List<GrowthDataRequest.UserInfo2> feedList) {
        if (feedList != null && feedList.size() > 0) {
            rewardItems.addAll(feedList);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes rewardItems directly, so it also decides the displayed rank.
        final GrowthDataRequest.UserInfo2 item = rewardItems.get(position);
        RewardItemHolder holder;

        // Row views are reused. A new view gets its holder and the follow-area listener once, and
        // a recycled view gets the holder back from its tag.
        if (convertView == null) {
            holder = new RewardItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_broadcast_reward, null);

            holder.rankMedalImg = (ImageView) convertView.findViewById(R.id.ranking_list_item_num_img);
            holder.rankNumText = (TextView) convertView.findViewById(R.id.ranking_list_item_num_text);
            holder.avatarImg = (RoundImageView) convertView.findViewById(R.id.ranking_list_item_image);
            holder.verifiedImg = (RoundImageView) convertView.findViewById(R.id.ranking_list_verified_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.ranking_list__item_name);
            ImageView levelImg = (ImageView) convertView.findViewById(R.id.ranking_list_item_level_img);
            holder.contriLabel = (TextView) convertView.findViewById(R.id.ranking_list_item_no1_contri);
            holder.contriNumText = (TextView) convertView.findViewById(R.id.ranking_list_item_no1_contri_num);
            holder.rankTypeImg = (ImageView) convertView.findViewById(R.id.ranking_list_item_ranking_type);
            holder.followImg = (ImageView) convertView.findViewById(R.id.ranking_list_item_follow_img);
            holder.followArea = (LinearLayout) convertView.findViewById(R.id.ranking_list_follow_click_area);
            holder.followArea.setOnClickListener(this);
            holder.thanksImg = (ImageView) convertView.findViewById(R.id.thanks_iv);

            convertView.setTag(holder);
        } else {
            holder = (RewardItemHolder) convertView.getTag();
        }
        if (item != null) {
            // Positions 0 to 2 show a medal and hide the number; from position 3 on the number is
            // shown, e.g. position 3 displays "4". Both branches set both visibilities because a
            // recycled view may come from the other kind of row.
            if (position < 3) {
                holder.rankNumText.setVisibility(View.GONE);
                holder.rankMedalImg.setVisibility(View.VISIBLE);
                holder.rankMedalImg.setImageResource((position == 0) ? R.drawable.leaderboard_medal_1 :
                        (position == 1) ? R.drawable.leaderboard_medal_2 : R.drawable.leaderboard_medal_3);
            } else {
                holder.rankMedalImg.setVisibility(View.GONE);
                holder.rankNumText.setVisibility(View.VISIBLE);
                holder.rankNumText.setText(String.valueOf(position + 1));
            }

            holder.avatarImg.loadImageSized(item.face, R.drawable.default_icon);
            // Hiding the badge when wornBadge is empty keeps a recycled row from showing the
            // previous user's badge.
            if (!TextUtils.isEmpty(item.wornBadge)) {
                holder.verifiedImg.setVisibility(View.VISIBLE);
                holder.verifiedImg.loadImage(item.wornBadge, 0);
            } else {
                holder.verifiedImg.setVisibility(View.GONE);
            }

            holder.nameText.setText(item.nickname);

            updateFollowState(holder.followImg, item.relation, item.uid);
            // The item stored on the follow area lets onClick know which user the tap was for.
            holder.followArea.setTag(item);

            holder.contriLabel.setText(R.string.ranking_list_send);
            // gold is turned into a string before formatLargeNumber formats it.
            holder.contriNumText.setText(UserUtils.formatLargeNumber("" + item.gold));
            holder.rankTypeImg.setImageResource(R.drawable.com_coin);

            // When isMatchProduct is true the thanks button is hidden and this pass sets no
            // listener on it.
            if (CommonsSDK.isMatchProduct()) {
                holder.thanksImg.setVisibility(View.GONE);
            } else {
                // isThanks 1 shows the disabled icon and disables the button; any other value
                // shows the enabled icon.
                if (item.isThanks == 1) {
                    holder.thanksImg.setImageResource(R.drawable.broadcast_reward_disable_icon);
                    holder.thanksImg.setEnabled(false);
                } else {
                    holder.thanksImg.setImageResource(R.drawable.broadcast_reward_enable_icon);
                    holder.thanksImg.setEnabled(true);
                }
                // Only the first row can bring up the tip popup next to its thanks button.
                if (position == 0) {
                    final View view = holder.thanksImg;
                    // Nothing is shown without a live activity. Otherwise the popup is built only
                    // while the preference live_end_reward_thanks_show is false and no earlier
                    // popup is showing.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        //nothing
                    } else if (!PrefsCache.getInstance(context).
                            getBoolean("live_end_reward_thanks_show", false)
                            && null != view) {
                        if ((popupWindow == null || !popupWindow.isShowing())) {
                            View contentView = LayoutInflater.from(AppState.application).inflate(R.layout.live_end_pop_thanks_tip_layout, null);
                            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            popupWindow.setTouchable(true);
                            // Touchable but not focusable, with outside touches enabled, so the
                            // list behind keeps focus and still gets touches that land outside the
                            // popup.
                            popupWindow.setFocusable(false);
                            popupWindow.setOutsideTouchable(true);
                            CommonStrings.setTransparentBackground(popupWindow);
                            popupWindow.setAnimationStyle(R.style.game_popupwindow_anim_style);
                            if (null != contentView) {
                                contentView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Measuring with unspecified specs gives the content a size before
                                // ThanksTipRunnable uses it. Posting to the button makes the
                                // runnable run later on the main thread, after getView has
                                // returned.
                                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                view.post(new ThanksTipRunnable(this, view, contentView));
                            }
                        }
                    }
                    // The listener is set again on every bind so it captures this row's item and
                    // position. A tap sends the thanks and reports event 3 with the 1-based rank
                    // and the follow flag.
                    holder.thanksImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendReward(item);
                            BroadcastRewardListAct.reportRewardEvent(3, roomId, item.uid, position + 1, getFollowFlag(item));
                        }
                    });
                } else {
                    // Rows after the first get the same action, without the tip popup.
                    holder.thanksImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendReward(item);
                            BroadcastRewardListAct.reportRewardEvent(3, roomId, item.uid, position + 1, getFollowFlag(item));
                        }
                    });
                }
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Only the follow area is handled. The item comes from the tag set in getView, and a
        // missing or foreign tag ends the click.
        if (view.getId() == R.id.ranking_list_follow_click_area) {
            Object tag = view.getTag();
            if (tag == null || !(tag instanceof GrowthDataRequest.UserInfo2))
                return;
            GrowthDataRequest.UserInfo2 item = (GrowthDataRequest.UserInfo2) tag;
            ImageView followImg = (ImageView) view.findViewById(R.id.ranking_list_item_follow_img);
            // The icon flips before the request: relation "1" draws the "0" follow icon, and any
            // other value draws the "1" following icon. item.relation is not changed here, so
            // FollowRefreshTask can redraw the old state on failure.
            String followStatus = (item.relation != null && !TextUtils.isEmpty(item.relation) && "1".equals(item.relation)) ? "0" : "1";
            updateFollowState(followImg, followStatus, item.uid);

            // flag is false only when relation is "1", and true for null, empty, "0" or any other
            // value.
            boolean flag = false;
            if (item.relation == null || TextUtils.isEmpty(item.relation)) {
                flag = true;
            } else {
                switch (item.relation) {
                    case "1":
                        flag = false;
                        break;
                    case "0":
                    default:
                        flag = true;
                        break;
                }
            }

            FollowManager.follow(item.uid, flag, new FollowRequestCallback(this, item, followImg));
        }
    }

    /**
     * Hides the icon when status is null or empty, or when uid equals the signed-in user's id, so
     * no follow button appears on the user's own row. "0" shows the follow icon and "1" the
     * following icon; any other status leaves visibility and image as they were.
     */
    public void updateFollowState(ImageView view, String status, String uid) {
        if (null == status || TextUtils.isEmpty(status)) {
            view.setVisibility(View.GONE);
            return;
        }
        if (null == uid || TextUtils.isEmpty(uid) || !uid.equals(UserSession.AccountManagerHolder.getUserId())) {
            switch (status) {
                case "0":
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.follow);
                    break;
                case "1":
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.leaderboard_discover_following_ico);
                    break;
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; followArea also carries the
     * bound item as its tag.
     */
    public class RewardItemHolder {
        public ImageView rankMedalImg;
        public TextView rankNumText;
        public RoundImageView avatarImg;
        public RoundImageView verifiedImg;
        public TextView nameText;
        public TextView contriLabel;
        public TextView contriNumText;
        public ImageView rankTypeImg;
        public ImageView followImg;
        public View followArea;
        public ImageView thanksImg;
    }
}
