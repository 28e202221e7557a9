package com.app.letter.view.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.group.listener.ResponseHolder;
import app.family.model.ChatTopic;
import app.letter.chat.listener.ChatStateListener;
import app.letter.chat.listener.LetterChatPresenter;
import app.letter.chat.ChatDateFormats;
import app.hostcheck.AppHelper;
import app.util.ToastUtils;
import app.gift.model.Gift;

import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatPresenter.ChatView {

    public Context context;
    public String conversationId;
    public String conversationId2;
    public boolean isSelectMode;

    public AccountInfo accountInfo;
    public AccountInfo selfAccount;
    public Map<String, UserInfo> userInfoMap;
    public String targetId;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int chatType;
    public boolean isLocked;

    public boolean isDragging = false;
    public boolean active = false;
    public ChatStateListener callback;
    public ChatItemState chatCallback;

    public long lastTime;

    public RecyclerView recyclerView;

    public LetterChatInfo selectedInfo;
    public HashSet<String> msgIdSet;

    public List<LetterChatInfo> infoList = new ArrayList<>();
    public List<LetterChatInfo> getChatInfos() {
        return dedupList;
    }

    public void setConversationId(String id) {
        targetId = id;
    }

    public LetterChatInfo pendingInfo;
    public Handler handler;
    public LetterChatPresenter presenter;

    public void setMode(int mode) {
        displayMode = mode;
    }

    public interface ChatActionHandler {
    }

    public interface ChatActionListener {
        public void onItemClick(LetterChatInfo info);

        public void onItemLongClick(LetterChatInfo info);

        void onGiftClick(Gift gift, boolean isSent, int position);

        void onMessageAction(ResponseHolder holder, LetterMsg msg);

        void onScrollToBottom();

        void onBlockChanged(boolean isBlock);
    }

    public final void bindTipText(final LetterChatViewHolder holder, final LetterChatInfo info) {

        if (holder == null || info == null) {
            return;
        }

        final int msgType = info.msgType;
        final int position = info.positionType;
        // Only rows with positionType 1 use the nickname view. An empty name hides it, but the
        // text is still set.
        if (holder.nickTextView != null && (position == 1)) {
            if (chatType != 2 && msgType != 1 && msgType != 5 && msgType != 14 && msgType != 20 && msgType != 1000) {
                if (TextUtils.isEmpty(info.userName)) {
                    holder.nickTextView.setVisibility(View.GONE);
                }
                holder.nickTextView.setText(info.userName);
            } else {
                holder.nickTextView.setVisibility(View.GONE);
            }
        }
    }

    public final void bindItem(final LetterChatViewHolder holder, final LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }

        // 提示文本设置
        bindTipText(holder, info);

        bindStatusViews(holder, info);

        // 绑定头像
        bindAvatarClick(holder, info);
        bindAvatar(holder, info);
        bindItemClick(holder.otherContentView, info);
    }

    public final boolean containsInfo(LetterChatInfo info) {
        if (info != null) {
            for (LetterChatInfo info1 : chatItems) {
                if (info1 != null && info1.equals(info)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setLoading(boolean isLocked) {
        this.isLocked = isLocked;
        this.notifyDataSetChanged();
    }

    // 发送信息
    public final void bindStatus(final LetterChatViewHolder holder, final LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }

        // Status 263 is the in-flight state. The spinner is not shown at once: after 600 ms the
        // runnable checks the status again and shows it only if the row is still 263, so sends
        // that finish quickly never flash it. The handler must be non-null.
        if (info.sendMsgStatus == 263) {
            holder.failImage.setVisibility(View.GONE);
            if (holder.errorText != null) {
                holder.errorText.setVisibility(View.GONE);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (info.sendMsgStatus == 263) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }, 600);
        } else if (info.sendMsgStatus == 262) {
            holder.progressBar.setVisibility(View.GONE);
            holder.failImage.setVisibility(View.GONE);
            if (holder.errorText != null) {
                holder.errorText.setVisibility(View.GONE);
            }
            if (holder.progressLayout != null) {
                holder.progressLayout.setVisibility(View.GONE);
            }
            if (holder.progressBar != null) {
                holder.progressBar.setVisibility(View.GONE);
            }
        } else if (info.sendMsgStatus == 277) {
            holder.progressBar.setVisibility(View.GONE);
            holder.failImage.setVisibility(View.VISIBLE);
            if (holder.errorText != null) {
                holder.errorText.setVisibility(View.GONE);
            }
            if (holder.progressLayout != null) {
                holder.progressLayout.setVisibility(View.GONE);
            }
            if (holder.progressBar != null) {
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            // Any other status is looked up as text. An empty string shows only the fail icon.
            // Non-empty text shows the icon plus the text. A null result changes no view, so the
            // row keeps whatever state it had.
            String text = AppHelper.getMsgCodeText(info.sendMsgStatus);
            if (TextUtils.equals(text, "")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.VISIBLE);
                if (holder.errorText != null) {
                    holder.errorText.setVisibility(View.GONE);
                }
                if (holder.progressLayout != null) {
                    holder.progressLayout.setVisibility(View.GONE);
                }
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else if (text != null) {
                holder.failImage.setVisibility(View.VISIBLE);
                if (holder.errorText != null) {
                    holder.errorText.setVisibility(View.VISIBLE);
                    holder.errorText.setText(text);
                }
                if (holder.progressLayout != null) {
                    holder.progressLayout.setVisibility(View.GONE);
                }
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        // A retry sets the row to 263 and shows the spinner before the frozen check. For a frozen
        // group (getFrozen() == 1) only the toast appears and nothing is resent.
        holder.failImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.sendMsgStatus = 263;
                holder.failImage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);

                GroupDetailBo bo = new GroupDetailBo();
                bo.setUserInfo(userInfo);
                bo.parseExtraInfo();
                if (bo.getFrozen() == 1) {
                    String msg = context.getResources().getString(R.string.group_frozen);
                    ToastUtils.showToast(context, msg, Toast.LENGTH_LONG);
                } else {
                    presenter.sendChatInfo(info);
                }
            }
        });
    }

    public void insertUserHeader() {
        if (userInfo != null) {
            LetterChatInfo chatInfo = toChatInfo(userInfo);
            chatInfo.positionType = 2;
            chatInfo.senderId = selfAccount.uid;
            // Matching uses equals. An existing header is updated in place, taking followType,
            // extraText2 and the tag (as extraText1), instead of adding a second header at index
            // 0.
            if (!chatItems.contains(chatInfo)) {
                chatItems.add(0, chatInfo);
            } else {
                int headerIndex = chatItems.indexOf(chatInfo);
                LetterChatInfo headerInfo = chatItems.get(headerIndex);
                headerInfo.followType = chatInfo.followType;
                headerInfo.extraText2 = userInfo.extraText2;
                headerInfo.extraText1 = userInfo.tag;
            }
        }

    }

    public void clearSelectedIds() {
        msgIdSet.clear();
    }

    public final boolean isSelectedInfo(LetterChatInfo info) {
        // Selection is decided by equal hashCode values, not by equals or identity.
        return selectedInfo != null && info != null && selectedInfo.hashCode() == info.hashCode();
    }

    public void clearCurrent() {
        this.selectedInfo = null;
    }

    public void showMediaTipIfNeeded(LetterChatInfo msg) {
        SharedPreferences prefs = context.getSharedPreferences("letter_chat", Context.MODE_PRIVATE);
        boolean hasShown = prefs.getBoolean("first_media_tip_shown", false);
        if (hasShown) {
            return;
        }

        // Once the preference flag is true this returns at once. Otherwise these four media types
        // add a block hint and rebind every row. msg must be non-null.
        boolean isMediaMsg = msg.msgType == 5
                || msg.msgType == 14
                || msg.msgType == 1048581
                || msg.msgType == 1048590;

        if (isMediaMsg) {
            addBlockHint();
            notifyDataSetChanged();
        }
    }

    public final void bindTopicBubble(View leftBubble, ImageView iconImage, TextView topicText, ChatTopic compareContent) {
        // Type 2 uses the prefer bubble and icon. The topic text is white in both styles.
        if (compareContent.type == 2) {
            leftBubble.setBackgroundResource(R.drawable.chat_msg_bubble_topic_prefer_bg);
            iconImage.setImageResource(R.drawable.icon_letter_prefer);
        } else {
            leftBubble.setBackgroundResource(R.drawable.chat_msg_bubble_topic_bg);
            iconImage.setImageResource(R.drawable.icon_letter_chat_topic);
        }
        if (topicText != null) {
            topicText.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public boolean addInfo(LetterChatInfo info) {
        // Returns true even for null or for an item already present. Duplicates are found with
        // equals by a linear scan.
        if (info == null || containsInfo(info)) {
            return true;
        }
        final LetterChatInfo info2 = info;
        // Adds just ahead of the last element, so the last element stays last. The list must not
        // be empty: add(-1, ...) throws IndexOutOfBoundsException.
        chatItems.add(chatItems.size() - 1, info2);

        // For positionType 1, userInfo must be non-null. If the message's level, verify or face
        // differs from userInfo, every row is rebound. Otherwise only adapter position 0 is
        // notified.
        if (info.positionType == 1) {
            if (info.level != userInfo.level || info.verify != userInfo.verifyType || !TextUtils.equals(info.face, userInfo.icon)) {
                notifyDataSetChanged();
            } else {
                getItemCount();
                this.notifyItemInserted(0);
            }
        } else {
            getItemCount();
            this.notifyItemInserted(0);
        }
        scrollToBottom();
        return true;
    }

    /**
     * 刷新
     */
    public void refreshList() {
        // The header row is added only for chatType 1 when the follow status is not a banned code.
        // Both branches clear first and end with the time header.
        if (chatType == 1 && !AccountInfo.isBannedCodeA(userInfo.followStatus)) {
            chatItems.clear();
            insertUserHeader();
            addTimeHeader();
        } else {
            chatItems.clear();
            addTimeHeader();
        }
        notifyDataSetChanged();

    }

    /**
     * 获取选中ids
     */
    public HashSet<String> getSelectedIds() {
        return this.msgIdSet;
    }

    public LetterChatInfo getLastInfo() {
        LetterChatInfo info;

        int size = chatItems.size();
        // Never returns null. An empty list, or no position found by findNormalPosition, gives a
        // placeholder row with groupId and senderId set to conversationId, receiverId set to
        // conversationId2, and null content.
        if (chatItems.size() == 0) {
            info = new LetterChatInfo();
            info.groupId = info.senderId = conversationId;
            info.receiverId = conversationId2;
            info.content = null;
            return info;
        }
        int position = findNormalPosition(size);
        if (position >= 0) {
            return chatItems.get(position);
        } else {
            info = new LetterChatInfo();
            info.groupId = info.senderId = conversationId;
            info.receiverId = conversationId2;
            info.content = null;
            return info;
        }
    }

    @Override
    public void updateChatItem(LetterChatInfo chatInfo) {
        addInfo(chatInfo);
        // This flag is what hasPendingUpdate reports.
        isSelectMode = true;
    }

    public List<LetterChatInfo> dedupList;

    public void removeInfo(LetterChatInfo chatInfo) {
        if (chatInfo != null) {
            // The count is read before removal and then reduced, so the notified slot is the
            // removed row's old slot in reversed display order. For example, when getItemCount()
            // equals the list size, 10 items with position 3 notify slot 6, which is 10 - 1 - 3.
            int itemCount = getItemCount();
            int position = chatItems.indexOf(chatInfo);
            if (position > -1) {
                this.chatItems.remove(position);
                itemCount--;
                this.notifyItemRemoved(itemCount - position);
            }
        }
    }

    public String formatTime(Calendar today, Calendar chatDate, Date date) {

        String format = UserSession.AccountManagerHolder.getInstance().getLocaleCode();

        int week = chatDate.get(Calendar.DAY_OF_WEEK);
        int year = chatDate.get(Calendar.YEAR);
        int day = chatDate.get(Calendar.DAY_OF_YEAR);
        int nowYear = today.get(Calendar.YEAR);
        int nowDay = today.get(Calendar.DAY_OF_YEAR);

        // Only calendar year and day-of-year are compared. A message from Dec 31 viewed on Jan 1
        // has offYear 1, so it gets the full date-time, not "yesterday". Dates later than today
        // fall into the "today" branch, since offDay <= 0 there.
        int offYear = nowYear - year;
        String retFormat =null;
        if (offYear > 0) {
            //跨年显示
            retFormat = ChatDateFormats.formatDateTime(format,date);
        } else {
            int offDay = nowDay - day;
            if (offDay <= 0) {
                //今天
                retFormat = ChatDateFormats.formatTime(format,date);
            } else if (offDay == 1) {
                //昨天
                retFormat = ChatDateFormats.formatYesterday(format,date);
            } else if (offDay <= 7) {
                //一周之内
                retFormat = ChatDateFormats.formatWeekday(format,date,week);
            } else {
                //一般
                retFormat = ChatDateFormats.formatDate(format,date);
            }
        }

        return retFormat;
    }


    @Override
    public int getChatMode() {
        return chatType;
    }

    public int displayMode;

    public void updateSendStatus(BaseMsg baseMsg, final int MESSAGE_FAIL) {
        if (baseMsg != null) {
            String msg = "";
            LetterChatInfo eTemp = new LetterChatInfo();
            eTemp.receiverId = baseMsg.receiverId;
            eTemp.senderId = conversationId2;
            eTemp.localTime = baseMsg.localTime;
            eTemp.severTime = baseMsg.localTime;
            eTemp.content = baseMsg.content;
            eTemp.wornBadge = baseMsg.wornBadge;
            eTemp.inBubble = baseMsg.inBubble;
            // The probe matches a row through LetterChatInfo.equals over the fields set above.
            // severTime is copied from localTime, not from a server time.
            int position = chatItems.indexOf(eTemp);
            int listSize = chatItems.size();
            if (position < listSize && listSize > 0 && position > -1) {
                LetterChatInfo info = chatItems.get(position);
                // The given code is stored as the row status whatever its value. Only 257, 258,
                // 259, 264, 273 and 278 produce a toast, and 259 and 273 share one text.
                info.sendMsgStatus = MESSAGE_FAIL;

                info.needDisplayTime = AppHelper.checkRecordGap(chatType, conversationId, baseMsg.localTime);
                if (MESSAGE_FAIL == 259) {
                    msg = context.getString(R.string.letter_chat_send_fail_block_others);
                } else if (MESSAGE_FAIL == 258) {
                    msg = context.getString(R.string.letter_chat_send_fail_block_self);
                } else if (273 == MESSAGE_FAIL) {
                    msg = context.getString(R.string.letter_chat_send_fail_block_others);
                } else if (MESSAGE_FAIL == 257) {
                    msg = context.getString(R.string.letter_chat_send_fail_network);
                } else if (MESSAGE_FAIL == 264) {
                    msg = context.getString(R.string.more_than_100);
                } else if (MESSAGE_FAIL == 278) {
                    msg = context.getString(R.string.more_strange_2);
                }

                int itemCount = getItemCount();
                // 显示位置与列表顺序相反
                LetterChatViewHolder holder = (LetterChatViewHolder) recyclerView.findViewHolderForLayoutPosition(itemCount - 1 - position);
                if (holder != null) {
                    View view = holder.rootView;
                    if (view != null) {
                        Object tag = view.getTag();
                        // The holder found at that slot may have been recycled for another row. It
                        // is rebound only when its tagged info equals the probe. Types 1048616 and
                        // 1048617 skip status binding but still get the time text.
                        if (tag != null && tag instanceof LetterChatInfo) {
                            LetterChatInfo compareInfo = (LetterChatInfo) tag;
                            if (compareInfo.equals(eTemp)) {
                                int msgType = info.msgType;
                                if (msgType == 14 || msgType == 1048590) {
                                    bindStatusView(holder, info);
                                } else if (msgType != 1048616 && msgType != 1048617) {
                                    bindStatus(holder, info);
                                }
                                setTimeText(holder.dateText, info);
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    public void addBlockHint() {
        if (userInfo != null) {
            LetterChatInfo eTemp = toChatInfo(userInfo);
            eTemp.positionType = 4;
            eTemp.senderId = selfAccount.uid;
            // Uses the same insert-before-last rule as addInfo, so the list must not be empty.
            chatItems.add(chatItems.size() - 1, eTemp);
        }
    }

    public void updateUserCache(LetterChatInfo info) {
        if (info != null) {
            if (userInfoMap == null) {
                userInfoMap = new HashMap<>();
            }
            UserInfo userInfo = userInfoMap.get(info.senderId);
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfo.userId = info.senderId;
                userInfo.icon = info.face;
                userInfo.followStatus = info.followType;
                userInfo.level = info.level;
                userInfo.userNickName = info.userName;
                // gender must be numeric text here. Integer.parseInt throws NumberFormatException
                // otherwise.
                if (!TextUtils.isEmpty(info.gender)) {
                    userInfo.userSex = Integer.parseInt(info.gender);
                }

                userInfo.verifyType = info.verify;
                userInfo.wornBadge = info.wornBadge;
                userInfo.inBubble = info.inBubble;
                userInfo.primeFamilyId = info.primeFamilyId;
                userInfoMap.put(info.senderId, userInfo);
            } else {
                // Face, nickname and primeFamilyId are replaced only by non-empty values, so an
                // empty field never clears the cache. Verify and level are always taken from the
                // message.
                if (!TextUtils.isEmpty(info.face) && !TextUtils.equals(info.face, userInfo.icon)) {
                    userInfo.icon = info.face;
                }

                if (!TextUtils.isEmpty(info.userName) && !TextUtils.equals(info.userName, userInfo.userNickName)) {
                    userInfo.userNickName = info.userName;
                }
                if (info.verify != userInfo.verifyType) {
                    userInfo.verifyType = info.verify;
                }
                if (info.level != userInfo.level) {
                    userInfo.level = info.level;
                }
                if (info.wornBadge != userInfo.wornBadge) {
                    // Badge and bubble are not taken from messages whose makeFrom is 1.
                    if (info.makeFrom != 1) {
                        userInfo.wornBadge = info.wornBadge;
                    }
                }

                if (info.inBubble != userInfo.inBubble) {
                    if (info.makeFrom != 1) {
                        userInfo.inBubble = info.inBubble;
                    }
                }

                if (!TextUtils.isEmpty(info.primeFamilyId) && !TextUtils.equals(info.primeFamilyId, userInfo.primeFamilyId)) {
                    userInfo.primeFamilyId = info.primeFamilyId;
                }

            }
        }
    }

    public void setChatCallback(ChatStateListener chatCallback) {
        callback = chatCallback;
    }

    public List<LetterChatInfo> getRecentMediaInfos() {
        if (chatItems == null || chatItems.isEmpty()) {
            return new ArrayList<>();
        }

        List<LetterChatInfo> recentMedia = new ArrayList<>();
        int count = 0;
        int size = chatItems.size();

        // Scans from the newest item and stops after 10 matches. Only positionType 1 rows count.
        // Inserting at index 0 keeps the result in list order. Types 1 and 1048577 also count
        // here, which the tip check does not include.
        for (int i = size - 1; i >= 0 && count < 10; i--) {
            LetterChatInfo info = chatItems.get(i);

            boolean isMediaMsg = info.msgType == 5 ||
                    info.msgType == 1048581 ||
                    info.msgType == 14 ||
                    info.msgType == 1048590 ||
                    info.msgType == 1 ||
                    info.msgType == 1048577;

            if (info.positionType == 1 && isMediaMsg) {
                recentMedia.add(0, info);
                count++;
            }
        }

        return recentMedia;
    }

    public void setUserCache(Map<String, UserInfo> cacheUserInfo) {
        this.userInfoMap = cacheUserInfo;
    }

    public boolean hasPendingUpdate() {
        return isSelectMode;
    }

    public UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // conversationId follows the user's id. A userType of 1 also adds or refreshes the header
        // row before the rebind.
        if (this.userInfo != null) conversationId = this.userInfo.userId;
        if (this.userInfo.userType == 1) {
            insertUserHeader();
        }
        notifyDataSetChanged();
    }

}
