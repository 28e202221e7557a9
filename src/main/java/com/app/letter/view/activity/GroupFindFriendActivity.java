/*
 * Lists the user's phone contacts or Facebook friends so some can be chosen for a group invite,
 * then returns the chosen set to the caller. The "type" extra picks the source: 1, also the
 * default, loads contacts in one go; any other value loads Facebook friends in pages of 20. Loader
 * listeners post to the handler, with what 12 for contacts and what 11 for Facebook pages. Each
 * result is turned into UserInfo rows by toUserInfos and appended to the adapter. The selection
 * starts from the "list" extra, is changed by toggleSelect, and is handed back by finish.
 */
package com.app.letter.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.letter.listener.FindFriendElevenListener;
import app.letter.listener.FindFriendInviteListener;
import app.letter.listener.FindFriendRefreshListener;
import app.letter.listener.FindFriendTwelveListener;

import app.user.recommend.fbfriend.RecFbFriendResult;
import app.user.recommend.presenter.RecommendPresenter;

import app.image.AppUtils;

import com.app.letter.data.UserInfo;
import com.app.letter.view.adapter.InviteUserListAdapter;
import com.app.live.activity.BaseActivity;
import com.app.user.recommend.presenter.BO.RecContactBO;
import com.app.user.recommend.presenter.BO.RecFbFriendBO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GroupFindFriendActivity extends BaseActivity
{
	public PullToRefreshListView listView;
	public InviteUserListAdapter inviteAdapter;
	public View emptyView;
	public int type;
	public ArrayList<UserInfo> selectedUsers;
	/**
	 * Next Facebook page to request. A value of 1 also marks the first load, the only time an
	 * empty reply shows the empty view.
	 */
	public int page = 1;
	/**
	 * Set false when the contact source is used, when the server reports no more pages, or when a
	 * load fails.
	 */
	public boolean hasMore = true;
	
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 11:
					// For a Facebook page, arg1 1 with a RecFbFriendResult is success, arg1 3 asks
					// for the loading tip, and anything else is a failure.
					if(msg.arg1 == 1 && msg.obj instanceof RecFbFriendResult)
					{
						dismissTip();
						RecFbFriendResult result = (RecFbFriendResult)msg.obj;
						List<RecFbFriendBO> datas = result.friends;
						if(datas.size() > 0)
						{
							inviteAdapter.addUsers(toUserInfos(datas));
						}
						else
						{
							if(page == 1)
							{
								showEmpty(GroupFindFriendActivity.this);
							}
						}
						// The paging state rides in result fields. An empty nickname means avatar
						// holds the next page number as a decimal string. Otherwise a nickname of
						// "1" means more pages follow, and page rises by one, for example from 1
						// to 2.
						if(TextUtils.isEmpty(result.nickname))
						{
							page = Integer.parseInt(result.avatar);
						}
						else
						{
							hasMore = result.nickname.equals("1");
							page++;
						}
					}
					else if(msg.arg1 == 3)
					{
						showLoadingMessage();
					}
					else
					{
						dismissTip();
						hasMore = false;
						if(page == 1)
						{
							showEmpty(GroupFindFriendActivity.this);
						}
					}
					break;
				case 12:
					// Contacts arrive as a plain List of RecContactBO. The whole list comes at
					// once, so an empty successful reply always shows the empty view.
					if(msg.arg1 == 1 && msg.obj instanceof List)
					{
						dismissTip();
						@SuppressWarnings("unchecked")
						List<RecContactBO> members = (List)msg.obj;
						if(members.size() > 0)
						{
							inviteAdapter.addUsers(toUserInfos(members));
						}
						else
						{
							showEmpty(GroupFindFriendActivity.this);
						}
					}
					else if(msg.arg1 == 3)
					{
						showLoadingMessage();
					}
					else
					{
						dismissTip();
						if(page == 1)
						{
							showEmpty(GroupFindFriendActivity.this);
						}
					}
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_find_friend);
		// Missing "type" means 1, so the screen defaults to phone contacts.
		type = getIntent().getIntExtra("type", 1);
		selectedUsers = getIntent().getParcelableArrayListExtra("list");
		getIntent().getParcelableArrayListExtra("member");
		ReportEvent report = new KewlReport("kewl_fam014");
		report.params.put("kid", Integer.valueOf(1));
		// The tag is type + 2, giving 3 for contacts and 4 for Facebook. The adapter's tagType
		// uses the same mapping.
		report.params.put("tag", Integer.valueOf(type + 2));
		report.flush();
		listView = (PullToRefreshListView)findViewById(R.id.group_friend_listview);
		emptyView = findViewById(R.id.layout_empty_contact);
		TextView headerView = (TextView)findViewById(R.id.title_left);
		headerView.setVisibility(View.VISIBLE);
		if(type == 2)
		{
			headerView.setText(R.string.facebook_friends);
		}
		else
		{
			headerView.setText(R.string.phone_contacts);
		}
		ImageView backButton = (ImageView)findViewById(R.id.img_left);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		((TextView)findViewById(R.id.title_text)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_right)).setVisibility(View.GONE);
		inviteAdapter = new InviteUserListAdapter(this);
		listView.setAdapter(inviteAdapter);
		inviteAdapter.tagType = type + 2;
		// Only pulling from the bottom is allowed, and the refresh listener uses it to request the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new FindFriendRefreshListener(this));
		inviteAdapter.listener = new FindFriendInviteListener(this);
		loadFriends();
	}
	
	public static void showEmpty(GroupFindFriendActivity activity)
	{
		activity.emptyView.setVisibility(View.VISIBLE);
	}
	
	public final void loadFriends()
	{
		// Contacts arrive in a single response, so hasMore is cleared right away and pulling for
		// more has nothing left to load.
		if(type == 1)
		{
			RecommendPresenter.getInstance().loadContacts(new FindFriendTwelveListener(this));
			hasMore = false;
		}
		else
		{
			// Asks for 20 Facebook friends on the current page. The third argument is passed as
			// false.
			RecommendPresenter.getInstance().loadFbFriends(20, page, false, new FindFriendElevenListener(this));
		}
	}
	
	/**
	 * Accepts a raw list of RecFbFriendBO or RecContactBO in any mix and keeps the input order. An
	 * element of another type still yields a blank UserInfo. Every row gets userType 1, and level
	 * goes through Integer.valueOf into the level field.
	 */
	public final ArrayList<UserInfo> toUserInfos(List list)
	{
		ArrayList<UserInfo> members = new ArrayList<UserInfo>();
		for(int i = 0;i < list.size();i++)
		{
			Object object = list.get(i);
			UserInfo info = new UserInfo();
			if(object instanceof RecFbFriendBO)
			{
				RecFbFriendBO user = (RecFbFriendBO)object;
				info.userId = user.getId();
				info.verifyType = user.getVerifyType();
				info.level = Integer.valueOf(user.getLevel());
				info.userNickName = user.getName();
				info.icon = user.getAvatarUrl();
				info.userType = 1;
			}
			else if(object instanceof RecContactBO)
			{
				RecContactBO user = (RecContactBO)object;
				info.userId = user.getId();
				info.verifyType = user.getVerifyType();
				info.level = Integer.valueOf(user.getLevel());
				info.userNickName = user.getNickname();
				info.icon = user.getAvatarUrl();
				info.userType = 1;
			}
			members.add(info);
		}
		return members;
	}
	
	/**
	 * A second tap on the same user removes it, since List.contains and remove compare by
	 * UserInfo.equals.
	 */
	public void toggleSelect(final UserInfo user)
	{
		if(selectedUsers.contains(user))
		{
			selectedUsers.remove(user);
		}
		else
		{
			Integer.valueOf(2);
			// The cap comes from remote config "fam_config"/"invite_mbr_num" and defaults to 100.
			// With 100 users already chosen, the 101st is refused with a limit toast, which is
			// posted to the main thread, and is not added.
			final int MAX = AppUtils.getRemoteConfigInt("fam_config", "invite_mbr_num", 100);
			if (selectedUsers.size() >= MAX) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						showToast(getString(R.string.invite_limit_hint, Integer.valueOf(MAX)));
					}
				});
				return;
			}
			selectedUsers.add(user);
		}
	}
	
	@Override
	public void finish()
	{
		Intent intent = new Intent();
		// The current selection is always returned under "list" with RESULT_OK, whether the screen
		// was closed by the back image or another way.
		intent.putExtra("list", selectedUsers);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	public ArrayList<UserInfo> getSelectedUsers()
	{
		return selectedUsers;
	}
}
