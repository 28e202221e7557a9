package com.app.letter.view.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UserSession.AccountManagerHolder;
import app.net.callback.ScreenUtils2;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.LetterDispatcher;
import app.group.request.ConversationManager;
import app.group.request.GroupRequests;
import app.group.listener2.GroupDetailLoadCallback;
import app.family.model.ConversationList;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.share.SupportHelper;
import app.image.AppUtils;
import app.net.callback.ResultCallback;
import app.group.listener2.GroupNoticeUpdateTaskForcedAlt;
import app.group.listener2.GroupNoticeUpdateTaskAlt;
import app.group.listener2.GroupNoticeUpdateTaskForced;
import app.group.listener2.GroupNoticeUpdateTask;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.CreateGroupMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.GroupCardMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.SlidingMessageView;
import com.app.live.activity.BaseActivity;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.ralviria.recordlib.R;
import com.app.user.login.view.dialog.LoginGuideDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeAdapter extends BaseAdapter implements SlidingMessageView.SlidingButtonListener {
    public BaseActivity activity = null;
    public HashMap<String, UserInfo> userInfoMap;
    public HashMap<String, BaseNotificationMsgContent> noticeMap;
    public ArrayList<BaseNotificationMsgContent> notices;
    public SlidingMessageView slidingView = null;
    public Handler handler;

    public GroupNoticeAdapter(BaseActivity act) {
        ConversationManager conversationManager = ConversationManager.Holder.INSTANCE;
        noticeMap = conversationManager.notificationMap;
        userInfoMap = conversationManager.userInfoCache;
        notices = ConversationManager.getInstance().notificationList;
        this.activity = act;
        handler = SupportHelper.getMainHandler(act);
    }

    @Override
    public int getItemViewType(int position) {
        return notices.get(position).getType();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int p, final View view, ViewGroup parent) {
        View v = view;
        final BaseNotificationMsgContent notice = notices.get(p);
        switch (notice.getType()) {
            case 3: {
                RequestJoinHolder holder;
                if (v != null && v.getTag() != null && v.getTag() instanceof RequestJoinHolder) {
                    holder = (RequestJoinHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_request_join_group, null);
                    holder = new RequestJoinHolder();
                    bindViews(holder, v);
                    holder.operateLayout = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_operate);
                    holder.agreeText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_request_agree);
                    holder.refuseText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_request_refuse);
                }
                if (notice instanceof RequestJoinGroupMsgContent) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarView.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                    holder.operateLayout.setVisibility(View.VISIBLE);
                    holder.agreeText.setOnClickListener(new RequestAgreeClickListener(this, notice));
                    holder.refuseText.setOnClickListener(new RequestRefuseClickListener(this, notice));
                }
                v.setTag(holder);
                break;
            }
            case 4: {
                RequestAgreedHolder holder;
                if (v != null && v.getTag() != null && v.getTag() instanceof RequestAgreedHolder) {
                    holder = (RequestAgreedHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_request_join_group_agreed, null);
                    holder = new RequestAgreedHolder();
                    bindViews(holder, v);
                    holder.adminPage = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_admin_page);
                    holder.myselfPage = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_myself_page);
                    holder.adminAgreedText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_admin_agreed);
                    holder.myselfAgreedText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_myself_agreed);
                }
                if (notice instanceof RequestJoinGroupResultMsgContent) {
                    RequestJoinGroupResultMsgContent requestJoinGroupResultMsgContent = (RequestJoinGroupResultMsgContent) notice;
                    if (requestJoinGroupResultMsgContent.isApproved()) {
                        if (requestJoinGroupResultMsgContent.isMyself()) {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice);
                            bindGroupAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, contentClickListener);
                            holder.adminPage.setVisibility(View.GONE);
                            holder.myselfPage.setVisibility(View.VISIBLE);
                            holder.myselfAgreedText.setTag(notice);
                            holder.myselfAgreedText.setOnClickListener(contentClickListener);
                        } else if (requestJoinGroupResultMsgContent.isJudge()) {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                            holder.adminPage.setVisibility(View.VISIBLE);
                            holder.myselfPage.setVisibility(View.GONE);
                            holder.adminAgreedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.approve, ""));
                        } else {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                            holder.adminPage.setVisibility(View.VISIBLE);
                            holder.myselfPage.setVisibility(View.GONE);
                            holder.adminAgreedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.approve, notice.operateUname + " "));
                        }
                    }
                }
                v.setTag(holder);
                break;
            }
            case 5: {
                RequestRefusedHolder holder;
                if (v != null && v.getTag() != null && v.getTag() instanceof RequestRefusedHolder) {
                    holder = (RequestRefusedHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_request_join_group_refused, null);
                    holder = new RequestRefusedHolder();
                    bindViews(holder, v);
                    holder.adminPage = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_admin_page);
                    holder.myselfPage = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_myself_page);
                    holder.adminRefusedText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_admin_refused);
                    holder.myselfRefusedText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_myself_refused);
                }
                if (notice instanceof RequestJoinGroupResultMsgContent) {
                    RequestJoinGroupResultMsgContent requestJoinGroupResultMsgContent = (RequestJoinGroupResultMsgContent) notice;
                    if (!requestJoinGroupResultMsgContent.isApproved()) {
                        if (requestJoinGroupResultMsgContent.isMyself()) {
                            bindGroupAvatar(holder, notice);
                            bindCommon(holder, notice, false, null, false, null);
                            holder.adminPage.setVisibility(View.GONE);
                            holder.myselfPage.setVisibility(View.VISIBLE);
                            holder.myselfRefusedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.reject, notice.operateUname + " "));
                        } else if (requestJoinGroupResultMsgContent.isJudge()) {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                            holder.adminPage.setVisibility(View.VISIBLE);
                            holder.myselfPage.setVisibility(View.GONE);
                            holder.adminRefusedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.reject, ""));
                        } else {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                            holder.adminPage.setVisibility(View.VISIBLE);
                            holder.myselfPage.setVisibility(View.GONE);
                            holder.adminRefusedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.reject, notice.operateUname + " "));
                        }
                    }
                }
                v.setTag(holder);
                break;
            }
            case 6: {
                InviteJoinHolder holder;
                if (v != null && v.getTag() != null && v.getTag() instanceof InviteJoinHolder) {
                    holder = (InviteJoinHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_invite_join_group, null);
                    holder = new InviteJoinHolder();
                    bindViews(holder, v);
                    holder.agreeText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_invite_agree);
                    holder.refuseText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_invite_refuse);
                }
                if (notice instanceof InviteJoinGroupMsgContent) {
                    holder.contentLayout.setTag(notice.gid);
                    holder.avatarView.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindCommon(holder, notice, true, groupClickListener, true, userClickListener);

                    holder.agreeText.setOnClickListener(new InviteAgreeClickListener(this, notice));
                    holder.refuseText.setOnClickListener(new InviteRefuseClickListener(this, notice));
                }
                v.setTag(holder);
                break;
            }
            case 7: {
                InviteAgreedHolder holder;
                if (v != null && v.getTag() != null && v.getTag() instanceof InviteAgreedHolder) {
                    holder = (InviteAgreedHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_invite_join_group_agreed, null);
                    holder = new InviteAgreedHolder();
                    bindViews(holder, v);
                    holder.adminPage = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_admin_page);
                    holder.myselfPage = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_myself_page);
                    holder.adminAgreedText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_admin_agreed);
                    holder.myselfAgreedText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_myself_agreed);
                }
                if (notice instanceof InviteJoinGroupResultMsgContent) {
                    InviteJoinGroupResultMsgContent inviteJoinGroupResultMsgContent = (InviteJoinGroupResultMsgContent) notice;
                    if (inviteJoinGroupResultMsgContent.isApproved()) {
                        if (inviteJoinGroupResultMsgContent.isMyself()) {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice);
                            bindGroupAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, contentClickListener);
                            holder.myselfPage.setVisibility(View.VISIBLE);
                            holder.adminPage.setVisibility(View.GONE);
                            holder.myselfAgreedText.setTag(notice);
                            holder.myselfAgreedText.setOnClickListener(contentClickListener);
                        } else if (inviteJoinGroupResultMsgContent.isInviter()) {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                            holder.myselfPage.setVisibility(View.GONE);
                            holder.adminPage.setVisibility(View.VISIBLE);
                            holder.adminAgreedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.approve, ""));
                        } else {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                            holder.myselfPage.setVisibility(View.GONE);
                            holder.adminPage.setVisibility(View.VISIBLE);
                            holder.adminAgreedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.approve, ""));
                        }
                    }
                }
                v.setTag(holder);
                break;
            }
            case 8: {
                InviteRefusedHolder holder;
                if (v != null && v.getTag() != null && v.getTag() instanceof InviteRefusedHolder) {
                    holder = (InviteRefusedHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_invite_join_group_refused, null);
                    holder = new InviteRefusedHolder();
                    bindViews(holder, v);
                    ViewGroup myselfPage = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_myself_page);
                    holder.refusedText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_myself_refused);
                }
                if (notice instanceof InviteJoinGroupResultMsgContent) {
                    InviteJoinGroupResultMsgContent inviteJoinGroupResultMsgContent = (InviteJoinGroupResultMsgContent) notice;
                    if (!inviteJoinGroupResultMsgContent.isApproved()) {
                        if (inviteJoinGroupResultMsgContent.isMyself()) {
                            holder.contentLayout.setTag(notice.gid);
                            holder.avatarView.setTag(notice.gid);
                            bindGroupAvatar(holder, notice);
                            bindCommon(holder, notice, true, groupClickListener, true, groupClickListener);
                            holder.refusedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.reject, ""));
                        } else {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                            holder.refusedText.setText(BloodEyeApplication.instance.getString(com.joyinme.cheezlive.R.string.reject, notice.uname + " "));
                        }
                    }
                }
                v.setTag(holder);
                break;
            }
            case 0: {
                ViewHolder holder;
                if (v != null && v.getTag() != null && TextUtils.equals(v.getTag().getClass().getName(), ViewHolder.class.getName())) {
                    holder = (ViewHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_base_group, null);
                    holder = new ViewHolder();
                    bindViews(holder, v);
                }
                if (notice instanceof AdminManageMsgContent) {
                    AdminManageMsgContent adminManageMsgContent = (AdminManageMsgContent) notice;
                    if (adminManageMsgContent.isAssigned()) {
                        if (adminManageMsgContent.isMyself()) {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice);
                            bindGroupAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, contentClickListener);
                        } else {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                        }
                    } else {
                        if (adminManageMsgContent.isMyself()) {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice);
                            bindGroupAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, contentClickListener);
                        } else {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                        }
                    }
                }
                v.setTag(holder);
                break;
            }
            case 10: {
                ViewHolder holder;
                if (v != null && v.getTag() != null && TextUtils.equals(v.getTag().getClass().getName(), ViewHolder.class.getName())) {
                    holder = (ViewHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_base_group, null);
                    holder = new ViewHolder();
                    bindViews(holder, v);
                }
                if (notice instanceof CreateGroupMsgContent) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarView.setTag(notice);
                    bindGroupAvatar(holder, notice);
                    bindCommon(holder, notice, true, contentClickListener, true, contentClickListener);
                }
                v.setTag(holder);
                break;
            }
            case 9: {
                ViewHolder holder;
                if (v != null && v.getTag() != null && TextUtils.equals(v.getTag().getClass().getName(), ViewHolder.class.getName())) {
                    holder = (ViewHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_base_group, null);
                    holder = new ViewHolder();
                    bindViews(holder, v);
                }
                if (notice instanceof LeaveGroupMsgContent) {
                    LeaveGroupMsgContent leaveGroupMsgContent = (LeaveGroupMsgContent) notice;
                    if (leaveGroupMsgContent.isActive()) {
                        if (leaveGroupMsgContent.isMyself()) {
                            bindGroupAvatar(holder, notice);
                            bindCommon(holder, notice, false, null, false, null);
                        } else {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                        }
                    } else {
                        if (leaveGroupMsgContent.isMyself()) {
                            bindGroupAvatar(holder, notice);
                            bindCommon(holder, notice, false, null, false, null);
                        } else {
                            holder.contentLayout.setTag(notice);
                            holder.avatarView.setTag(notice.uid);
                            bindUserAvatar(holder, notice);
                            bindCommon(holder, notice, true, contentClickListener, true, userClickListener);
                        }
                    }
                }
                v.setTag(holder);
                break;
            }
            case 12: {
                ViewHolder holder;
                if (v != null && v.getTag() != null && TextUtils.equals(v.getTag().getClass().getName(), ViewHolder.class.getName())) {
                    holder = (ViewHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_base_group, null);
                    holder = new ViewHolder();
                    bindViews(holder, v);
                }
                if (notice instanceof LeavePrimeFamMsgContent) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarView.setTag(notice);
                    bindGroupAvatar(holder, notice);
                    bindCommon(holder, notice, false, new LeaveFamContentClickListener(this), false, new LeaveFamAvatarClickListener(this));
                }
                v.setTag(holder);
                break;
            }
            case 1: {
                ViewHolder holder;
                if (v != null && v.getTag() != null && TextUtils.equals(v.getTag().getClass().getName(), ViewHolder.class.getName())) {
                    holder = (ViewHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_base_group, null);
                    holder = new ViewHolder();
                    bindViews(holder, v);
                }
                if (notice instanceof DismissGroupMsgContent) {
                    bindGroupAvatar(holder, notice);
                    bindCommon(holder, notice, false, null, false, null);
                }
                v.setTag(holder);
                break;
            }
            case 11: {
                GroupCardHolder holder;
                if (v != null && v.getTag() != null && v.getTag() instanceof GroupCardHolder) {
                    holder = (GroupCardHolder) v.getTag();
                } else {
                    v = LayoutInflater.from(BloodEyeApplication.instance).inflate(com.joyinme.cheezlive.R.layout.item_group_card, null);
                    holder = new GroupCardHolder();
                    bindViews(holder, v);
                    holder.goText = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_go);
                }
                if (notice instanceof GroupCardMsgContent) {
                    holder.contentLayout.setTag(notice.gid);
                    holder.avatarView.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindCommon(holder, notice, true, groupClickListener, true, userClickListener);
                    holder.goText.setTag(notice.gid);
                    holder.goText.setOnClickListener(groupClickListener);
                }
                v.setTag(holder);
                break;
            }
            default:
                return new View(activity);
        }
        return v;
    }

    public final void bindViews(ViewHolder holder, View v) {
        holder.itemView = v;
        holder.contentLayout = (ViewGroup) v.findViewById(com.joyinme.cheezlive.R.id.layout_content);
        holder.avatarView = (RoundImageView) v.findViewById(com.joyinme.cheezlive.R.id.img_avatar);
        holder.titleView = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_title);
        holder.timeView = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_time);
        holder.dividerView = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_divider);
        holder.deleteView = (TextView) v.findViewById(com.joyinme.cheezlive.R.id.txt_delete);
        holder.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils2.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        ((SlidingMessageView) holder.itemView).setSlidingButtonListener(this);
    }

    public final void bindCommon(final ViewHolder holder, final BaseNotificationMsgContent notice, boolean bindContent, View.OnClickListener contentClickListener, boolean bindAvatar, View.OnClickListener avatarClickListener) {
        holder.titleView.setText(notice.buildNoticeDisplayContent());
        holder.timeView.setText(AppUtils.timeAgo((System.currentTimeMillis() - notice.time) / 1000));
        if (notices.indexOf(notice) == notices.size() - 1) {
            holder.dividerView.setWidth(ScreenUtils2.getScreenWidth());
        } else {
            holder.dividerView.setWidth(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(82.0F));
        }

        if (bindContent) {
            holder.contentLayout.setOnClickListener(contentClickListener);
        }
        if (bindAvatar) {
            holder.avatarView.setOnClickListener(avatarClickListener);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSlidingViewOpen()) {
                    closeSlidingView();
                }
            }
        });
        holder.deleteView.setTag(notice);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSlidingViewOpen()) {
                    closeSlidingView();
                }
                Object tag = v.getTag();
                if (tag != null && tag instanceof BaseNotificationMsgContent) {
                    LetterChatHelper.getInstance().impl.deleteNotice(((BaseNotificationMsgContent) tag).gid,
                            ((BaseNotificationMsgContent) tag).uid, ((BaseNotificationMsgContent) tag).getType());

                    notices.remove(notice);
                    String key = ConversationManager.buildNotificationKey(notice.gid, notice.uid, notice.getType());
                    noticeMap.remove(key);
                    if (notices.size() == 0 && ConversationManager.Holder.INSTANCE.mainList.containsKey(7, "-2")) {
                        ConversationList list = ConversationManager.Holder.INSTANCE.mainList;
                        list.removeItem(list.getByKey(7, "-2"));
                        ConversationManager.Holder.INSTANCE.removeConversation(null);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    public final void bindUserAvatar(ViewHolder holder, BaseNotificationMsgContent notice) {
        UserInfo userInfo = userInfoMap.get(ConversationList.buildKey(1, notice.uid));
        if (userInfo != null) {
            holder.avatarView.loadImageSized(userInfo.icon, R.drawable.default_icon);
            holder.avatarView.setVirefiedType(userInfo.verifyType);
        } else {
            holder.avatarView.loadImageSized(notice.uavatar, R.drawable.default_icon);
            holder.avatarView.setVirefiedType(notice.uIsVerified);
        }
    }

    public final void bindGroupAvatar(ViewHolder holder, BaseNotificationMsgContent notice) {
        UserInfo userInfo = userInfoMap.get(ConversationList.buildKey(4, notice.gid));
        if (userInfo != null) {
            holder.avatarView.loadImageSized(userInfo.icon, com.joyinme.cheezlive.R.drawable.default_group_avatar);
        } else {
            holder.avatarView.loadImageSized(notice.gavatar, com.joyinme.cheezlive.R.drawable.default_group_avatar);
        }
        holder.avatarView.setLabelBitmap((BitmapDrawable) BloodEyeApplication.instance.getResources().getDrawable(com.joyinme.cheezlive.R.drawable.fam_list_badge));
    }

    public final void putNotice(String keyS, BaseNotificationMsgContent noticeS) {
        if (noticeMap.containsKey(keyS)) {
            notices.remove(noticeMap.get(keyS));
            noticeMap.put(keyS, noticeS);
            notices.add(noticeS);
        } else {
            noticeMap.put(keyS, noticeS);
            notices.add(noticeS);
        }
    }

    public final void removeNotice(BaseNotificationMsgContent noticeS) {
        notices.remove(noticeS);
        String key = ConversationManager.buildNotificationKey(noticeS.gid, noticeS.uid, noticeS.getType());
        noticeMap.remove(key);
    }

    public Boolean isSlidingViewOpen() {
        if (slidingView != null) {
            return true;
        }
        return false;
    }

    public void closeSlidingView() {
        slidingView.closeMenu();
        slidingView = null;
    }

    @Override
    public void onMenuOpened(View view) {
        slidingView = (SlidingMessageView) view;
    }

    @Override
    public void onSwipe(SlidingMessageView view) {
        if (isSlidingViewOpen() && slidingView != view) {
            closeSlidingView();
        }
    }

    public class ViewHolder {
        public View itemView;
        public RoundImageView avatarView;
        public ViewGroup contentLayout;
        public TextView titleView;
        public TextView timeView;
        public TextView dividerView;
        public TextView deleteView;
    }

    public class RequestJoinHolder extends ViewHolder {
        public ViewGroup operateLayout;
        public TextView agreeText;
        public TextView refuseText;
    }

    public class RequestAgreedHolder extends ViewHolder {
        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView adminAgreedText;
        public TextView myselfAgreedText;
    }

    public class RequestRefusedHolder extends ViewHolder {
        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView adminRefusedText;
        public TextView myselfRefusedText;
    }

    public class InviteJoinHolder extends ViewHolder {
        public TextView agreeText;
        public TextView refuseText;
    }

    public class InviteAgreedHolder extends ViewHolder {
        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView adminAgreedText;
        public TextView myselfAgreedText;
    }

    public class InviteRefusedHolder extends ViewHolder {
        public TextView refusedText;
    }

    public class GroupCardHolder extends ViewHolder {
        public TextView goText;
    }

    public View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof String) {
                GroupInfoActivity.start(activity, (String) tag, 4);
            }
        }
    };

    public View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof String) {
                BaseAnchorAct.openStoryFromPlayer(activity, (String) tag, null, 15, true);
            }
        }
    };
    public View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof BaseNotificationMsgContent) {
                BaseNotificationMsgContent notice = (BaseNotificationMsgContent) tag;
                UserInfo conversation = new UserInfo();
                conversation.userType = 4;
                conversation.userId = notice.gid;
                conversation.userNickName = notice.gname;
                conversation.icon = notice.gavatar;
                LetterChatAct.startChat(activity, 0, conversation, 5, false);
            }
        }
    };

    public final void onJoinResult(int errcode, Object data, BaseNotificationMsgContent requestNotice) {
        if (errcode == 1) {
            try {
                String json = (String) data;
                JSONObject obj = new JSONObject(json);
                int joined = obj.optInt("type");
                if (joined == 1) {
                    LetterDispatcher.getInstance().setGroupDisturb(requestNotice.gid, 1);
                    GroupRequests.Holder.INSTANCE.requestGroupInfo(requestNotice.gid, new GroupDetailLoadCallback(this, requestNotice));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Static entry point for the callbacks that finish a join judgement.
    public static void submitJudgement(GroupNoticeAdapter adapter, BaseNotificationMsgContent notice, boolean result) {
        adapter.submitJudgement(notice, result);
    }

    public final void submitJudgement(BaseNotificationMsgContent notice, boolean result) {
        BaseNotificationMsgContent responseNotice = null;
        try {
            removeNotice(notice);
            if (notice.getType() == 3) {
                JSONObject obj = notice.buildJson();
                JSONObject judgerObj = new JSONObject();
                try {
                    AccountInfo account = AccountManagerHolder.getAccountInfo();
                    judgerObj.put("uid", account.uid);
                    judgerObj.put("name", account.nickname);
                    judgerObj.put("avatar", account.bigHeadImgUrl);
                    judgerObj.put("level", account.level);
                    judgerObj.put("is_verified", account.isVerified);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                obj.put("judger", judgerObj);
                if (result) {
                    obj.put("opinion", 1);
                } else {
                    obj.put("opinion", 0);
                }
                responseNotice = new RequestJoinGroupResultMsgContent(obj.toString().getBytes("UTF-8"));
            } else if (notice.getType() == 6) {
                JSONObject obj = notice.buildJson();
                obj.put("judger", notice.buildUserJsonObj(false));
                if (result) {
                    obj.put("opinion", 1);
                } else {
                    obj.put("opinion", 0);
                }
                responseNotice = new InviteJoinGroupResultMsgContent(obj.toString().getBytes("UTF-8"));
            }
            if (responseNotice != null) {
                String key = ConversationManager.buildNotificationKey(responseNotice.gid, responseNotice.uid, responseNotice.getType());
                putNotice(key, responseNotice);
                ConversationManager.Holder.INSTANCE.sortNotifications();
                if (notice.getType() == 6) {
                    LetterChatHelper.getInstance().impl.saveNotice(notice.gid,
                            notice.uid, notice.getType(), notice.operateUid, responseNotice.getType(),
                            responseNotice.buildJson().toString(), responseNotice.time);
                } else if (notice.getType() == 3) {
                    LetterChatHelper.getInstance().impl.saveNotice(notice.gid,
                            notice.uid, notice.getType(), notice.uid, responseNotice.getType(),
                            responseNotice.buildJson().toString(), responseNotice.time);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    // Static entry point for the callbacks that report a failed request.
    public static void showErrorToast(GroupNoticeAdapter adapter, int errcode) {
        adapter.showErrorToast(errcode);
    }

    public final void showErrorToast(int errcode) {
        if (errcode == 7) {
            activity.showToastRes(com.joyinme.cheezlive.R.string.join_too_many_groups);
        } else if (errcode == 5) {
            activity.showToastRes(com.joyinme.cheezlive.R.string.access_accepted);
        } else if (errcode == 8) {
            activity.showToastRes(com.joyinme.cheezlive.R.string.access_timeout);
        } else if (errcode == 2) {
            activity.showToastRes(com.joyinme.cheezlive.R.string.connect_failure);
        } else if (errcode == 4) {
            activity.showToastRes(com.joyinme.cheezlive.R.string.group_disbanded);
        } else if (errcode == 9) {
            activity.showToastRes(com.joyinme.cheezlive.R.string.apply_already_in);
        } else if (errcode == 6) {
            activity.showToastRes(com.joyinme.cheezlive.R.string.reach_maximum);
        } else if (errcode == 11) {
            activity.showToastRes(com.joyinme.cheezlive.R.string.blocked_by_group_master);
        }
    }

    // Static entry point for the agree/refuse click listeners.
    public static void reportClick(GroupNoticeAdapter adapter, int choiceType, int source) {
        adapter.reportClick(choiceType, source);
    }

    public final void reportClick(int choiceType, int source) {
        ReportEvent event = new KewlReport("kewl_fam019");
        event.values.put("kid", choiceType);
        event.values.put("source", source);
        event.flush();
    }

    public static class RequestAgreeClickListener implements View.OnClickListener {

        public final GroupNoticeAdapter adapter;
        public final BaseNotificationMsgContent notice;


        public RequestAgreeClickListener(GroupNoticeAdapter adapter, BaseNotificationMsgContent notice) {
            this.adapter = adapter;
            this.notice = notice;
        }

        @Override
        public void onClick(View view) {
            GroupNoticeAdapter.reportClick(this.adapter, 1, 2);
            GroupRequests.Holder.INSTANCE.requestCreateGroup(this.notice.gid, "", this.notice.uid, true, new ResultCallback() {
                @Override
                public void onResult(int errcode, Object data) {
                    RequestAgreeClickListener.this.adapter.handler.post(new GroupNoticeUpdateTaskForcedAlt(RequestAgreeClickListener.this.adapter, errcode, RequestAgreeClickListener.this.notice));
                }
            });
        }
    }

    public static class RequestRefuseClickListener implements View.OnClickListener {

        public final GroupNoticeAdapter adapter;
        public final BaseNotificationMsgContent notice;


        public RequestRefuseClickListener(GroupNoticeAdapter adapter, BaseNotificationMsgContent notice) {
            this.adapter = adapter;
            this.notice = notice;
        }

        @Override
        public void onClick(View view) {
            GroupNoticeAdapter.reportClick(this.adapter, 2, 2);
            GroupRequests.Holder.INSTANCE.requestCreateGroup(this.notice.gid, "", this.notice.uid, false, new ResultCallback() {
                @Override
                public void onResult(int errcode, Object data) {
                    RequestRefuseClickListener.this.adapter.handler.post(new GroupNoticeUpdateTaskAlt(RequestRefuseClickListener.this.adapter, errcode, RequestRefuseClickListener.this.notice));
                }
            });
        }
    }

    public static class InviteAgreeClickListener implements View.OnClickListener {

        public final GroupNoticeAdapter adapter;
        public final BaseNotificationMsgContent notice;


        public InviteAgreeClickListener(GroupNoticeAdapter adapter, BaseNotificationMsgContent notice) {
            this.adapter = adapter;
            this.notice = notice;
        }

        @Override
        public void onClick(View view) {
            if(!AccountManagerHolder.isLoggedIn()) {
                LoginGuideDialog.showGuide(this.adapter.activity, "");
            } else {
                GroupNoticeAdapter.reportClick(this.adapter, 1, 3);
                GroupRequests.Holder.INSTANCE.requestCreateGroup(this.notice.gid, this.notice.uid, AccountManagerHolder.getUid(), true, new ResultCallback() {
                    @Override
                    public void onResult(int errcode, Object data) {
                        InviteAgreeClickListener.this.adapter.handler.post(new GroupNoticeUpdateTaskForced(InviteAgreeClickListener.this.adapter, errcode, InviteAgreeClickListener.this.notice));
                        InviteAgreeClickListener.this.adapter.onJoinResult(errcode, data, InviteAgreeClickListener.this.notice);
                    }
                });
            }
        }
    }

    public static class InviteRefuseClickListener implements View.OnClickListener {

        public final GroupNoticeAdapter adapter;
        public final BaseNotificationMsgContent notice;


        public InviteRefuseClickListener(GroupNoticeAdapter adapter, BaseNotificationMsgContent notice) {
            this.adapter = adapter;
            this.notice = notice;
        }

        @Override
        public void onClick(View view) {
            if(!AccountManagerHolder.isLoggedIn()) {
                LoginGuideDialog.showGuide(this.adapter.activity, "");
            } else {
                GroupNoticeAdapter.reportClick(this.adapter, 2, 3);
                GroupRequests.Holder.INSTANCE.requestCreateGroup(this.notice.gid, this.notice.uid, AccountManagerHolder.getUid(), false, new ResultCallback() {
                    @Override
                    public void onResult(int errcode, Object data) {
                        InviteRefuseClickListener.this.adapter.handler.post(new GroupNoticeUpdateTask(InviteRefuseClickListener.this.adapter, errcode, InviteRefuseClickListener.this.notice));
                    }
                });
            }
        }
    }

    public static class LeaveFamContentClickListener implements View.OnClickListener {

        public LeaveFamContentClickListener(GroupNoticeAdapter adapter) {
        }

        @Override
        public void onClick(View view) {
        }
    }

    public static class LeaveFamAvatarClickListener implements View.OnClickListener {

        public LeaveFamAvatarClickListener(GroupNoticeAdapter adapter) {
        }

        @Override
        public void onClick(View view) {
        }
    }
}
