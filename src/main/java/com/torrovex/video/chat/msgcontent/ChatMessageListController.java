package com.torrovex.video.chat.msgcontent;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.config.AppUtils;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;
import app.share.WeakImageSpan;
import app.live.chatview.ChatScrollListener;
import app.live.chatview.ChatTouchListener;
import app.live.chatview.ScrollToBottomTask;
import app.live.message.KewlMessageStats;
import app.live.message.IntValue;
import app.live.message.MessageStreamRequest;


import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.activity.LiveRecyclerView;
import com.torrovex.video.chat.guide.GuideNormalMessage;
import com.torrovex.video.chat.guide.LiveBaseGameStartMessage;
import com.torrovex.video.chat.guide.NormalMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveStatMsgContent;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Drives the chat list: caps how many messages are kept, tracks whether the user is at the bottom,
 * and shows an unread-count tip when messages arrive while the user has scrolled up.
 */
public class ChatMessageListController {
    public Activity activity;
    public View rootView;
    public boolean isAnchor;
    public boolean isAtBottom = true;
    public int newMsgStartIndex = -1;
    public LiveRecyclerView recyclerView;
    public TextView newMsgTipText;
    public LinearLayout newMsgTipLayout;

    public ChatMessageAdapter adapter;
    public MessageActionListener messageActionListener;
    public HashMap<String, Integer> msgTypeCounts = new HashMap<>();
    public Handler handler;

    private static final int guideAvatorSize = ScreenUtils2.dp2px(18.0F);
    private static final int guideEndIconSize = ScreenUtils2.dp2px(16.0F);
    public Runnable scrollRunnable;
    public boolean autoScrollEnabled;

    /**
     * Adapter over the in-memory message list. appendMessages is the only place messages are
     * added.
     */
    public class ChatMessageAdapter extends RecyclerView.Adapter {
        public int totalAdded = 0;

        public List<MessageContent> messages;

        public ChatMessageAdapter() {
            messages = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ChatMessageViewHolder(LayoutInflater.from(activity).inflate(R.layout.chat_message_item, viewGroup, false), viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            BaseChatMessageViewHolder baseHolder = (BaseChatMessageViewHolder) holder;
            baseHolder.bindMessage(messages.get(i));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        public void appendMessages(ArrayList<MessageContent> msgs) {
            if (msgs.size() <= 0) {
                return;
            }

            countMessages(msgs);
            // 超过500条时, 删除最早的250条
            if (messages.size() >= 500) {
                if (messages != null && messages.size() > 250) {
                    Iterator<MessageContent> it = messages.iterator();
                    int i = 0;
                    while (i < 250 && it.hasNext()) {
                        it.next();
                        it.remove();
                        i++;
                    }
                }
            }

            messages.addAll(msgs);
            totalAdded += msgs.size();
            MessageContent last = null;
            if (msgs != null && msgs.size() > 0) {
                last = msgs.get(msgs.size() - 1);
            }

            // 滚动和跳转逻辑
            if (last != null && last instanceof ChatMsgContent && TextUtils.equals(((ChatMsgContent) last).getsUid(), UserSession.AccountManagerHolder.getUid())) {
                isAtBottom = true;
                newMsgStartIndex = -1;
                if (newMsgTipLayout != null) {
                    newMsgTipLayout.setVisibility(View.GONE);
                }
            }
            if (isAtBottom) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);

                notifyDataSetChanged();
            } else {

                if (newMsgStartIndex < 0) {
                    // Set only once per unread run, to the slot just before the newest message, so
                    // later appends grow the unread count instead of moving the start. With 10
                    // messages and one more arriving, the start is 9 and the tip shows 11 - 9 - 1
                    // = 1.
                    newMsgStartIndex = messages.size() - 2;
                }

                updateNewTipVisibility(true);
                notifyDataSetChanged();
            }
        }
    }

    public void setChatListCallback(ChatListCallback callback) {

    }

    public void onPositionChanged(int pos) {
    }

    public void onTitleChanged(String newTitle) {
    }

    public final boolean isNearBottom() {
        // Before bindView, or in layouts without the tip, the list is treated as being at the
        // bottom.
        if (recyclerView == null || adapter == null || newMsgTipLayout == null) {
            return true;
        }

        // Pixels left below the visible area. With an extent of 800 and 300 remaining, 300 < 400,
        // so the list counts as near the bottom.
        int recycleViewHeight = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.computeVerticalScrollExtent();
        if (recycleViewHeight < recyclerView.computeVerticalScrollExtent() / 2 || adapter.getItemCount() <= 1) {
            return true;
        } else {
            return false;
        }
    }

    public void onDataReset() {
    }


    public ChatMessageListController(Activity activity, VideoDataInfo liveInfo) {
        this.activity = activity;
        handler = AppUtils.getMainHandler(activity);
        // Every shown message type needs a zero entry here. countMessages only increments keys
        // that already exist, and addMessage drops types that have none.
        msgTypeCounts.put(ChatMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(JoinChatroomMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(SevenLiveApplyCancelMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(CheezVcallInviteVcallMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(LiveBaseGameStartMessage.class.getSimpleName(), 0);
        msgTypeCounts.put(NormalMessage.class.getSimpleName(), 0);
        msgTypeCounts.put(SystemMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GuideNormalMessage.class.getSimpleName(), 0);
        msgTypeCounts.put(LiveStatMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(DanmakuMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GiftMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GuideTextMsgContent.class.getSimpleName(), 0);
    }

    public final void reportMessageStats() {
        List<Map.Entry<String, Integer>> sortMapEntry = new ArrayList<>(msgTypeCounts.entrySet());
        Collections.sort(sortMapEntry, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                // Sorts by count, largest first. Counts start at zero and only grow.
                return b.getValue() - a.getValue();
            }
        });
        // The list is sorted on every call but only sent when both switches are on.
        if (ShareSwitches.enabled && PrefsCache.getInstance(AppState.application).isRongyunMsgReport()) {
            MessageStreamRequest msgStreamReq = new MessageStreamRequest(sortMapEntry);
            HttpManager.getInstance().send(msgStreamReq);
        }
    }

    public final void countMessages(ArrayList<MessageContent> msgs) {
        for (int j = 0; j < msgs.size(); j++) {
            MessageContent msg = msgs.get(j);
            if (msgTypeCounts.containsKey(msg.getClass().getSimpleName())) {
                int k = msgTypeCounts.get(msg.getClass().getSimpleName());
                msgTypeCounts.put(msg.getClass().getSimpleName(), k + 1);
            }
        }
    }

    public void bindView(View v) {
        rootView = v;
        recyclerView = (LiveRecyclerView) this.rootView.findViewById(R.id.rlistview);
        newMsgTipLayout = (LinearLayout) this.rootView.findViewById(R.id.chat_msg_new_tip_ll);
        newMsgTipText = (TextView) this.rootView.findViewById(R.id.new_tip_txt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end keeps a short history pinned to the bottom of the list.
        layoutManager.setStackFromEnd(true);
        layoutManager.setAutoMeasureEnabled(false);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatMessageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalFadingEdgeEnabled(true);

        scrollRunnable = new ScrollToBottomTask(this);

        recyclerView.addOnScrollListener(new ChatScrollListener(this));

        // The touch listener is attached only when the layout has no unread tip.
        if (newMsgTipLayout == null) {
            recyclerView.setOnTouchListener(new ChatTouchListener(this));
        }

        if (newMsgTipLayout != null) {
            newMsgTipLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Only acts when an unread run is marked inside the current list.
                    if (recyclerView != null && adapter != null && adapter.getItemCount() > newMsgStartIndex && newMsgStartIndex > 0) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        updateNewTipVisibility(false);
                        newMsgStartIndex = -1;
                        // Checked now and again after the posted runnable, since scrollToPosition
                        // only moves the list on the next layout pass.
                        isAtBottom = isNearBottom();
                        handler.post(new Runnable() {
                            public void run() {
                                isAtBottom = isNearBottom();
                            }
                        });
                    }
                }
            });
        }

    }

    public void addMessage(final MessageContent msg) {
        // Stat messages are dropped before they are counted, even though their type has a counter
        // key.
        if (msg instanceof LiveStatMsgContent) {
            return;
        }

        // The keys of msgTypeCounts double as the list of shown types: a message whose simple
        // class name is not a key is dropped here. addMessages applies no such filter.
        if (!msgTypeCounts.containsKey(msg.getClass().getSimpleName())) {
            return;
        }

        ArrayList<MessageContent> tmps = new ArrayList<MessageContent>();
        tmps.add(msg);
        if (!tmps.isEmpty()) {
            adapter.appendMessages(tmps);
        }
    }

    public void addMessages(ArrayList<MessageContent> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            adapter.appendMessages(msgs);
        }
    }

    public void updateNewTipVisibility(boolean show) {
        if (newMsgTipLayout == null || newMsgTipText == null || adapter == null) {
            return;
        }

        newMsgTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {

            // Unread messages are those after newMsgStartIndex. Zero or less means nothing is
            // unread, so the tip is hidden and the marker reset.
            int unreadCount = adapter.getItemCount() - newMsgStartIndex - 1;
            if (unreadCount <= 0) {
                newMsgTipLayout.setVisibility(View.GONE);
                newMsgStartIndex = -1;
                isAtBottom = isNearBottom();
                return;
            }
            if (unreadCount > 99) {
                // Counts above 99 show as "99+".
                newMsgTipText.setText("99+ " + AppState.application.getString(R.string.live_new_msg_tip));
            } else {
                newMsgTipText.setText(unreadCount + " " + AppState.application.getString(R.string.live_new_msg_tip));
            }

        }

    }

    public void showViewDelayed(Boolean canShow) {
        if (canShow) {
            // The view is shown 3 seconds later, and only when canShow is true.
            handler.postDelayed(new Runnable() {
                public void run() {
                    rootView.setVisibility(View.VISIBLE);
                }
            }, 3000L);
        }
    }

    public abstract class BaseChatMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View itemRoot;
        public TextView contentText;
        public IntValue messageStyle; // 1: guide
        public int contentColor;

        public BaseChatMessageViewHolder(View itemRoot, View parent) {
            super(itemRoot);
            this.itemRoot = itemRoot;
        }

        public void bindMessage(MessageContent msg) {
            Rect paddingRect;

            if (msg instanceof GuideNormalMessage) {
                messageStyle = new IntValue(1);
            } else if (msg instanceof ChatMsgContent) {
                messageStyle = new IntValue(2);
            } else if (msg instanceof JoinChatroomMsgContent) {
                messageStyle = new IntValue(2);
            } else {
                messageStyle = new IntValue(2);
            }

            // isEnableNewStyle always returns true, so this reduces to messageStyle 1, which only
            // GuideNormalMessage gets. Guide messages get 10/5 dp padding, all others 4/0 dp.
            if (((!(msg instanceof ChatMsgContent)) || isEnableNewStyle()) && messageStyle.value == 1)
                paddingRect = new Rect(ScreenUtils2.dp2px(10), ScreenUtils2.dp2px(5), ScreenUtils2.dp2px(10), ScreenUtils2.dp2px(5));
            else
                paddingRect = new Rect(ScreenUtils2.dp2px(4), ScreenUtils2.dp2px(0), ScreenUtils2.dp2px(4), ScreenUtils2.dp2px(0));


            int zjBgResId = 0;
            if (((!(msg instanceof ChatMsgContent)) || isEnableNewStyle()) && messageStyle.value == 1) {
                zjBgResId = R.drawable.bg_message_guide;
            }

            contentColor = AppState.application.getResources().getColor(R.color.color_chat_message_list_guide);
            // A resource id of 0 clears any background left on a recycled item.
            itemRoot.setBackgroundResource(zjBgResId);
            itemRoot.setOnClickListener(this);
            itemRoot.setOnLongClickListener(this);
            itemRoot.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
            // Holders are recycled, so every bind hides both images and resets the text layout.
            // Each message branch re-shows only what it needs.
            if (this instanceof ChatMessageViewHolder) {
                ChatMessageViewHolder thisHolder = (ChatMessageViewHolder) this;
                thisHolder.headImage.setVisibility(View.GONE);
                thisHolder.endImage.setVisibility(View.GONE);
                thisHolder.contentText.setTextSize(16.0F);
                thisHolder.contentText.setBackground(null);
                thisHolder.contentText.setPadding(0, 0, 0, 0);
                thisHolder.contentText.setTag(null);
                thisHolder.contentText.setSingleLine(false);
                thisHolder.contentText.setEllipsize(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    contentText.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                }
            }

        }

        @Override
        public void onClick(View view) {
            notifyItemAction(getAdapterPosition(), 0);
        }

        @Override
        public boolean onLongClick(View view) {
            if (messageActionListener != null) {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos < adapter.messages.size()) {
                    MessageContent msg = adapter.messages.get(pos);
                    messageActionListener.onMessageLongClick(msg);
                }
            }

            // Returning true consumes the long press so the click does not fire as well.
            return true;

        }
    }

    private boolean isEnableNewStyle() {
        return true;
    }

    public class ChatMessageViewHolder extends BaseChatMessageViewHolder {
        public RoundImageView headImage;
        public LowMemImageView endImage;
        public String secondLine;

        public ChatMessageViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            contentText = (TextView) itemView.findViewById(R.id.message_content);
            headImage = (RoundImageView) itemView.findViewById(R.id.iv_message_head);
            endImage = (LowMemImageView) itemView.findViewById(R.id.img_end);
        }

        @Override
        public void bindMessage(MessageContent msg) {
            super.bindMessage(msg);

            if (msg instanceof ChatMsgContent) {

                ChatMsgContent chatMsg = (ChatMsgContent) msg;
                setHeadImage(chatMsg.getLogo());

                bindSenderText(contentText, chatMsg, chatMsg.getMessage(), chatMsg.getName(), contentColor);

            } else if (msg instanceof DanmakuMsgContent) {
                DanmakuMsgContent danmaku = (DanmakuMsgContent) msg;
                setHeadImage(danmaku.getUserLogoUrl());
                bindSenderText(contentText, danmaku, danmaku.getMessage(), danmaku.getUserNickname(), contentColor);
            } else if (msg instanceof JoinChatroomMsgContent) {
                final JoinChatroomMsgContent joinMsg = (JoinChatroomMsgContent) msg;
                if (isAnchor && joinMsg.isFromSayHi()) {
                    endImage.setImageResource(R.drawable.icon_add_white);
                    endImage.setVisibility(joinMsg.isInviteClick() ? View.GONE : View.VISIBLE);
                    endImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks within the rapid-click window are ignored, so one tap is not
                            // acted on twice.
                            if (app.image.AppUtils.isRapidClick800()) {
                                return;
                            }

                            // markClick makes isInviteClick true, so the rebind caused by
                            // notifyItemChanged keeps the add button hidden.
                            joinMsg.markClick();
                            adapter.notifyItemChanged(getAdapterPosition());
                            endImage.setVisibility(View.GONE);

                            notifyItemAction(getAdapterPosition(), 1);
                            KewlMessageStats.sendKewlAction(21, 2);
                        }
                    });
                    setHeadImage(joinMsg.getLogo());
                    secondLine = AppState.application.getString(R.string.guest_join_sayhi);
                    // Sent on every bind of this item, including the rebind after a click and each
                    // time it scrolls back into view. The click sends the same first code with 2.
                    KewlMessageStats.sendKewlAction(21, 1);
                } else if (!isAnchor && joinMsg.isFromSayHi()) {
                    secondLine = AppState.application.getString(R.string.guest_join_sayhi_audience);
                } else if (isAnchor && joinMsg.isFromAutoInvite()) {
                    endImage.setVisibility(joinMsg.isInviteClick() ? View.GONE : View.VISIBLE);
                    endImage.setImageResource(R.drawable.icon_add_white);
                    endImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (app.image.AppUtils.isRapidClick800()) {
                                return;
                            }
                            joinMsg.markClick();
                            adapter.notifyItemChanged(getAdapterPosition());
                            endImage.setVisibility(View.GONE);
                            notifyItemAction(getAdapterPosition(), 1);
                            KewlMessageStats.sendKewlAction(22, 2);
                        }
                    });
                    setHeadImage(joinMsg.getLogo());
                    secondLine = AppState.application.getString(R.string.guest_join_invite);
                    KewlMessageStats.sendKewlAction(22, 1);
                } else if (!isAnchor && joinMsg.isFromAutoInvite()) {
                    secondLine = AppState.application.getString(R.string.guest_join_invite_audience);
                } else if (joinMsg.isNewUser()) {
                    secondLine = AppState.application.getString(R.string.guest_join_new);
                } else {
                    secondLine = AppState.application.getString(R.string.guest_join);
                }
                bindSenderText(contentText, joinMsg, secondLine, joinMsg.getName(),contentColor);
            } else if (msg instanceof SevenLiveApplyCancelMsgContent) {
                final SevenLiveApplyCancelMsgContent cancelMsg = (SevenLiveApplyCancelMsgContent) msg;
                endImage.setVisibility(View.VISIBLE);
                // The icon follows the clicked state, so a recycled row shows the right one.
                endImage.setImageResource(cancelMsg.isClick() ? R.drawable.icon_apply_done : R.drawable.icon_apply_waiting);
                endImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (app.image.AppUtils.isRapidClick800()) {
                            return;
                        }
                        cancelMsg.markClick();
                        adapter.notifyItemChanged(getAdapterPosition());
                        endImage.setImageResource(R.drawable.icon_apply_done);
                        notifyItemAction(getAdapterPosition(), 1);
                        KewlMessageStats.sendKewlAction(20, 2);
                    }
                });
                KewlMessageStats.sendKewlAction(20, 1);
                secondLine = AppState.application.getString(R.string.seven_apply);
                setHeadImage(cancelMsg.getGroupLiveApplyOrCancelData().logo);
                bindSenderText(contentText, cancelMsg, secondLine, cancelMsg.getGroupLiveApplyOrCancelData().name, contentColor);

            } else if (msg instanceof SystemMsgContent) {
                SystemMsgContent tmp = (SystemMsgContent) msg;
                // Only the first "[:crown]" token is handled. It is 8 characters long.
                if (tmp.getMessage().contains("[:crown]")) {
                    CharSequence msg2 = tmp.getMessage();
                    int level = tmp.getRank();
                    int color = contentColor;
                    SpannableStringBuilder rankStyleBuilder = new SpannableStringBuilder(msg2);
                    WeakImageSpan imagespan = null;
                    int startIndex = msg2.toString().indexOf("[:crown]");
                    switch (level) {
                        case 1:
                            imagespan = new WeakImageSpan(AppState.application, R.drawable.topfans_top1);
                            break;
                        case 2:
                            imagespan = new WeakImageSpan(AppState.application, R.drawable.topfans_top2);
                            break;
                        case 3:
                            imagespan = new WeakImageSpan(AppState.application, R.drawable.topfans_top3);
                            break;
                        default:
                            break;
                    }
                    // Ranks 1 to 3 replace the token with a crown image. Any other rank removes
                    // the token.
                    if (imagespan != null) {
                        // [:crown] 占8个字符
                        rankStyleBuilder.setSpan(imagespan, startIndex, startIndex + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        // 等级无效, 则去除[:crown]部分
                        rankStyleBuilder.replace(startIndex, startIndex + 8, "");
                    }
                    // Applied after the replace, so the color covers the shortened text.
                    rankStyleBuilder.setSpan(new ForegroundColorSpan(color), 0, rankStyleBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    contentText.setText(rankStyleBuilder);
                } else {
                    String text = ((SystemMsgContent) msg).getMessage();

                    setColoredText(text, contentColor);
                }
            } else if (msg instanceof GuideNormalMessage) {
                GuideNormalMessage guideMsg = (GuideNormalMessage) msg;
                bindSenderText(contentText, guideMsg, guideMsg.getContent(), guideMsg.getName(), contentColor);
            } else if (msg instanceof GuideTextMsgContent) {
                // A guide line (the random PK's result, naming the other host): its words. Its button (btnText,
                // Rematch) has no action in the room's list (onMessageAction handles none), so it is not drawn.
                setColoredText(((GuideTextMsgContent) msg).getText().toString(), contentColor);
            } else if (msg instanceof LiveStatMsgContent) {
                setColoredText(((LiveStatMsgContent) msg).toDescString(), activity.getResources().getColor(R.color.red));
            } else if (msg instanceof CheezVcallInviteVcallMsgContent) {
                CheezVcallInviteVcallMsgContent tmpMsg = (CheezVcallInviteVcallMsgContent) msg;
                bindSenderText(contentText, tmpMsg, AppState.application.getString(R.string.refuse_vcall), tmpMsg.getNickname(), contentColor);
            } else if (msg instanceof NormalMessage) {
                final NormalMessage guideMsg = (NormalMessage) msg;
                bindSenderText(contentText, guideMsg, guideMsg.getContent(), guideMsg.getName(), contentColor);
                // Only type 2 gets the apply icon and the add button. Other NormalMessages show
                // text only.
                if (guideMsg.getType() == 2) {
                    headImage.setVisibility(View.VISIBLE);
                    headImage.setImageResource(R.drawable.icon_guide_apply);
                    endImage.setVisibility(guideMsg.isClick() ? View.GONE : View.VISIBLE);
                    endImage.setImageResource(R.drawable.icon_add_white);
                    endImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            endImage.setVisibility(View.GONE);
                            guideMsg.markClick();
                            notifyItemAction(getAdapterPosition(), 1);
                            KewlMessageStats.sendKewlAction(23, 2);
                        }
                    });
                    KewlMessageStats.sendKewlAction(23, 1);
                }
            } else if (msg instanceof LiveBaseGameStartMessage) {
                final LiveBaseGameStartMessage gameStartMessage = (LiveBaseGameStartMessage) msg;
                bindSenderText(contentText, gameStartMessage, gameStartMessage.getContent(), gameStartMessage.getName(), contentColor);
                headImage.setVisibility(View.VISIBLE);
                headImage.loadImageSized(gameStartMessage.getFace(), R.drawable.default_icon);
                // The add button is shown only for role 1.
                endImage.setVisibility(gameStartMessage.getRole() != 1 ? View.GONE : View.VISIBLE);
                endImage.setImageResource(R.drawable.icon_add_white);
                endImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endImage.setVisibility(View.GONE);
                        gameStartMessage.markClick();
                        notifyItemAction(getAdapterPosition(), 1);
                    }
                });
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemAction(getAdapterPosition(), 0);
                    }
                });
            } else if (msg instanceof GiftMsgContent) {
                // A gift given in the room: the giver, the gift's words (showContent) and count.
                GiftMsgContent giftMsg = (GiftMsgContent) msg;
                bindSenderText(contentText, giftMsg, AppState.application.getString(R.string.room_gift_sent,
                        giftMsg.getShowContent(), giftMsg.getGiftCount()), giftMsg.getName(), contentColor);
            } else {
                // Messages of any other type are hidden.
                contentText.setText("");
                itemRoot.setVisibility(View.GONE);
            }

        }

        public final void setHeadImage(String head) {
            headImage.loadImageSized(head, R.drawable.default_icon);
            headImage.setVisibility(View.VISIBLE);
        }

        public final void setColoredText(String msg, int contentColor) {
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            builder.setSpan(new ForegroundColorSpan(contentColor), 0, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            contentText.setText(builder);
        }
    }

    public final void bindSenderText(TextView contentTxt, BaseContent msg, String content, String senderName, int textColor) {

        if (contentTxt == null || msg == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(senderName)) {
            senderName = "";
        }

        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(senderName)) {
            senderName = "";
        }

        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(senderName)) {
            senderName = "";
        }

        // Only chat and guide messages get a colon after the sender name.
        if (msg instanceof ChatMsgContent || msg instanceof GuideNormalMessage) {
            if (!TextUtils.isEmpty(senderName)) {
                senderName = senderName + ":";
            }
        }

        String mixContent = content;
        if (!TextUtils.isEmpty(senderName)) {
            mixContent = senderName + " " + content;

        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mixContent);
        // The sender name always uses this fixed color. textColor only covers the content.
        ForegroundColorSpan senderSpan = new ForegroundColorSpan(0xFFFFDA96);
        builder.setSpan(senderSpan, 0, senderName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(textColor);
        // The content span starts one past the sender name to skip the joining space. For "Ann:"
        // and "hi" the text is "Ann: hi", the sender span covers 0 to 4 and the content span 5 to
        // 7.
        builder.setSpan(contentSpan, senderName.length() + 1, mixContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentTxt.setText(builder);

        if (!TextUtils.isEmpty("")) {
            if (!TextUtils.isEmpty("")) {
            } else {
            }
        }
    }

    public void notifyItemAction(int position, int action) {
        if (messageActionListener == null ||
                adapter == null || adapter.messages == null ||
                position <= 0 || position >= adapter.messages.size()) {
            return;
        }

        MessageContent msg = adapter.messages.get(position);
        messageActionListener.onMessageAction(msg, action);
    }

    public interface MessageActionListener {
        void onMessageAction(MessageContent msg, int action);

        void onMessageLongClick(MessageContent msg);
    }

    public interface ChatListCallback {
    }

    public void cancelPendingScroll() {
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    /** The room's host, set when the list is bound to a room. */
    public String anchorUid;
    /** The room's video type, updated when the room changes type. */
    public int vtype;

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void updateVtype(int vtype) {
        this.vtype = vtype;
    }

    /** Called when the room's list is torn down: sends the message counts and drops a pending scroll. */
    public void release() {
        reportMessageStats();
        cancelPendingScroll();
    }
}
