/*
 * Lets the user pick one group member to mention and returns that member to the caller under the
 * "userinfo" result extra. onCreate starts with a placeholder group detail holding only the group
 * id, then requests the group info. The reply (what 2) stores the real detail and calls
 * loadMembers. loadMembers either serves members from UserListCache or fetches page pageIndex from
 * the server, and both routes end in a what 1 message. The what 1 case fills the list once the
 * detail's muted flag is true; otherwise it advances the page and calls loadMembers again. The
 * typed search text is handled by AtMemberSearchWatcher and a tap by AtMemberAdapterListener.
 */
package com.app.letter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.group.request.GroupRequests;
import app.group.request.UserListCache;
import app.letter.listener.AtMemberAdapterListener;
import app.letter.listener.AtMemberListenerOne;
import app.letter.listener.AtMemberSearchWatcher;

import app.net.callback.ResultCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupMemberListAdapter;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAtMemberActivity extends BaseActivity
{
	public String groupId;
	public ImageView backButton;
	public EditText searchEdit;
	public ListView listView;
	public View emptyView;
	public GroupMemberListAdapter memberAdapter;
	public GroupDetailBo groupDetail;
	public String keyword;
	public KeyedTask task;
	public UserInfo selectedUser;
	/**
	 * Page number for requestGroupDetail. It starts at 1 and grows by one each time a reply comes
	 * back with the muted flag false.
	 */
	public int pageIndex = 1;
	public List<UserInfo> allMembers = new ArrayList<UserInfo>();
	public List<UserInfo> members = new ArrayList<UserInfo>();
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 2:
					// On success the loading tip stays up, because loadMembers will post a what 1
					// message that dismisses it.
					if(msg.arg1 == 1 && msg.obj instanceof GroupDetailBo)
					{
						groupDetail = (GroupDetailBo)msg.obj;
						loadMembers();
					}
					else
					{
						dismissTip();
						showToastRes(R.string.network_unstable);
					}
					break;
				case 1:
					dismissTip();
					if(msg.arg1 == 1 && msg.obj instanceof GroupDetailBo)
					{
						groupDetail = (GroupDetailBo)msg.obj;
						// The muted flag decides whether the member list is treated as final. The
						// cache route in loadMembers sets it to true before posting.
						if(groupDetail.isMuted())
						{
							// Zero or one member shows the empty view instead of the list.
							if(groupDetail.getMembers().size() <= 1)
							{
								emptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
							else
							{
								emptyView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								memberAdapter.bindGroup(groupDetail);
								// Only a role of 1 or GroupDetailBo.sDefault gets the extra
								// mention-all row.
								if(groupDetail.getRole() == 1 || groupDetail.getRole() == GroupDetailBo.sDefault)
								{
									memberAdapter.addAtAllEntry();
								}
							}
							members = groupDetail.getMembers();
							// The list is cached under the group detail's own userId, and
							// loadMembers reads the cache first on a later call.
							UserListCache.Holder.INSTANCE.cache.put(groupDetail.getUserInfo().userId, members);
						}
						else
						{
							// not everything loaded yet, fetch the next page
							pageIndex ++;
							loadMembers();
						}
					}
					else
					{
						showToastRes(R.string.network_unstable);
					}
					break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_at);
		groupId = getIntent().getStringExtra("gid");
		// The placeholder detail only carries the id, so the report call at the end of onCreate
		// sees the group id and whatever role a new GroupDetailBo holds.
		groupDetail = new GroupDetailBo();
		UserInfo groupInfo = new UserInfo();
		groupInfo.userId = groupId;
		groupDetail.setUserInfo(groupInfo);
		emptyView = findViewById(R.id.at_no_result);
		backButton = (ImageView)findViewById(R.id.at_back);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		searchEdit = (EditText)findViewById(R.id.at_search_content);
		listView = (ListView)findViewById(R.id.grouo_at_list);
		memberAdapter = new GroupMemberListAdapter(this);
		// Mode 2 and the selection listener make the adapter act as a pick list; the listener is
		// what sets selectedUser.
		memberAdapter.mode = 2;
		memberAdapter.selectionListener = new AtMemberAdapterListener(this);
		listView.setAdapter(memberAdapter);
		searchEdit.addTextChangedListener(new AtMemberSearchWatcher(this));
		showLoadingMessage();
		GroupRequests.Holder.INSTANCE.requestGroupInfo(groupId, new AtMemberListenerOne(this));
		NotiShowConfig.reportFamMember(groupDetail.getUserInfo().userId, "", groupDetail.getMyRole(), 0, 1);
	}
	
	public void loadMembers()
	{
		List<UserInfo> users = UserListCache.Holder.INSTANCE.getUsers(groupId);
		// A non-empty cache skips the network. The message is sent straight to the handler with
		// arg1 1 and the muted flag set, so the what 1 case shows it without paging.
		if(users.size() > 0)
		{
			groupDetail.setMembers(UserListCache.Holder.INSTANCE.getUsers(groupDetail.getUserInfo().userId));
			groupDetail.setMuted(true);
			Message message = Message.obtain();
			message.what = 1;
			message.obj = groupDetail;
			message.arg1 = 1;
			handler.sendMessage(message);
			return;
		}
		// requestGroupDetail fills the passed detail for page pageIndex. The callback's result
		// code becomes arg1 and its object becomes obj.
		GroupRequests.Holder.INSTANCE.requestGroupDetail(groupDetail, pageIndex, new ResultCallback()
		{
			@Override
			public void onResult(int resultCode, Object object)
			{
				Message message = Message.obtain();
				message.what = 1;
				message.obj = object;
				message.arg1 = resultCode;
				handler.sendMessage(message);
			}
		});
	}
	
	@Override
	public void finish()
	{
		Intent intent = new Intent();
		// selectedUser stays null when nothing was picked, yet RESULT_OK is still returned, so
		// callers must handle a null "userinfo" extra.
		intent.putExtra("userinfo",selectedUser);
		setResult(RESULT_OK, intent);
		super.finish();
		// The keyboard call is wrapped in a try so that any exception it raises is only printed
		// and the close goes ahead.
		try
		{
			InputMethodManager inputManager =  
			(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			searchEdit.requestFocus();
			inputManager.showSoftInput(searchEdit,InputMethodManager.SHOW_FORCED);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * A Runnable that carries a string key set once in its constructor. Subclasses supply run().
	 */
	public static abstract class KeyedTask implements Runnable {
        public String key;

        public KeyedTask(String key) {
            this.key = key;
        }
    }
}
