/*
 * Shows a paged, pull-up-to-load list of users for a group invitation screen, either following or
 * fans depending on the followType argument. loadMembers advances page and requests 30 records.
 * Its callback posts a message to handler, which converts the result, fills the adapter or shows
 * the empty view, and clears the loading flag. For FOLLOWING, each non-empty page triggers the
 * next request, so the whole list is fetched in sequence. searchMembers filters the rows the
 * adapter already holds by nickname.
 */
package com.app.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserSession;
import app.letter.dataoper.MsgTableNames;
import app.letter.fragment.listener.InviteMemberRefreshListener;
import app.letter.fragment.listener.InviteUserSelectListener;
import app.net.callback.ResultCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.adapter.InviteUserListAdapter;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AnchorFriend;
import com.app.user.fra.BaseFra;
import com.app.util.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InviteMemberFragment extends BaseFra {
	public View rootView;
	public PullToRefreshListView memberListView;
	public View titleView;
	public TextView contentView;

	public InviteUserListAdapter adapter;
	public UserUtils.FollowType followType = UserUtils.FollowType.FOLLOWING;
	public GroupInviteActivity inviteActivity;
	public boolean loading = false;
	public int page = 0;

	public TextView emptyView;

	/**
	 * View updates from network results happen here. Only what == 1 is handled: arg1 == 1 with a
	 * non-null obj counts as success, and arg2 == 2 marks obj as a list of AnchorFriend items that
	 * need conversion.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				cancelLoading();
				memberListView.onRefreshComplete();
				loading = false;
				if (msg.arg1 == 1 && msg.obj != null) {
					@SuppressWarnings("unchecked")
					List<UserInfo> users = msg.arg2 == 2 ? convertFriends((List<AnchorFriend>) msg.obj) : (List<UserInfo>) msg.obj;
					if (users.size() > 0) {
						// Page 1 means a fresh load, so old rows are dropped before the new ones
						// are added.
						if (page == 1) {
							adapter.clear();
						}
						adapter.addUsers(users);

						if (followType == UserUtils.FollowType.FOLLOWING) {
							// Chains the next page. loading was cleared above, so this call is not
							// blocked, and the chain stops at the first page that comes back
							// empty.
							loadMembers();
						}
					}
					// 说明没有数据
					if (page == 1 && users.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						memberListView.setVisibility(View.GONE);
						if (InviteMemberFragment.this.followType == UserUtils.FollowType.FOLLOWING) {
							emptyView.setText(R.string.following_empty);
						} else {
							emptyView.setText(R.string.fans_empty);
						}
					}
				} else {
					if (InviteMemberFragment.this.page == 1) {
						emptyView.setVisibility(View.VISIBLE);
						memberListView.setVisibility(View.GONE);
						if (InviteMemberFragment.this.followType == UserUtils.FollowType.FOLLOWING) {
							emptyView.setText(R.string.following_empty);
						} else {
							emptyView.setText(R.string.fans_empty);
						}
					}
					// Undoes the increment from loadMembers so a retry asks for the same page. For
					// example, a failed first load leaves page at 0, and the next call requests
					// page 1 again.
					--page;
				}
			}
		}
	};

	public void notifyListChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void loadMembers() {
		// The flag keeps overlapping requests from skipping or duplicating page numbers. It is
		// cleared only in handler, once a result arrives.
		if (loading) {
			return;
		}
		loading = true;
		++page;
		NotiShowConfig.requestRecord(followType == UserUtils.FollowType.FOLLOWING ? 2 : 1, UserSession.instance.getUserId(), page, 30,
				new ResultCallback() {
					@Override
					public void onResult(int code, Object objRes) {
						// The result goes through handler instead of touching views here. arg2 of
						// 2 tells handleMessage to convert the AnchorFriend items.
						Message msg = handler.obtainMessage(1);
						msg.arg1 = code;
						msg.arg2 = 2;
						msg.obj = objRes;
						handler.sendMessage(msg);
					}
				});
	}

	public List<UserInfo> searchMembers(String input) {
		if (adapter == null) {
			return null;
		}
		List<UserInfo> searchedList = new ArrayList<UserInfo>();
		// Matches a case-insensitive substring of the nickname and skips the placeholder user id
		// "empty_id". It returns null before the view exists and an empty list when nothing
		// matches.
		for (int i = 0; i < adapter.users.size(); i++) {
			UserInfo user = adapter.users.get(i);
			if (!TextUtils.equals(user.userId, "empty_id")
					&& user.userNickName.toLowerCase().contains(input.toLowerCase())) {
				searchedList.add(user);
			}
		}
		return searchedList;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments must be set, since a null Bundle would throw here. inviteActivity is assigned
		// only when followType is present.
		followType = (UserUtils.FollowType) args.getSerializable("followType");

		args.getParcelableArrayList("memberList");

		if (followType != null) {
			inviteActivity = (GroupInviteActivity) activity;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built and loaded once. Later calls return the same rootView without
		// requesting data again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fra_invite_member_list, container, false);
			memberListView = (PullToRefreshListView) rootView.findViewById(R.id.invite_member_list);
			titleView = rootView.findViewById(R.id.invite_title);
			contentView = (TextView) rootView.findViewById(R.id.invite_content);
			// 初始化视图
			adapter = new InviteUserListAdapter(activity);
			adapter.listener = new InviteUserSelectListener(this);
			memberListView.setAdapter(adapter);
			if (followType == UserUtils.FollowType.FOLLOWING) {
				titleView.setVisibility(View.VISIBLE);
				adapter.tagType = 1;
			} else {
				titleView.setVisibility(View.GONE);
				adapter.tagType = 2;
			}

			memberListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			memberListView.setOnRefreshListener(new InviteMemberRefreshListener(this));
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inviteActivity.showSearchPanel();
				}
			});
			emptyView = (TextView) rootView.findViewById(R.id.invite_member_empty);
			showLoading();
			loadMembers();
		}

		return rootView;
	};

	// 用来重新请求数据
	public static void requestMembers(InviteMemberFragment latter) {
		latter.loadMembers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending result messages so a late response does not update the views of a
		// destroyed fragment.
		handler.removeCallbacksAndMessages(null);
	}

	public final List<UserInfo> convertFriends(List<AnchorFriend> friendList) {
		List<UserInfo> users = new ArrayList<UserInfo>();
		for (int i = 0; i < friendList.size(); i++) {
			users.add(toUserInfo(friendList.get(i)));
		}

		return users;
	}

	/**
	 * Copies account fields into a new UserInfo. A gender other than "0" or "1" leaves userSex
	 * unset, and level is truncated to int.
	 */
	public static UserInfo toUserInfo(AnchorFriend friend) {
		UserInfo user = new UserInfo();
		user.userId = friend.accountInfo.uid;
		String gender = friend.accountInfo.gender;
		if ("0".equals(gender)) {
			user.userSex = MsgTableNames.VALUE_ZERO;
		} else if ("1".equals(friend.accountInfo.gender)) {
			user.userSex = MsgTableNames.VALUE_ONE;
		}
		user.verifyType = friend.accountInfo.isVerified;
		user.level = (int) friend.accountInfo.level;
		user.userNickName = friend.accountInfo.nickname;
		user.icon = friend.accountInfo.face;
		user.userType = 1;
		user.followStatus = friend.accountInfo.followType;
		user.wornBadge = friend.accountInfo.badgeUrl;
		return user;
	}
}
