package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.group.listener.MessageRecord2;
import app.group.listener.ResponseHolder;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.MsgListener;
import app.family.model.FamilyActivity;
import app.letter.chat.listener.LetterChatPresenter;
import app.core.config.AppConfigImpl;
import app.core.sys.util.PackageInfoUtils;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.util.ToastUtils;
import app.letter.dataoper.MessageCallback;
import app.log2.CommonStrings;
import app.share.LoadFailure;
import app.gift.model.Gift;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat list adapter that also serves as the presenter's ChatView. Bind helpers read shared state
 * such as userInfo, userInfoMap and msgIdSet, so these must be set before rows bind.
 */
public class LetterChatAdapter
        extends RecyclerView.Adapter<LetterChatViewHolder>
        implements LetterChatPresenter.ChatView {

    public Context context;
    public LetterChatPresenter presenter;
    public Handler handler;
    public RecyclerView recyclerView;
    public UserInfo userInfo;
    public String userId;
    public ChatAdapter2 chatAdapter2;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int lastPosition = 0;
    public boolean isEditing;
    public boolean active = false;
    public List<LetterChatInfo> infoList = new ArrayList<>();
    public boolean isDataDirty = false;
    public long lastTime;
    public HashSet<String> msgIdSet;
    public MsgListener chatSession;
    public int lastIndex;
    public boolean edit;
    public AccountInfo accountInfo;
    public String memberId;
    public String conversationId;
    public int listRole;
    public Map<String, UserInfo> userInfoMap;
    public int themeColor;
    public LetterChatInfo selectedInfo;

    /**
     * Shows the send-state views for one row. Status 263 shows only the cancel button. Status 262
     * shows the video resume layout. Any other status is mapped to text by AppHelper.
     */
    public final void bindStatusView(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null)
            return;
        int mMsgStatus = info.sendMsgStatus;
        if (mMsgStatus == 263) {
            //消息发送提示框隐藏
            holder.errorText.setVisibility(View.GONE);
            //发送失败按钮隐藏
            holder.failImage.setVisibility(View.GONE);
            //进度条隐藏
            if (holder.progressLayout != null) {
                holder.progressLayout.setVisibility(View.GONE);
            }
            //取消按钮显示
            if (holder.cancelImage != null) {
                holder.cancelImage.setVisibility(View.VISIBLE);
            }
            //视频上传布局隐藏
            if (holder.videoResumeLayout != null) {
                holder.videoResumeLayout.setVisibility(View.GONE);
            }
        } else if (mMsgStatus == 262) {
            //发送提示框消息隐藏
            holder.errorText.setVisibility(View.GONE);
            //重发送按钮隐藏
            holder.failImage.setVisibility(View.GONE);
            //进度条隐藏
            if (holder.progressLayout != null) {
                holder.progressLayout.setVisibility(View.GONE);
            }
            //取消按钮隐藏
            if (holder.cancelImage != null) {
                holder.cancelImage.setVisibility(View.GONE);
            }
            //视频进度隐藏
            if (holder.circleProgressBar != null) {
                holder.circleProgressBar.setVisibility(View.GONE);
            }
            //视频上传显示
            if (holder.videoResumeLayout != null) {
                holder.videoResumeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty result shows only the retry image. A null result leaves the views
            // untouched. Other text is shown in errorText next to the retry image.
            String text = AppHelper.getMsgCodeText(mMsgStatus);
            if (TextUtils.equals(text, "")) {
                holder.failImage.setVisibility(View.VISIBLE);
                if (holder.progressLayout != null) {
                    holder.progressLayout.setVisibility(View.GONE);
                }
                if (holder.cancelImage != null) {
                    holder.cancelImage.setVisibility(View.GONE);
                }
            } else {
                if (text != null) {
                    if (holder.progressLayout != null) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    if (holder.circleProgressBar != null) {
                        holder.circleProgressBar.setVisibility(View.GONE);
                    }
                    holder.failImage.setVisibility(View.VISIBLE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    holder.errorText.setText(text);
                }
            }
        }
        // The cancel listener is set for every status but does nothing while chatSession is null.
        // The info is removed from the list before the message is sent.
        if (holder.cancelImage != null) {
            holder.cancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chatSession != null) {
                        presenter.checkPairAllowed(CommonStrings.appendToString(new StringBuilder(), info.localTime, ""), info.content);
                        removeInfo(info);
                        //发送私信
                        LetterDispatcher.getInstance().letterChatImpl.sendLetterMsg(userInfo.userType, userInfo.userId
                                , userInfo.userType == 1 && TextUtils.equals(info.senderId
                                        , UserSession.AccountManagerHolder.getUserId())
                                        ? info.receiverId : info.senderId, info.severTime, info.content
                                , new MessageCallback() {
                                    @Override
                                    public void onMessageSent(String messageId, long timeStamp, String errorMessage) {
                                        super.onMessageSent(messageId, timeStamp, errorMessage);
                                    }
                                });
                    }
                }
            });
        }
        // Type 26 messages return here and get no retry listener from this method.
        if (info.msgType == 26) {
            return;
        }

        //重新发送私信
        holder.failImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送状态显示
                info.sendMsgStatus = 263;
                //发送失败按钮隐藏
                holder.failImage.setVisibility(View.GONE);
                //进度条显示
                if (holder.progressLayout != null && isSendingHelper(holder)) {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                }
                //取消按钮显示
                if (holder.cancelImage != null) {
                    holder.cancelImage.setVisibility(View.VISIBLE);
                }
                // The frozen flag comes from the group info parsed out of userInfo. A frozen group
                // gets a toast and nothing is sent.
                GroupDetailBo bean = new GroupDetailBo();
                //解析群信息
                bean.parseGroupInfo(userInfo);
                //解析群额外信息
                bean.parseExtraInfo();
                //判断是否冻结
                if (bean.getFrozen() == 1) {
                    ToastUtils.showToast(context,
                            context.getResources().getString(R.string.group_frozen), 1);
                } else {
                    presenter.sendChatInfo(info);
                }
            }
        });
    }

    public final void openChatPage() {
        // Only a BaseActivity with pending update info gets the in-app update check. Every other
        // case opens the store page.
        if (context != null && context instanceof BaseActivity) {
            boolean isForceUpdate = BaseActivity.getUpdateInfo() != null ? true : false;
            if (isForceUpdate) {
                ((BaseActivity) context).checkForUpdate(true);
            } else {
                CommonsSDK.openStorePage(AppState.application, PackageInfoUtils.getCachedPackageName());
            }
        } else {
            CommonsSDK.openStorePage(AppState.application, PackageInfoUtils.getCachedPackageName());
        }
    }

    public final void bindRedPacketClick(LetterChatViewHolder holder, final LetterChatInfo info) {
        holder.bonusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //解析额外信息
                String redID = "";
                // If extra is not valid JSON, redID stays empty and the request is still made.
                try {
                    JSONObject json = new JSONObject(info.extra);
                    redID = json.optString("redpkt_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((AppConfigImpl) AppState.config).requestGroupInfo((Activity) context, redID
                        , info.targetId, info.userName, getUserId(), conversationId
                        , userInfo != null ? userInfo.role : 2);
            }
        });
    }

    public final void bindFamilyActivity(LetterChatViewHolder holder, LetterChatInfo info) {
        // Both the "@" name and the activity name show the current account's userId, not the
        // sender's.
        CommonStrings.appendAndSetText(CommonStrings.newBuilder("@"),
                UserSession.AccountManagerHolder.getUserInfo().userId, holder.familyEndNameText);
        holder.activityNameText.setText(UserSession.AccountManagerHolder.getUserInfo().userId);
        String json = info.extra1;
        FamilyActivity familyActivity = new FamilyActivity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "top" gives -1. For example, top=2 yields subtitle ICON_NUMBER_PATH +
            // "2.png" and the number2 text. Indexes other than 1–3 show empty text.
            familyActivity.index = jsonObject.optInt("top", -1);
            familyActivity.imageUrl = FamilyActivity.BG_PATH_PREFIX + jsonObject.optString("img") + ".png";
            familyActivity.subtitle = FamilyActivity.ICON_NUMBER_PATH + familyActivity.index + ".png";
            familyActivity.title = jsonObject.optString("title");
            familyActivity.activityId = jsonObject.optString("actid");
            familyActivity.groupId = jsonObject.optString("gid");
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse error the card is left unbound and no report is sent.
            familyActivity = null;
        }
        if (familyActivity != null) {
            holder.actEndPosImage.loadImage(familyActivity.subtitle, 0);
            holder.activityNumberText.setText(familyActivity.index == 1 ? AppState.application.getString(R.string.family_activity_end_number1)
                    : (familyActivity.index == 2 ? AppState.application.getString(R.string.family_activity_end_number2) : (familyActivity.index == 3 ? AppState.application.getString(R.string.family_activity_end_number3) : "")));
            holder.titleText.setText(R.string.family_activity_end);
            holder.contentText.setText(familyActivity.title);
            CommonsSDK.loadImageWithViewListener(familyActivity.imageUrl, new ImageUtils.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
                    holder.activityBackView.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), bitmap));
                }

                @Override
                public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {
                    holder.activityBackView.setBackgroundResource(R.drawable.bg_familyact_default2);
                }
            });
            // A final copy is needed because familyActivity is reassigned in the catch block, so
            // the click listener cannot capture it directly.
            final FamilyActivity finalFamilyActivity = familyActivity;
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = ((AppConfigImpl) AppState.config).buildGroupActivityUrl(finalFamilyActivity.groupId, finalFamilyActivity.activityId);
                    ((AppConfigImpl) AppState.config).openActivityWithFlag(context, url, true);
                    reportMessageAction(41, 2, 0);
                }
            });
            // This view report fires on every bind, so scrolling a row back into view reports it
            // again.
            reportMessageAction(41, 1, 0);
        }
    }

    public final void bindFamilyActivityCard(LetterChatViewHolder holder, LetterChatInfo info) {
        FamilyActivity familyActivity = FamilyActivity.fromJson(info.extra1);
        // A null parse returns before any view is set, so a recycled holder keeps its previous
        // content.
        if (familyActivity == null) {
            return;
        }
        holder.titleText.setText(familyActivity.title);
        holder.activityTime1Text.setText(familyActivity.startDate);
        holder.activityTime2Text.setText(familyActivity.startTime);
        holder.activityTime3Text.setText(familyActivity.endDate);
        holder.activityTime4Text.setText(familyActivity.endTime);
        holder.leftAvatarImage.loadImage(familyActivity.headImg1, R.drawable.default_icon);
        holder.rightAvatarImage.loadImage(familyActivity.headImg2, R.drawable.default_icon);
        holder.userActImage3.loadImage(familyActivity.headImg3, R.drawable.default_icon);
        holder.contentText.setText(R.string.family_activity);
        CommonsSDK.loadImageWithViewListener(familyActivity.imageUrl, new ImageUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
                holder.activityBackView.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {
                holder.activityBackView.setBackgroundResource(R.drawable.bg_familyact_default2);
            }
        });

        // Reports view (14, 1) on each bind and click (14, 2). userInfo must be non-null here.
        NotiShowConfig.reportFamMember(userInfo.userId, UserSession.AccountManagerHolder.getUserId()
                , userInfo.role, 14, 1, 0, 0);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ((AppConfigImpl) AppState.config).buildActivityUrl(userInfo.userId, familyActivity.activityId);
                ((AppConfigImpl) AppState.config).openActivityWithFlag(context, url, true);

                NotiShowConfig.reportFamMember(userInfo.userId, UserSession.AccountManagerHolder.getUserId()
                        , userInfo.role, 14, 2, 0, 0);
            }
        });

    }

    public final void bindFamilyActivityGroup(LetterChatViewHolder holder, LetterChatInfo info) {
        FamilyActivity familyActivity = FamilyActivity.fromJson(info.extra1);
        if (familyActivity == null) {
            return;
        }
        holder.titleText.setText(familyActivity.title);
        holder.activityTime1Text.setText(familyActivity.startDate);
        holder.activityTime2Text.setText(familyActivity.startTime);
        holder.activityTime3Text.setText(familyActivity.endDate);
        holder.activityTime4Text.setText(familyActivity.endTime);
        holder.contentText.setText(R.string.family_activity);
        //分组消息是群的时候显示atUserText
        if (holder.atUserText != null && userInfo.userType == 2) {
            holder.atUserText.setVisibility(View.VISIBLE);
            CommonStrings.appendAndSetText(CommonStrings.newBuilder("@"), familyActivity.groupName, holder.atUserText);
        }
        if (holder.nickTextView != null) {
            if (userInfo.userType == 2) {
                holder.nickTextView.setVisibility(View.GONE);
            } else {
                holder.nickTextView.setVisibility(View.VISIBLE);
            }
        }
        CommonsSDK.loadImageWithViewListener(familyActivity.imageUrl, new ImageUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
                holder.activityBackView.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {
                holder.activityBackView.setBackgroundResource(R.drawable.bg_familyact_default2);
            }
        });


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Groups open the URL built from groupId; other chats use userInfo.userId. Groups
                // report 13/2, others report action 40.
                String url = ((AppConfigImpl) AppState.config).buildActivityUrl(userInfo.userType == 2
                        ? familyActivity.groupId : userInfo.userId, familyActivity.activityId);
                ((AppConfigImpl) AppState.config).openActivityWithFlag(context, url, true);

                if (userInfo.userType == 2) {
                    NotiShowConfig.reportFamMember(userInfo.userId, UserSession.AccountManagerHolder.getUserId()
                            , userInfo.role, 13, 2, 0, 0);
                } else {
                    reportMessageAction(40, 2, 0);
                }
            }
        });

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public final void bindAvatar(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        // userInfoMap must be non-null here. If the sender is not in the map, the avatar keeps
        // whatever image the recycled holder had.
        UserInfo user = userInfoMap.get(info.senderId);
        if (user != null) {
            holder.avatarImage.displayImage(user.icon, R.drawable.default_icon);
            holder.avatarImage.setVirefiedImg(user.wornBadge);
        }
    }

    public final void updateNameWidth(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null
                || holder.translateText == null
                || holder.contentText == null) {
            return;
        }
        // No translation in extra1 clears and hides the translation block.
        if (info == null || TextUtils.isEmpty(info.extra1)) {
            holder.translateText.setText("");
            holder.translateLayout.setVisibility(View.GONE);
        } else {
            String ctx = holder.contentText.getText().toString();
            String translateText = AppHelper.parseTranslateContent(info.extra1);
            // The divider spans the wider of the two texts, capped at 220dp. For example, content
            // 300px and translation 500px with a 660px cap gives 500px.
            float contentWidth = holder.contentText.getPaint().measureText(ctx);
            float translateWidth = holder.translateText.getPaint().measureText(translateText);
            float tmpWidth = translateWidth > contentWidth ? translateWidth : contentWidth;
            if (tmpWidth > ScreenUtils2.dpToPx(220))
                tmpWidth = ScreenUtils2.dpToPx(220);
            View view = holder.translateLayout.findViewById(R.id.view_split);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) tmpWidth;
            view.setLayoutParams(params);

            if(holder.translateText != null
                    && holder.contentText != null){
                int userType = 0;
                if(userInfoMap!=null) {
                    UserInfo userInfo = userInfoMap.get(info.senderId);
                    if (userInfo != null){
                        // userType here holds the sender's inBubble value. 5000 selects the
                        // alternate palette.
                        userType = userInfo.inBubble;
                    }
                }

                final View line = holder.translateLayout.findViewById(R.id.view_split);
                // viewType 257 uses themeColor for the text unless the bubble is 5000.
                if(holder.viewType == 257){
                    if(userType == 5000){
                        holder.contentText.setTextColor(0xFF5C2F0E);
                        holder.translateText.setTextColor(0xFF5C2F0E);
                        line.setBackgroundColor(0x33FFFFFF);
                    }else {
                        holder.contentText.setTextColor(themeColor);
                        holder.translateText.setTextColor(themeColor);
                        // This colour has zero alpha, so the divider is invisible in this case.
                        line.setBackgroundColor(0x00FFE98C);
                    }
                }else{
                    if(userType == 5000){
                        holder.contentText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        holder.translateText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        line.setBackgroundColor(0x1EFFFFFF);
                    }else {
                        holder.contentText.setTextColor(Color.parseColor("#FF666666"));
                        holder.translateText.setTextColor(Color.parseColor("#FF333333"));
                        line.setBackgroundColor(0xFFE3E3E3);
                    }
                }
            }

            // The block is made visible only after the colours and width are set.
            holder.translateLayout.setVisibility(View.VISIBLE);
            holder.translateText.setText(translateText);
        }
    }

    public final void bindGameCountdown(LetterChatViewHolder holder, LetterChatInfo info) {
        MessageRecord2 userInfo2 = AppHelper.parseGameInfo(info.extra1);
        // Holders are recycled, so any timer from the previous row is cancelled first. Otherwise
        // it would keep writing into this row's counterText.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        if (userInfo2.type == 1) {
            if (info.positionType == 1) {
                bindItemClick(holder.viewType, holder.contentLayout, info, false);
                TypedValue val = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, val, true);
                holder.contentLayout.setBackgroundResource(val.resourceId);
            }
            long now = System.currentTimeMillis();
            // An invite whose time has already passed is never timed. It is switched to type 0 and
            // written back into extra1 with code 69, the same path onFinish and expireMatchInvites
            // use.
            if (userInfo2.time < now) {
                userInfo2.type = 0;
                info.extra1 = AppHelper.gameToJson(userInfo2);
                LetterDispatcher.getInstance().letterChatImpl.pushNotify(info, 69);
            } else {
                final MessageRecord2 userInfo3 = userInfo2;
                // The timer runs for the time left on the invite and ticks every second. Integer
                // division truncates, so 29,999 ms left shows "29S".
                holder.countDownTimer = new CountDownTimer(userInfo2.time - now, 1000L) {
                    @Override
                    public void onTick(long l) {
                        // For waiting invites (positionType 0), the sender is added to msgIdSet
                        // only while not editing. Entering edit mode cancels the timer on its next
                        // tick.
                        if (info.positionType == 0) {
                            if (!msgIdSet.contains(userInfo3.sender) && !isEditing) {
                                msgIdSet.add(userInfo3.sender);
                            }
                            if (isEditing) {
                                holder.countDownTimer.cancel();
                            }
                        }
                        holder.counterText.setText(l / 1000 + "S");
                    }

                    @Override
                    public void onFinish() {//倒计时结束重置游戏状态
                        // This re-parses extra1 rather than using the captured record, so a state
                        // set during the countdown is kept. Only a record still at type 1 is reset
                        // to 0.
                        MessageRecord2 userInfo = AppHelper.parseGameInfo(info.extra1);
                        if (info.positionType == 0
                                && msgIdSet.contains(userInfo.sender)) {
                            msgIdSet.remove(userInfo.sender);
                        }
                        if (userInfo.type == 1) {
                            userInfo.type = 0;
                            info.extra1 = AppHelper.gameToJson(userInfo);
                            ((AppConfigImpl) AppState.config).getUserId(userInfo.sender);
                            LetterDispatcher.getInstance().letterChatImpl.pushNotify(info, 69);
                            // Rebinding all rows lets this row take the type 0 branch with the
                            // mask and invalid text.
                            notifyDataSetChanged();
                        }
                    }
                }.start();
            }
            holder.counterText.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.GONE);
            if (info.positionType == 0) {
                holder.gameStateText.setTextColor(context.getResources()
                        .getColor(R.color.topic_tab_text_color_normal));
                holder.gameStateText.setText(R.string.message_game_wait);
            } else {
                holder.gameStateText.setTextColor(context.getResources().getColor(R.color.white));
                holder.gameStateText.setText(R.string.message_game_accept);
            }
            // This overrides the wait/accept text set just above, so it must stay after it.
            if (isSelectedInfo(info)) {
                holder.gameStateText.setText(R.string.match_dlg_result_wait_rival);
            }
        } else if (userInfo2.type == 0) {//游戏失效
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            msgIdSet.remove(userInfo2.sender);
            holder.counterText.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.VISIBLE);
            holder.gameStateText.setText(R.string.message_game_invalid);

        } else if (userInfo2.type == 2) {//游戏已配对
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // A matched game clears every tracked sender, not just this one.
            msgIdSet.clear();
            holder.gameStateText.setText(R.string.message_game_matched);
            holder.maskView.setVisibility(View.VISIBLE);
            holder.counterText.setVisibility(View.GONE);
        }

    }

    /**
     * Expires only incoming invites (msgType 27, positionType 1) still at type 1, using the same
     * rewrite and code 69 as timer expiry. It does not refresh the list itself.
     */
    public void expireMatchInvites() {
        for (LetterChatInfo info : chatItems) {
            if (info.msgType == 27
                    && info.positionType == 1) {
                MessageRecord2 userInfo = AppHelper.parseGameInfo(info.extra1);
                if (userInfo.type == 1) {
                    CommonStrings.newBuilder("other, timestamp:")
                            .append(userInfo.content).toString();
                    userInfo.type = 0;
                    info.extra1 = AppHelper.gameToJson(userInfo);
                    LetterDispatcher.getInstance().letterChatImpl.pushNotify(info, 69);
                }
            }
        }
    }

    public interface ChatActionHandler{

    }

    public boolean isEditMode(){
        return edit;
    }

    public void resetPosition(){
        lastPosition = 0;
    }

    public interface ChatActionListener{

        void onItemClick(LetterChatInfo item);

        void onMessageAction(ResponseHolder item, LetterMsg response);

        void onItemLongClick(LetterChatInfo item);

        void onGiftClick(Gift item, boolean success, int errorCode);

        void onBlockChanged(boolean isBlocked);

        void onScrollToBottom();

    }

    public void scrollToBottom(){
        // The scroll waits for the next layout pass, so it happens after items are measured. The
        // listener removes itself and runs once.
        if(active == false) { // 没有记录位置时滚动到第 0 项
            getItemCount();
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.scrollToPosition(0);
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }else{
            scrollToTop();
        }
    }
}
