/*
 * Screen that lists a user's family, their own or type-filtered groups, and the groups they
 * joined, built from several asynchronous replies. loadData starts the requests, and
 * messageHandler takes replies as messages 101 to 104 (family info, group list, joined groups,
 * user list). Each message sets a loaded flag and a data field, then calls rebuildList.
 * rebuildList works in two phases: once the user list and group list are in, it turns the groups
 * into ranked rows in groupInfos; once family info and joined groups are also in, it fills
 * displayItems and installs a new adapter. onResume can clear all this state and load again, and
 * sendFamRequest sends a request for one group row and updates the list from the reply code.
 */
package com.app.letter.view.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.listener.MyFamMessageForwarder;
import app.letter.chat.listener.MyFamResultForwarder;
import app.letter.chat.listener.MyFamUserListCallback;
import app.letter.chat.listener.MyFamUsersCallback;
import app.family.model.ActivityConfig;
import app.group.request.GroupRequests;
import app.net.callback.ResultCallback;
import app.alertdialog.AlertDialog2;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.adapter.MyFamAdapter;
import com.app.letter.view.adapter.MyFamItemDecoration;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargeDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyFamAct extends BaseActivity implements View.OnClickListener{

	/**
	 * Name plus member list; in this class it is only held in famGroups, which is emptied on
	 * reload.
	 */
	public static class MyFamGroup {
		public String name;
		public List<UserInfo> members;
	}

	/*RecyclerView 相关*/
	public RecyclerView recyclerView;
	public LinearLayout emptyLayout;
	public MyFamAdapter adapter;
	public View progressBar;
	public AlertDialog2 helper;

	public RechargeDialogFragment rechargeDialog;

	/**
	 * Group rows of rank 3 built by addGroupsToList, kept sorted newest joinTime first; their
	 * indexes are also the ones passed to the per-group loadGroupUsers callbacks.
	 */
	public List<MyFamInfo> groupInfos = new ArrayList<MyFamInfo>();
	public List<MyFamGroup> famGroups = new ArrayList<MyFamGroup>();
	/**
	 * Rows handed to the adapter, rebuilt from empty on each phase-two pass; rank marks the row
	 * kind: 1 fallback entry, 2 family, 3 group, 4 joined header, 5 joined group.
	 */
	public List<MyFamInfo> displayItems = new ArrayList<MyFamInfo>();
	// 这两个是第一类与第二类
	public List<GroupDetailBo> firstTypeGroups, secondTypeGroups;
	/**
	 * Each loaded flag records that its reply was handled, whether it succeeded or not;
	 * groupsSplit records that phase one of rebuildList has run, so the split happens once per
	 * load.
	 */
	public boolean famInfoLoaded, joinedGroupsLoaded, groupListLoaded, userListLoaded, groupsSplit, skipNextResume;
	/**
	 * resetAndReload clears and reloads only while this is true, and sets it back to false before
	 * reloading.
	 */
	public boolean needsReset = false;
	/**
	 * Stays null when the family reply fails or carries no ActivityConfig; rebuildList then adds
	 * no family row and sets no manage mode from it.
	 */
	public ActivityConfig famInfo;
	public List<GroupDetailBo> joinedGroups;
	public List<GroupDetailBo> groupList;
	public List<UserInfo> userList;
	//是否选中了第一类或者第二类
	public boolean hasFamType = false;
	//是否选中了某个用户
	public String targetUserId = "", targetUserName = "";
	//第一类或者第二类
	public int famType = -1;

	/**
	 * Created while the activity is constructed, so it runs its messages on that thread's looper
	 * and every flag and list below is changed there.
	 */
	public Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Replies that arrive after the screen is destroyed are dropped, so no view is
			// touched.
			if (isActivityDestroyed())
				return;

			switch (msg.what) {
				// Cases 101 to 103 take only the first reply of each load because of their flag;
				// arg1 of 1 marks success, and on failure the flag is still set with the field
				// left as is, so the list is built without that data.
				case 101:
					if (!famInfoLoaded) {
						famInfoLoaded = true;
						if (msg.arg1 == 1) {
							if (msg.obj != null && msg.obj instanceof ActivityConfig) {
								famInfo = (ActivityConfig) msg.obj;
							}
						}
						rebuildList(MyFamAct.this);
					}
					break;
				case 102:
					if (!groupListLoaded) {
						groupListLoaded = true;
						if (msg.arg1 == 1) {
							if (msg.obj != null && msg.obj instanceof List) {
								groupList = (List<GroupDetailBo>) msg.obj;
							}
						}
						rebuildList(MyFamAct.this);
					}
					break;
				case 103:
					if (!joinedGroupsLoaded) {
						joinedGroupsLoaded = true;
						if (msg.arg1 == 1) {
							if (msg.obj != null && msg.obj instanceof List) {
								joinedGroups = (List<GroupDetailBo>) msg.obj;
							}
						}
						rebuildList(MyFamAct.this);
					}
					break;
				// Unlike the others, 104 has no guard: every user-list reply replaces userList and
				// runs rebuildList again.
				case 104:
					userListLoaded = true;
					if (msg.obj != null && msg.obj instanceof List) {
						userList = (List<UserInfo>) msg.obj;
					}
					rebuildList(MyFamAct.this);
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Built while the activity is constructed and handed to each new adapter that rebuildList
	 * creates.
	 */
	public MyFamAdapter.ActionListener itemListener = new FamItemClickListener(this);

	// Static accessors for the callbacks outside this class
	public static void requestFam(MyFamAct activity, MyFamInfo info) {
		activity.sendFamRequest(info);
	}

	public static void reload(MyFamAct activity) {
		activity.resetAndReload();
	}

	/**
	 * handlerOf, mainHandlerOf and uiHandlerOf all return the same mainHandler.
	 */
	public static Handler handlerOf(MyFamAct activity) {
		return activity.mainHandler;
	}

	public static Handler mainHandlerOf(MyFamAct activity) {
		return activity.mainHandler;
	}

	/**
	 * Each call runs whichever phase its flags allow, so it can follow any reply; phase two runs
	 * again on every later call while its three flags hold, for example on each extra user-list
	 * reply.
	 */
	public static void rebuildList(MyFamAct activity) {

		// Phase one waits for the user list as well as the group list, because addGroupsToList
		// reads userList to fill in join times.
		if (!activity.groupsSplit && activity.userListLoaded && activity.groupListLoaded) {
			// A null group ends the split without showing any group
			splitGroups:
			if (null != activity.groupList && !activity.groupList.isEmpty()) {
				// A famType of 0 or 1 splits the groups by getType and shows only the matching
				// type; e.g. famType 1 with group types 0, 1, 1 adds the two type-1 groups. Groups
				// of any other type go in neither list, a famType above 1 shows none, and a
				// negative famType shows every group.
				if (activity.famType >= 0) {
					if (activity.firstTypeGroups == null) {
						activity.firstTypeGroups = new ArrayList<GroupDetailBo>();
					}
					activity.firstTypeGroups.clear();
					if (activity.secondTypeGroups == null) {
						activity.secondTypeGroups = new ArrayList<GroupDetailBo>();
					}
					activity.secondTypeGroups.clear();
					for (GroupDetailBo group : activity.groupList) {
						if (group == null)
							break splitGroups;

						// 分类
						if (group.getType() == 0) {
							activity.firstTypeGroups.add(group);
						} else if (group.getType() == 1) {
							activity.secondTypeGroups.add(group);
						}
					}
					//展示第一类群列表
					if (activity.famType == 0 && activity.firstTypeGroups != null && activity.firstTypeGroups.size() > 0) {
						//列表数据展示
						activity.addGroupsToList(activity.firstTypeGroups);
					} else if (activity.famType == 1 && activity.secondTypeGroups != null && activity.secondTypeGroups.size() > 0) {
						//列表数据展示 展示第二类群列表
						activity.addGroupsToList(activity.secondTypeGroups);
					}
				} else {
					//列表数据展示 全部
					activity.addGroupsToList(activity.groupList);
				}
			}
			// Set even when the group list is null or empty or the split broke off, so phase two
			// is not held back.
			activity.groupsSplit = true;
		}

		// Phase two needs the family info, the finished split and the joined groups.
		if (activity.famInfoLoaded && activity.groupsSplit && activity.joinedGroupsLoaded) {
			// Starting from an empty list stops rows from earlier passes from appearing twice.
			activity.displayItems.clear();
			if (activity.adapter != null)
				activity.adapter.notifyDataSetChanged();
			boolean hasFamily = false;
			if (null != activity.famInfo) {
				if (activity.adapter != null) {
					activity.adapter.setManageMode(activity.famInfo.progress > 0 ? true : false);
					activity.adapter.notifyDataSetChanged();
				}
				// The family row goes at the top for id 1, for id 2 only with a non-empty name,
				// and for id 0 only when endHour is 1; e.g. id 2 with an empty name gets no row.
				if (activity.famInfo.id == 1 || (activity.famInfo.id == 2 && !TextUtils.isEmpty(activity.famInfo.name)) || (activity.famInfo.id == 0 && activity.famInfo.endHour == 1)) {
					hasFamily = true;
					MyFamInfo info = new MyFamInfo();
					info.rank = 2;
					info.extra = activity.famInfo;
					activity.displayItems.add(0, info);
				}
			}
			if (hasFamily) {
				logFamEvent4((byte)1);
			}

			{
				// Own or filtered group rows follow the family row.
				if (null != activity.groupInfos && !activity.groupInfos.isEmpty()) {
					activity.displayItems.addAll(activity.groupInfos);
					logFamEvent5((byte)1);
					//没有群列表时，查看他人的第一类或第二类群显示空页面
				} else if (activity.hasFamType && !TextUtils.equals(activity.targetUserId, UserSession.AccountManagerHolder.getUserId())) {
					activity.emptyLayout.setVisibility(View.VISIBLE);
				} else {
					// In every other case with no group rows the empty layout is hidden, and if no
					// family row was added, a rank 1 row carrying famInfo, which may be null, is
					// added in its place.
					activity.emptyLayout.setVisibility(View.GONE);
					if (!hasFamily) {
						MyFamInfo info = new MyFamInfo();
						info.rank = 1;
						info.extra = activity.famInfo;
						activity.displayItems.add(info);
					}
				}
			}

			// Joined groups get one rank 4 header row, then one rank 5 row per group with user
			// info; groups without user info are skipped, but the header still shows.
			if (null != activity.joinedGroups && !activity.joinedGroups.isEmpty()) {
				MyFamInfo info;
				info = new MyFamInfo();
				info.rank = 4;
				activity.displayItems.add(info);

				for (GroupDetailBo group : activity.joinedGroups) {
					if (null != group && null != group.getUserInfo()) {
						info = new MyFamInfo();
						info.group = group;
						info.rank = 5;
						activity.displayItems.add(info);
					}
				}
				logFamEvent6((byte)1);
			}

			// A new adapter is built on every pass rather than the old one being updated, so
			// manage mode is applied again to it below.
			activity.adapter = new MyFamAdapter(activity, activity.displayItems);
			activity.adapter.setActionListener(activity.itemListener);
			activity.recyclerView.setAdapter(activity.adapter);

			if (null != activity.famInfo)
				activity.adapter.setManageMode(activity.famInfo.progress > 0);
			activity.progressBar.setVisibility(View.GONE);

			// Each row index i goes to MyFamUsersCallback so its reply can be matched to that row;
			// the chained getUserInfo call depends on addGroupsToList only storing groups that
			// have user info.
			if (null != activity.groupInfos) {
				for (int i = 0; i < activity.groupInfos.size(); i++) {
					final String groupId = activity.groupInfos.get(i).group.getUserInfo().userId;
					LetterChatHelper.getInstance().impl.loadGroupUsers(groupId, new MyFamUsersCallback(activity, i));
				}
			}
		}
	}

	/**
	 * Shows the expansion dialog for the given family id; sendFamRequest calls it on a successful
	 * reply.
	 */
	public final void showNotice(String famId) {
		NotiShowConfig.createFamExpansionDialog(this, famId).show();
	}

	/**
	 * Passes results on to the recharge dialog when one is set, so it can handle what it started.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (rechargeDialog!=null) {
			rechargeDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_fam);
		// onResume always follows onCreate; this flag makes that first resume skip the reset so
		// loadData does not run twice.
		skipNextResume = true;

		// Must run before the title is set, because the title uses targetUserName and famType.
		readPageFrom();
		//标题
		findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		if (null != targetUserName && !TextUtils.isEmpty(targetUserName)) {
			// Names over ten characters are shortened through truncateWithSuffix with bounds 0 and
			// 10 and a "..." suffix.
			if (targetUserName.length() > 10) {
				targetUserName = CommonStrings.truncateWithSuffix(targetUserName, 0, 10, new StringBuilder(), "...");
			}

			// With a name but a famType other than 0 or 1, no title text is set and the layout's
			// text stays.
			if (famType == 0) {
				title.setText(getString(R.string.temp_groupname, targetUserName));
			} else if (famType == 1) {
				title.setText(targetUserName+getString(R.string._Kingdom));
			}
		} else {
			title.setText(getString(R.string.action_my_fam));
		}

		//recyclerView
		recyclerView = (RecyclerView) findViewById(R.id.my_fam_list);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new MyFamItemDecoration());
		//加载
		progressBar = findViewById(R.id.progress_wait);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		progressBar.setVisibility(View.VISIBLE);
		loadData();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads the target user, name and type from the intent; a missing type extra gives -1, which
	 * leaves hasFamType false, and a missing id leaves targetUserId null, which the later checks
	 * allow for.
	 */
	@Override
	public boolean readPageFrom() {
		Intent intent = getIntent();
		if (null != intent) {
			targetUserId = intent.getStringExtra("msg_user_id");
			targetUserName = intent.getStringExtra("msg_user_name");
			famType = intent.getIntExtra("msg_fam_type", -1);
			//初始化为-1，0第一种，1第二种、
			if (famType >= 0)
				hasFamType = true;
		}
		return super.readPageFrom();
	}

	/**
	 * When viewing another user, only the group list is needed, so the other three flags are set
	 * ahead and phase two runs as soon as that list arrives.
	 */
	public final void loadData() {
		//targetUserId 不为空 ，后台就没有盗梦空间的展示
		if (targetUserId != null && !TextUtils.isEmpty(targetUserId) && !targetUserId.equals(UserSession.AccountManagerHolder.getUserId())) {
			famInfoLoaded = true;
			joinedGroupsLoaded = true;
			userListLoaded = true;
			loadFamInfo();
		} else {
			// For the current account, or when the target is the current user, all four sources
			// are requested.
			GroupRequests.Holder.INSTANCE.requestGroupRecommend(new MyFamMessageForwarder(this));
			loadFamInfo();
			final String groupId;
			if (targetUserId != null && !TextUtils.isEmpty(targetUserId)) {
				groupId = targetUserId;
			} else {
				groupId = UserSession.AccountManagerHolder.getUserId();
			}
			//已加入的群
			GroupRequests.Holder.INSTANCE.requestGroupAdmins(groupId, new MyFamResultForwarder(this));
			//得到用户界面内数据list
			LetterChatHelper.getInstance().impl.loadUserList(new MyFamUserListCallback(this));
		}
	}

	/**
	 * Requests group members for the target user, or the current user when none is set, and posts
	 * the reply to messageHandler as message 102, which fills groupList, with the reply code in
	 * arg1.
	 */
	public final void loadFamInfo() {
		final String groupId;
		if (targetUserId != null && !TextUtils.isEmpty(targetUserId)) {
			groupId = targetUserId;
		} else {
			groupId = UserSession.AccountManagerHolder.getUserId();
		}
		//群列表
		GroupRequests.Holder.INSTANCE.requestGroupMembers(groupId, new ResultCallback() {
			@Override
			public void onResult(int code, Object obj) {
				android.os.Message meg = messageHandler.obtainMessage();
				meg.what = 102;
				meg.arg1 = code;
				meg.obj = obj;
				messageHandler.sendMessage(meg);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Every resume asks for a reload, but resetAndReload acts only when its conditions hold.
	 */
	@Override
	public void onResume() {
		super.onResume();
		resetAndReload();
	}

	/**
	 * Clears every flag and cached list and reloads, only when needsReset is set and this is not
	 * the resume that follows onCreate; skipNextResume is cleared on every call, so only that
	 * first resume is skipped.
	 */
	public final void resetAndReload() {
		if (!skipNextResume && needsReset) {
			needsReset = false;
			famInfoLoaded = joinedGroupsLoaded = groupListLoaded = userListLoaded = groupsSplit = false;
			famInfo = null;
			// The lists are emptied in place, so the same list objects taken from earlier replies
			// become empty instead of being replaced.
			if (null != userList)
				userList.clear();
			if (null != groupList)
				groupList.clear();
			if (null != joinedGroups)
				joinedGroups.clear();
			if (null != groupInfos)
				groupInfos.clear();
			if (null != famGroups)
				famGroups.clear();
			loadData();
		}
		skipNextResume = false;
	}

	public static void showFamNotice(MyFamAct activity, String famId) {
		activity.showNotice(famId);
	}

	/**
	 * Sends report kewl_fam006 with the given kid value; rebuildList passes 1 when joined groups
	 * are shown.
	 */
	public static void logFamEvent6(byte val) {
		ReportEvent report = new KewlReport("kewl_fam006");
		report.values.put("kid", (val));
		report.flush();
	}

	//列表数据展示
	public final void addGroupsToList(List<GroupDetailBo> groups) {
		// Appends one rank 3 row for each group with user info, taking joinTime from the userList
		// entry with the same userId, then sorts all of groupInfos again, including rows added
		// before.
		if (null != groups && !groups.isEmpty()) {
			MyFamInfo info;
			for (GroupDetailBo group : groups) {
				if (null != group && null != group.getUserInfo()) {
					info = new MyFamInfo();
					info.group = group;
					info.rank = 3;
					UserInfo user = null;
					if (null != userList && !userList.isEmpty()) {
						// user is set back to null at the end of each pass without a match, so
						// after the loop it is non-null only on a match; without one, joinTime
						// keeps its default.
						for (int i = 0; i < userList.size(); i++) {
							user = userList.get(i);
							if (null != user && TextUtils.equals(user.userId,
									group.getUserInfo().userId)) {
								break;
							}
							user = null;
						}
						if (null != user) {
							info.joinTime = user.lastMsgTime;
						}
					}
					groupInfos.add(info);
				}
			}

			// Newest joinTime first; e.g. join times 5, 9, 0 come out as 9, 5, 0. Equal times keep
			// their order, since Collections.sort is stable.
			Collections.sort(groupInfos, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					MyFamInfo f1 = (MyFamInfo) lhs;
					MyFamInfo f2 = (MyFamInfo) rhs;
					if (f1 == null || f2 == null) {
						return 0;
					} else if (f1.joinTime > f2.joinTime) {
						return -1;
					} else if (f1.joinTime < f2.joinTime) {
						return 1;
					}
					return 0;
				}
			});
		}
	}

	public static Handler uiHandlerOf(MyFamAct activity) {
		return activity.mainHandler;
	}

	/**
	 * A member limit of exactly 500 disables the row without sending any request; otherwise, when
	 * a network is connected, the group's request is sent and its reply is handled on mainHandler,
	 * where the loading tip is dismissed first.
	 */
	public final void sendFamRequest(final MyFamInfo info) {
		if (info.group.getMemberLimit() == 500) {
			info.enabled = false;
			adapter.notifyDataSetChanged();
			showToast(getString(R.string.fam_max_reach));
		} else if (!AppUtils.isNetworkConnected()) {
			showToastRes(R.string.network_unstable);
		} else {
			showLoadingMessage();
			GroupRequests.Holder.INSTANCE.requestGroupTags(info.group.getUserInfo().userId, new ResultCallback() {
				@Override
				public void onResult(final int code, final Object obj) {
					// Handling is posted to mainHandler so the views and the adapter are updated
					// from its thread.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							dismissTip();
							// On code 1, famInfo.progress, when loaded, drops by one, and manage mode stays on
							// only while it is above 0. For example, going from 1 to 0 turns
							// manage mode off. Code 5 disables the item just like the 500 limit.
							if (code == 1) {
								showNotice((String) obj);
								if (famInfo != null) {
									famInfo.progress--;
									adapter.setManageMode(famInfo.progress > 0);
								}
								adapter.notifyDataSetChanged();

								// The report's userid2 and famid fall back to an empty string when
								// null.
								ReportEvent report = new KewlReport("kewl_anchor_fam");
								String userId = UserSession.AccountManagerHolder.getUserId();
								report.putSanitizedString("userid2", userId == null ? "" : userId);
								report.values.put("logs", 2);
								String famId = info.group.getUserInfo().userId;
								report.putSanitizedString("famid", famId == null ? "" : famId);
								report.flush();
							} else if (code == 8) {
								showToastRes(R.string.group_no_owner);
							} else if (code == 5) {
								info.enabled = false;
								adapter.notifyDataSetChanged();
								showToast(getString(R.string.fam_max_reach));
							} else if (code == 4) {
								showToastRes(R.string.group_no_free_chance);
							} else {
								// Any reply code not handled above is shown as an unstable
								// network.
								showToastRes(R.string.network_unstable);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Sends report kewl_fam004 with the given kid value; rebuildList passes 1 when the family row
	 * is shown.
	 */
	public static void logFamEvent4(byte val) {
		ReportEvent report = new KewlReport("kewl_fam004");
		report.values.put("kid", (val));
		report.flush();
	}

	/**
	 * Sends report kewl_fam005 with the given kid value; rebuildList passes 1 when group rows are
	 * shown.
	 */
	public static void logFamEvent5(byte val) {
		ReportEvent report = new KewlReport("kewl_fam005");
		report.values.put("kid", (val));
		report.flush();
	}
}
