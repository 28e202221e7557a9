/*
 * Backs a ListView of AnchorFriend rows, each with a story ring, name, gender badge and follow
 * controls. getView stores an AccountInfo on the clickable row views and a freshly built
 * FollowItem on the three follow controls, and onClick reads these tags back. A follow click flips
 * the item and sends the request at once. An unfollow click flips it and first asks for
 * confirmation. requestFollowChange shows a loading tip, starts the request with a
 * FollowResultCallback and sends an analytics report. The callback then updates friend.ship and
 * posts tasks to this adapter's handler. setPageInfo and updateSelfFlag set the state that button
 * visibility and profile routing depend on.
 */
package com.app.user.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserSession.AccountManagerHolder;
import app.alertdialog.AlertDialog2;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AppNavigator;
import app.config.AppUtils;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.navigation.ServiceLocator;
import app.user.dialog.FollowConfirmListener;
import app.user.dialog.FollowItem;
import app.user.dialog.ToggleFollowListener;
import app.dialog.support.FollowManager;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils.FollowType;
import com.app.util.UserUtils.PageKind;
import com.app.util.UserUtils.PageType;
import com.app.view.StoryRingLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter implements View.OnClickListener {
    public Activity activity;
    /**
     * Rows in display order. addFriends appends to this list and skips entries already present, as
     * judged by AnchorFriend.equals.
     */
    public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();
    public boolean isSelf;

    public AlertDialog2 unfollowDialog;
    public Handler handler = null;

    /**
     * Compared with each friend's accountInfo.isLive in getView. Equal values pass 2 to bindStory
     * and anything else passes 0, so currentRole 0 with isLive 0 gives 2.
     */
    public int currentRole = 0;
    /**
     * Set once the first friend with newFans 1 (first group) or 2 (second group) is added. Later
     * friends of that group get newFans cleared to 0, and no method of this class sets these flags
     * back to false.
     */
    public boolean hasFirstGroup = false;
    public boolean hasSecondGroup = false;

    /**
     * Set through setPageInfo. They control button visibility, the analytics source page and which
     * route openUserProfile takes, so set them before the list is shown.
     */
    public PageType pageType;
    public FollowType followType;
    public PageKind pageKind;

    public FollowAdapter(Activity activity) {
        this.activity = activity;
        handler = AppUtils.getMainHandler(activity);
    }

    public static void requestFollowChangeFor(FollowAdapter adapter, FollowItem item) {
        adapter.requestFollowChange(item);
    }

    public int getCount() {
        return friends.size();
    }

    public Object getItem(int position) {
        return friends.get(position);
    }

    public long getItemId(int position) {
        return friends.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowViewHolder followViewHolder = null;
        View view = convertView;
        AnchorFriend friendInfo = friends.get(position);
        // New rows get their holder built and their click listeners wired once, all pointing at
        // this adapter's onClick. Recycled rows reuse the holder stored in the view's tag.
        if (view == null) {
            followViewHolder = new FollowViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_follow_layout, parent, false);
            followViewHolder.rootView = view.findViewById(R.id.follow_list_root);
            followViewHolder.rootView.setOnClickListener(this);
            followViewHolder.storyRing = (StoryRingLayout) view.findViewById(R.id.layout_story);
            followViewHolder.storyRing.setOnClickListener(this);
            followViewHolder.nameView = (TextView) view.findViewById(R.id.follow_name);
            followViewHolder.levelView = (ImageView) view.findViewById(R.id.follow_user_level);
            followViewHolder.followingButton = view.findViewById(R.id.following_follow);
            followViewHolder.followButton = view.findViewById(R.id.follow_btn);
            followViewHolder.statusView = (ImageView) view.findViewById(R.id.follow_status);
            followViewHolder.followingButton.setOnClickListener(this);
            followViewHolder.statusView.setOnClickListener(this);
            followViewHolder.followButton.setOnClickListener(this);
            followViewHolder.sexView = (RoundImageView) view.findViewById(R.id.follow_sex);
            view.setTag(followViewHolder);
        } else {
            followViewHolder = (FollowViewHolder) view.getTag();
        }
        if (followViewHolder == null || friendInfo == null)
            return view;

        // Without accountInfo nothing else is bound, and the row is returned as it was.
        if (friendInfo.accountInfo == null)
            return view;
        // The story ring and root view carry the AccountInfo, which openUserProfile reads back
        // from the clicked view's tag.
        followViewHolder.storyRing.setTag(friendInfo.accountInfo);
        int inLive = friendInfo.accountInfo.isLive == currentRole ? 2 : 0;
        followViewHolder.storyRing.bindStory(friendInfo.accountInfo.face, inLive,
                friendInfo.storyRing == 1);
        View followingBtn = followViewHolder.followingButton;
        followViewHolder.rootView.setTag(friendInfo.accountInfo);
        // The signed-in user's own row hides the following button. INVISIBLE keeps its space in
        // the layout.
        if (TextUtils.equals(AccountManagerHolder.getUid(), friendInfo.accountInfo.uid))
            followingBtn.setVisibility(View.INVISIBLE);
        else
            followingBtn.setVisibility(View.VISIBLE);

        followViewHolder.nameView.setText(friendInfo.accountInfo.nickname);
        // A new FollowItem is made on every bind and shared by the three follow controls, so a
        // click flips only this object. The lasting state is friend.ship, which
        // FollowResultCallback updates after a successful request.
        FollowItem followItem = new FollowItem();
        followItem.selected = isFollowTypeOne(friendInfo.ship);
        followItem.uid = friendInfo.accountInfo.uid;
        followItem.name = friendInfo.accountInfo.nickname;
        followViewHolder.followingButton.setTag(followItem);
        followViewHolder.followButton.setTag(followItem);
        followViewHolder.statusView.setTag(followItem);
        // updateFollowButton gets isSelf true only on the user's own friend list. That hides the
        // following button for followed rows and overrides the visibility set above.
        if (isSelf && followType == FollowType.FRIEND)
            updateFollowButton(followViewHolder.followButton, followViewHolder.statusView, followViewHolder.followingButton, followItem.selected, true);
        else
            updateFollowButton(followViewHolder.followButton, followViewHolder.statusView, followViewHolder.followingButton, followItem.selected, false);

        // Gender "1" shows the male badge, "0" the female badge, and any other value the unknown
        // badge.
        if (friendInfo.accountInfo.gender.equals("1")) {
            followViewHolder.sexView.setImageResource(R.drawable.ic_male_badge);
        } else if (friendInfo.accountInfo.gender.equals("0")) {
            followViewHolder.sexView.setImageResource(R.drawable.ic_female_badge);
        } else {
            followViewHolder.sexView.setImageResource(R.drawable.ic_unknow_badge);
        }

        // Runs last, so the ME_TAG page hides the following button whatever the earlier steps set.
        if (pageType == PageType.ME_TAG) {
            followViewHolder.followingButton.setVisibility(View.GONE);
            followViewHolder.levelView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Ship 1 counts as followed, and every other value counts as not followed.
     */
    public static boolean isFollowTypeOne(int ship) {
        return ship == 1;
    }

    public static class FollowViewHolder {
        public View rootView;
        public StoryRingLayout storyRing;
        public TextView nameView;
        public RoundImageView sexView;
        public ImageView levelView;
        public View followButton;
        public View followingButton;
        public ImageView statusView;
    }

    public final void requestFollowChange(final FollowItem item) {

        // The loading tip shown here is hidden later by DismissLoadingTask or FollowToggleTask
        // once the request returns.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingMessage();
        }

        // item.selected already holds the wanted state. The callback gets the same item so it can
        // match the result, and so it can flip the item back on failure.
        FollowManager.followWithTargetType(item.uid, item.selected, item, 6, new FollowResultCallback(this, item));

        // The source page defaults to 21. FOLLOWERS gives 23 and FOLLOWING gives 22, while
        // RECOMMEND keeps 21. operType is 2 when the item is selected and 3 otherwise. The report
        // goes out right after the request is sent, before its result is known.
        int operType = 0;
        int sourcePage = 21;
        if (pageKind == PageKind.FOLLOWERS) {
            sourcePage = 23;
        } else if (pageKind == PageKind.FOLLOWING) {
            sourcePage = 22;
        } else if (pageKind == PageKind.RECOMMEND) {
            sourcePage = 21;
        }

        if (item.selected) {
            operType = 2;
            NotiShowConfig.reportFollowAll(operType, sourcePage,
                    item.uid, AccountManagerHolder.getUid(), -1);
        } else {
            operType = 3;
            NotiShowConfig.reportFollowAll(operType, sourcePage,
                    item.uid, AccountManagerHolder.getUid(), -1);
        }
    }

    public void setPageInfo(PageType type, FollowType followType, PageKind pageKind){
        this.pageType = type;
        this.followType = followType;
        this.pageKind = pageKind;
    }

    /**
     * A null list is ignored. For example, adding friends with newFans 1, 1, 2, 2 to a fresh
     * adapter stores 1, 0, 2, 0, so only the first of each group keeps its marker.
     */
    public void addFriends(List<AnchorFriend> friends) {
        if (friends != null) {
            for (AnchorFriend friend : friends) {
                if (!this.friends.contains(friend)) {
                    if (friend.newFans == 1 && hasFirstGroup) {
                        friend.newFans = 0;
                    } else if (friend.newFans == 1 && !hasFirstGroup) {
                        hasFirstGroup = true;
                    } else if (friend.newFans == 2 && hasSecondGroup) {
                        friend.newFans = 0;
                    } else if (friend.newFans == 2 && !hasSecondGroup) {
                        hasSecondGroup = true;
                    }
                    this.friends.add(friend);
                }
            }
        }
    }

    public void updateSelfFlag(String uid) {
        if (TextUtils.equals(uid, AccountManagerHolder.getUid())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    /**
     * Followed rows get the unfollow background and the following icon, and with isSelf true the
     * following button is hidden. Unfollowed rows get the follow background and the unfollowing
     * icon, and their visibility is left alone. Nothing happens if the follow button or the icon
     * view is null.
     */
    public static void updateFollowButton(View followButton, ImageView imageView, View followingBtn, boolean followed,
                                    boolean isSelf) {
        if (followButton == null || imageView == null)
            return;
        if (followed) {
            followButton.setBackgroundResource(R.drawable.follow_recommend_live_unfollow_btn_bg);
            imageView.setImageResource(R.drawable.following_icon);
            if (isSelf)
                followingBtn.setVisibility(View.GONE);
        } else {
            followButton.setBackgroundResource(R.drawable.follow_recommend_live_follow_btn_bg);
            imageView.setImageResource(R.drawable.unfollowing_icon);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.following_follow:
            case R.id.follow_btn:
            case R.id.follow_status: {
                // Signed-out users are sent to the login screen instead of following.
                if (!AccountManagerHolder.isLoggedIn()) {
                    ((ChatWindowHost) AppState.config).openLoginWithParams(AppState.application, 2, 4);
                    break;
                }
                Object tag = v.getTag();
                if (tag == null || !(tag instanceof FollowItem))
                    break;
                FollowItem item = (FollowItem) tag;
                if (TextUtils.equals(AccountManagerHolder.getUid(), item.uid))
                    break;

                // The kid value is taken before the flip. It is 1 when the item was not followed,
                // so a follow is starting, and 2 when it was followed.
                if (pageType == PageType.ME && followType == FollowType.FOLLOWERS) {
                    ReportEvent report = new KewlReport("kewl_40010");
                    int kid = 1;
                    if (item.selected) {
                        kid = 2;
                    }
                    report.params.put("kid", Integer.valueOf(kid));
                    report.flush();
                }
                // The state is flipped before any request. A follow is sent at once, while an
                // unfollow first shows a confirmation dialog whose two buttons get listeners built
                // with this adapter and the item.
                item.selected = !item.selected;
                if (item.selected) {
                    requestFollowChange(item);
                } else {
                    AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
                    builder.params.message = activity.getString(R.string.ask_unfollow_tip, item.name);
                    builder.setPositiveButton(R.string.yes,
                            new FollowConfirmListener(this, item));
                    builder.setNegativeButton(R.string.no,
                            new ToggleFollowListener(this, item));
                    unfollowDialog = builder.create();
                    unfollowDialog.show();
                }
                break;
            }
            // Both the story ring and the row root open the profile for the AccountInfo in their
            // tag.
            case R.id.layout_story:
            case R.id.follow_list_root:
                openUserProfile(v);
                break;
        }
    }

    public final void openUserProfile(View view) {
        if (view == null)
            return;
        Object tag = view.getTag();
        if (tag != null) {
            AccountInfo accountInfo = (AccountInfo) tag;

            // On the ME_TAG page inside a VideoEditActivity that is neither finishing nor
            // destroyed, the tap picks the account for publishing instead of opening a profile.
            if (pageType == PageType.ME_TAG && activity instanceof VideoEditActivity
                    && !activity.isFinishing() && !activity.isDestroyed()) {
                ((VideoEditActivity) activity).setPublishAccount(accountInfo);
                return;
            }
            // The recommend page and the followers list open the anchor page with source 4, the
            // following list with 3, and friends with 25. Any other followType opens nothing.
            if (pageType == PageType.RECOMMEND) {
                ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(activity, accountInfo.uid, null, 4,
                        true, -1);
            } else {
                if (followType == FollowType.FOLLOWERS) {

                    ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(activity, accountInfo.uid, null, 4,
                            true, -1);

                } else if (followType == FollowType.FOLLOWING) {
                    ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(activity, accountInfo.uid, null, 3,
                            true, -1);
                } else if (followType == FollowType.FRIEND) {
                    ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(activity, accountInfo.uid, null, 25,
                            true, -1);
                }
            }
        }
    }
}
