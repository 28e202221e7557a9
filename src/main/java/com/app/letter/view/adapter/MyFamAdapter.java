/*
 * Renders one mixed list for the fam screen, where each MyFamInfo's rank picks one of five row
 * kinds: a not-joined hint (1), a header with a create button (2), a joined group (3), a
 * recommendation title (4) and a recommended group (5). createHolder inflates the layout for that
 * rank, MyFamViewHolder looks up only that layout's views, and onBindViewHolder fills them by the
 * same rank. Every tap goes through actionListener, which is cast to FamItemClickListener to reach
 * the hosting MyFamAct; most handlers set its needsReset flag, open another screen and log an
 * event. setManageMode only changes how joined rows look at their next bind.
 */
package com.app.letter.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.AlertDialog2;
import app.family.model.ActivityConfig;
import app.letter.chat.listener.GroupTagManager;
import app.letter.chat.listener.MyFamConfirmListener;
import app.letter.chat.listener.MyFamDismissClickListener;
import app.letter.chat.listener.MyFamDismissListener;
import app.log2.CommonStrings;
import app.api.UserSession;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.chat.FamItemClickListener;
import com.app.letter.view.chat.MyFamAct;
import com.app.notification.ActivityAct;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.activity.GroupApplyActivity;

import java.math.BigInteger;
import java.util.List;

/**
 * <p>My Fam adapter</p>
 */
public class MyFamAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts and to read strings for the activity-time label.
     */
    public Context context;
    /**
     * Rows in display order; the adapter reads this list directly, so the caller must notify the
     * adapter after changing it.
     */
    public List<MyFamInfo> items;
    /**
     * When true, joined rows that qualify hide their activity time and member avatars and may show
     * the expansion button instead.
     */
    public boolean manageMode = false;
    /**
     * Null until setActionListener is called; while null every click handler in this adapter does
     * nothing.
     */
    public ActionListener actionListener;

    /**
     * Nine row backgrounds; backgroundFor picks one from a user id so the same group keeps the
     * same background across binds.
     */
    public static final int[] backgroundResIds = {
            R.drawable.my_fam_list_item_root_bg_1,
            R.drawable.my_fam_list_item_root_bg_2,
            R.drawable.my_fam_list_item_root_bg_3,
            R.drawable.my_fam_list_item_root_bg_4,
            R.drawable.my_fam_list_item_root_bg_5,
            R.drawable.my_fam_list_item_root_bg_6,
            R.drawable.my_fam_list_item_root_bg_7,
            R.drawable.my_fam_list_item_root_bg_8,
            R.drawable.my_fam_list_item_root_bg_9,
    };

    /**
     * The list is held, not copied, so later changes the caller makes to it are seen by
     * getItemCount and the binders.
     */
    public MyFamAdapter(Context context, List<MyFamInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置当前是否为管理模式
     */
    public void setManageMode(boolean manage) {
        // Does not notify the adapter; visible rows change only after the caller requests a
        // rebind.
        this.manageMode = manage;
    }

    /**
     * The row's rank doubles as the view type, so createHolder, MyFamViewHolder and
     * onBindViewHolder must all agree on the values 1 to 5.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).rank;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(viewType);
    }

    /**
     * 创建ViewHolder
     */
    public MyFamViewHolder createHolder(int viewType) {
        // Each branch inflates a layout whose child ids match the lookups MyFamViewHolder makes
        // for the same type.
        View view = null;
        if (viewType == 1) {
            // 未加入联盟提示
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_no_in_group_header, null);
        } else if (viewType == 2) {
            // 联盟首页，创建联盟按钮
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_header, null);
        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_list_item_my_group, null);
        } else if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_list_item_recommend_header, null);
        } else if (viewType == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_list_item_recommend, null);
        }
        return new MyFamViewHolder(view, viewType);
    }


    /**
     * Holders come only from createHolder, so the cast to MyFamViewHolder holds for every row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MyFamViewHolder) holder, position);
    }

    /**
     * 填充ViewHolder
     */
    public void onBindViewHolder(MyFamViewHolder holder, int position) {
        // A null entry binds nothing, so a recycled holder keeps whatever it showed before.
        final MyFamInfo info = items.get(position);
        if (info == null) {
            return;
        }
        int viewType = info.rank;
        // Header row: the button text depends on status in the row's ActivityConfig, and the click
        // behaviour depends on the activity's own famInfo, not on this row's extra.
        if (viewType == 2) {
            // 联盟首页
            if (info.extra != null && info.extra instanceof ActivityConfig) {
                // 设置按钮文字
                if (((ActivityConfig) info.extra).status == 0) {
                    // 无联盟状态
                    holder.createButton.setText(BloodEyeApplication.instance.getString(R.string.create_a_fam));
                } else {
                    // Any status other than 0 means a fam already exists, so the button offers to
                    // create another.
                    holder.createButton.setText(BloodEyeApplication.instance.getString(R.string.create_another_fam));
                }
            }
            // 设置按钮点击
            holder.createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //联盟首页
                    //点击立即创建联盟
                    ActionListener listener = actionListener;
                    // Every action needs the hosting activity, reached through the listener cast
                    // to FamItemClickListener and its activity. Any other ActionListener
                    // implementation fails the cast.
                    if (listener != null) {
                        // From here on every branch works on the activity reached through this
                        // cast.
                        FamItemClickListener clickListener = (FamItemClickListener) listener;
                        MyFamAct act = clickListener.activity;
                        // Set on each create-button click that has a listener, before any
                        // navigation or dialog.
                        act.needsReset = true;
                        ActivityConfig config = act.famInfo;
                        if (config != null) {
                            int createType = config.id;
                            // The quota reply is held in ActivityConfig (see GroupQuotaRequest):
                            // createType (id) 1 invites members up to the member limit (rank),
                            // and 2 with a non-empty url (name) opens that page. Otherwise only createType 0 with
                            // quotaState 1 shows the quota dialog; any other combination only
                            // reports the click.
                            if (createType == 1) {
                                // 邀请成员
                                GroupDetailBo bo = new GroupDetailBo();
                                // The invite screen gets its member limit from the activity's
                                // famInfo rank; other GroupDetailBo fields stay at their defaults.
                                bo.setMemberLimit(clickListener.activity.famInfo.rank);
                                GroupInviteActivity.open(clickListener.activity, bo);
                            } else if (createType == 2 && !TextUtils.isEmpty(config.name)) {
                                // 打开活动页面
                                MyFamAct urlAct = clickListener.activity;
                                ActivityAct.openUrl(urlAct, urlAct.famInfo.name, true);
                            } else {
                                // quotaAct.famInfo is the same object as config above, read again
                                // through the activity.
                                MyFamAct quotaAct = clickListener.activity;
                                ActivityConfig quotaConfig = quotaAct.famInfo;
                                if (quotaConfig.id == 0 && quotaConfig.endHour == 1) {
                                    // 名额不足，弹出购买名额对话框
                                    Dialog dialog = quotaAct.helper;
                                    // A second tap while the quota dialog is open returns early,
                                    // which also skips the log call below.
                                    if (dialog != null && dialog.isShowing()) {
                                        return;
                                    }
                                    AlertDialog2.Builder builder = new AlertDialog2.Builder(clickListener.activity);
                                    String message = clickListener.activity.getString(R.string.buy_grp_quota);
                                    builder.params.message = message;
                                    builder.setPositiveButton(clickListener.activity.getString(R.string.group_quit_confirm).toUpperCase(), new MyFamConfirmListener(clickListener));
                                    builder.setNeutralButton(clickListener.activity.getString(R.string.cancel).toUpperCase(), new MyFamDismissClickListener(clickListener));
                                    // Keeping the dialog on the activity is what lets the
                                    // isShowing check above find it on the next tap.
                                    clickListener.activity.helper = builder.create();
                                    clickListener.activity.helper.userDismissListener = new MyFamDismissListener(clickListener);
                                    clickListener.activity.helper.show();
                                }
                            }
                        }
                        // Logged once per tap that reaches the listener, whichever branch ran,
                        // unless the early return above was taken.
                        MyFamAct.logFamEvent4((byte) 2);
                    }
                }
            });

        } else if (viewType == 3) {
            // 设置背景
            holder.rootView.setBackgroundResource(backgroundFor(info.group.getUserInfo().userId));
            //已加入联盟，点击
            holder.rootView.setOnClickListener(new JoinedFamClickListener(this, info));
            // 设置头像
            bindHostAvatar(holder, info);
            // 设置联盟信息
            bindGroupInfo(holder, info);
            // 设置时间
            long joinTime = info.joinTime;
            // joinTime is compared to the wall clock in milliseconds, then converted to whole
            // seconds.
            long currentTime = System.currentTimeMillis();
            // 10分钟内显示活跃时间
            long currentTimeInSecond = (currentTime - joinTime) / 1000;
            CommonStrings.concatLong("second = ", currentTimeInSecond);
            // Shown only from 0 to 600 seconds: up to 60 shows the just-now text, otherwise whole
            // minutes by integer division, e.g. 150 seconds gives 2; a negative joinTime or a
            // future time hides the label.
            if (joinTime >= 0 && currentTimeInSecond >= 0 && currentTimeInSecond <= 60 * 10) {
                holder.activityTime.setVisibility(View.VISIBLE);
                if (currentTimeInSecond <= 60) {
                    holder.activityTime.setText(context.getString(R.string.group_activity_time_curr));
                } else {
                    long minuteCount = currentTimeInSecond / 60;
                    holder.activityTime.setText(context.getString(R.string.group_activity_time, "" + minuteCount));
                }
            } else {
                holder.activityTime.setVisibility(View.GONE);
            }
            // Manage mode only applies to enabled rows whose role equals GroupDetailBo.sDefault;
            // all other rows fall through to the member avatars.
            if (this.manageMode
                    && info.group.getMyRole() == GroupDetailBo.sDefault
                    && info.enabled) {
                // 管理模式下隐藏活跃时间和成员头像
                holder.activityTime.setVisibility(View.GONE);
                holder.userImageList.setVisibility(View.GONE);
                // Only groups of type 0 get the expansion button, even in manage mode.
                if (info.group.getType() == 0) {
                    holder.expansionText.setVisibility(View.VISIBLE);
                    holder.expansionText.setOnClickListener(new ExpansionClickListener(this, info));
                } else {
                    holder.expansionText.setVisibility(View.GONE);
                }
            } else {
                holder.expansionText.setVisibility(View.GONE);
                // 显示用户成员
                if (info.members != null && !info.members.isEmpty()) {
                    holder.userImageList.setVisibility(View.VISIBLE);
                    // 先隐藏全部成员头像
                    holder.userImage1.setVisibility(View.GONE);
                    holder.userImage2.setVisibility(View.GONE);
                    holder.userImage3.setVisibility(View.GONE);
                    holder.userImage4.setVisibility(View.GONE);
                    // 依次显示前四个有头像的成员
                    List<UserInfo> members = info.members;
                    // counter is the next free avatar slot, 0 to 3, and only advances when a
                    // member with an icon fills it; e.g. members A (icon), B (no icon), C (icon)
                    // put A in slot 1 and C in slot 2, leaving slots 3 and 4 hidden.
                    int counter = 0;
                    for (int i = 0; i < members.size(); i++) {
                        UserInfo userInfo = members.get(i);
                        switch (counter) {
                            case 0:
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.icon)) {
                                    // 头像不为空
                                    bindUserAvatar(holder.userImage1, userInfo, info.group.getAnnouncement());
                                } else {
                                    // This break only leaves the switch, so counter is not
                                    // advanced and the next member tries the same slot.
                                    break;
                                }
                                counter++;
                                break;
                            case 1:
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.icon)) {
                                    // 头像不为空
                                    bindUserAvatar(holder.userImage2, userInfo, info.group.getAnnouncement());
                                } else {
                                    break;
                                }
                                counter++;
                                break;
                            case 2:
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.icon)) {
                                    // 头像不为空
                                    bindUserAvatar(holder.userImage3, userInfo, info.group.getAnnouncement());
                                } else {
                                    break;
                                }
                                counter++;
                                break;
                            case 3:
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.icon)) {
                                    // 头像不为空
                                    bindUserAvatar(holder.userImage4, userInfo, info.group.getAnnouncement());
                                } else {
                                    break;
                                }
                                counter++;
                                break;
                            // Once four slots are filled, the remaining members are still iterated
                            // but nothing more is shown.
                            default:
                                break;
                        }
                    }
                } else {
                    holder.userImageList.setVisibility(View.GONE);
                }
            }
        } else if (viewType == 4) {
            //为您推荐联盟标题，无需绑定数据

        } else if (viewType == 1) {
            //未加入联盟提示
            if (info.extra != null && info.extra instanceof ActivityConfig) {
                // The hint string takes the ActivityConfig's startHour as its format argument;
                // without an ActivityConfig extra the hint keeps its previous text.
                holder.hintText.setText(BloodEyeApplication.instance.getString(R.string.my_fam_no_in_group_hint, ((ActivityConfig) info.extra).startHour));
            }

        } else if (viewType == 5) {
            //为您推荐-正常条目
            // 设置头像
            bindHostAvatar(holder, info);
            // 设置联盟信息
            bindGroupInfo(holder, info);
            // 设置背景
            holder.rootView.setBackgroundResource(backgroundFor(info.group.getUserInfo().userId));
            // The whole row opens the group's details, while the join text below opens the apply
            // screen.
            holder.rootView.setOnClickListener(new RecommendedFamClickListener(this, info));

            // Rows without a description hide the text view instead of showing it empty.
            String groupDesc = info.group.getDesc();
            if (TextUtils.isEmpty(groupDesc)) {
                holder.recommendText.setVisibility(View.GONE);
            } else {
                holder.recommendText.setVisibility(View.VISIBLE);
                holder.recommendText.setText(groupDesc);
            }

            holder.joinText.setOnClickListener(new ApplyJoinClickListener(this, info));
        }
    }


    /**
     * 设置普通成员头像，盟主加边框
     */
    public final void bindUserAvatar(RoundImageView roundImageView, UserInfo user, String hostId) {
        // Made visible here because the member loop hides all slots before calling this.
        roundImageView.setVisibility(View.VISIBLE);
        // The member whose userId equals the passed hostId gets a 1 px border in the ARGB gold
        // colour; others have their border cleared, which matters for recycled views.
        if (TextUtils.equals(hostId, user.userId)) {
            roundImageView.setBorder(1, Color.parseColor("#FFFCC02B"));
        } else {
            roundImageView.setBorder(0, 0);
        }
        // Falls back to the default icon drawable from another module's resources while loading or
        // when the icon is missing.
        roundImageView.loadImageSized(user.icon, com.ralviria.recordlib.R.drawable.default_icon);
    }

    /**
     * 设置联盟信息
     */
    public final void bindGroupInfo(MyFamViewHolder holder, MyFamInfo info) {
        // The group row shows its owner's nickname from the group's user info, and the member
        // count converted to text.
        holder.nameText.setText(info.group.getUserInfo().userNickName);
        holder.numText.setText(info.group.getMemberCount() + "");
        String tagName = "";
        List<GroupTagInfo> tags = info.group.getTags();
        // Only the first tag is used; its name comes from GroupTagManager by tag id.
        if (tags != null && !tags.isEmpty()) {
            holder.tagText.setVisibility(View.VISIBLE);
            tagName = GroupTagManager.getInstance().getTagName(tags.get(0).tagId);
        }

        // An empty name, including an unknown tag id, hides the tag view, so the earlier VISIBLE
        // is undone.
        if (!TextUtils.isEmpty(tagName)) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(tagName);
        } else {
            holder.tagText.setVisibility(View.GONE);
        }

    }


    /**
     * 设置主播Or盟主
     */
    public final void bindHostAvatar(MyFamViewHolder holder, MyFamInfo info) {
        // Null checks let this run for holders whose layout lacks these views.
        if (holder.hostImage != null) {
            holder.hostImage.loadImageSized(info.group.getUserInfo().icon, R.drawable.default_group_avatar);
        }
        if (holder.hostLive != null) {
            // The live badge shows only while the group reports a broadcast.
            holder.hostLive.setVisibility(info.group.isBroadcast() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return items != null ? items.size() : 0;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 通过用户ID获取背景
     *
     * @param userId 用户id
     * @return 背景资源ID
     */
    public static int backgroundFor(String userId) {
        // 索引
        int index = 0;
        // Any failure, such as a null or non-numeric id, is caught and leaves index at 0, giving
        // the first background.
        try {
            // 如果用户ID为某个数字X，则根据该数字X取余
            // X % backgroundResIds.length
            BigInteger id = new BigInteger(userId);
            BigInteger module = new BigInteger("" + backgroundResIds.length);
            // BigInteger.mod never returns a negative value, so, e.g., "1234" mod 9 gives 1 and
            // picks the second drawable, and ids of any length work.
            index = id.mod(module).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any index outside the array falls back to the first background.
        if (index < 0 || index > backgroundResIds.length - 1) {
            index = 0;
        }
        return backgroundResIds[index];
    }

    /**
     * Has no methods; the click handlers cast it to FamItemClickListener to reach the
     * activity.
     */
    public interface ActionListener {
    }

    /**
     * 点击已加入的联盟，进入群聊或联盟详情
     */
    public static class JoinedFamClickListener implements View.OnClickListener {
        /**
         * Each of these click listeners holds the adapter, not its listener, so a listener set
         * after binding is still used on click.
         */
        public final MyFamAdapter adapter;
        public final MyFamInfo info;

        public JoinedFamClickListener(MyFamAdapter adapter, MyFamInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            MyFamAdapter.ActionListener listener = adapter.actionListener;
            if (listener != null) {
                GroupDetailBo group = info.group;
                FamItemClickListener clickListener = (FamItemClickListener) listener;
                clickListener.activity.needsReset = true;
                // A negative role, while the activity targets some user other than the signed-in
                // one, opens the group info screen with 1 instead of the chat.
                if (group.getMyRole() < 0) {
                    String ownerUid = clickListener.activity.targetUserId;
                    if (ownerUid != null && !TextUtils.isEmpty(ownerUid)
                            && !clickListener.activity.targetUserId.equals(UserSession.instance.getUid())) {
                        GroupInfoActivity.start(clickListener.activity, group.getUserInfo().userId, 1);
                        return;
                    }
                }
                // The UserInfo returned by the group is filled with group level, member count and
                // owner before the chat is launched with the fixed arguments 201, 3 and false.
                UserInfo userInfo = group.getUserInfo();
                userInfo.userType = 4;
                userInfo.level = group.getLevel();
                userInfo.memberCount = group.getMemberCount();
                userInfo.ownerId = group.getAnnouncement();
                LetterChatAct.launch(clickListener.activity, 201, userInfo, 3, false);
                // Only the chat path is logged; the early return above skips this event.
                MyFamAct.logFamEvent5((byte) 2);
            }
        }
    }

    /**
     * 管理模式下点击扩展按钮
     */
    public static class ExpansionClickListener implements View.OnClickListener {
        public final MyFamAdapter adapter;
        public final MyFamInfo info;

        public ExpansionClickListener(MyFamAdapter adapter, MyFamInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            MyFamAdapter.ActionListener listener = adapter.actionListener;
            if (listener != null) {
                // Unlike the other handlers, this one does not set needsReset on the activity.
                MyFamInfo famInfo = info;
                // Without a listener the tap is ignored. The expansion itself is handled by
                // MyFamAct.requestFam on the host activity.
                MyFamAct.requestFam(((FamItemClickListener) listener).activity, famInfo);
            }
        }
    }

    /**
     * 点击推荐联盟，查看联盟详情
     */
    public static class RecommendedFamClickListener implements View.OnClickListener {
        public final MyFamAdapter adapter;
        public final MyFamInfo info;

        public RecommendedFamClickListener(MyFamAdapter adapter, MyFamInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            MyFamAdapter.ActionListener listener = adapter.actionListener;
            if (listener != null) {
                GroupDetailBo group = info.group;
                MyFamAct act = ((FamItemClickListener) listener).activity;
                act.needsReset = true;
                // Recommended rows open group info with 5, while joined rows use 1 in the same
                // call.
                GroupInfoActivity.start(act, group.getUserInfo().userId, 5);
                MyFamAct.logFamEvent6((byte) 2);
            }
        }
    }

    /**
     * 推荐联盟点击加入申请
     */
    public static class ApplyJoinClickListener implements View.OnClickListener {
        public final MyFamAdapter adapter;
        public final MyFamInfo info;

        public ApplyJoinClickListener(MyFamAdapter adapter, MyFamInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            MyFamAdapter.ActionListener listener = adapter.actionListener;
            if (listener != null) {
                GroupDetailBo group = info.group;
                MyFamAct act = ((FamItemClickListener) listener).activity;
                act.needsReset = true;
                // Only the owner's user id from the group is passed to the apply screen; no event
                // is logged here.
                GroupApplyActivity.launch(act, group.getUserInfo().userId);
            }
        }
    }
}
