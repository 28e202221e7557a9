/*
 * Backs a group member list: each row is a member, a role header, or an "at all" entry, chosen by
 * the ListItem type code. In mode 1 (group), setMembers and addRoleHeaders build a list grouped by
 * role, with header rows between groups. In mode 2 (group related lists), the rows are bare
 * members, and tapping one hands the user back to the GroupAtMemberActivity behind
 * selectionListener. Clicks on member rows go to onClick. Management actions (removeMember,
 * setAdmin) post their results back through the main-thread handler, which bindGroup sets up, and
 * then regroup the rows.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log2.CommonStrings;
import app.api.UserSession;
import app.dialog.support.FollowManager;
import app.letter.chat.LetterChatHelper;
import app.letter.dataoper.MsgTableNames;
import app.group.request.GroupRequests;
import app.group.listener2.GroupMemberActionCallback;
import app.group.listener2.GroupMemberUpdateCallback;
import app.letter.family.config.FamilyLevelConfig;
import app.letter.listener.AtMemberAdapterListener;
import app.share.SupportHelper;
import app.prefs2.PrefsCache;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupAtMemberActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.notification.NotiShowConfig;
import com.app.user.BaseAnchorAct;
import com.app.user.adapter.FollowAdapter;
import com.app.user.dialog.DialogUtils;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员list适配器
 */
public class GroupMemberListAdapter extends BaseAdapter implements OnClickListener {
	public Context context;

    /**
     * Role number of the current user in the bound group, copied from GroupDetailBo.getRole() in
     * bindGroup. A smaller number ranks higher here, and a negative value grants no management
     * rights.
     */
    public int myRole;
    /**
     * Main-thread handler assigned in bindGroup. removeMember and setAdmin post their result
     * handling to it, so bindGroup must run before either of them.
     */
    public Handler handler;
    /**
     * Rows in display order. Type 2 holds a UserInfo; types 3, 4 and 5 are owner, admin and member
     * headers with null data; type 6 holds an Integer count for the "at all" row.
     */
    public List<ListItem> items = new ArrayList<ListItem>();
    /**
     * In mode 2 and on the "at all" row, this is cast to AtMemberAdapterListener to reach the
     * GroupAtMemberActivity that receives the chosen user.
     */
    public SelectionListener selectionListener;
    public GroupDetailBo groupDetail;
    public int mode = 1; // 1：群、2：群相关列表
    /**
     * One row of the list: a type code plus its payload, as described on items.
     */
    public static class ListItem {
        public int type;
        public Object data;
        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
        @Override
        public boolean equals(Object o) {
            ListItem that = (ListItem)o;
            switch (this.type) {
            case 2:
                return ((UserInfo)this.data).equals((UserInfo)that.data);

            default:
                return this.type == that.type;
            }
        }
    }

	public GroupMemberListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they change whenever rows are inserted or regrouped.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItem item = items.get(position);

		switch (item.type) {
		// Member row. The same holder and layout serve both modes; only the click wiring and the
		// follow and settings icons differ.
		case 2:

            // The divider is hidden on the last row and on a member directly followed by a header
            // or other non-member row. Example: in [3, M0, 4, M1], M0 gets no divider because
            // position 2 is a header.
            boolean showDivider = true;
            if (position == items.size() -1 || items.get(position+1).type != 2) {
                showDivider = false;
            }
		    
			MemberHolder holder = null;
			// A recycled view is reused only if its tag is a MemberHolder. A view inflated for a
			// header or the "at all" row fails that check, and a new member layout is inflated
			// instead.
			if (view != null && view.getTag() instanceof MemberHolder) {
				holder = (MemberHolder) view.getTag();
			} else {
				holder = new MemberHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_group_member_user, null);
				holder.nameText = (TextView) view
						.findViewById(R.id.layout_member_username);
				holder.avatar = (RoundImageView) view
						.findViewById(R.id.layout_member_user_avater);
				holder.settingIcon = (ImageView) view
						.findViewById(R.id.img_member_user_set);
				holder.followIcon = (ImageView) view
						.findViewById(R.id.img_member_user_follow);
				holder.levelIcon = (ImageView) view
						.findViewById(R.id.layout_member_level);
				holder.divider = view
						.findViewById(R.id.line_member_user);
				holder.genderIcon = (ImageView) view
						.findViewById(R.id.layout_member_gender);
				holder.iconView = (ImageView) view
						.findViewById(R.id.layout_member_user_icon);
				holder.mainContainer = (LinearLayout) view
						.findViewById(R.id.ll_member_main_container);
				holder.mainIcon = (RoundImageView) view
						.findViewById(R.id.img_member_main_icon);
				holder.mainIcon.setBorder(1, Color.parseColor("#FFD59E"));
				holder.mainName = (TextView) view
						.findViewById(R.id.txt_member_main_name);
				
				holder.root = view;
				view.setTag(holder);
			}

            final UserInfo user = (UserInfo) item.data;

			// Mode 2 is the @-selection list: the follow and settings icons are always hidden, and
			// a tap on the whole row picks the user.
			if (mode == 2) {
                holder.nameText.setText(user.userNickName);
                holder.avatar.setVirefiedImg(user.wornBadge);
                holder.avatar.displayImage(user.icon, com.ralviria.recordlib.R.drawable.default_icon);
                holder.avatar.setTag(user.userId);
                holder.avatar.setLabelSize(ScreenUtils2.dpToPx(16.0f), ScreenUtils2.dpToPx(16.0f));
                holder.nameText.setTag(user.userId);
                // Caps the name width so the name leaves room for the icons. Example: on a
                // 360dp-wide screen the name may take at most 360 - 220 = 140dp.
                holder.nameText.setMaxWidth(ScreenUtils2.getScreenWidth()
                        - ScreenUtils2.dpToPx(220.0f));
                UserUtils.hideImageView(holder.levelIcon,
                        user.level);

                String mainName = user.primeGname;
                String mainUserIcon = user.primeGavatar;
                // The badge container for the member's primary group is shown only when primeGname
                // is non-empty. Otherwise it is hidden, so a recycled row does not keep another
                // user's badge.
                if (TextUtils.isEmpty(mainName)) {
                    holder.mainContainer.setVisibility(View.GONE);
                } else {
                    holder.mainContainer.setVisibility(View.VISIBLE);
                    holder.mainName.setText(mainName);
                    holder.mainIcon.loadImage(mainUserIcon, com.ralviria.recordlib.R.drawable.default_icon);
                }
                int mGender = user.userSex;
                // Only the two MsgTableNames values get an icon; any other userSex value hides the
                // gender icon.
                if (mGender == MsgTableNames.VALUE_ONE) {
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon
                            .setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_male);
                } else if (mGender == MsgTableNames.VALUE_ZERO) {
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon
                            .setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_female);
                } else {
                        holder.genderIcon.setVisibility(View.GONE);
                }

                // The extra icon marks members whose role equals GroupDetailBo.sDefault, the same
                // role that gets the owner header.
                if (user.role == GroupDetailBo.sDefault) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }

                if (!showDivider) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                holder.settingIcon.setVisibility(View.GONE);
                holder.followIcon.setVisibility(View.GONE);

                // Selecting a member stores it on the at-member activity and closes it; that
                // activity reads selectedUser from there.
                holder.root.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GroupAtMemberActivity activity = ((AtMemberAdapterListener) selectionListener).atMemberActivity;
                        activity.selectedUser = user;
                        activity.finish();
                    }
                });
            } else {
                holder.nameText.setText(user.userNickName);
                holder.avatar.setVirefiedImg(user.wornBadge);
                holder.avatar.displayImage(user.icon, com.ralviria.recordlib.R.drawable.default_icon);
                holder.avatar.setTag(user.userId);
                holder.avatar.setLabelSize(ScreenUtils2.dpToPx(16.0f), ScreenUtils2.dpToPx(16.0f));
                holder.nameText.setTag(user.userId);
                // Avatar and name clicks are routed to this adapter's onClick, which reads the
                // user id from the view tags set just above.
                holder.avatar.setOnClickListener(this);
                holder.nameText.setOnClickListener(this);
                holder.nameText.setMaxWidth(ScreenUtils2.getScreenWidth()
                        - ScreenUtils2.dpToPx(220.0f));
                UserUtils.hideImageView(holder.levelIcon,
                        user.level);

                String mainName = user.primeGname;
                String mainUserIcon = user.primeGavatar;
                if (TextUtils.isEmpty(mainName)) {
                    holder.mainContainer.setVisibility(View.GONE);
                } else {
                    holder.mainContainer.setVisibility(View.VISIBLE);
                    holder.mainName.setText(mainName);
                    holder.mainIcon.loadImage(mainUserIcon, com.ralviria.recordlib.R.drawable.default_icon);
                }
                int mGender = user.userSex;
                if (mGender == MsgTableNames.VALUE_ONE) {
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon
                            .setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_male);
                } else if (mGender == MsgTableNames.VALUE_ZERO) {
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon
                            .setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_female);
                } else {
                        holder.genderIcon.setVisibility(View.GONE);
                }

                int followState = user.followStatus;
                // Follow states 50001 and 50008 show the message icon, and onClick then opens a
                // chat. Any other state shows the follow icon, and onClick toggles following.
                if (followState == 50001 || followState == 50008) {
                    holder.followIcon.setImageResource(R.drawable.red_message);
                } else {
                    holder.followIcon
                            .setImageResource(R.drawable.follow);
                }

                if (user.role == GroupDetailBo.sDefault) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }

                if (!showDivider) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                // The current user's own row never shows the follow or settings icons.
                if (user.userId.equals(UserSession.AccountManagerHolder.getUid())) {
                    holder.settingIcon.setVisibility(View.GONE);
                    holder.followIcon.setVisibility(View.GONE);
                } else {
                    // The settings icon appears only when the viewer outranks the member (lower
                    // role number) and has a non-negative role. Example: myRole 1 and member role
                    // 2 shows it; myRole 2 and member role 1 does not. The follow icon is shown
                    // either way.
                    if (myRole < user.role && myRole >= 0) {
                        holder.settingIcon.setTag(user);
                        holder.settingIcon.setOnClickListener(this);
                        holder.followIcon.setTag(user);
                        holder.followIcon.setOnClickListener(this);
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.settingIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.followIcon.setTag(user);
                        holder.settingIcon.setVisibility(View.GONE);
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.followIcon.setOnClickListener(this);
                    }
                }
            }

			break;
		// Header rows share one layout; only the label text depends on the type code.
		case 3:
		case 4:
		case 5:
			RoleHolder holder2 = null;
			if (view != null && view.getTag() instanceof RoleHolder) {
				holder2 = (RoleHolder) view.getTag();
			} else {
				holder2 = new RoleHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_group_member_role, null);
				holder2.roleText = (TextView) view.findViewById(R.id.layout_member_role_txt);
				view.setTag(holder2);
			}
			switch (item.type) {
            case 3:
                holder2.roleText.setText(R.string.group_master);
                break;
            case 4:
                holder2.roleText.setText(R.string.group_admin);
                break;
            case 5:
                holder2.roleText.setText(R.string.group_member);
                break;
			}
			
			break;
        // The "at all" row shows the remaining count stored in item.data by addAtAllEntry.
        case 6:
            AtAllHolder holder3 = null;
            if (view != null && view.getTag() instanceof AtAllHolder) {
                holder3 = (AtAllHolder) view.getTag();
            } else {
                holder3 = new AtAllHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_group_atall, null);
                holder3.numberText = (TextView) view.findViewById(R.id.layout_atall_number);
                view.setTag(holder3);
            }
            
            int atCount = (Integer)item.data;

            holder3.numberText.setText(context.getString(R.string.at_all_last, CommonStrings.concatIntStr(atCount, "")));
            
            // The listener is cleared when the count is zero because this view may be recycled
            // from a row that had one.
            if (atCount > 0) {
                view.setClickable(true);
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserInfo atAll = new UserInfo();
                        // Selecting "at all" returns a synthetic user with id "-1" and the
                        // localized "all" name.
                        atAll.userId = "-1";
                        atAll.userNickName = context.getString(R.string.all);
                        GroupAtMemberActivity activity = ((AtMemberAdapterListener) selectionListener).atMemberActivity;
                        activity.selectedUser = atAll;
                        activity.finish();
                    }
                });
            } else {
                view.setClickable(false);
                view.setOnClickListener(null);
            }
            
            break;
		
		}

		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_member_username:
		case R.id.layout_member_user_avater:

			final String userId = (String) v.getTag();
			// Tapping your own name or avatar does nothing.
			if (userId.equals(UserSession.AccountManagerHolder.getUid())) {
				return;
			}
			BaseAnchorAct.openStoryFromPlayer(
					context, userId, null, 0, true);
			// The profile open is reported only when group details and their user info are bound.
			if (groupDetail != null && groupDetail.getUserInfo() != null) {
                NotiShowConfig.reportFamMember(
                    groupDetail.getUserInfo().userId,
                    userId,
                    groupDetail.getMyRole(), 5, 2);
			}
			break;
		case R.id.img_member_user_set:

			final UserInfo setUser = (UserInfo) v.getTag();
			// The settings dialog receives both roles so it can offer the right actions.
			// GroupMemberActionCallback gets this adapter and the target user, and removeMember
			// and setAdmin are public for that path.
			Activity activity = ((Activity) context);
			GroupMemberActionCallback groupMemberActionCallback = new GroupMemberActionCallback(
					this, setUser);
			DialogUtils.manageMember(activity, myRole, setUser.role,
					groupMemberActionCallback);

			break;
		case R.id.img_member_user_follow:
			
			final UserInfo user = (UserInfo) v.getTag();
			int flowState = user.followStatus;

			// The same follow-state test as in getView decides between opening a chat and toggling
			// follow. Both branches read groupDetail, so a group must be bound first.
			if (flowState == 50001
					|| flowState == 50008) {
				// 发消息
				LetterChatAct.startChat((Activity)context, 101, user, 3, false);
				NotiShowConfig.reportFamMember(groupDetail.getUserInfo().userId, user.userId, groupDetail.getMyRole(), 4, 2);
			} else {
				// The new follow state is the opposite of the current one.
				// GroupMemberUpdateCallback gets the adapter and the user to apply the result.
				final boolean isFollow = FollowAdapter.isFollowTypeOne(flowState);
                FollowManager.follow(user.userId, !isFollow, new GroupMemberUpdateCallback(this, user));
                NotiShowConfig.reportFamMember(groupDetail.getUserInfo().userId, user.userId, groupDetail.getMyRole(), 3, 2);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Cached view for header rows (types 3 to 5).
	 */
	public static class RoleHolder {
		public TextView roleText;
	}

	/**
	 * Cached view for the "at all" row (type 6).
	 */
	public static class AtAllHolder {
	    public TextView numberText;
	}
	
	/**
	 * Cached child views of a member row, stored as the row view's tag so recycled views skip the
	 * findViewById calls.
	 */
	public static class MemberHolder {

		public View root;
		public TextView nameText;
		public ImageView followIcon;
		public ImageView levelIcon;
		public ImageView genderIcon;
		public ImageView iconView;
		public RoundImageView avatar;
		public ImageView settingIcon;
		public View divider;
		public LinearLayout mainContainer;
		public RoundImageView mainIcon;
		public TextView mainName;
	}


	
	/**
	 * Sends a request for this group and the user, and on status 1 removes the member from the
	 * list, the local chat store and the cached group details. Any other status shows a network
	 * toast. Both outcomes are posted to handler because the callback may arrive off the main
	 * thread.
	 */
	public final void removeMember(final UserInfo user) {
		GroupRequests.Holder.INSTANCE.requestJoinGroup(
				groupDetail.getUserInfo().userId, user.userId,
				new ResultCallback() {

					@Override
					public void onResult(final int statusCode, Object obj) {
						if (statusCode == 1) {
							handler.post(new Runnable() {

								@Override
								public void run() {

									ToastUtils.showToastRes(context, R.string.member_removed, 1);
									// The ListItem equals for type 2 matches this new item to the
									// existing row by its UserInfo.
									items.remove(new ListItem(2, user));
									
									LetterChatHelper
                                        .getInstance()
											.impl
												.removeGroupMember(groupDetail.getUserInfo().userId, user.userId);
									
									// The member count is decremented by hand to keep the cached
									// group details in step with the removed row.
									groupDetail.setMemberCount(groupDetail.getMemberCount() -1);
									groupDetail.getMembers().remove(user);
									// Regrouping after the removal drops a role header whose group
									// is now empty.
									addRoleHeaders();
									notifyDataSetChanged();
								}

							});
						} else {
							handler.post(new Runnable() {

								@Override
								public void run() {
									ToastUtils.showToastRes(context, R.string.network_unstable, 1);
								}

							});
						}
					}
				});
	}
	
	/**
	 * Requests a role one step up from the member's current role. Example: a member with role 2
	 * asks for role 1 (admin), while an admin with role 1 asks for role 0.
	 */
	public final void setAdmin(final UserInfo user) {
		final int role = user.role - 1;
		GroupRequests.Holder.INSTANCE.requestGroupMessage(
				groupDetail.getUserInfo().userId, user.userId, role,
				new ResultCallback() {

					@Override
					public void onResult(final int statusCode, Object obj) {
						if (statusCode == 1) {
							handler.post(new Runnable() {

								@Override
								public void run() {

									// On success the local role is set directly: a requested role
									// of 1 becomes admin, and any other requested value sets role
									// 2. The change is written to the chat store and the rows are
									// regrouped.
									if (role == 1) {
										user.role = 1;
										ToastUtils.showToastRes(context, R.string.admin_added, 1);
									} else {
										user.role = 2;
										ToastUtils.showToastRes(context, R.string.admin_remove, 1);
									}
									ArrayList<UserInfo> users = new ArrayList<UserInfo>();
									users.add(user);
									
									LetterChatHelper
											.getInstance()
											.impl
												.saveMembers(users, true);
									
									addRoleHeaders();
									notifyDataSetChanged();
								}
							});

						} else if (statusCode == 8) {// 设置管理员的数量不能超过此家族等级所允许的最大管理数
							// The limit shown comes from FamilyLevelConfig for the group's current
							// level.
							handler.post(new Runnable() {

								@Override
								public void run() {

									String content = BloodEyeApplication.instance
											.getString(R.string.family_admin_limit,
												   CommonStrings.newBuilder("")
												   .append(FamilyLevelConfig
														   .getLevelThreshold(groupDetail.getLevel()))
													.toString());
									ToastUtils.showToast(context, content, 1);
								}
							});
						} else {
							handler.post(new Runnable() {

								@Override
								public void run() {

									ToastUtils.showToastRes(context, R.string.network_unstable, 1);
								}
							});
						}
					}
				});
	}
	
	/**
	 * Must run before setMembers-based rendering with management actions. It stores the group, the
	 * caller's role and the main handler, saves the members locally without the flag used by
	 * setAdmin, and then builds the rows.
	 */
	public void bindGroup(GroupDetailBo groupDetail) {
		this.groupDetail = groupDetail;
		myRole = groupDetail.getRole();
		handler = SupportHelper.getMainHandler(context);

		List<UserInfo> users = groupDetail.getMembers();
		LetterChatHelper.getInstance().impl.saveMembers((ArrayList<UserInfo>)users,
				false);
		setMembers(users);
	}
	
	/**
	 * Rebuilds items in a fixed role order from the member rows already present, skipping rows
	 * with null data. Each sDefault member gets its own owner header. Role 1 members share one
	 * admin header, and role 2 members share one member header. Members with any other role are
	 * dropped. Headers are added only in mode 1.
	 */
	public final void addRoleHeaders() {
	    List<ListItem> newList = new ArrayList<ListItem>();
		UserInfo user;

    	for (int i = 0; i < items.size(); i++) {
    		if (items.get(i).data == null) continue;
			user = (UserInfo) items.get(i).data;
			// An owner header is added before every sDefault member rather than once per group.
			if (user.role == GroupDetailBo.sDefault) {
			    if (mode == 1) {
				    newList.add(new ListItem(3, null));
			    }
				newList.add(items.get(i));
			}
		}
		
		// isAdminAdded makes sure only the first admin gets a header. isRoleAdded does the same
		// for ordinary members below.
		boolean isAdminAdded = false;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).data == null)
				continue;
			user = (UserInfo) items.get(i).data;
			if (user.role == 1) {
				if (!isAdminAdded && mode == 1) {
				    newList.add(new ListItem(4, null));
			    }
			    newList.add(items.get(i));
			    isAdminAdded = true;
			}
		}

		boolean isRoleAdded = false;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).data == null)
				continue;
			user = (UserInfo) items.get(i).data;
			if (user.role == 2) {
				if (!isRoleAdded && mode == 1) {
				    newList.add(new ListItem(5, null));
			    }
			    newList.add(items.get(i));
			    isRoleAdded = true;
			}
		}

		// The list is replaced in place so the same list instance keeps backing the adapter.
		items.clear();
		items.addAll(newList);
	}

	/**
	 * Replaces all rows and refreshes the list. In mode 1, headers are inserted wherever the role
	 * changes from the previous user, and addRoleHeaders then regroups, so an input that is not
	 * sorted by role still gets one admin section and one member section.
	 */
	public void setMembers(List<UserInfo> users) {
		items.clear();
		
		if (mode == 1) {
	        for (int i = 0; i < users.size(); i++) {
	            if (users.get(i).role == GroupDetailBo.sDefault) {

	                items.add(new ListItem(3, null));
	                items.add(new ListItem(2, users.get(i)));
	            } else if (users.get(i).role == 1) {
	                // Example: roles [sDefault, 1, 1, 2] give [3, M0, 4, M1, M2, 5, M3]. The
	                // second admin follows another admin and gets no new header.
	                if (i >= 1 && users.get(i - 1).role == 1) {
	                    items.add(new ListItem(2, users.get(i)));
	                } else {

	                    items.add(new ListItem(4, null));
	                    items.add(new ListItem(2, users.get(i)));
	                }
	            } else if (users.get(i).role == 2) {
	                if (i >= 1 && users.get(i - 1).role == 2) {
	                    items.add(new ListItem(2, users.get(i)));
	                } else {

	                    items.add(new ListItem(5, null));
	                    items.add(new ListItem(2, users.get(i)));
	                }
	            }
	        }
			
	        addRoleHeaders();
		} else {
		    // Mode 2 has no headers. The current user is left out unless the list is shown in
		    // GroupMemeberListActivity.
		    for (int i = 0; i < users.size(); i++) {
                if (!users.get(i).userId.equals(UserSession.AccountManagerHolder.getUid()) || context instanceof GroupMemeberListActivity) {
                    items.add(new ListItem(2, users.get(i)));
                }
            }
        }
    
		notifyDataSetChanged();
	}
	
	public interface SelectionListener {
	}

    /**
     * Puts the "at all" row at the top, at most once, and only when a group is bound. The notify
     * call runs even when nothing was added.
     */
    public void addAtAllEntry() {
        if (!items.contains(new ListItem(6, null)) && groupDetail != null) {
            long atTime = PrefsCache.getInstance(context).atTime(groupDetail.getUserInfo().userId,  UserSession.AccountManagerHolder.getUid());
            // If more than 24 hours (86,400,000 ms) have passed since the stored time for this
            // group and user, the stored count is increased first. The row then shows whatever
            // count is stored.
            if (System.currentTimeMillis() - atTime > 24 * 60 * 60 * 1000L) {
                PrefsCache.getInstance(context).increaseAtCount(groupDetail.getUserInfo().userId,  UserSession.AccountManagerHolder.getUid());
            }
            int atCount = PrefsCache.getInstance(context).atCount(groupDetail.getUserInfo().userId,  UserSession.AccountManagerHolder.getUid());
            items.add(0, new ListItem(6, atCount));
        }
        
        notifyDataSetChanged();
    }


}
