/*
 * Builds a group details screen as a list: the host fills itemTypes with row-type codes and sets
 * groupBo, and getView binds one row per code from that shared GroupDetailBo. Each row type has a
 * holder kept as the row view's tag, so a recycled view is reused only for a matching type. Most
 * rows register this adapter as their click listener, and onClick dispatches on view id to open
 * screens, show confirm dialogs or send settings requests through GroupRequests. Request results
 * are posted to handler, where the adapter changes groupBo, calls notifyDataSetChanged so every
 * row rebinds, and persists the group with saveGroup. isOwner and the group's role, level, prime
 * and type decide which rows show which content.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.task.BackgroundExecutor;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.share.SupportHelper;
import app.group.request.ConversationManager;
import app.group.request.GroupRequests;
import app.group.request.NotificationSettings;
import app.im.request.FamilyMainExpireRequest.MainExpireInfo;
import app.letter.chat.LetterDispatcher;
import app.family.model.Conversation2;
import app.group.listener2.GroupInfoNotifyCancelListener;
import app.group.listener2.GroupDissolveConfirmListener;
import app.group.listener2.GroupInfoCancelListener;
import app.group.listener2.GroupMainChangeErrorListener;
import app.group.listener2.GroupDissolveListener;
import app.letter.chat.listener.GroupTagManager;
import app.letter.family.config.FamilyLevelConfig;
import app.bag.ProductEffectManager;
import app.feedback.FeedbackManager;
import app.api.UserSession;
import app.alertdialog.AlertDialog2;
import app.log2.CommonStrings;
import infra.remote.config.RemoteConfig;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.letter.view.activity.GroupQuaSetActivity;
import com.app.letter.view.activity.GroupTagAct;
import com.app.letter.view.ui.FamilyBadgeView;
import com.app.letter.view.ui.MyRecylerView;
import com.app.live.activity.BaseActivity;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupInfoAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Row type codes stored in itemTypes. getView switches on them, and a code with no matching
     * case returns convertView exactly as it was passed in.
     */
    private static final int HEADER = 1;
    private static final int MEMBER = 2;
    private static final int INVITE = 3;
    private static final int FAMILY = 4;
    private static final int QUA = 5;
    private static final int NOTIFY = 6;
    private static final int TAG = 7;
    private static final int MEMBER_EXPAND = 8;
    private static final int BUTTON = 9;
    /**
     * Replaced each time a MEMBER row layout is inflated; later binds push members into whichever
     * instance was created last.
     */
    public GridMemberAdapter memberAdapter;
    public GroupActionListener listener;
    public GroupDetailBo groupBo;
    /**
     * Marks this group as the main one. leaveGroup sets it to true, and the header and FAMILY rows
     * switch their content on it.
     */
    public boolean isOwner = false;
    /**
     * One type code per list position, and getCount returns its size. This class only reads it, so
     * the host must fill it before the list asks for rows.
     */
    public List<Integer> itemTypes = new ArrayList<>();
    /**
     * Held true while a pin (top) request is pending, so repeated taps on the top switch send only
     * one request. It is reset after the response has been handled on the handler.
     */
    public AtomicBoolean clickGuard = new AtomicBoolean(false);
    public Context context;
    /**
     * Number of member-grid columns. It is also the unit for the two-row cap on shown members in
     * getView.
     */
    public int spanCount;
    /**
     * Handler that request callbacks post their dialog, state and refresh work to.
     */
    public Handler handler;

    public GroupInfoAdapter(Context context){
        this.context = context;
        // Integer division gives whole 64dp cells across the screen less 24dp of margin. For
        // example, if 24dp is 72px and 64dp is 192px on a 1080px-wide screen, then (1080 - 72) /
        // 192 = 5 columns.
        spanCount = (ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(24.0f))/ScreenUtils2.dpToPx(64.0f);
        handler = BackgroundExecutor.getHandler();
    }

    /**
     * Static forwarders let code that holds only an adapter reference flip the mute state
     * (toggleNotifiStatus) or run leaveGroup (applyMainGroup).
     */
    public static void toggleNotifiStatus(GroupInfoAdapter adapter){
        adapter.changeNotifiStatus();
    }

    public static void applyMainGroup(GroupInfoAdapter adapter){
        adapter.leaveGroup();
    }

    /**
     * Persists the current groupBo through GroupRequests. It is called after each local change to
     * the group's state.
     */
    public final void saveGroup(){
        GroupRequests.Holder.INSTANCE.saveGroupDetail(groupBo);
    }

    @Override
    public int getCount() {
        return itemTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are built straight from groupBo, so no per-position item or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row type picks the layout and holder. A recycled view is reused only when its tag is
        // the matching holder class; otherwise a fresh layout is inflated and its holder is stored
        // as the tag.
        switch (itemTypes.get(position)){
            case HEADER:
                HeaderHolder headerHolder;
                if (convertView != null && convertView.getTag() instanceof HeaderHolder){
                    headerHolder = (HeaderHolder) convertView.getTag();
                }else {
                    headerHolder = new HeaderHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_title,null);
                    headerHolder.descText = (TextView) convertView.findViewById(R.id.txt_fam_desc);
                    headerHolder.nameText = (TextView) convertView.findViewById(R.id.txt_fam_name);
                    headerHolder.badgeView = (FamilyBadgeView) convertView.findViewById(R.id.badge_family);
                    headerHolder.tagText = (TextView) convertView.findViewById(R.id.txt_fam_tag);
                    convertView.setTag(headerHolder);
                }
                headerHolder.descText.setText(groupBo.getDesc());
                headerHolder.nameText.setText(groupBo.getName());
                // A non-owner of a group that is not type one sees a tag line instead of the level
                // badge. Owners and type-one groups see the clickable badge and no tag line.
                if (!isOwner && !groupBo.isTypeOne()){
                    headerHolder.badgeView.setVisibility(View.GONE);
                    // Only the first tag is shown, resolved to its display name through
                    // GroupTagManager by tag id.
                    if (groupBo != null && groupBo.getTags() != null && groupBo.getTags().size() > 0){
                        headerHolder.tagText.setVisibility(View.VISIBLE);
                        GroupTagInfo tagInfo = groupBo.getTags().get(0);
                        String fullName = GroupTagManager.getInstance().getTagName(tagInfo.tagId);
                        headerHolder.tagText.setText(fullName);
                    }else {
                        headerHolder.tagText.setVisibility(View.GONE);
                    }
                }else {
                    headerHolder.badgeView.setVisibility(View.VISIBLE);
                    headerHolder.badgeView.setLevel(groupBo.getLevel());
                    headerHolder.badgeView.setOnClickListener(this);
                    // Reports a badge impression (10, 1) each time this branch binds. Clicking the
                    // badge in onClick reports (10, 2).
                    NotiShowConfig.reportFamClick(groupBo.getUserInfo().userId,groupBo.getLevel(), 10,1);
                    headerHolder.tagText.setVisibility(View.GONE);
                    // Caps the name width at 220dp while the badge is visible beside it.
                    headerHolder.nameText.setMaxWidth(ScreenUtils2.dpToPx(220.0f));
                }
                break;
            case MEMBER:
                MemberHolder memberHolder;
                if (convertView != null && convertView.getTag() instanceof MemberHolder){
                    memberHolder = (MemberHolder) convertView.getTag();
                }else {
                    memberHolder = new MemberHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_member,null);
                    memberHolder.titleText = (TextView) convertView.findViewById(R.id.txt_info_member_title);
                    memberHolder.numText = (TextView) convertView.findViewById(R.id.txt_info_member_num);
                    memberHolder.memberList = (MyRecylerView) convertView.findViewById(R.id.txt_info_member_list);
                    memberHolder.memberLayout = convertView.findViewById(R.id.layout_info_member);
                    memberHolder.memberDivider = convertView.findViewById(R.id.line_info_member_list);
                    convertView.setTag(memberHolder);
                    memberHolder.memberList.setLayoutManager(new GridLayoutManager(context,spanCount));
                    memberAdapter = new GridMemberAdapter(context);
                    memberHolder.memberList.setAdapter(memberAdapter);
                }

                // A role of -1 hides the divider in the member row.
                if (groupBo.getRole() == -1){
                    memberHolder.memberDivider.setVisibility(View.GONE);
                }
                List<UserInfo> memberLis;
                // At most two grid rows of members are shown. With spanCount 5: 12 members shows
                // the first 10, 7 members shows all 7 over two rows, and 3 members shows all 3
                // with the grid height set to one 64dp row.
                if (groupBo.getMembers().size() > spanCount *2){
                    memberLis = groupBo.getMembers().subList(0,spanCount *2);
                }else if (groupBo.getMembers().size() > spanCount){
                    memberLis = groupBo.getMembers();
                }else {
                    memberLis= groupBo.getMembers();
                    ViewGroup.LayoutParams lp= memberHolder.memberList.getLayoutParams();
                    lp.height = ScreenUtils2.dpToPx(64.0f);
                    memberHolder.memberList.setLayoutParams(lp);
                }
                // The chosen slice goes to the shared member grid adapter on every bind.
                memberAdapter.addMembers(memberLis);

                // Shows the group's memberCount, which can differ from the number of avatars shown
                // after the cap above.
                memberHolder.numText.setText(CommonStrings.newBuilder("").append(groupBo.getMemberCount()).toString());
                if (groupBo.isTypeOne()){
                    memberHolder.titleText.setText(R.string.kingdom_member);
                }else {
                    memberHolder.titleText.setText(R.string.fam_member);
                }
                // The group rides on the view tag; onClick for this row uses the adapter's groupBo
                // field.
                memberHolder.memberLayout.setTag(groupBo);
                memberHolder.memberLayout.setOnClickListener(this);
                break;
            case INVITE:
                InviteHolder inviteHolder;
                if (convertView != null && convertView.getTag() instanceof InviteHolder){
                    inviteHolder = (InviteHolder) convertView.getTag();
                }else {
                    inviteHolder = new InviteHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_invite,null);
                    inviteHolder.inviteLayout = convertView.findViewById(R.id.layout_info_invite);
                    convertView.setTag(inviteHolder);
                }
                inviteHolder.inviteLayout.setTag(groupBo);
                inviteHolder.inviteLayout.setOnClickListener(this);
                break;
            case FAMILY:
                FamilyHolder familyHolder;
                if (convertView != null && convertView.getTag() instanceof FamilyHolder){
                    familyHolder = (FamilyHolder) convertView.getTag();
                }else {
                    familyHolder = new FamilyHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_family,null);
                    familyHolder.iconImage = (LowMemImageView) convertView.findViewById(R.id.img_info_setmain);
                    familyHolder.setMainLayout = (FrameLayout) convertView.findViewById(R.id.fl_info_setmain);
                    familyHolder.setMainText = (TextView) convertView.findViewById(R.id.txt_info_setmain);
                    familyHolder.memberMainContainer = (LinearLayout) convertView.findViewById(R.id.ll_member_main_container);
                    familyHolder.memberMainIcon = (RoundImageView) convertView.findViewById(R.id.img_member_main_icon);
                    familyHolder.memberMainName = (TextView) convertView.findViewById(R.id.txt_member_main_name);
                    // Gives the main-group avatar a 1px gold border once, when the row is
                    // inflated.
                    familyHolder.memberMainIcon.setBorder(1, Color.parseColor("#FFD59E"));
                    familyHolder.unblockLine = convertView.findViewById(R.id.line_unblock);
                    familyHolder.unblockLayout = convertView.findViewById(R.id.layout_unblock);
                    familyHolder.activityLine = convertView.findViewById(R.id.line_activity);
                    familyHolder.activityLayout = convertView.findViewById(R.id.layout_activity);
                    convertView.setTag(familyHolder);
                }
               // If the user owns the group or its prime flag is 1, the row shows this group's
               // avatar and name as the main group. Otherwise it shows the icon and an enabled
               // set-main entry that sends the request in onClick.
               if (isOwner || groupBo.getPrime() == 1){
                    familyHolder.iconImage.setVisibility(View.GONE);
                    familyHolder.memberMainContainer.setVisibility(View.VISIBLE);
                    // Disabling the entry keeps touches from reaching a click listener attached
                    // during an earlier bind of a recycled view.
                    familyHolder.setMainLayout.setEnabled(false);
                   familyHolder.memberMainIcon.loadImage(groupBo.getAvatar(),0);
                   familyHolder.memberMainName.setText(groupBo.getName());
               }else {
                   familyHolder.iconImage.setVisibility(View.VISIBLE);
                   familyHolder.memberMainContainer.setVisibility(View.GONE);
                   familyHolder.setMainLayout.setEnabled(true);
                   familyHolder.setMainText.setText(R.string.upgrade_set_fam_main);
                   familyHolder.iconImage.setTag(groupBo.getPrime());
                   familyHolder.setMainLayout.setOnClickListener(this);
               }
                // The unblock (service) entry shows only at level 4 or higher and only for role 0.
                // It reports an impression (11, 1) on each such bind.
                if (groupBo.getLevel() >= 4 && groupBo.getRole() == 0){
                    familyHolder.unblockLine.setVisibility(View.VISIBLE);
                    familyHolder.unblockLayout.setVisibility(View.VISIBLE);
                    familyHolder.unblockLayout.setOnClickListener(this);
                    NotiShowConfig.reportFamClick(groupBo.getUserInfo().userId,groupBo.getLevel(), 11,1);
                }else {
                    familyHolder.unblockLine.setVisibility(View.GONE);
                    familyHolder.unblockLayout.setVisibility(View.GONE);
                }
                // The activity entry shows for role 0 when the level is at least 3, or when the
                // remote config key KD_activity_ability/show is 1. For example, a role-0 group at
                // level 2 sees it only when that flag is 1.
                if ((groupBo.getLevel() >= 3 || RemoteConfig.getInt("KD_activity_ability", "show", 0) == 1) && groupBo.getRole() == 0){
                    familyHolder.activityLayout.setVisibility(View.VISIBLE);
                    familyHolder.activityLine.setVisibility(View.VISIBLE);
                    familyHolder.activityLayout.setOnClickListener(this);
                    // Reports an activity-entry impression on each bind where the entry is
                    // visible; the click in onClick reports 8, 2.
                    NotiShowConfig.reportFamSet(groupBo.getUserInfo().userId,groupBo.getMyRole(), 8,1,0);
                }else {
                    familyHolder.activityLayout.setVisibility(View.GONE);
                    familyHolder.activityLine.setVisibility(View.GONE);
                }

                break;
            case QUA:
                QualificationHolder quaHolder;
                if (convertView != null && convertView.getTag() instanceof QualificationHolder){
                    quaHolder = (QualificationHolder) convertView.getTag();
                }else {
                    quaHolder = new QualificationHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_qua,null);
                    quaHolder.layout = convertView.findViewById(R.id.layout_info_qua);
                    quaHolder.qualText = (TextView) convertView.findViewById(R.id.tv_info_qua);
                    convertView.setTag(quaHolder);
                }
                // Join policy 0 shows "apply all" and 1 shows "friend only". Any other value,
                // including unexpected ones, shows "none".
                if (groupBo.getInvitePolicy() == 0){
                    quaHolder.qualText.setText(R.string.group_apply_all);
                }else if (groupBo.getInvitePolicy() == 1){
                    quaHolder.qualText.setText(R.string.group_apply_friend);
                }else {
                    quaHolder.qualText.setText(R.string.group_apply_none);
                }
                quaHolder.layout.setTag(groupBo);
                quaHolder.layout.setOnClickListener(this);
                break;
            case NOTIFY:
                NotifyHolder notifyHolder;
                if (convertView != null && convertView.getTag() instanceof NotifyHolder){
                    notifyHolder = (NotifyHolder) convertView.getTag();
                }else {
                    notifyHolder = new NotifyHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_notifi,null);
                    notifyHolder.notifyIcon = (ImageView) convertView.findViewById(R.id.img_info_notifi);
                    notifyHolder.topIcon = (ImageView) convertView.findViewById(R.id.img_info_top);
                    notifyHolder.receiveMsgSwitch = (TextView) convertView.findViewById(R.id.tv_receive_msg_switch);
                    notifyHolder.messageTopText = (TextView) convertView.findViewById(R.id.tv_message_top);
                    convertView.setTag(notifyHolder);
                }
                CommonStrings.newBuilder(" getNotifiSetLayout mGroupBo.getDisturb() = ").append(groupBo.getDisturb()).toString();
                // Mute (disturb) 0 shows the unchecked icon, and any non-zero value shows it
                // checked. Pin (top) is the reverse: only 1 shows checked.
                if (groupBo.getDisturb() == 0){
                    notifyHolder.notifyIcon.setImageResource(R.drawable.check_off);
                }else {
                    notifyHolder.notifyIcon.setImageResource(R.drawable.check_on);
                }
                if (groupBo.getTop() == 1){
                    notifyHolder.topIcon.setImageResource(R.drawable.check_on);
                }else {
                    notifyHolder.topIcon.setImageResource(R.drawable.check_off);
                }
                // Type 1 uses the kingdom wording for both switches, and any other type uses the
                // family wording.
                if (groupBo.getType() == 1){
                    notifyHolder.receiveMsgSwitch.setText(R.string.switch_kingdom);
                    notifyHolder.messageTopText.setText(R.string.switch_kingdom_top);
                }else {
                    notifyHolder.receiveMsgSwitch.setText(R.string.switch_fam);
                    notifyHolder.messageTopText.setText(R.string.switch_fam_top);
                }
                // The current mute value is stored on the icon. onClick reads it back as the old
                // value to request the opposite.
                notifyHolder.notifyIcon.setTag(groupBo.getDisturb());
                notifyHolder.notifyIcon.setOnClickListener(this);
                notifyHolder.topIcon.setOnClickListener(this);
                break;
            case TAG:
                TagHolder tagHolder;
                if (convertView != null && convertView.getTag() instanceof TagHolder){
                    tagHolder = (TagHolder) convertView.getTag();
                }else {
                    tagHolder = new TagHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_tag,null);
                    tagHolder.layout = convertView.findViewById(R.id.layout_info_tag);
                    tagHolder.tagNameText = (TextView) convertView.findViewById(R.id.layout_info_name);
                    convertView.setTag(tagHolder);
                }
                // The tag row shows the first tag's resolved name, or a placeholder string when
                // the group has no tags.
                if (groupBo != null && groupBo.getTags() != null && groupBo.getTags().size() > 0){
                    GroupTagInfo tagInfo = groupBo.getTags().get(0);
                    String fullName = GroupTagManager.getInstance().getTagName(tagInfo.tagId);
                    tagHolder.tagNameText.setText(fullName);
                }else {
                    tagHolder.tagNameText.setText(R.string.group_tag_null);
                }
                tagHolder.layout.setTag(groupBo);
                tagHolder.layout.setOnClickListener(this);
                break;
            case MEMBER_EXPAND:
                ExpandMemberHolder expandHolder;
                if (convertView != null && convertView.getTag() instanceof ExpandMemberHolder){
                    expandHolder = (ExpandMemberHolder) convertView.getTag();
                }else {
                    expandHolder = new ExpandMemberHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_expand_member,null);
                    convertView.setTag(expandHolder);
                    expandHolder.layoutRoot = convertView.findViewById(R.id.layout_root);
                    expandHolder.memberCountText = (TextView) convertView.findViewById(R.id.txt_mbr_count);
                }
                if (groupBo != null){
                    // Shows the group's member limit as text, not its current member count.
                    expandHolder.memberCountText.setText(groupBo.getMemberLimit()+"");
                }
                // A new listener is set on every bind and replaces the previous one. It forwards
                // to the host only when a listener has been set.
                expandHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onExpandMemberClick();
                        }
                    }
                });
                break;
            case BUTTON:
                ButtonHolder buttonHolder;
                if (convertView != null && convertView.getTag() instanceof ButtonHolder){
                    buttonHolder = (ButtonHolder) convertView.getTag();
                }else {
                    buttonHolder = new ButtonHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_btn,null);
                    buttonHolder.dismissText = convertView.findViewById(R.id.tv_info_dismiss);
                    convertView.setTag(buttonHolder);
                }

                // Role 0 gets dismiss wording and any other role gets quit wording. Kingdom or
                // family strings are picked by isTypeOne.
                if (groupBo.isTypeOne()){
                    if (groupBo.getRole() == 0){
                        buttonHolder.dismissText.setText(R.string.kingdom_dismiss_btn);
                    }else {
                        buttonHolder.dismissText.setText(R.string.kingdom_quit_btn);
                    }
                }else {
                    if (groupBo.getRole() == 0){
                        buttonHolder.dismissText.setText(R.string.group_dismiss);
                    }else {
                        buttonHolder.dismissText.setText(R.string.group_quit);
                    }
                }

                // The tagged group is not read back; onClick for this button works from the
                // adapter's groupBo.
                buttonHolder.dismissText.setTag(groupBo);
                buttonHolder.dismissText.setOnClickListener(this);
                break;
        }
        return convertView;
    }

    /**
     * Makes this group the main one. The previously current group from LetterDispatcher loses
     * prime and is saved first; then this group is marked owner and prime, becomes current, the UI
     * refreshes, and this group is saved.
     */
    public final void leaveGroup(){
        GroupDetailBo oldBo = LetterDispatcher.getInstance().getCurrentGroup();
        if (oldBo != null){
            // Clearing and saving the old group first means the previously current group no longer
            // keeps prime 1 once this group takes over.
            oldBo.setPrime(0);
            GroupRequests.Holder.INSTANCE.saveGroupDetail(oldBo);
        }

        // Setting isOwner before the refresh makes the header and FAMILY rows switch to their
        // main-group display.
        isOwner = true;
        groupBo.setPrime(1);
        LetterDispatcher.getInstance().setCurrentGroup(groupBo);

        // Resets the dispatcher's send interval to zero and sets a product effect of type 12 with
        // the fixed values shown.
        LetterDispatcher.getInstance().sendInterval = 0L;
        ProductEffectManager.getInstance().setEffectByType("12", 5001, 2);

        // Rebinds all rows before persisting, so the screen already shows the new main state when
        // the save starts.
        notifyDataSetChanged();
        saveGroup();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each id belongs to a view that getView wired to
        // this adapter.
        switch (v.getId()){
            case R.id.badge_family:
                NotiShowConfig.reportFamClick(groupBo.getUserInfo().userId,groupBo.getLevel(), 10,2);
                // Builds the family level page URL from the group id and opens it through
                // ActivityAct.
                String landPage = FamilyLevelConfig.buildUrl(groupBo.getUserInfo().userId);
                ActivityAct.openUrl(context,landPage,true);
                break;
            case R.id.layout_info_member://群成员
                // Request code 12 lets the host activity match the returned result. The
                // qualification screen uses 13 and the tag screen uses 14.
                GroupMemeberListActivity.start((Activity) context,groupBo,12);
                NotiShowConfig.reportFamSet(groupBo.getUserInfo().userId,groupBo.getMyRole(), 1,2, 0);
                break;
            case R.id.layout_info_invite://邀请入群
                GroupInviteActivity.open(context,groupBo);
                NotiShowConfig.reportFamSet(groupBo.getUserInfo().userId,groupBo.getMyRole(), 2,2, 0);
                break;
            case R.id.fl_info_setmain: //设置村镇群
                // The loading message is shown only when the context is a BaseActivity; the same
                // check guards its dismissal in the callback.
                if (context instanceof BaseActivity){
                    ((BaseActivity)context).showLoadingMessage();
                }
                // Set-main request. Only status 1 with a MainExpireInfo payload leads to the
                // dialog below; the loading message is dismissed for every result.
                GroupRequests.Holder.INSTANCE.requestRemoveMember(groupBo.getUserInfo().userId, UserSession.getInstance().getUid(), new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context instanceof BaseActivity){
                                        ((BaseActivity)context).dismissTip();
                                    }
                                    if (!(status == 1 && data instanceof MainExpireInfo)){
                                        return;
                                    }
                                    MainExpireInfo mainExpireInfo = (MainExpireInfo) data;
                                    // When canScan is 1, the dialog offers a cancel-crest button
                                    // plus a switch-crest button handled by
                                    // GroupMainChangeErrorListener. Any other value gives a single
                                    // OK button.
                                    int canScan = mainExpireInfo.canScan;
                                    String errorMessage = mainExpireInfo.message;
                                    // The context is cast to Activity here, so this path expects
                                    // the adapter to be built with an Activity.
                                    Activity activity = (Activity)context;
                                    // Skips the dialog when the activity is finishing or
                                    // destroyed, because showing a dialog on it then is not
                                    // allowed.
                                    if (!activity.isFinishing() && !activity.isDestroyed()){
                                        AlertDialog2.Builder builder = new AlertDialog2.Builder(context);
                                        int negativeBtn = canScan == 1 ?R.string.upgrade_cancel_crest:R.string.ok;
                                        builder.params.message = errorMessage;
                                        builder.setNegativeButton(negativeBtn,new GroupInfoCancelListener(GroupInfoAdapter.this));
                                        if (canScan == 1){
                                            builder.setPositiveButton(R.string.upgrade_switch_crest,new GroupMainChangeErrorListener(GroupInfoAdapter.this));
                                        }
                                        builder.show2(true);
                                    }
                                }
                            });
                    }
                });
                break;
            case R.id.layout_info_qua: //群资格设置
                GroupQuaSetActivity.start((Activity) context,groupBo,13);
                break;
            case R.id.img_info_notifi: //消息免打扰
                // Requests the opposite mute value while keeping the current pin value. For
                // example, an old value of 0 sends 1; on success the report's last argument is 2,
                // and changeNotifiStatus flips the local value to 1.
                final int oldDisturb = (int) v.getTag();
                GroupRequests.Holder.INSTANCE.requestGroupPage(groupBo.getUserInfo().userId,1 - oldDisturb,groupBo.getTop(), new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        // Only status 1 changes local state; any other status leaves the switch
                        // unchanged. This check runs in the callback before anything is posted.
                        if (status == 1){
                            NotiShowConfig.reportFamSet(groupBo.getUserInfo().userId,groupBo.getMyRole(), 6,2,oldDisturb ==1?1:2);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    changeNotifiStatus();
                                }
                            });

                        }
                    }
                });
                break;
            case R.id.img_info_top: //群置顶
                // A second tap while a pin request is pending returns here without sending another
                // request.
                if (!clickGuard.compareAndSet(false,true)){
                    return;
                }
                // Captured before the request so the report records the value as it was before the
                // toggle.
                final int oldTop = groupBo.getTop();
                GroupRequests.Holder.INSTANCE.requestGroupPage(groupBo.getUserInfo().userId,groupBo.getDisturb(),1 - oldTop, new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only on success is the local pin flipped, stored in the
                                // dispatcher's group status, rebound and saved.
                                if (status == 1){
                                    NotiShowConfig.reportFamSet(groupBo.getUserInfo().userId,groupBo.getMyRole(), 5,2,oldTop == 1?1:2);
                                    groupBo.setTop(1 - groupBo.getTop());
                                    // Pushes the new pin value into LetterDispatcher's per-group
                                    // status under the group id.
                                    LetterDispatcher.getInstance().setGroupStatus(groupBo.getUserInfo().userId,groupBo.getTop());
                                    notifyDataSetChanged();
                                    saveGroup();

                                    Conversation2 coInfo = ConversationManager.getInstance().mainList.getByKey(4,groupBo.getUserInfo().userId);
                                    // A pinned group (top 1) gets the current time as its
                                    // conversation sync time, and an unpinned one gets 0. For
                                    // example, top 0 gives 1 - 0 > 0, so the value is 0.
                                    long convTop = 1 - groupBo.getTop() >0 ?0:System.currentTimeMillis();
                                    // The conversation entry may be missing from the main list;
                                    // then only the update call below runs.
                                    if (coInfo != null){
                                        coInfo.convInfo.syncTime = convTop;
                                    }
                                    ConversationManager.Holder.INSTANCE.update(groupBo.getUserInfo().userId);
                                }
                                // Released on every response, success or not, so the switch works
                                // again. If no response arrives, the guard stays set.
                                clickGuard.set(false);
                            }
                        });
                    }
                });
                break;
            case R.id.layout_unblock: //服务平台
                NotiShowConfig.reportFamClick(groupBo.getUserInfo().userId,groupBo.getLevel(), 11,2);
                // Opens a feedback chat through FeedbackManager with the fixed value 3.
                FeedbackManager.INSTANCE.startChat(context,3);
                break;
            case R.id.layout_activity://公会活动
                String groupId = groupBo.getUserInfo().userId;
                // Appends gid=<group id> directly after activeUrl, so activeUrl has to end where a
                // query parameter can start. Test mode adds &host=test; for example, group 42 in
                // test mode ends in gid=42&host=test.
                StringBuilder urlBuilder = new StringBuilder(FamilyLevelConfig.activeUrl);
                urlBuilder.append("gid=" + groupId);
                if (SupportHelper.isTestMode()){
                    urlBuilder.append("&host=test");
                }
                String url = urlBuilder.toString();
                ActivityAct.openActivityUrl(context,url,true);
                NotiShowConfig.reportFamSet(groupBo.getUserInfo().userId,groupBo.getMyRole(), 8,2,0);
                break;
            case R.id.layout_info_tag://群标签选择
                // Uses the group stored on the row's tag at bind time.
                GroupTagAct.start((Activity) context,(GroupDetailBo) v.getTag(), 14);
                break;
            case R.id.tv_info_dismiss://解散或退出群聊
                // Role 0 gets a dismiss confirmation handled by GroupDissolveConfirmListener. Any
                // other role gets a quit confirmation, worded for kingdom or family, handled by
                // GroupDissolveListener.
                if (groupBo.getRole() == 0){
                    GroupDetailBo dismissBo = groupBo;
                    AlertDialog2.Builder dialogBuilder = new AlertDialog2.Builder(context);
                    dialogBuilder.setMessage(R.string.group_dimiss_confirm);
                    dialogBuilder.setNegativeButton(R.string.cancel, new GroupInfoCancelListener(this));
                    dialogBuilder.setPositiveButton(R.string.ok, new GroupDissolveConfirmListener(this, dismissBo));
                    dialogBuilder.show2(true);
                }else {
                    // The cancel listener here differs from the one on the dismiss dialog; both
                    // receive this adapter.
                    GroupDetailBo quitBo = groupBo;
                    AlertDialog2.Builder dialogBuilder = new AlertDialog2.Builder(context);
                    dialogBuilder.setMessage(quitBo.isTypeOne() ? R.string.group_kingdom_dimiss_confirm : R.string.group_fam_dimiss_confirm);
                    dialogBuilder.setNegativeButton(R.string.cancel, new GroupInfoNotifyCancelListener(this));
                    dialogBuilder.setPositiveButton(R.string.ok, new GroupDissolveListener(this, quitBo));
                    dialogBuilder.show2(true);
                }
                break;
        }
    }

    /**
     * Flips the local mute value, rebinds, copies the new extra info into the main-list
     * conversation if it exists, records the mute state in NotificationSettings, saves the group,
     * and then calls removeConversation with null.
     */
    public final void changeNotifiStatus(){
        CommonStrings.newBuilder(" changeNotifiStatus mGroupBo.getDisturb() = ").append(groupBo.getDisturb()).toString();
        // Any non-zero value becomes 0 and 0 becomes 1. For example, 1 turns to 0, and so does an
        // unexpected 2.
        groupBo.setDisturb(groupBo.getDisturb() == 0?1:0);
        notifyDataSetChanged();
        // Only touched when the main list holds a conversation for this group under key type 4;
        // packExtraInfo provides the new extra value.
        if (ConversationManager.getInstance().mainList.containsKey(4, groupBo.getUserInfo().userId)) {
            ConversationManager.Holder.INSTANCE.mainList.getByKey(4, groupBo.getUserInfo().userId).convInfo.extra = groupBo.packExtraInfo().extra;
        }
        // Stores the new mute value keyed by the group's user type and id.
        NotificationSettings.Holder.INSTANCE.setConversationState(groupBo.getUserInfo().userType,groupBo.getUserInfo().userId,groupBo.getDisturb());
        saveGroup();
        ConversationManager.Holder.INSTANCE.removeConversation(null);
    }


    /**
     * Holders cache the child views of one row layout. getView stores each one as its row view's
     * tag and checks its class before reuse.
     */
    public static class HeaderHolder{
        public TextView nameText;
        public TextView descText;
        public FamilyBadgeView badgeView;
        public TextView tagText;
    }

    /**
     * Holds the member row's views, including the grid whose adapter is set up once per inflation.
     */
    public static class MemberHolder{
        public TextView titleText;
        public TextView numText;
        public MyRecylerView memberList;
        public View memberLayout;
        public View memberDivider;
    }

    public static class InviteHolder{
        public View inviteLayout;
    }

    /**
     * Holds the FAMILY row's views: the set-main entry in its two display states, plus the unblock
     * and activity entries and their divider lines.
     */
    public static class FamilyHolder{
        public LowMemImageView iconImage;
        public FrameLayout setMainLayout;
        public TextView setMainText;

        public LinearLayout memberMainContainer;
        public RoundImageView memberMainIcon;
        public TextView memberMainName;

        public View unblockLine;
        public View unblockLayout;
        public View activityLine;
        public View activityLayout;
    }

    public static class QualificationHolder{
        public View layout;
        public TextView qualText;
    }

    /**
     * Holds both switch icons and their labels. The labels switch between kingdom and family
     * wording on the group type.
     */
    public static class NotifyHolder{
        public ImageView notifyIcon;
        public TextView receiveMsgSwitch;
        public TextView messageTopText;
        public ImageView topIcon;
    }

    public static class TagHolder{
        public View layout;
        public TextView tagNameText;
    }
    /**
     * Holds the expand row's views; the row's whole area is clickable.
     */
    public static class ExpandMemberHolder{
        public View layoutRoot;
        public TextView memberCountText;
    }

    public static class ButtonHolder{
        public TextView dismissText;
    }


    /**
     * Host callbacks. onExpandMemberClick is called by the MEMBER_EXPAND row; onGroupExit is
     * declared here for the host to implement.
     */
    public interface GroupActionListener{
        void onExpandMemberClick();

        void onGroupExit();
    }
}
