/*
 * Shows one group's info page as a list with a square cover header, and hands the final group
 * object back to the caller when it closes. onCreate builds a placeholder GroupDetailBo that holds
 * only the id, shows a loading tip and starts two group requests. messageHandler records each
 * reply in detailState and memberState. refreshContent waits until both have answered, then shows
 * an error toast or calls bindGroupInfo. bindGroupInfo sets up the buttons by role and rebuilds
 * the list of section ids for the adapter. Screens opened from here come back through
 * onActivityResult, which merges the returned fields and rebinds.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.ReportUtils;
import app.letter.chat.LetterChatHelper;
import app.group.request.GroupRequests;
import app.group.request.UserListCache;
import app.group.request.NotificationSettings;
import app.letter.listener.GroupInfoMessageCallback;
import app.letter.listener.GroupInfoMessageListener;
import app.letter.listener.GroupInfoReportCallback;
import app.letter.listener.GroupInfoScrollListener;
import app.letter.listener.GroupInfoSecondListener;
import app.net.callback.ScreenUtils2;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupInfoAdapter;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.dialog.ReportDialog;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargeDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both static getters return the same mainHandler object, not the messageHandler field
     * declared below.
     */
    public static Handler getMessageHandler(GroupInfoActivity activity) {
        return activity.mainHandler;
    }

    public static Handler getEventHandler(GroupInfoActivity activity) {
        return activity.mainHandler;
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK with the current groupDetail under "group". After
        // onGroupExit has nulled it, the caller receives a null extra.
        Intent intent = new Intent();
        intent.putExtra("group", groupDetail);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    public static void start(Context context, String gid, int source) {
        Intent intent = new Intent();
        intent.setClass(context, GroupInfoActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("source", source);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as the application context.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The three report strings travel as extras and are read back in onCreate. A missing "source"
     * is read as 1.
     */
    public static void startForResult(final Activity activity, String gid, int requestCode, int source, String reportImgUrls, String reportVideoUrls, String reportTextUrls) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupInfoActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("source", source);
        intent.putExtra("REPORT_IMG_URLS", reportImgUrls);
        intent.putExtra("REPORT_VIDEO_URLS", reportVideoUrls);
        intent.putExtra("REPORT_TEXT_URLS", reportTextUrls);

        activity.startActivityForResult(intent, requestCode);
    }
    public String gid;
    public Activity activity;
    public TextView dismissButton;
    public ListView listView;
    public GroupDetailBo groupDetail;
    public GroupInfoAdapter adapter;
    /** The open quit dialog, dropped when it closes. */
    public android.app.Dialog dialogHolder;

    /** What the quit dialog's buttons reach the page through. */
    public static class DialogHolder {
        public final GroupInfoActivity activity;

        public DialogHolder(GroupInfoActivity activity) {
            this.activity = activity;
        }
    }
    /**
     * Ordered section ids, kept in step with adapter.itemTypes. bindGroupInfo picks ids 1 to 9
     * except 6, and addRankSection inserts 6.
     */
    public List<Integer> sectionTypes = new ArrayList<>();
    public int source;
    public String reportImgUrls;
    public String reportVideoUrls;
    public String reportTextUrls;
    public RechargeDialogFragment rechargeDialog;
    public ImageView leftButton;
    public ImageView editButton;
    public LowMemImageView coverImage;
    public View titleLayout;
    public View headerView;

    //请求用户信息
    public int detailState = 0; //0未请求, 1请求错误, 2请求正确
    /**
     * Uses the same 0/1/2 codes as detailState, but for the member request.
     */
    public int memberState = 0;
    /**
     * Set only by a detail reply with arg1 4. refreshContent checks it before the failure codes.
     */
    public boolean disbanded = false;

    /**
     * what 1 carries the detail reply, 2 the member reply and 3 a reply that adds the rank
     * section. The no-argument Handler binds to the thread that creates the activity.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof GroupDetailBo) {
                        detailState = 2;
                        GroupDetailBo targetFamily = (GroupDetailBo) msg.obj;
                        // copyMembers must run while the old object is still referenced. After the
                        // next line only the reply object remains.
                        GroupDetailBo.copyMembers(groupDetail, targetFamily);
                        groupDetail = targetFamily;
                        NotiShowConfig.reportFamSet(gid, groupDetail.getMyRole(), 0, 1, 0);
                    } else if (msg.arg1 == 4) {
                        disbanded = true;
                        detailState = 1;
                    } else {
                        detailState = 1;
                    }
                    refreshContent(GroupInfoActivity.this);
                    break;
                case 2:
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof GroupDetailBo) {
                        GroupDetailBo targetFamily = (GroupDetailBo) msg.obj;
                        // The list inside the current groupDetail is refilled in place, so the
                        // object itself is kept.
                        groupDetail.getMembers().clear();
                        groupDetail.getMembers().addAll(targetFamily.getMembers());
                        memberState = 2;
                    } else {
                        // The tip is dismissed here on failure. refreshContent only dismisses it
                        // once both states are non-zero.
                        dismissTip();
                        memberState = 1;
                    }
                    refreshContent(GroupInfoActivity.this);
                    break;
                case 3:
                    // This replaces groupDetail without copying members or changing either state,
                    // then may add section 6.
                    if (msg.arg1 == 1) {
                        groupDetail = (GroupDetailBo) msg.obj;
                        addRankSection();
                    }
                    break;
            }
        }
    };

    public GroupInfoAdapter.GroupActionListener actionListener = new GroupInfoAdapter.GroupActionListener() {
        @Override
        public void onExpandMemberClick() {
            // Request code 12 matches the onActivityResult branch that merges the members and the
            // member count.
            GroupMemeberListActivity.start(GroupInfoActivity.this, groupDetail, 12);
        }

        @Override
        public void onGroupExit() {

            ArrayList<String> familyIds = new ArrayList<>(Collections.singletonList(gid));

            // removeConversations takes a list, so the single id is wrapped in one.
            LetterChatHelper.getInstance().impl.removeConversations(familyIds, true, null);

            LetterChatHelper.getInstance().impl.clearGroupMessages(gid);
            LetterChatHelper.getInstance().impl.clearGroupCache(gid);

            // The null and the finish run after the current callback returns, on the handler's
            // thread. So finish hands back a null "group".
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    groupDetail = null;
                    finish();
                }
            });
        }
    };

    /**
     * 刷新并且刷新页面
     */
    public static void refreshContent(GroupInfoActivity activity) {
        // Whichever reply arrives second does the work. For example, members succeed first
        // (memberState 2, detailState 0) and this returns; when details arrive, both are non-zero
        // and it goes on.
        if(activity.memberState == 0 || activity.detailState == 0) {
            return;
        }
        activity.dismissTip();
        // 先判断解散
        if(activity.disbanded) {
            activity.showToastRes(R.string.group_disbanded);
            return;
        }
        // 加载成员失败
        if(activity.memberState == 1) {
            activity.showToastRes(R.string.network_unstable);
            return;
        }
        // 加载详情失败
        if(activity.detailState == 1) {
            activity.showToastRes(R.string.network_unstable);
            return;
        }

        // Only when both states are 2 does binding happen.
        if(activity.memberState == 2 && activity.detailState == 2) {
            // 都成功
            activity.bindGroupInfo();
        } else {
            // 其它原因
            return;
        }
        // Negative roles, such as -1 which shows the dismiss button, skip the settings request.
        if(activity.groupDetail.getRole() < 0) {
            return;
        }

        GroupRequests.Holder.INSTANCE.requestGroupSettings(activity.groupDetail,
                new GroupInfoMessageCallback(activity));
    }

    /**
     * 添加家族排名
     */
    public final void addRankSection() {
        // Sorting after the add places 6 between 5 and 7 in both lists. onActivityResult calls
        // bindGroupInfo first, which rebuilds the lists without 6, so each pass adds it back once.
        if (groupDetail.getRole() >= 0) {
            sectionTypes.add(6);
            Collections.sort(sectionTypes);
            adapter.itemTypes.add(6);
            Collections.sort(adapter.itemTypes);
            adapter.notifyDataSetChanged();

            // 本地保存
            GroupRequests.Holder.INSTANCE.saveGroupDetail(groupDetail);
        }

    }

    public final void bindGroupInfo() {

        // groupDetail is null after the posted exit runnable has run.
        if(groupDetail == null) {
            return;
        }

        // 资料缓存
        GroupRequests.Holder.INSTANCE.saveGroupDetail(groupDetail);

        // Stores the group's disturb setting for its conversation, keyed by user type and id.
        NotificationSettings.Holder.INSTANCE.setConversationState(groupDetail.getUserInfo().userType, groupDetail.getUserInfo().userId, groupDetail.getDisturb());

        // An empty icon leaves the cover as it is.
        if (!TextUtils.isEmpty(groupDetail.getUserInfo().icon)) {
            coverImage.loadImage(groupDetail.getUserInfo().icon, R.drawable.fam_defaule_cover);
        }

        // The tag carries the role so that onClick can choose between editing and reporting
        // without reading groupDetail.
        editButton.setTag(groupDetail.getRole());
        // With the sDefault role the button edits, and is hidden for type 1. Any other role shows
        // the report icon.
        if (groupDetail.getRole() == GroupDetailBo.sDefault) {
            if (groupDetail.getType() == 1) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                editButton.setImageResource(R.drawable.mine_editor_white);
            }
        } else {
            editButton.setImageResource(R.drawable.report_white_ico);

        }
        editButton.setOnClickListener(this);

        // Role -1 shows the dismiss button, whose click opens the login guide for guests and the
        // apply screen for others.
        if (groupDetail.getRole() == -1) {
            dismissButton.setVisibility(View.VISIBLE);
            dismissButton.setOnClickListener(this);
        } else {
            dismissButton.setVisibility(View.GONE);
        }

        // The section list is rebuilt from scratch on each bind.
        sectionTypes.clear();

        adapter.groupBo = groupDetail;

        // Examples: role 0 with type 2 gives [1,2,3,5,7,8,9]; role 0 with type 1 gives
        // [1,2,3,4,5,9]; role 2 with type 1 gives [1,2,3,4,9]; role -1 with type 2 gives [1,2].
        // The ids are added in ascending order, so no sort is needed here.
        sectionTypes.add(1);
        sectionTypes.add(2);
        if (groupDetail.getRole() >= 0) {
            sectionTypes.add(3);
        }
        if (groupDetail.getType() == 1) {
            sectionTypes.add(4);
        }
        if (groupDetail.getRole() == 0) {
            sectionTypes.add(5);
            if (groupDetail.getType() != 1) {
                sectionTypes.add(7);
                sectionTypes.add(8);
            }
            sectionTypes.add(9);

        } else if (groupDetail.getRole() == 1 || groupDetail.getRole() == 2) {
            sectionTypes.add(9);
        }

        adapter.listener = actionListener;

        // The adapter gets its own copy of the ids, so later changes to sectionTypes must be
        // mirrored there, as addRankSection does.
        adapter.itemTypes.clear();
        adapter.itemTypes.addAll(sectionTypes);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (rechargeDialog != null) {
            rechargeDialog.onActivityResult(requestCode, resultCode, data);
        }

        // On RESULT_OK, codes 11 to 14 merge the cover, name and description, the members, the
        // invite policy, or the tags from the returned "group" into the existing object. The
        // branch then rebinds and re-adds section 6.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // Only the icon, name and description are taken. Every other field of groupDetail
            // stays as loaded.
            GroupDetailBo detailBo = data.getParcelableExtra("group");

            // 不用全部信息
            groupDetail.setAvatar(detailBo.getUserInfo().icon);
            groupDetail.setName(detailBo.getUserInfo().userNickName);
            groupDetail.setDesc(detailBo.getDesc());
            bindGroupInfo();

            addRankSection();

        } else if (requestCode == 12 && resultCode == RESULT_OK) {

            GroupDetailBo detailBo = data.getParcelableExtra("group");

            // 不用全部信息
            groupDetail.setMembers(detailBo.getMembers());
            groupDetail.setMemberCount(detailBo.getMemberCount());

            // 更新缓存
            if(groupDetail.getRole() >= 0 && groupDetail.isMuted()) {
                UserListCache cache = UserListCache.Holder.INSTANCE;
                String groupId = groupDetail.getUserInfo().userId;
                List<UserInfo> members = groupDetail.getMembers();
                cache.cache.put(groupId, members);
            }

            bindGroupInfo();

            addRankSection();

        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            GroupDetailBo detailBo = data.getParcelableExtra("group");

            // 不用全部信息
            groupDetail.setInvitePolicy(detailBo.getInvitePolicy());

            bindGroupInfo();

            addRankSection();
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            GroupDetailBo detailBo = data.getParcelableExtra("group");

            // 不用全部信息
            groupDetail.setTags(detailBo.getTags());

            bindGroupInfo();

            addRankSection();
        }
    }

    /**
     * The value is 0 at y=0 and rises linearly to 1 at |y|=200, staying at 1 beyond that. For
     * example, y=50 gives 0.25 and y=-300 gives 1. The second line overrides the first whenever
     * |y| is 200 or less.
     */
    public final float getScrollAlpha(int y) {
        float alpha = Math.abs(y) == 0 ? 0 : 1;
        alpha = Math.abs(y) <= 200 ? Math.abs(y) * 1.0f / 200 : alpha;
        return alpha;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // groupDetail can be null after an exit, so the report is skipped then.
                if(groupDetail != null) {
                    NotiShowConfig.reportFamSet(gid, groupDetail.getMyRole(), 4, 2, 0);
                }

                finish();
                break;
            case R.id.group_info_dismiss:
                if (UserSession.instance.isGuest()) {
                    LoginGuideDialog.showGuide(activity, "");
                } else {
                    GroupApplyActivity.launch(activity, gid);
                }
                break;
            case R.id.group_info_edit:
                // The tag holds the role that bindGroupInfo set.
                if ((int) v.getTag() == GroupDetailBo.sDefault) {
                    GroupInfoEditActivity.startEditForResult(activity, gid, 11);
                } else {
                    // Report types: type one with role 2 gives 8; type one with any other role
                    // gives 9; other types with role 2 give 4; otherwise 7.
                    boolean isInFam = groupDetail.getRole() == 2;
                    int reportType = 4;
                    if (groupDetail.isTypeOne()) {
                        reportType = isInFam ? 8 : 9;
                    } else {
                        if (!isInFam) {
                            reportType = 7;
                        }
                    }

                    ReportDialog rd = new ReportDialog(activity,
                            reportType,
                            false, new GroupInfoReportCallback(this));
                    rd.show();
                    ReportUtils.reportKewlEvent(11, 1, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the cover square at the new screen width, as onCreate does.
        if (coverImage != null) {
            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
            lp.width = ScreenUtils2.getScreenWidth();
            lp.height = lp.width;
            coverImage.setLayoutParams(lp);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_info);
        gid = getIntent().getStringExtra("gid");
        activity = this;

        source = getIntent().getIntExtra("source", 1);
        reportImgUrls = getIntent().getStringExtra("REPORT_IMG_URLS");
        reportVideoUrls = getIntent().getStringExtra("REPORT_VIDEO_URLS");
        reportTextUrls = getIntent().getStringExtra("REPORT_TEXT_URLS");

        // A placeholder holding only the id, so the handler and finish have a non-null groupDetail
        // before any reply.
        groupDetail = new GroupDetailBo();
        groupDetail.getUserInfo().userId = gid;

        { // 报告 进入家族信息页
            ReportEvent report = new KewlReport("kewl_fam007");
            report.params.put("source", source);
            report.flush();
        }

        listView = (ListView) findViewById(R.id.group_info_list);
        dismissButton = (TextView) findViewById(R.id.group_info_dismiss);
        adapter = new GroupInfoAdapter(activity);
        titleLayout = findViewById(R.id.group_info_title_layout);

        leftButton = (ImageView) findViewById(R.id.img_left);
        leftButton.setOnClickListener(this);
        editButton = (ImageView) findViewById(R.id.group_info_edit);
        // The header is inflated without a parent and added to the list below, before the adapter
        // is set.
        headerView = LayoutInflater.from(activity).inflate(R.layout.group_info_header, null);
        coverImage = (LowMemImageView) headerView.findViewById(R.id.group_info_img);
        // The cover is made square at the screen width.
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        lp.width = ScreenUtils2.getScreenWidth();
        lp.height = lp.width;
        coverImage.setLayoutParams(lp);


        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new GroupInfoScrollListener(this));

        // The tip stays until refreshContent or a failed member reply dismisses it.
        showLoadingMessage();

        // Both requests start together. refreshContent waits until detailState and memberState are
        // both set before it acts.
        GroupRequests.Holder.INSTANCE.requestGroupInfo(gid, new GroupInfoMessageListener(this));
        GroupRequests.Holder.INSTANCE.loadGroupDetail(gid, new GroupInfoSecondListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
