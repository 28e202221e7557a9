package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.config.NotifyBridge;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.task.BackgroundExecutor;
import app.letter.chat.AudioPlayer;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.MsgFilters;
import app.letter.chat.MsgListener;
import app.group.listener.LabelInfo;
import app.group.listener.ResponseHolder;
import app.letter.chat.listener.ChatStateListener;
import app.letter.chat.listener.LetterChatPresenter;
import app.family.model.ChatTopic;
import app.base.util.log.AppLog;
import app.gift.model.Gift;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatPresenter.ChatView {

    /**
     * Per-item playback state; the audio callbacks compare finished urls against chatCallback's
     * audioInfo.
     */
    public class ChatItemState {
        public LetterChatInfo info;
        public LabelInfo audioInfo;
        public boolean fromHistory;
        public int position;
        public boolean isPlaying = false;
        public boolean isRead = false;
    }

    public interface ChatActionHandler {}

    public interface ChatActionListener {
        void onMessageAction(ResponseHolder holder, LetterMsg msg);

        void onGiftClick(Gift gift, boolean selected, int count);

        void onItemClick(LetterChatInfo info);

        void onItemLongClick(LetterChatInfo info);

        void onBlockChanged(boolean blocked);

        void onScrollToBottom();
    }
    public int lastIndex;
    public int lastPosition;
    public Gift gift;
    public boolean isSelectMode;
    public ChatActionListener listener;
    public int pendingIndex;
    public ChatActionHandler actionHandler;
    public boolean editMode;
    public UserInfo userInfo;
    public AccountInfo accountInfo;
    public ChatItemState chatCallback;
    public Map<String, UserInfo> userInfoMap;
    public String conversationId;
    public String sessionId;
    public ChatStateListener callback;
    public LetterChatInfo selectedInfo;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int loadedCount = 0;
    public boolean loading = false;
    public List<LetterChatInfo> sentInfos = new ArrayList<>();
    public boolean followed = false;
    public long lastTime;
    public HashSet<String> msgIdSet;
    public boolean isEditing;
    public LetterChatInfo pendingInfo;
    public View.OnClickListener itemClickListener;
    public MsgListener msgListener;
    public List<LetterChatInfo> infoList;
    public AudioPlayer.PlayCallback audioCallback;
    public boolean dirty;
    public Context context;
    public AccountInfo selfAccount;
    public String selfUid;
    public String targetId;
    public int chatType;
    public LetterChatPresenter presenter;
    public RecyclerView recyclerView;
    public Handler handler;
    public int transTextColor;

    /**
     * Builds the click, message and audio callbacks first, then reads the signed-in account and
     * seeds the list. It registers msgListener with LetterDispatcher last, so dispatched messages
     * reach this adapter from then on.
     */
    public LetterChatAdapter(Context context, int chatType, String targetId, LetterChatPresenter presenter, RecyclerView recyclerView) {
        new SparseArray<>();
        lastTime = 0L;
        msgIdSet = new HashSet<>();
        isEditing = false;
        pendingInfo = null;
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only views tagged with a LetterChatInfo react, and the action depends on
                // msgType.
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof LetterChatInfo) {
                        LetterChatInfo info = (LetterChatInfo) tag;
                        int msgType = info.msgType;
                        if (msgType == 3) {
                            AppState.Config config = AppState.config;
                            Context context = LetterChatAdapter.this.context;
                            ((NotifyBridge) config).openLevelPage(context);
                        } else if (msgType == 4) {
                            AppState.Config config = AppState.config;
                            // The context must be an Activity for msgType 4, or this cast throws.
                            Activity activity = (Activity) LetterChatAdapter.this.context;
                            ((NotifyBridge) config).openActivity(activity, "", false);
                        } else if (msgType != 5 && msgType != 39) {
                            if (msgType == 6) {
                                LetterChatAdapter.this.reportGiftClick(info, info.cardInfo.skipInfo, 1, info.serverTime);
                            } else if (msgType == 7) {
                                LetterChatAdapter.this.reportGiftClick(info, info.packInfo.id, 1, info.serverTime);
                            } else if (msgType == 13) {
                                List<LetterChatInfo.ChatLink> list = info.chatLinks;
                                // msgType 13 acts only when chatLinks is non-empty and the first
                                // link's type equals normalizeType(102); later links are ignored.
                                if (list != null && !list.isEmpty() && info.chatLinks.get(0).type == ((NotifyBridge) AppState.config).normalizeType(102)) {
                                    AppState.Config config = AppState.config;
                                    Context context = LetterChatAdapter.this.context;
                                    ((NotifyBridge) config).onDestroyHook(context);
                                }
                            }
                        } else {
                            LetterChatAdapter.this.reportGiftClick(info, info.giftInfo.giftId, 1, info.serverTime);
                        }
                    }
                }
            }
        };
        msgListener = new MsgListener() {
            @Override
            public void onGroupMsg(GroupMsg msg, int sendStatus) {
                // userInfo must be set before any message is dispatched, since it is dereferenced
                // here. Only messages whose targetId equals that user's id are converted and kept
                // in sentInfos.
                if (msg.targetId.equals(LetterChatAdapter.this.userInfo.userId)) {
                    LetterChatInfo info = LetterChatPresenter.groupMsgToInfo(msg);
                    info.sendStatus = sendStatus;
                    List<LetterChatInfo> sentInfos = LetterChatAdapter.this.sentInfos;
                    if (sentInfos != null) {
                        sentInfos.add(info);
                    }
                }
            }

            @Override
            public void onLetterMsg(LetterMsg msg, int sendStatus) {
                if (msg.targetId.equals(LetterChatAdapter.this.userInfo.userId)) {
                    LetterChatInfo info = LetterChatPresenter.letterMsgToInfo(msg);
                    info.sendStatus = sendStatus;
                    List<LetterChatInfo> sentInfos = LetterChatAdapter.this.sentInfos;
                    if (sentInfos != null) {
                        sentInfos.add(info);
                    }
                }
            }

            @Override
            public void onStatusChanged(BaseMsg msg, int code, int status) {
                String statusText = "" + status;
                if (msg.targetId.equals(LetterChatAdapter.this.userInfo.userId)) {
                    // Status changes for this conversation are forwarded with 0 as the first
                    // argument.
                    LetterChatAdapter.this.onMsgStatus(0, msg, status);
                }
            }
        };
        infoList = new ArrayList<>();
        audioCallback = new AudioPlayer.PlayCallback() {
            public void onCompletion(String url, MediaPlayer player) {
                // chatCallback and its audioInfo must be non-null when playback ends. A finished
                // url matches when it ends with audioInfo.text; the item then stops showing as
                // playing and the whole list is redrawn.
                if (url != null && url.endsWith(LetterChatAdapter.this.chatCallback.audioInfo.text)) {
                    LetterChatAdapter adapter = LetterChatAdapter.this;
                    adapter.chatCallback.isPlaying = false;
                    adapter.notifyDataSetChanged();
                }
                // The event listener is told playback stopped for any url, including one that
                // belongs to another item.
                LetterChatAdapter.notifyEventListener(LetterChatAdapter.this, false);
            }

            public void onError(String url, MediaPlayer player, int what, int extra) {
                // On error the url has to equal audioInfo.text exactly.
                if (url != null && url.equals(LetterChatAdapter.this.chatCallback.audioInfo.text)) {
                    LetterChatAdapter adapter = LetterChatAdapter.this;
                    adapter.chatCallback.isPlaying = false;
                    adapter.notifyDataSetChanged();
                }
                LetterChatAdapter.notifyEventListener(LetterChatAdapter.this, false);
            }
        };
        dirty = false;
        this.context = context;
        this.selfAccount = UserSession.instance.getAccount();
        AccountInfo selfAccount = this.selfAccount;
        selfUid = selfAccount.uid;
        // followed is true only when followState is exactly 1.
        followed = selfAccount.followState == 1;
        this.targetId = targetId;
        this.chatType = chatType;
        this.presenter = presenter;
        this.recyclerView = recyclerView;
        handler = BackgroundExecutor.getMainHandler();
        // The context must be a LetterChatAct or this cast throws. When the intent sets the flag,
        // an item with positionType 1 and msgType 769 goes to list index 0, the last adapter
        // position, where getItemViewType gives it view type 769.
        if (((LetterChatAct) this.context).getIntent().getBooleanExtra("msg_chat_first", false)) {
            LetterChatInfo info = new LetterChatInfo();
            info.positionType = 1;
            info.msgType = 769;
            chatItems.add(0, info);
        }
        // The header is appended after the optional 769 item, so it holds the highest list index
        // and shows at adapter position 0.
        addTimeHeader();
        LetterDispatcher.getInstance().addMsgListener(msgListener);
        transTextColor = context.getResources().getColor(R.color.chat_msg_trans_text_color);
    }

    /**
     * The range is inclusive at both ends, and both bounds are read from AppState.config on every
     * call.
     */
    public static boolean isBusinessType(int type) {
        return type >= ((NotifyBridge) AppState.config).getChannelType(1) && type <= ((NotifyBridge) AppState.config).normalizeType(110);
    }

    public final void setTopicText(TextView view, ChatTopic topic) {
        if (topic != null && view != null) {
            String username = topic.username;
            String topicName = topic.topicName;
            // Nothing is set when either name is empty, so a recycled view keeps whatever text it
            // had.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(topicName)) {
                String tip = context.getResources().getString(R.string.letter_topic_tip, username, topicName);
                SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                // indexOf finds the first occurrence, so if the template itself contains the name
                // earlier, the colour lands there. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
                int usernameIndex = tip.indexOf(username);
                int usernameLength = username.length();
                int topicNameIndex = tip.indexOf(topicName);
                int topicNameLength = topicName.length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59ACF1")), usernameIndex, usernameLength + usernameIndex, 17);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59ACF1")), topicNameIndex, topicNameLength + topicNameIndex, 17);
                view.setText(builder);
            }
        }
    }

    public final void setTipText(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null) {
            TextView view = holder.tipText;
            if (view != null && info != null) {
                // Without LinkMovementMethod the ClickableSpans below would not receive taps.
                view.setMovementMethod(LinkMovementMethod.getInstance());
                String tip = context.getResources().getString(R.string.letter_chat_tip_all);
                String reportTip = context.getResources().getString(R.string.letter_chat_tip_report);
                String blockTip = context.getResources().getString(R.string.letter_chat_tip_block);
                int reportIndex = tip.indexOf(reportTip);
                int blockIndex = tip.indexOf(blockTip);
                // If either phrase is missing from the full sentence, no text is set at all and
                // the view keeps its earlier content.
                if (reportIndex != -1 && blockIndex != -1) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), reportIndex,
                            reportTip.length() + reportIndex, 17);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            AppState.Config config = AppState.config;
                            LetterChatAdapter adapter = LetterChatAdapter.this;
                            Activity activity = (Activity) adapter.context;
                            String userId = adapter.userInfo.userId;
                            ((NotifyBridge) config).showConfirmDialog(activity, userId);
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            // super is not called, so ClickableSpan's default link colour and
                            // underline are skipped and the ForegroundColorSpan colour shows.
                            paint.setUnderlineText(false);
                        }
                    }, reportIndex, reportTip.length() + reportIndex, 17);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), blockIndex,
                            blockTip.length() + blockIndex, 17);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            LetterChatAdapter.this.refreshFollowState();
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            paint.setUnderlineText(false);
                        }
                    }, blockIndex, blockTip.length() + blockIndex, 17);
                    holder.tipText.setText(builder);
                }
            }
        }
    }

    public final void bindAvatarClick(LetterChatViewHolder holder, LetterChatInfo info) {
        // 12 dp is converted to pixels and used for both radii.
        int radius = ScreenUtils2.dp2px(12.0F);
        holder.avatar.setRadius(radius, radius);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActionListener listener = LetterChatAdapter.this.listener;
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
        holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ChatActionListener listener = LetterChatAdapter.this.listener;
                if (listener != null) {
                    listener.onItemLongClick(info);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public final void addTimeHeader() {
        LetterChatInfo info = new LetterChatInfo();
        info.positionType = 3;
        // Appended at the highest list index, which getItemViewType shows at adapter position 0.
        chatItems.addLast(info);
    }

    public final void bindStatusViews(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && info != null) {
            if (info.msgType == 39) {
                // 8 is View.GONE and 0 is View.VISIBLE. msgType 39 shows only giftView, every
                // other type shows only contentText, and extraView is always hidden.
                holder.contentText.setVisibility(8);
                holder.extraView.setVisibility(8);
                holder.giftView.setVisibility(0);
            } else {
                holder.contentText.setVisibility(0);
                holder.extraView.setVisibility(8);
                holder.giftView.setVisibility(8);
            }
        }
    }

    /**
     * Results with a code other than 1, or with null data, are ignored. The fields are written on
     * the callback's thread, while the listener is notified on the main handler.
     */
    public final void refreshFollowState() {
        AppState.Config config = AppState.config;
        String userId = userInfo.userId;
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1) {
                    AccountInfo info = (AccountInfo) data;
                    if (info == null) {
                        return;
                    }
                    LetterChatAdapter adapter = LetterChatAdapter.this;
                    adapter.selfAccount = info;
                    adapter.followed = adapter.selfAccount.followState == 1;
                    LetterChatAdapter.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LetterChatAdapter adapter = LetterChatAdapter.this;
                            ChatStateListener callback = adapter.callback;
                            if (callback != null) {
                                callback.onFollowStateChanged(adapter.followed);
                            }
                        }
                    });
                }
            }
        };
        ((NotifyBridge) config).loadAccountInfo(userId, resultCallback, null);
    }

    @Override
    public int getItemCount() {
        return chatItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items are kept newest first, so adapter positions count from the end of the list.
        int index = chatItems.size() - 1 - position;
        // Under this mapping, position 0 reads the last list element; a position outside 0..size-1
        // makes get throw.
        int positionType = chatItems.get(index).positionType;
        int msgType = chatItems.get(index).msgType;
        // A positionType 3 item always gets view type 3, before msgType or chatType are looked at.
        if (positionType == 3) {
            return chatItems.get(index).positionType;
        }
        // msgType 100 gets view type 5 for every other positionType and chatType.
        if (msgType == 100) {
            return 5;
        }
        // In chatType 2, everything not caught above maps to 770, 771, 772 or 512, and
        // positionType is not consulted.
        if (chatType == 2) {
            LetterChatInfo info = chatItems.get(index);
            if (info != null) {
                LetterChatInfo.CardInfo cardInfo = info.cardInfo;
                if (cardInfo != null && cardInfo.type == 3) {
                    return 770;
                }
            }
            if (info != null && info.msgType == 10) {
                return 771;
            }
            if (info != null && info.msgType == 11) {
                return 772;
            }
            return 512;
        }
        // Outside chatType 2, positionType 1 uses the 5xx view types. Any other non-zero
        // positionType is returned unchanged as the view type. positionType 0 uses the 2xx types
        // further down.
        if (positionType != 0) {
            if (positionType != 1) {
                return chatItems.get(index).positionType;
            }
            int viewType = 513;
            if (msgType != 1 && msgType != 1048577) {
                if (msgType != 5 && msgType != 1048581 && msgType != 1048592 && msgType != 1048595) {
                    if (msgType != 14 && msgType != 1048590 && msgType != 1048593) {
                        if (msgType != 20 && msgType != 1048596) {
                            if (msgType != 1048584 && msgType != 1048586) {
                                // 769 is recognised only with positionType 1, which is how the
                                // constructor creates that item.
                                if (msgType == 769) {
                                    return 769;
                                }
                                if (msgType != 1048585 && msgType != 1048587 && msgType != 1048588 && msgType != 1048589 && msgType != 1048597) {
                                    if (msgType == 1048578) {
                                        // When the sender is the signed-in user, msgType 1048578
                                        // gets 262, the same type the positionType 0 branch uses;
                                        // otherwise it gets 518.
                                        if (UserSession.instance.getUserId().equals(chatItems.get(index).senderId)) {
                                            return 262;
                                        }
                                        return 518;
                                    }
                                    if (msgType == 18) {
                                        return 519;
                                    }
                                    if (msgType == 21) {
                                        return 520;
                                    }
                                    if (msgType == 24) {
                                        return 521;
                                    }
                                    if (msgType == 44) {
                                        return 543;
                                    }
                                    if (msgType == 45) {
                                        return 559;
                                    }
                                    if (msgType == 1000) {
                                        return 560;
                                    }
                                    if (msgType == 26) {
                                        // For msgType 26 the type parsed from extra decides: 1 or
                                        // 2 gives 528, anything else falls back to the plain 513.
                                        int linkType = AppLog.parseMsgType(chatItems.get(index).extra);
                                        if (linkType != 1 && linkType != 2) {
                                            return 513;
                                        }
                                        return 528;
                                    }
                                    if (msgType == 27) {
                                        return 522;
                                    }
                                    if (msgType == 28) {
                                        return 529;
                                    }
                                    if (msgType == 1048608) {
                                        return 523;
                                    }
                                    if (msgType == 1048609) {
                                        return 524;
                                    }
                                    if (msgType == 1048610) {
                                        return 525;
                                    }
                                    if (msgType == 1048611) {
                                        return 526;
                                    }
                                    if (msgType == 36) {
                                        return 527;
                                    }
                                    if (msgType == 1048613) {
                                        return 538;
                                    }
                                    if (msgType == 1048614) {
                                        return 539;
                                    }
                                    if (msgType == 1048616) {
                                        return 541;
                                    }
                                    if (msgType == 1048617) {
                                        return 542;
                                    }
                                    if (msgType == 39) {
                                        return 540;
                                    }
                                    // msgType 43 gives 4; any msgType not listed gives the default
                                    // 513.
                                    return msgType == 43 ? 4 : viewType;
                                }
                                return 517;
                            }
                            return 768;
                        }
                        return 516;
                    }
                    return 515;
                }
                viewType = 514;
            }
            return viewType;
        }
        // This branch mirrors the positionType 1 branch with its own 2xx types, and an unmatched
        // msgType gives 257.
        int viewType = 257;
        if (msgType != 1 && msgType != 1048577) {
            if (msgType != 5 && msgType != 1048581 && msgType != 1048592 && msgType != 1048595) {
                if (msgType != 14 && msgType != 1048590 && msgType != 1048593) {
                    if (msgType != 20 && msgType != 1048596) {
                        if (msgType != 1048585 && msgType != 1048587 && msgType != 1048588 && msgType != 1048589 && msgType != 1048597) {
                            if (msgType == 1048578) {
                                return 262;
                            }
                            if (msgType == 24) {
                                return 264;
                            }
                            if (msgType == 44) {
                                return 271;
                            }
                            if (msgType == 45) {
                                return 287;
                            }
                            if (msgType == 1000) {
                                return 288;
                            }
                            if (msgType == 26) {
                                // As above, only a parsed type of 1 or 2 gets 272; otherwise the
                                // result is 257.
                                int linkType = AppLog.parseMsgType(chatItems.get(index).extra);
                                if (linkType != 1 && linkType != 2) {
                                    return 257;
                                }
                                return 272;
                            }
                            if (msgType == 27) {
                                return 266;
                            }
                            if (msgType == 28) {
                                return 273;
                            }
                            if (msgType == 1048610) {
                                return 267;
                            }
                            if (msgType == 1048616) {
                                return 268;
                            }
                            if (msgType == 1048617) {
                                return 269;
                            }
                            return msgType == 42 ? 270 : viewType;
                        }
                        return 261;
                    }
                    return 260;
                }
                return 259;
            }
            viewType = 258;
        }
        return viewType;
    }

    @Override
    public String getUserId() {
        UserInfo userInfo = this.userInfo;
        if (userInfo != null) {
            return userInfo.userId;
        }
        // Returns an empty string, never null, while userInfo is unset.
        return "";
    }

    /**
     * Removes the element at list index 0, but only in chatType 1; any other chat type leaves the
     * list unchanged.
     */
    public void removeFirstItem() {
        if (chatType == 1) {
            int itemCount = getItemCount();
            if (itemCount > 0) {
                chatItems.remove(0);
                // The list is stored newest first and adapter positions count from its end, so
                // list index 0 sits at adapter position itemCount - 1. That position is taken
                // before the removal.
                notifyItemRemoved(itemCount - 1);
            }
        }
    }

    public final void bindMessage(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && info != null) {
            bindTipText(holder, info);
            bindStatusViews(holder, info);
            bindAvatarClick(holder, info);
            bindAvatar(holder, info);
            TextView contentText = holder.contentText;
            if (contentText != null) {
                // The tag carries the info for itemClickListener, which ignores views without one.
                contentText.setTag(info);
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LetterChatAdapter.this.itemClickListener.onClick(view);
                    }
                });
                // Text shows only when both MsgFilters checks pass and msgType is 1, 1048577 or 2.
                // Every other case shows the unsupported-type string and logs the item.
                if (MsgFilters.isLowLevel(info.miniVersion) && MsgFilters.isInTimeRange(chatType, info.msgType)) {
                    int msgType = info.msgType;
                    if (msgType != 1 && msgType != 1048577) {
                        if (msgType == 2) {
                            contentText.setText(info.text);
                        } else {
                            contentText.setText(context.getString(R.string.letter_unsupport_msg_type));
                            LogHelper.d("Letter", "NotSupportLetter : " + info.toString());
                        }
                    } else {
                        contentText.setText(info.text);
                    }
                } else {
                    contentText.setText(context.getString(R.string.letter_unsupport_msg_type));
                    LogHelper.d("Letter", "NotSupportLetter : " + info.toString());
                }
            }
        }
    }
}
