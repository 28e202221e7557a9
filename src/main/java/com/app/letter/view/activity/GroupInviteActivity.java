/*
 * Lets the user pick people to invite into a group, from two follow-list pages or a search panel,
 * then either adds them to the group or, when the group has no id yet, creates a temporary group
 * with them. The picks live in selectedUsers, which toggleUser, onActivityResult and the avatar
 * strip's removeUser change. Each change ends in refreshSelection, which updates the send button
 * count, redraws both pages and shows the avatar strip or schedules its hiding. onCreate must run
 * first, since it builds selectedUsers, the adapters and every view the other methods touch.
 * Network callbacks hand their UI work to mainHandler through the static getters at the bottom.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.group.request.GroupRequests;
import app.letter.listener.GroupInviteImgListener;
import app.letter.listener.GroupInviteLayoutListener;
import app.letter.listener.GroupInvitePageListener;
import app.letter.listener.GroupInviteSearchWatcher;
import app.letter.listener.GroupInviteUserSelectListener;
import app.letter.listener.InviteHideProgressTask;
import app.api.UserSession;
import app.follow.listener.GroupQuitEvent;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.letter.view.adapter.InviteUserListAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.fragment.InviteMemberFragment;
import com.app.live.activity.BaseActivity;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 家族/群邀请
 */
public class GroupInviteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the two InviteMemberFragment pages once onCreate has run, following first and
     * followers second; refreshSelection walks it to redraw each page.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public TextView followingTab;
    public TextView followerTab;
    public EditText inviteEditText;
    public TextView cancelButton;
    public ListView searchListView;
    public InviteUserListAdapter userAdapter;
    public InviteFraListAdapter fraAdapter;
    public TextView sendButton;
    /**
     * Read from the "group" intent extra in onCreate; supplies groupId, memberLimit, the current
     * member count and the member list handed to both pages.
     */
    public GroupDetailBo groupDetail;
    /**
     * Taken from the group's user info; when empty or null, the send button creates a temporary
     * group instead of adding members to an existing one.
     */
    public String groupId;
    /**
     * Group capacity; sending allows at most memberLimit minus the current member count new
     * invitees, e.g. 50 and 47 leave room for 3.
     */
    public int memberLimit;
    // 被邀请人
    public ArrayList<UserInfo> selectedUsers;
    // 数据是否正在提交
    public volatile boolean submitting = false;
    /**
     * Tab underline that slideCursor moves by cursorWidth pixels between the two tabs.
     */
    public View cursorView;
    public View listLayout;
    public View rightLayout;
    public View leftLayout;
    public ImageView backButton;
    public View contentLayout;
    public View searchLayout;
    public RecyclerView imgList;
    /**
     * Horizontal avatar strip of the chosen users; setUserSelected and removeUser keep it in step
     * with selectedUsers, matching users by userId.
     */
    public InviteImgListAdapter imgAdapter;
    /**
     * Container of the avatar strip; refreshSelection shows it while anyone is selected.
     */
    public View imgListRoot;
    public int lastSize;
    public int scrollY;
    /**
     * Distance in pixels that slideCursor moves the underline from the first tab to the second.
     */
    public int cursorWidth;
    public int pageIndex;
    public int scrollX;


    /**
     * 显示搜索面板
     */
    public void showSearchPanel() {
        searchLayout.setVisibility(View.VISIBLE);
        // Drops rows from any earlier search so the panel opens empty.
        userAdapter.clear();
        contentLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        // Focus goes to the search box before the keyboard toggle, so typed text lands there;
        // hideSearchPanel later hides the keyboard with this box's window token.
        inviteEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 滑动TabPage引导线
     */
    public final void slideCursor(int offset) {
        // An offset of 1 slides the underline from 0 to cursorWidth (to the second tab); any other
        // value slides it back from cursorWidth to 0, over 400 ms.
        TranslateAnimation animation;
        if (offset == 1) {
            animation = new TranslateAnimation(0, cursorWidth, 0, 0);
        } else {
            animation = new TranslateAnimation(cursorWidth, 0, 0, 0);
        }
        // A view animation does not move the view itself, so fillAfter is what keeps the underline
        // at the end position once the animation stops.
        animation.setFillAfter(true);
        animation.setDuration(400);
        cursorView.startAnimation(animation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 returns the full selection under the "list" extra; the code replaces the
        // current selection with it rather than merging.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<UserInfo> selectedList = data.getParcelableArrayListExtra("list");
            // The strip is emptied first so that the loop below rebuilds it in the returned order;
            // otherwise users dropped in the other screen would stay as avatars.
            selectedUsers.clear();
            if (imgAdapter != null) {
                imgAdapter.users.clear();
                imgAdapter.notifyDataSetChanged();
            }

            selectedUsers.addAll(selectedList);

            int size = selectedUsers.size();
            // Each user goes through syncImgList with isSelected true; setUserSelected skips
            // anyone whose userId is already in the strip.
            for (int i = 0; i < size; i++) {
                syncImgList(selectedUsers.get(i), true);
            }
            refreshSelection();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel; only a press with the panel hidden leaves the
        // screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearchPanel();
        } else {
            finishWithTransition();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the tab areas switch the pager page, and the page
        // listener handles the rest.
        switch (v.getId()) {
            case R.id.group_left_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.group_right_layout:
                viewPager.setCurrentItem(1);
                break;
            case R.id.group_invite_btn:
                // Capacity check, e.g. memberLimit 100, 98 members and 3 picks gives 3 > 2, so a
                // toast naming the limit 100 is shown and nothing is sent.
                if (selectedUsers.size() > memberLimit - groupDetail.getMemberCount()) {
                    showToast(getString(R.string.group_invite_toomany,
                            CommonStrings.appendInt(new StringBuilder(), memberLimit, "")));
                    return;
                }
                // 如果没有选择user，弹toast提示
                if (selectedUsers.size() == 0) {
                    showToastRes(R.string.invite_empty);
                    return;
                }
                // Stops a second request while one is pending; the flag is cleared only in the
                // failure runnables, since success finishes the activity.
                if (submitting) {
                    return;
                }
                submitting = true;
                // The server calls take user ids only, collected in selection order.
                List<String> useridList = new ArrayList<>();
                for (int i = 0; i < selectedUsers.size(); i++) {
                    UserInfo userInfo = selectedUsers.get(i);
                    useridList.add(userInfo.userId);
                }

                if (TextUtils.isEmpty(groupId)) {
                    // The loading tip is dismissed by dismissTip in both the success and failure
                    // runnables.
                    showLoadingMessage();
                    GroupRequests.Holder.INSTANCE.createTempGroup(useridList, new ResultCallback() {
                        @Override
                        public void onResult(int result, Object obj) {
                            // Creation counts as done only when the result code is 1 and the
                            // payload is a GroupDetailBo; anything else goes to the failure
                            // branch.
                            if (result == 1 && obj != null && obj instanceof GroupDetailBo) {

                                final GroupDetailBo result1 = (GroupDetailBo) obj;
                                // UI work is posted through mainHandler so that views are touched
                                // on that handler's thread, not on the callback's.
                                getCreateHandler(GroupInviteActivity.this).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        dismissTip();
                                        showToastRes(R.string.create_success);
                                        EventBus.getDefault().post(new GroupQuitEvent());

                                        // Role and member count are copied onto the group's
                                        // UserInfo before it is handed to the chat screen.
                                        UserInfo groupInfo = result1.getUserInfo();
                                        groupInfo.role = result1.getRole();
                                        groupInfo.memberCount = result1.getMemberCount();

                                        // Report of the created group; a null current user id or
                                        // group id is sent as an empty string.
                                        ReportEvent reportEvent = new KewlReport("kewl_anchor_fam");
                                        String userId = UserSession.instance.getUserId();
                                        reportEvent.putSanitizedString("userid2", userId == null ? "" : userId);
                                        reportEvent.values.put("logs", 1);
                                        String famId = groupInfo.userId;
                                        reportEvent.putSanitizedString("famid", famId == null ? "" : famId);
                                        reportEvent.flush();

                                        // Opens the new group's chat, then finishes so that back
                                        // does not return to this picker.
                                        LetterChatAct.startChat(GroupInviteActivity.this, 0, groupInfo, 0, true);
                                        finish();
                                    }
                                });
                            } else {
                                // Failure clears submitting so the user can press send again.
                                getCreateFailHandler(GroupInviteActivity.this).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        submitting = false;
                                        dismissTip();
                                        showToastRes(R.string.create_failed);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Result 1 means success, 8 means the member limit was exceeded, and any other
                    // code shows the network message.
                    GroupRequests.Holder.INSTANCE.requestAddMembers(groupId, useridList, new ResultCallback() {
                        @Override
                        public void onResult(int result, Object obj) {
                            if (result == 1) {
                                getInviteHandler(GroupInviteActivity.this).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        showToastRes(R.string.group_invite_success);
                                        // submitting is left true because the activity is closing.
                                        finish();
                                    }
                                });
                            } else if (result == 8) {
                                // 超出成员上限
                                getLimitHandler(GroupInviteActivity.this).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The limit toast reuses memberLimit, the same text as the
                                        // local check before sending.
                                        submitting = false;
                                        showToast(getString(R.string.group_invite_toomany,
                                                CommonStrings.appendInt(new StringBuilder(), memberLimit, "")
                                        ));
                                    }
                                });
                            } else {
                                getNetworkHandler(GroupInviteActivity.this).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        submitting = false;
                                        showToastRes(R.string.network_unstable);
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case R.id.invite_back:
                onBackPressed();
                // 无 break，继续执行下面的分支
            case R.id.invite_cancel:
                hideSearchPanel();
                // 无 break，继续执行下面的分支
            case R.id.invite_search_layout:
                // A tap on the search layout with no result rows closes the panel.
                if (userAdapter.getCount() == 0) {
                    hideSearchPanel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite);
        // Reports the page open with kid 1 and tag 1.
        ReportEvent reportEvent = new KewlReport("kewl_fam014");
        reportEvent.values.put("kid", 1);
        reportEvent.values.put("tag", 1);
        reportEvent.flush();
        // The "group" extra is required: groupDetail and its user info are dereferenced at once.
        groupDetail = getIntent().getParcelableExtra("group");
        groupId = groupDetail.getUserInfo().userId;

        memberLimit = groupDetail.getMemberLimit();

        // Pages are built only when the list does not already hold two, so two pages is the
        // invariant the pager relies on.
        if (fragments.size() != 2) {
            fragments.clear();
            InviteMemberFragment followingFrag = new InviteMemberFragment();
            Bundle args = new Bundle();
            args.putSerializable("followType", UserUtils.FollowType.FOLLOWING);
            // Pages receive the current member list only when the group already has an id.
            if (!TextUtils.isEmpty(groupId)) {
                args.putParcelableArrayList("memberList", (ArrayList<? extends Parcelable>) groupDetail.getMembers());
            }
            followingFrag.setArguments(args);
            InviteMemberFragment followeredFrag = new InviteMemberFragment();
            Bundle args2 = new Bundle();
            args2.putSerializable("followType", UserUtils.FollowType.FOLLOWERS);
            if (!TextUtils.isEmpty(groupId)) {
                args2.putParcelableArrayList("memberList", (ArrayList<? extends Parcelable>) groupDetail.getMembers());
            }
            followeredFrag.setArguments(args2);
            fragments.add(followingFrag);
            fragments.add(followeredFrag);
        }

        viewPager = (ViewPager) findViewById(R.id.group_invite_viewpager);
        followingTab = (TextView) findViewById(R.id.group_invite_following);
        followerTab = (TextView) findViewById(R.id.group_invite_follower);
        sendButton = (TextView) findViewById(R.id.group_invite_btn);
        cursorView = findViewById(R.id.invite_cursor);
        listLayout = findViewById(R.id.invite_list_layout);
        rightLayout = findViewById(R.id.group_right_layout);
        leftLayout = findViewById(R.id.group_left_layout);
        backButton = (ImageView) findViewById(R.id.invite_back);
        contentLayout = findViewById(R.id.invite_content_layout);
        searchLayout = findViewById(R.id.invite_search_layout);
        inviteEditText = (EditText) findViewById(R.id.invite_content);
        searchListView = (ListView) findViewById(R.id.invite_search_list);
        cancelButton = (TextView) findViewById(R.id.invite_cancel);

        // Search results use their own adapter; GroupInviteUserSelectListener connects row picks
        // back to this activity.
        userAdapter = new InviteUserListAdapter(this);
        userAdapter.listener = new GroupInviteUserSelectListener(this);
        searchListView.setAdapter(userAdapter);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // The button starts at a count of 0; refreshSelection rewrites it after every change.
        sendButton.setText(getString(R.string.send_invite, "0"));


        // Tab labels are the word, a space and the account's following or follower count.
        CommonStrings.setCountText(new StringBuilder().append(getString(R.string.following)).append(" "), UserSession.instance.getAccount().following, followingTab);
        CommonStrings.setCountText(new StringBuilder().append(getString(R.string.followers)).append(" "), UserSession.instance.getAccount().follower, followerTab);

        // The following tab gets a different colour from the followers tab, matching page 0 being
        // shown first.
        followingTab.setTextColor(getResources().getColor(R.color.announce_msg_color));
        followerTab.setTextColor(getResources().getColor(R.color.blacklist_text_color_normal));

        fraAdapter = new InviteFraListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fraAdapter);

        // Created here, so any code that reads selectedUsers before onCreate would fail.
        selectedUsers = new ArrayList<>();

        // GroupInviteLayoutListener is called on each global layout of the list area.
        listLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GroupInviteLayoutListener(this));

        viewPager.setOnPageChangeListener(new GroupInvitePageListener(this));

        inviteEditText.addTextChangedListener(new GroupInviteSearchWatcher(this));

        // The avatar strip scrolls horizontally; GroupInviteImgListener gives the adapter its way
        // back to this activity.
        imgList = (RecyclerView) findViewById(R.id.invite_img_list);
        LinearLayoutManager imgListLayoutManager = new LinearLayoutManager(this);
        imgListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgList.setLayoutManager(imgListLayoutManager);
        imgAdapter = new InviteImgListAdapter(this);
        imgAdapter.setSelectionListener(new GroupInviteImgListener(this));
        imgList.setAdapter(imgAdapter);

        imgListRoot = findViewById(R.id.invite_img_list_root);

    }

    /**
     * Returns the live list, not a copy, so callers see later changes and can change it.
     */
    public List<UserInfo> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Holds the avatar view of one strip item.
     */
    public static class InviteImgListViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;


        public InviteImgListViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img);
        }
    }

    /**
     * Feeds the selected-user avatar strip; tapping an avatar removes that user from both the
     * strip and the activity's selection.
     */
    public static class InviteImgListAdapter extends RecyclerView.Adapter<InviteImgListViewHolder> {

        public Context context;
        public List<UserInfo> users;
        public SelectionListener listener;

        public InviteImgListAdapter(Context context) {
            users = new ArrayList<>();
            this.context = context;
        }

        /**
         * Inflates with a null parent, so the item root's layout params are not applied by
         * inflation.
         */
        public InviteImgListViewHolder createViewHolder() {
            View view = LayoutInflater.from(context).inflate(R.layout.group_invite_img_list_item, null);
            return new InviteImgListViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public InviteImgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder();
        }

        @Override
        public void onBindViewHolder(InviteImgListViewHolder holder, int position) {
            UserInfo user = users.get(position);
            // The user is stored as the view tag so the click handler knows whom to remove, even
            // after the holder is reused.
            holder.avatar.setTag(user);
            // The default icon is set before loading, so a reused holder does not show the
            // previous user's picture while the new one loads.
            holder.avatar.setImageResource(com.ralviria.recordlib.R.drawable.default_icon);
            holder.avatar.loadImageSized(user.icon, com.ralviria.recordlib.R.drawable.default_icon);
            holder.avatar.setVirefiedImg(user.wornBadge);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != null) {
                        Object object = view.getTag();
                        if (object != null && object instanceof UserInfo) {
                            UserInfo userInfo = (UserInfo) object;
                            removeUser(userInfo);
                        }
                    }
                }
            });
        }

        public void setSelectionListener(SelectionListener listener) {
            this.listener = listener;
        }

        /**
         * Looks for userInfo by userId from the end of the list. Deselecting removes the match,
         * and selecting appends only when there is none. E.g. with [a, b], selecting c inserts at
         * index 2 and scrolls the strip to 2, while selecting b again changes nothing.
         */
        public void setUserSelected(UserInfo userInfo, boolean isSelect) {
            if (userInfo == null) {
                return;
            }
            boolean isExist = false;
            int size = users.size();
            for (int i = size - 1; i >= 0; i--) {
                if (TextUtils.equals(users.get(i).userId, userInfo.userId)) {
                    if (!isSelect) {
                        users.remove(i);
                        notifyItemRemoved(i);
                    }
                    isExist = true;
                    break;
                }
            }

            if (isSelect) {
                if (!isExist) {
                    users.add(userInfo);
                    notifyItemInserted(size);
                    if (listener != null) {
                        // The listener is cast to GroupInviteImgListener to reach the activity's
                        // RecyclerView; any other listener type would throw here.
                        GroupInviteImgListener groupInviteImgListener = (GroupInviteImgListener) listener;
                        if (getImgList(groupInviteImgListener.inviteActivity) != null) {
                            getImgList(groupInviteImgListener.inviteActivity).scrollToPosition(size);
                        }
                    }
                }
            }
        }

        /**
         * Removes the strip entry whose userId matches. It then drops the user from selectedUsers
         * with List.remove, which compares by UserInfo.equals, and refreshes the count and pages.
         */
        public final void removeUser(UserInfo userInfo) {
            if (userInfo == null) {
                return;
            }
            int size = users.size();
            for (int i = size - 1; i >= 0; i--) {
                if (TextUtils.equals(users.get(i).userId, userInfo.userId)) {
                    users.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
            if (listener != null) {
                GroupInviteImgListener groupInviteImgListener = (GroupInviteImgListener) listener;
                groupInviteImgListener.inviteActivity.selectedUsers.remove(userInfo);
                groupInviteImgListener.inviteActivity.refreshSelection();
            }
        }

        /**
         * Empty marker type; the adapter casts it to GroupInviteImgListener to reach the activity.
         */
        public interface SelectionListener {

        }
    }

    /**
     * 隐藏搜索面板
     */
    public final void hideSearchPanel() {
        // Hides the keyboard by the search box's window token, then empties the text and results
        // so the next open starts clean.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inviteEditText.getWindowToken(), 0);
        inviteEditText.setText("");
        userAdapter.clear();
        searchLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * 刷新选中列表
     */
    public final void refreshSelection() {
        // The send button shows the count, e.g. "3" after three picks.
        sendButton.setText(getString(R.string.send_invite, String.valueOf(selectedUsers.size())));
        // Each page redraws so its rows reflect the new selection.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof InviteMemberFragment) {
                InviteMemberFragment fragment = (InviteMemberFragment) fragments.get(i);
                fragment.notifyListChanged();
            }
        }
        // With any selection the strip is shown at once; when it is empty, InviteHideProgressTask
        // is posted to run 200 ms later.
        if (selectedUsers.size() > 0) {
            imgListRoot.setVisibility(View.VISIBLE);
        } else {
            mainHandler.postDelayed(new InviteHideProgressTask(this), 200);
        }
    }

    /**
     * 选中或取消列表中的用户
     */
    public void toggleUser(UserInfo user) {
        boolean isSelected = false;
        // Membership uses List.contains, so UserInfo.equals decides whether a tap selects or
        // deselects.
        if (selectedUsers.contains(user)) {
            selectedUsers.remove(user);
        } else {
            Integer.valueOf(2);
            // The per-invite cap comes from the remote config "fam_config" key "invite_mbr_num",
            // defaulting to 100; with 100 already picked, the 101st is refused.
            final int limit = AppUtils.getRemoteConfigInt("fam_config", "invite_mbr_num", 100);
            if (selectedUsers.size() >= limit) {
                // The toast is posted to mainHandler, and the early return below leaves the
                // selection, strip and count unchanged.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showToast(getString(R.string.invite_limit_hint, limit));
                    }
                });
                return;
            }
            selectedUsers.add(user);
            isSelected = true;
        }
        // The strip is synced with the same choice before refreshSelection updates the count and
        // pages.
        if (user != null && imgAdapter != null) {
            imgAdapter.setUserSelected(user, isSelected);
        }
        refreshSelection();
    }


    /**
     * Adds or removes a strip avatar without touching selectedUsers; onActivityResult uses it to
     * rebuild the strip from a returned list.
     */
    public final void syncImgList(UserInfo user, boolean isSelected) {
        if (user == null) {
            return;
        }
        if (imgAdapter != null) {
            imgAdapter.setUserSelected(user, isSelected);
        }
    }

    /**
     * 打开群邀请页面
     *
     * @param context 上下文
     */
    public static void open(Context context, GroupDetailBo group) {
        Intent intent = new Intent();
        intent.setClass(context, GroupInviteActivity.class);
        intent.putExtra("group", (Parcelable) group);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK on Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Static access to the strip's RecyclerView, used by the adapter to scroll it to a newly added
     * avatar.
     */
    public static RecyclerView getImgList(GroupInviteActivity activity) {
        return activity.imgList;
    }

    /**
     * This getter and the four below all return the same mainHandler; each callback outcome gets
     * its own name for the same handler.
     */
    public static Handler getCreateHandler(GroupInviteActivity activity) {
        return activity.mainHandler;
    }

    public static Handler getCreateFailHandler(GroupInviteActivity activity) {
        return activity.mainHandler;
    }

    public static Handler getInviteHandler(GroupInviteActivity activity) {
        return activity.mainHandler;
    }

    public static Handler getLimitHandler(GroupInviteActivity activity) {
        return activity.mainHandler;
    }

    public static Handler getNetworkHandler(GroupInviteActivity activity) {
        return activity.mainHandler;
    }

    /**
     * Static entry to slideCursor; an offset of 1 slides the underline to the second tab, any
     * other value slides it back.
     */
    public static void animateCursor(GroupInviteActivity activity, int offset) {
        activity.slideCursor(offset);
    }
}
