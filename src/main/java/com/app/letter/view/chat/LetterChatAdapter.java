/*
 * Renders one letter conversation in a RecyclerView and also serves as the presenter's view and
 * message callback. chatItems holds the rows with a positionType 3 time item kept at its tail.
 * Every adapter position is mirrored onto the list as size - 1 - position, so the tail is position
 * 0. getItemViewType turns chat type, positionType and msgType into a code, onCreateViewHolder
 * inflates the layout for that code, and onBindViewHolder dispatches to the bind helpers. Send and
 * upload results arrive through onSendStatus and onMsgStatus, are posted to the main handler, and
 * the row is found again by equals on a rebuilt LetterChatInfo. The constructor registers
 * msgListener with LetterDispatcher, and unregisterListener removes it.
 */
package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.SharedPreferences;
import android.widget.Toast;
import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.widget.RelativeLayout;
import android.content.Intent;
import android.location.Location;

import app.api.UserSession;
import app.config.ChatWindowHost;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.task.BackgroundExecutor;
import app.letter.chat.AudioPlayer;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.MsgFilters;
import app.letter.chat.MsgListener;
import app.group.listener.LabelInfo;
import app.group.listener.GiftMsgInfo;
import app.letter.chat.listener.ChatStateListener;
import app.letter.chat.listener.LetterChatPresenter;
import app.family.model.ChatTopic;
import app.gift.model.Gift;
import app.hostcheck.AppHelper;
import app.group.listener.GameInfo;
import app.family.model.FamilyActivity;
import app.config.ChatWindowHost;
import app.net.callback.BaseUtils;
import app.util.ToastUtils;
import app.letter.dataoper.MessageCallback;
import app.log2.CommonStrings;
import app.share.LoadFailure;
import app.config.ChatWindowHost;
import app.letter.chat.ChatDateFormats;
import app.bag.ProductEffectManager;
import app.config.ChatWindowHost;
import app.config.AppUtils;
import app.emoji.model2.EmojiItem;
import app.group.listener.VideoShareInfo;
import app.group.listener.CountInfo;
import app.ralrovex.core.RalroVexRepository;
import app.share.LiveUtils;
import app.config.ChatWindowHost;
import app.letter.chat.LetterChatHelper;
import app.group.listener.GeoPoint;
import app.group.listener.TextInfo;
import app.letter.chat.listener.GameInviteLogCallback;
import app.letter.chat.listener.MessageTipListener;
import app.location.LocationUtil;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.im.request.ConversePushRequest;
import app.analytics2.HiveReport;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.PlaybackCompletionListener;
import app.letter.chat.PlaybackErrorListener;
import app.letter.chat.PlaybackPreparedListener;

import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.notification.NotiShowConfig;
import com.app.letter.view.ui.MoreRoundView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.app.shortvideo.presenter.VidInfo;
import com.app.shortvideo.presenter.NormalVidInfo;
import app.live.ui.ForwardingImageListener;
import com.app.LiveMeCommonFlavor;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.BasicUserInfo;
import com.app.letter.data.BaseMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

/**
 * Chat list adapter that also serves as the presenter's ChatView. Bind helpers read shared state
 * such as userInfo, userInfoMap and msgIdSet, so these must be set before rows bind.
 *
 * RecyclerView adapter for a letter chat. It picks a layout per viewType code and binds
 * LetterChatInfo fields into LetterChatViewHolder.
 *
 * Binds every chat row from chatItems by switching on the holder's view type. The rows are drawn
 * in the reverse of the list order.
 *
 * 私信界面的消息列表adapter
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatPresenter.ChatView,
        LetterChatPresenter.MessageCallback {

    /**
     * Playback state for the one voice row that is playing or last played. playAudio creates it
     * lazily and fills it. The audio rows compare their info with this info by reference to decide
     * whether to draw the playing look, so a row rebuilt as a new object never counts as playing.
     */
    public class ChatItemState {
        public LetterChatInfo info;
        /**
         * Parsed from the row's extra1 by AppHelper.parseVideoDraft. Its text is the file path
         * handed to MediaPlayer and matched by the stop and error callbacks. Its width is written
         * back as "duration" and its height as "status" when a 516 row is played for the first
         * time.
         */
        public LabelInfo audioInfo;
        /**
         * Stored as given by the caller of playAudio. When false, position is also set to the
         * current list size.
         */
        public boolean fromHistory;
        public int position;
        public boolean isPlaying = false;
        /**
         * True only right after a 516 row whose stored status was 0 starts playing. Any other play
         * resets it to false.
         */
        public boolean isRead = false;
    }

    /**
     * Long-press hook set through setLongPressListener. Both long-click paths cast the stored
     * handler to MessageTipListener before calling it, so the object passed in must implement that
     * type as well, or the long press throws ClassCastException.
     */
    public interface ChatActionHandler {
        boolean onLongClick(View anchorView, LetterChatInfo chatInfo);
    }

    /**
     * Host callbacks stored in listener by setEventListener. Each call site checks the field for
     * null first, so an adapter without a listener just drops these events.
     */
    public interface ChatActionListener {
        /**
         * Gift card rows 271 and 543 call this with the parsed gift record and the row turned back
         * into a LetterMsg by AppHelper.toLetterMsg.
         */
        void onMessageAction(GiftMsgInfo holder, LetterMsg msg);

        /**
         * The third argument tells which control was tapped: 1, 2 or 3 for the three slots of the
         * gift-guide row, with selected false. It is 4 for the stranger first-gift row, where
         * selected is true and the gift is the adapter's gift field.
         */
        void onGiftClick(Gift gift, boolean selected, int count);

        void onItemClick(LetterChatInfo info);

        void onItemLongClick(LetterChatInfo info);

        /**
         * Fired through notifyEventListener with true when a video is opened from a row, and with
         * false whenever audio playback stops or fails.
         */
        void onBlockChanged(boolean blocked);

        /**
         * Called for status 262 in onSendStatus and onMsgStatus, before the row itself is updated
         * on the main handler.
         */
        void onScrollToBottom();
    }

    /**
     * Adapter position of the stranger gift row whose send button was tapped last.
     */
    public int lastIndex;
    /**
     * Counter raised by addChatItem and by each status 262 in onSendStatus and onMsgStatus.
     * scrollToTop and resetPosition set it to 0, and getCount returns it.
     */
    public int lastPosition;
    /**
     * Gift shown on the stranger first-gift row (view type 270). Each bind of that row overwrites
     * it from the row's extra. setGiftInfo replaces it only with a non-null gift.
     */
    public Gift gift;
    /**
     * Set true by updateChatItem and appendMsg, written directly by setSuspended, and read back by
     * hasPendingUpdate.
     */
    public boolean isSelectMode;
    public ChatActionListener listener;
    /**
     * List index, not adapter position, of the stranger gift row whose send button was tapped.
     */
    public int pendingIndex;
    public ChatActionHandler actionHandler;
    /**
     * Set true by setMessages as soon as any loaded message has sendOrReceive 1. Nothing in the
     * adapter resets it.
     */
    public boolean editMode;
    public UserInfo userInfo;
    public AccountInfo accountInfo;
    /**
     * Created on the first playAudio call. audioCallback dereferences it, and that callback is
     * only handed to AudioPlayer inside playAudio after this exists.
     */
    public ChatItemState chatCallback;
    /**
     * Sender id to cached UserInfo. setUserCache swaps in a shared map. updateUserCache creates
     * the map if needed and adds or refreshes the sender of each new item.
     */
    public Map<String, UserInfo> userInfoMap;
    /**
     * Set to userInfo.userId by setUserInfo or to the given id by setConversationId. It feeds the
     * gap check for needDisplayTime, the red-packet request and the placeholder rows of
     * getLastInfo.
     */
    public String conversationId;
    public String sessionId;
    public ChatStateListener callback;
    public LetterChatInfo selectedInfo;
    /**
     * Backing list of all rows, including the non-message items: the positionType 2 header at
     * index 0 when present, and the positionType 3 time item kept last.
     */
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int loadedCount = 0;
    public boolean loading = false;
    /**
     * Receives, as converted rows, every message of this conversation that LetterDispatcher
     * reports through msgListener's event and change callbacks.
     */
    public List<LetterChatInfo> sentInfos = new ArrayList<>();
    public boolean followed = false;
    /**
     * Wall-clock time of the last accepted tap on a 522 or 529 row. Taps within 1000 ms of it are
     * ignored.
     */
    public long lastTime;
    /**
     * Game ids of waiting outgoing invites whose countdown is running. getSelectedIds hands out
     * this same set, not a copy.
     */
    public HashSet<String> msgIdSet;
    /**
     * Set true by markDirty. While true, the countdown of a waiting invite stops adding its id and
     * cancels itself on the next tick.
     */
    public boolean isEditing;
    /**
     * The stranger gift row whose send button was tapped, kept for the host.
     */
    public LetterChatInfo pendingInfo;
    public View.OnClickListener itemClickListener;
    public MsgListener msgListener;
    /**
     * Earlier rows consulted by setMessages so a reloaded row keeps its sendMsgStatus. setMessages
     * clears it after each load.
     */
    public List<LetterChatInfo> infoList;
    /**
     * Handed to AudioPlayer as its callback by playAudio.
     */
    public AudioPlayer.PlayCallback audioCallback;
    public boolean dirty;
    public Context context;
    public AccountInfo selfAccount;
    public String selfUid;
    public String targetId;
    public int chatType;
    public LetterChatPresenter presenter;
    public RecyclerView recyclerView;
    /**
     * Main-thread handler from BackgroundExecutor. Status updates, the follow-state callback and
     * the delayed spinner of bindStatus run through it.
     */
    public Handler handler;
    public int transTextColor;

    /**
     * The audio player's callback of this adapter: told when the voice letter playing stops or
     * fails.
     */
    public abstract class PlayCallbackImpl implements AudioPlayer.PlayCallback {
        public final LetterChatAdapter adapter = LetterChatAdapter.this;

        public abstract void onPlayStopped(String url, MediaPlayer player);

        public abstract void onPlayError(String url, MediaPlayer player, int what, int extra);
    }

    /**
     * The order here matters. Listeners and collections are built first. context must be a
     * LetterChatAct, because its intent is read for msg_chat_first. UserSession must hold an
     * account, because its uid and followStatusNew are read. The 769 item is added before
     * addTimeHeader, so the positionType 3 item ends up last, which addInfo and addBlockHint rely
     * on when they insert at size - 1.
     */
    public LetterChatAdapter(Context context, int chatType, String targetId, LetterChatPresenter presenter, RecyclerView recyclerView) {
        new SparseArray<>();
        lastTime = 0L;
        msgIdSet = new HashSet<>();
        isEditing = false;
        pendingInfo = null;
        // Shared click handler for system rows. The clicked view's tag must be the row's
        // LetterChatInfo. msgType 3 opens the level page. 4 opens an activity with an empty url. 5
        // and 39 report through imageTextMsg, 6 through rectImageAndTextMsg and 7 through
        // roundImageAndTextMsg. 13 calls the host hook only when the first link's type equals
        // normalizeType(102). Every other type does nothing.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof LetterChatInfo) {
                        LetterChatInfo info = (LetterChatInfo) tag;
                        int msgType = info.msgType;
                        if (msgType == 3) {
                            AppState.Config2 config = AppState.config;
                            Context context = LetterChatAdapter.this.context;
                            ((ChatWindowHost) config).openLevelPage(context);
                        } else if (msgType == 4) {
                            AppState.Config2 config = AppState.config;
                            Activity activity = (Activity) LetterChatAdapter.this.context;
                            ((ChatWindowHost) config).openActivity(activity, "", false);
                        } else if (msgType != 5 && msgType != 39) {
                            if (msgType == 6) {
                                // reportGiftClick receives the row's severTime as its last
                                // argument, which it sends as the kid2 value of the report, and
                                // direction 1 as the url value.
                                LetterChatAdapter.this.reportGiftClick(info, info.rectImageAndTextMsg.skipInfo, 1, info.severTime);
                            } else if (msgType == 7) {
                                LetterChatAdapter.this.reportGiftClick(info, info.roundImageAndTextMsg.skipInfo, 1, info.severTime);
                            } else if (msgType == 13) {
                                List<LetterChatInfo.ChatLinkInfo> list = info.chatLinks;
                                // Only the first entry of chatLinks is checked, and only when the
                                // list is non-empty.
                                if (list != null && !list.isEmpty() && info.chatLinks.get(0).type == ((ChatWindowHost) AppState.config).normalizeType(102)) {
                                    AppState.Config2 config = AppState.config;
                                    Context context = LetterChatAdapter.this.context;
                                    ((ChatWindowHost) config).onDestroyHook(context);
                                }
                            }
                        } else {
                            LetterChatAdapter.this.reportGiftClick(info, info.imageTextMsg.skipInfo, 1, info.severTime);
                        }
                    }
                }
            }
        };
        // Registered with LetterDispatcher in the constructor. Each callback compares the
        // message's conversation id with userInfo.userId, so only traffic of the open conversation
        // is handled and everything else is ignored.
        msgListener = new MsgListener() {
            @Override
            public void onMsgEvent(GroupMsg msg, int sendStatus) {
                // userInfo must be set before any message is dispatched, since it is dereferenced
                // here. Only messages whose group id equals that user's id are converted and kept
                // in sentInfos.
                if (msg.groupId.equals(LetterChatAdapter.this.userInfo.userId)) {
                    LetterChatInfo info = LetterChatPresenter.groupMsgToChatInfo(msg);
                    info.sendMsgStatus = sendStatus;
                    List<LetterChatInfo> sentInfos = LetterChatAdapter.this.sentInfos;
                    if (sentInfos != null) {
                        sentInfos.add(info);
                    }
                }
            }

            @Override
            public void onMsgChanged(LetterMsg msg, int sendStatus) {
                // Private letters are matched on receiverId where group messages use groupId.
                if (msg.receiverId.equals(LetterChatAdapter.this.userInfo.userId)) {
                    LetterChatInfo info = LetterChatPresenter.letterMsgToChatInfo(msg);
                    info.sendMsgStatus = sendStatus;
                    List<LetterChatInfo> sentInfos = LetterChatAdapter.this.sentInfos;
                    if (sentInfos != null) {
                        sentInfos.add(info);
                    }
                }
            }

            @Override
            public void onMsgStatus(BaseMsg msg, int code, int status) {
                String statusText = "" + status;
                // GroupMsg is matched by groupId and any other message by receiverId. A match goes
                // to the adapter's onMsgStatus with status 0 and this callback's status as the
                // percent. So a status of -1 reaches updateSendStatus with status 0, and any other
                // value is treated as upload progress in updateUploadProgress.
                if ((msg instanceof GroupMsg ? msg.groupId : msg.receiverId).equals(LetterChatAdapter.this.userInfo.userId)) {
                    LetterChatAdapter.this.onMsgStatus(0, msg, status);
                }
            }
        };
        infoList = new ArrayList<>();
        // Both callbacks end by notifying the listener with false. They clear isPlaying and redraw
        // every row only when the reported url belongs to the audio stored in chatCallback.
        audioCallback = new PlayCallbackImpl() {
            public void onPlayStopped(String url, MediaPlayer player) {
                // The stop callback matches when the url ends with the stored path. The error
                // callback below needs the url to equal the path.
                if (url != null && url.endsWith(LetterChatAdapter.this.chatCallback.audioInfo.text)) {
                    LetterChatAdapter adapter = LetterChatAdapter.this;
                    adapter.chatCallback.isPlaying = false;
                    adapter.notifyDataSetChanged();
                }
                LetterChatAdapter.notifyEventListener(LetterChatAdapter.this, false);
            }

            public void onPlayError(String url, MediaPlayer player, int what, int extra) {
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
        // Reads the uid straight from the account, so a session without an account fails here.
        selfUid = selfAccount.uid;
        // followed is true only when followStatusNew is exactly 1.
        followed = selfAccount.followStatusNew == 1;
        this.targetId = targetId;
        this.chatType = chatType;
        this.presenter = presenter;
        this.recyclerView = recyclerView;
        handler = BackgroundExecutor.getMainHandler();
        // The first-chat marker, a positionType 1 item with msgType 769, goes to index 0. That
        // index maps to the highest adapter position, where getItemViewType returns 769 for it.
        if (((LetterChatAct) this.context).getIntent().getBooleanExtra("msg_chat_first", false)) {
            LetterChatInfo info = new LetterChatInfo();
            info.positionType = 1;
            info.msgType = 769;
            chatItems.add(0, info);
        }
        addTimeHeader();
        // Must be balanced by unregisterListener. Otherwise the dispatcher keeps this adapter and
        // keeps feeding sentInfos.
        LetterDispatcher.getInstance().addMsgListener(msgListener);
        transTextColor = context.getResources().getColor(R.color.chat_msg_trans_text_color);
    }

    /**
     * True when type lies between the host's getChannelType(1) and normalizeType(110), both ends
     * included. Skip links outside the range show the unsupported text, and reportGiftClick sends
     * such actions on to openChatPage.
     */
    public static boolean isBusinessType(int type) {
        return type >= ((ChatWindowHost) AppState.config).getChannelType(1) && type <= ((ChatWindowHost) AppState.config).normalizeType(110);
    }

    /**
     * Both names are colored from their first occurrence in the formatted tip, with flag 17,
     * Spanned.SPAN_INCLUSIVE_EXCLUSIVE. If either name or the topic is null or empty, the view is
     * left unchanged.
     */
    public final void setTopicText(TextView view, ChatTopic topic) {
        if (topic != null && view != null) {
            String username = topic.username;
            String topicName = topic.topicName;
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(topicName)) {
                String tip = context.getResources().getString(R.string.letter_topic_tip, username, topicName);
                SpannableStringBuilder builder = new SpannableStringBuilder(tip);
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

    /**
     * The report and block labels are looked up inside the full tip string. Only when both are
     * found is the text replaced. Each label then gets the pink color and a ClickableSpan without
     * underline. LinkMovementMethod is what lets those spans receive taps.
     */
    public final void setTipText(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null) {
            TextView view = holder.letterChatTipText;
            if (view != null && info != null) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
                String tip = context.getResources().getString(R.string.letter_chat_tip_all);
                String reportTip = context.getResources().getString(R.string.letter_chat_tip_report);
                String blockTip = context.getResources().getString(R.string.letter_chat_tip_block);
                int reportIndex = tip.indexOf(reportTip);
                int blockIndex = tip.indexOf(blockTip);
                if (reportIndex != -1 && blockIndex != -1) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), reportIndex,
                            reportTip.length() + reportIndex, 17);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // Report opens the host's confirm dialog for the conversation's user
                            // id, so userInfo must be set by then.
                            AppState.Config2 config = AppState.config;
                            LetterChatAdapter adapter = LetterChatAdapter.this;
                            Activity activity = (Activity) adapter.context;
                            String userId = adapter.userInfo.userId;
                            ((ChatWindowHost) config).showConfirmDialog(activity, userId);
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            paint.setUnderlineText(false);
                        }
                    }, reportIndex, reportTip.length() + reportIndex, 17);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), blockIndex,
                            blockTip.length() + blockIndex, 17);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // Block re-reads the follow state and reports it through the
                            // ChatStateListener.
                            LetterChatAdapter.this.refreshFollowState();
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            paint.setUnderlineText(false);
                        }
                    }, blockIndex, blockTip.length() + blockIndex, 17);
                    holder.letterChatTipText.setText(builder);
                }
            }
        }
    }

    /**
     * The avatar label is sized 12dp square. A tap forwards onItemClick. A long press forwards
     * onItemLongClick and always returns true, so the long press never falls through to the row.
     */
    public final void bindAvatarClick(LetterChatViewHolder holder, LetterChatInfo info) {
        int radius = ScreenUtils2.dp2px(12.0F);
        holder.avatarImage.setLabelSize(radius, radius);
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActionListener listener = LetterChatAdapter.this.listener;
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
        holder.avatarImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ChatActionListener listener = LetterChatAdapter.this.listener;
                if (listener != null) {
                    listener.onItemLongClick(info);
                }
                return true;
            }
        });
    }

    /**
     * getItemViewType returns 3 for this positionType 3 item, which inflates
     * letter_chat_item_list_last. Being last in chatItems, it is always adapter position 0 while
     * it is present.
     */
    public final void addTimeHeader() {
        LetterChatInfo info = new LetterChatInfo();
        info.positionType = 3;
        chatItems.addLast(info);
    }

    /**
     * Called from bindMessage and bindItem, so rows bound through those helpers get this fixed
     * layout even when bindMessageContent chose another.
     */
    public final void bindStatusViews(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && info != null) {
            if (info.msgType == 39) {
                // msgType 39 shows only giftView, every
                // other type shows only contentText, and extraView is always hidden.
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContentView.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the host for the account of userInfo.userId. On code 1 with a non-null account,
     * followed is set from followStatusNew, and the ChatStateListener is told on the main handler.
     * Any other code, or a null account, changes nothing.
     */
    public final void refreshFollowState() {
        AppState.Config2 config = AppState.config;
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
                    adapter.followed = info.followStatusNew == 1;
                    LetterChatAdapter.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LetterChatAdapter adapter = LetterChatAdapter.this;
                            ChatStateListener callback = adapter.callback;
                            if (callback != null) {
                                callback.onStateChanged(adapter.followed);
                            }
                        }
                    });
                }
            }
        };
        ((ChatWindowHost) config).loadAccountInfo(userId, resultCallback, null);
    }

    @Override
    public int getItemCount() {
        // Counts every entry in chatItems, including the header and time items, so it is never
        // below the number of messages.
        return chatItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items are kept newest first, so adapter positions count from the end of the list.
        int index = chatItems.size() - 1 - position;
        int positionType = chatItems.get(index).positionType;
        int msgType = chatItems.get(index).msgType;
        // The time item returns its own positionType 3 before msgType or chat type is looked at.
        if (positionType == 3) {
            return chatItems.get(index).positionType;
        }
        // Rows built by sendGiftGuide carry msgType 100 and get view type 5, the three-gift
        // layout.
        if (msgType == 100) {
            return 5;
        }
        // In chat type 2 only four layouts exist. A rect card whose type is 3 gives 770, msgType
        // 10 gives 771, msgType 11 gives 772, and everything else, including outgoing rows, gives
        // 512.
        if (chatType == 2) {
            LetterChatInfo info = chatItems.get(index);
            if (info != null) {
                LetterChatInfo.RectImageAndTextMsg cardInfo = info.rectImageAndTextMsg;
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
        // positionType 0 skips this block and uses the 257-based codes below, which inflate the
        // _right_ layouts. positionType 1 uses the 513-based _left_ codes. Any other positionType
        // is returned unchanged, such as 2 for the user header or 4 for the block hint.
        if (positionType != 0) {
            if (positionType != 1) {
                return chatItems.get(index).positionType;
            }
            int viewType = 513;
            // Each nested test peels off one family of message types. 1 and 1048577 keep 513. The
            // 5 family gives 514, the 14 family 515 and the 20 family 516. 1048584 and 1048586
            // give 768, 769 stays 769, and the 1048585 family gives 517.
            if (msgType != 1 && msgType != 1048577) {
                if (msgType != 5 && msgType != 1048581 && msgType != 1048592 && msgType != 1048595) {
                    if (msgType != 14 && msgType != 1048590 && msgType != 1048593) {
                        if (msgType != 20 && msgType != 1048596) {
                            if (msgType != 1048584 && msgType != 1048586) {
                                if (msgType == 769) {
                                    return 769;
                                }
                                if (msgType != 1048585 && msgType != 1048587 && msgType != 1048588 && msgType != 1048589 && msgType != 1048597) {
                                    if (msgType == 1048578) {
                                        // An incoming 1048578 item sent by the signed-in user
                                        // still uses the outgoing greet layout 262. Otherwise it
                                        // is 518.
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
                                        // For msgType 26 the layout depends on extra. When
                                        // AppHelper.parseMsgType returns 1 or 2, the card 528 is
                                        // used. Any other result shows the plain text row 513.
                                        int linkType = AppHelper.parseMsgType(chatItems.get(index).extra);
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
                                    // msgType 43 maps to 4, the same code a positionType 4 block
                                    // hint gets, so both inflate
                                    // letter_chat_item_list_first_media_tip. Unlisted incoming
                                    // types fall back to 513.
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
        // The outgoing chain mirrors the incoming one with 257-based codes. Types that only appear
        // incoming, for example 18, 36 or 769, fall back to 257, the right text row. 1048578 is
        // 262 here without a sender check.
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
                                // The same extra test as the incoming branch: link type 1 or 2
                                // gives the card 272, anything else the text row 257.
                                int linkType = AppHelper.parseMsgType(chatItems.get(index).extra);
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

    /**
     * Returns "" instead of null before setUserInfo has run.
     */
    @Override
    public String getUserId() {
        UserInfo userInfo = this.userInfo;
        if (userInfo != null) {
            return userInfo.userId;
        }
        return "";
    }

    /**
     * Only chat type 1 rows are removed. Index 0 of chatItems is the highest adapter position,
     * itemCount - 1, which is why that position is notified. An empty list is left alone.
     */
    public void removeFirstItem() {
        if (chatType == 1) {
            int itemCount = getItemCount();
            if (itemCount > 0) {
                chatItems.remove(0);
                notifyItemRemoved(itemCount - 1);
            }
        }
    }

    /**
     * The text shows content only when both MsgFilters checks pass and msgType is 1, 1048577 or 2.
     * Any other case shows the unsupported-type string and logs the row. A click on the text is
     * routed through itemClickListener, which reads the info from the tag set just before.
     */
    public final void bindMessage(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && info != null) {
            bindTipText(holder, info);
            bindStatusViews(holder, info);
            bindAvatarClick(holder, info);
            bindAvatar(holder, info);
            TextView contentText = holder.contentText;
            if (contentText != null) {
                contentText.setTag(info);
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LetterChatAdapter.this.itemClickListener.onClick(view);
                    }
                });
                if (MsgFilters.isLowLevel(info.miniVersion) && MsgFilters.isInTimeRange(chatType, info.msgType)) {
                    int msgType = info.msgType;
                    if (msgType != 1 && msgType != 1048577) {
                        if (msgType == 2) {
                            contentText.setText(info.content);
                        } else {
                            contentText.setText(context.getString(R.string.letter_unsupport_msg_type));
                            LogHelper.d("Letter", "NotSupportLetter : " + info.toString());
                        }
                    } else {
                        contentText.setText(info.content);
                    }
                } else {
                    contentText.setText(context.getString(R.string.letter_unsupport_msg_type));
                    LogHelper.d("Letter", "NotSupportLetter : " + info.toString());
                }
            }
        }
    }

    /**
     * Values written only through direct field access by other classes.
     */
    public String userId;
    /**
     * Chooses how scrollToBottom scrolls. setActive writes it and scrolls at once when it becomes
     * true.
     */
    public boolean active = false;
    public boolean isDataDirty = false;
    /**
     * The cancel button of bindStatusView acts only while this is non-null.
     */
    public MsgListener chatSession;
    /**
     * Returned by isEditMode.
     */
    public boolean edit;
    public String memberId;
    public int listRole;
    /**
     * Text and translation color for outgoing text rows (view type 257) whose sender bubble is not
     * 5000.
     */
    public int themeColor;

    /**
     * Status display for rows with upload progress: msgType 14 and 1048590 in updateSendStatus. A
     * status that is neither 263 nor 262 goes through AppHelper.getSendFailTip. An empty tip shows
     * only the retry image. A non-null tip also shows the error text. A null tip leaves the views
     * as they were.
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
            String text = AppHelper.getSendFailTip(mMsgStatus);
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
        if (holder.cancelImage != null) {
            holder.cancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chatSession != null) {
                        // The first argument is localTime printed as text. The second is the
                        // message content.
                        presenter.checkPairAllowed(CommonStrings.appendToString(new StringBuilder(), info.localTime, ""), info.content);
                        // The row leaves the list before the stored record is updated. For
                        // userType 1, when the signed-in user sent the message, the peer id handed
                        // over is receiverId. Otherwise it is senderId.
                        removeInfo(info);
                        // Deletes the stored copy of the cancelled message.
                        LetterChatHelper.getInstance().impl.updateUnreadByUser(userInfo.userType, userInfo.userId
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
        // msgType 26 rows get the cancel handling but no retry listener, so a tap on their fail
        // image does nothing new.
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
                if (holder.progressLayout != null && adjustImageSize(holder)) {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                }
                //取消按钮显示
                if (holder.cancelImage != null) {
                    holder.cancelImage.setVisibility(View.VISIBLE);
                }
                // The conversation's UserInfo is parsed into a GroupDetailBo before resending.
                // When getFrozen returns 1, the frozen toast is shown and nothing is sent.
                // Otherwise the presenter resends the row.
                GroupDetailBo bean = new GroupDetailBo();
                //解析群信息
                bean.setUserInfo(userInfo);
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

    /**
     * A BaseActivity host with update info pending runs its own checkForUpdate(true). Any other
     * case, including a non-activity context, opens the store page for the cached package name.
     */
    public final void openChatPage() {
        if (context != null && context instanceof BaseActivity) {
            boolean isForceUpdate = BaseActivity.getUpdateInfo() != null ? true : false;
            if (isForceUpdate) {
                ((BaseActivity) context).checkForUpdate(true);
            } else {
                CommonsSDK.openStorePage(AppState.application, BaseUtils.getCachedPackageName());
            }
        } else {
            CommonsSDK.openStorePage(AppState.application, BaseUtils.getCachedPackageName());
        }
    }

    /**
     * extra is read as JSON for redpkt_id. A missing key gives an empty id. A parse error is
     * printed and also leaves the id empty. requestGroupInfo is called either way, with role 2
     * when userInfo is null.
     */
    public final void bindRedPacketClick(LetterChatViewHolder holder, final LetterChatInfo info) {
        holder.bonusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //解析额外信息
                String redID = "";
                try {
                    JSONObject json = new JSONObject(info.extra);
                    redID = json.optString("redpkt_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((ChatWindowHost) AppState.config).requestGroupInfo((Activity) context, redID
                        , info.senderId, info.userName, getUserId(), conversationId
                        , userInfo != null ? userInfo.role : 2);
            }
        });
    }

    /**
     * Binds the finished-activity card of view type 772 from extra1. top gives the rank index,
     * defaulting to -1. The image path is BG_PATH_PREFIX + img + ".png" and the rank icon is
     * ICON_NUMBER_PATH + index + ".png". For top 2, that is ICON_NUMBER_PATH + "2.png" with
     * family_activity_end_number2. Only ranks 1 to 3 get a label. Any parse failure skips the
     * whole card. Action 41 is reported with act 1 on bind and act 2 on click.
     */
    public final void bindFamilyActivity(LetterChatViewHolder holder, LetterChatInfo info) {
        CommonStrings.appendAndSetText(CommonStrings.newBuilder("@"),
                UserSession.AccountManagerHolder.getUserInfo().uid, holder.familyEndNameText);
        holder.activityNameText.setText(UserSession.AccountManagerHolder.getUserInfo().uid);
        String json = info.extra1;
        FamilyActivity familyActivity = new FamilyActivity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            familyActivity.index = jsonObject.optInt("top", -1);
            familyActivity.imageUrl = FamilyActivity.BG_PATH_PREFIX + jsonObject.optString("img") + ".png";
            familyActivity.subtitle = FamilyActivity.ICON_NUMBER_PATH + familyActivity.index + ".png";
            familyActivity.title = jsonObject.optString("title");
            familyActivity.activityId = jsonObject.optString("actid");
            familyActivity.groupId = jsonObject.optString("gid");
        } catch (Exception e) {
            e.printStackTrace();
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
            final FamilyActivity finalFamilyActivity = familyActivity;
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = ((ChatWindowHost) AppState.config).buildGroupActivityUrl(finalFamilyActivity.groupId, finalFamilyActivity.activityId);
                    ((ChatWindowHost) AppState.config).openActivityWithFlag(context, url, true);
                    reportMessageAction(41, 2, 0);
                }
            });
            reportMessageAction(41, 1, 0);
        }
    }

    /**
     * FamilyActivity.fromJson returning null skips the rest, leaving whatever the holder showed
     * before. Three head images fall back to default_icon. Chat report 14 is sent with act 1 on
     * every bind and act 2 when the row opens the activity for the conversation's user id.
     */
    public final void bindFamilyActivityCard(LetterChatViewHolder holder, LetterChatInfo info) {
        FamilyActivity familyActivity = FamilyActivity.fromJson(info.extra1);
        if (familyActivity == null) {
            return;
        }
        holder.titleText.setText(familyActivity.title);
        holder.activityTime1Text.setText(familyActivity.startDate);
        holder.activityTime2Text.setText(familyActivity.startTime);
        holder.activityTime3Text.setText(familyActivity.endDate);
        holder.activityTime4Text.setText(familyActivity.endTime);
        holder.userActImage2.loadImage(familyActivity.headImg1, R.drawable.default_icon);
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

        NotiShowConfig.reportFamChat(userInfo.userId, UserSession.AccountManagerHolder.getUserId()
                , userInfo.role, 14, 1, 0, 0);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ((ChatWindowHost) AppState.config).buildActivityUrl(userInfo.userId, familyActivity.activityId);
                ((ChatWindowHost) AppState.config).openActivityWithFlag(context, url, true);

                NotiShowConfig.reportFamChat(userInfo.userId, UserSession.AccountManagerHolder.getUserId()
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
                String url = ((ChatWindowHost) AppState.config).buildActivityUrl(userInfo.userType == 2
                        ? familyActivity.groupId : userInfo.userId, familyActivity.activityId);
                ((ChatWindowHost) AppState.config).openActivityWithFlag(context, url, true);

                if (userInfo.userType == 2) {
                    NotiShowConfig.reportFamChat(userInfo.userId, UserSession.AccountManagerHolder.getUserId()
                            , userInfo.role, 13, 2, 0, 0);
                } else {
                    reportMessageAction(40, 2, 0);
                }
            }
        });

    }

    /**
     * Every countdown started by bindGameCountdown, kept so onDetachedFromRecyclerView can cancel
     * them all. A holder that is rebound removes and cancels its previous timer first.
     */
    private final List<CountDownTimer> gameTimers = new ArrayList<>();

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (CountDownTimer timer : gameTimers) {
            timer.cancel();
        }
        gameTimers.clear();
    }

    /**
     * Looks the sender up in userInfoMap. An unknown sender leaves the avatar and badge as the
     * recycled holder had them.
     */
    public final void bindAvatar(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        UserInfo user = userInfoMap.get(info.senderId);
        if (user != null) {
            holder.avatarImage.displayImage(user.icon, R.drawable.default_icon);
            holder.avatarImage.setVirefiedImg(user.wornBadge);
        }
    }

    /**
     * Shows the translation parsed from extra1. The split line takes the wider of the measured
     * content and translation text, capped at 220dp. On a screen where 220dp is 440px, content of
     * 300px and translation of 500px give a 440px line. The content is measured from what
     * contentText already shows, so the content text should be set before this runs.
     */
    public final void bindSpecialMessage(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null
                || holder.translateText == null
                || holder.contentText == null) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.extra1)) {
            holder.translateText.setText("");
            holder.translateLayout.setVisibility(View.GONE);
        } else {
            String ctx = holder.contentText.getText().toString();
            String translateText = AppHelper.parseTranslateContent(info.extra1);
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
                        userType = userInfo.inBubble;
                    }
                }

                final View line = holder.translateLayout.findViewById(R.id.view_split);
                // Outgoing text rows use brown text for bubble 5000 and themeColor otherwise. All
                // other layouts use white for bubble 5000 and grey otherwise. The bubble comes
                // from the sender's cached UserInfo and is 0 when unknown.
                if(holder.viewType == 257){
                    if(userType == 5000){
                        holder.contentText.setTextColor(0xFF5C2F0E);
                        holder.translateText.setTextColor(0xFF5C2F0E);
                        line.setBackgroundColor(0x33FFFFFF);
                    }else {
                        holder.contentText.setTextColor(themeColor);
                        holder.translateText.setTextColor(themeColor);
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

            holder.translateLayout.setVisibility(View.VISIBLE);
            holder.translateText.setText(translateText);
        }
    }

    /**
     * Drives the invite card from the game JSON in extra1. Any timer left on this recycled holder
     * is cancelled and removed from gameTimers first, so one holder never runs two countdowns.
     * State 1 counts down to expireTime, state 0 masks the card as invalid, and state 2 masks it
     * as matched.
     */
    public final void bindGameCountdown(LetterChatViewHolder holder, LetterChatInfo info) {
        GameInfo gameInfo = AppHelper.parseGameInfo(info.extra1);
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            gameTimers.remove(holder.countDownTimer);
        }
        if (gameInfo.state == 1) {
            // Incoming invites also get the content click handling, which sends the accept
            // request, and the theme's selectableItemBackground as touch feedback.
            if (info.positionType == 1) {
                bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                TypedValue val = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, val, true);
                holder.contentLayout.setBackgroundResource(val.resourceId);
            }
            long now = System.currentTimeMillis();
            // An invite whose time has already passed is never timed. It is switched to state 0 and
            // written back into extra1 with code 69, the same path onFinish and expireMatchInvites
            // use.
            if (gameInfo.expireTime < now) {
                gameInfo.state = 0;
                info.extra1 = AppHelper.gameToJson(gameInfo);
                LetterChatHelper.getInstance().impl.updateLetterMsg(info, 69);
            } else {
                // The timer length is expireTime - now, ticking each second. An invite expiring
                // 30500 ms from now shows 30S on the first tick. Each timer is added to gameTimers
                // so it can be cancelled later.
                holder.countDownTimer = new CountDownTimer(gameInfo.expireTime - now, 1000L) {
                    @Override
                    public void onTick(long l) {
                        // For waiting invites (positionType 0), the game id is added to msgIdSet
                        // only while not editing. Entering edit mode cancels the timer on its next
                        // tick.
                        if (info.positionType == 0) {
                            if (!msgIdSet.contains(gameInfo.gameId) && !isEditing) {
                                msgIdSet.add(gameInfo.gameId);
                            }
                            if (isEditing) {
                                holder.countDownTimer.cancel();
                            }
                        }
                        // Integer division truncates, so 2999 ms left shows 2S and the last second
                        // shows 0S.
                        holder.counterText.setText(l / 1000 + "S");
                    }

                    @Override
                    public void onFinish() {//倒计时结束重置游戏状态
                        // This re-parses extra1 rather than using the captured record, so a state
                        // set during the countdown is kept. Only a record still at state 1 is reset
                        // to 0.
                        GameInfo latest = AppHelper.parseGameInfo(info.extra1);
                        if (info.positionType == 0
                                && msgIdSet.contains(latest.gameId)) {
                            msgIdSet.remove(latest.gameId);
                        }
                        if (latest.state == 1) {
                            latest.state = 0;
                            info.extra1 = AppHelper.gameToJson(latest);
                            ((ChatWindowHost) AppState.config).sendReport(latest.gameId);
                            LetterChatHelper.getInstance().impl.updateLetterMsg(info, 69);
                            // Rebinding all rows lets this row take the state 0 branch with the
                            // mask and invalid text.
                            notifyDataSetChanged();
                        }
                    }
                }.start();
                gameTimers.add(holder.countDownTimer);
            }
            // A running invite shows the counter and no mask. Outgoing rows read as waiting in the
            // normal tab color. Incoming rows read as accept in white.
            holder.counterText.setVisibility(View.VISIBLE);
            holder.gameMaskView.setVisibility(View.GONE);
            if (info.positionType == 0) {
                holder.gameStateText.setTextColor(context.getResources()
                        .getColor(R.color.topic_tab_text_color_normal));
                holder.gameStateText.setText(R.string.message_game_wait);
            } else {
                holder.gameStateText.setTextColor(context.getResources().getColor(R.color.white));
                holder.gameStateText.setText(R.string.message_game_accept);
            }
            // The row the user tapped, found by hashCode through isSelectedInfo, shows the
            // waiting-for-rival text instead.
            if (isSelectedInfo(info)) {
                holder.gameStateText.setText(R.string.match_dlg_result_wait_rival);
            }
        } else if (gameInfo.state == 0) {//游戏失效
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // An expired invite's id leaves msgIdSet, so the set only holds invites still
            // counting.
            msgIdSet.remove(gameInfo.gameId);
            holder.counterText.setVisibility(View.GONE);
            holder.gameMaskView.setVisibility(View.VISIBLE);
            holder.gameStateText.setText(R.string.message_game_invalid);

        } else if (gameInfo.state == 2) {//游戏已配对
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // A matched game clears every tracked game id, not just this one.
            msgIdSet.clear();
            holder.gameStateText.setText(R.string.message_game_matched);
            holder.gameMaskView.setVisibility(View.VISIBLE);
            holder.counterText.setVisibility(View.GONE);
        }

    }

    /**
     * Expires only incoming invites (msgType 27, positionType 1) still at state 1, using the same
     * rewrite and code 69 as timer expiry. It does not refresh the list itself.
     */
    public void expireMatchInvites() {
        for (LetterChatInfo info : chatItems) {
            if (info.msgType == 27
                    && info.positionType == 1) {
                GameInfo gameInfo = AppHelper.parseGameInfo(info.extra1);
                if (gameInfo.state == 1) {
                    CommonStrings.newBuilder("other, timestamp:")
                            .append(gameInfo.timestamp).toString();
                    gameInfo.state = 0;
                    info.extra1 = AppHelper.gameToJson(gameInfo);
                    LetterChatHelper.getInstance().impl.updateLetterMsg(info, 69);
                }
            }
        }
    }

    public boolean isEditMode(){
        return edit;
    }

    public void resetPosition(){
        lastPosition = 0;
    }

    /**
     * When not active, scrolling waits for the next global layout, so the new items are laid out
     * first. It then scrolls to position 0, the tail of chatItems, and the listener removes itself
     * so it runs once. When active, scrollToTop scrolls at once.
     */
    public void scrollToBottom(){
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

    public int getCount() {
        return lastPosition;
    }

    /**
     * Scrolls position 0 to offset 0 and zeroes lastPosition. A missing RecyclerView or layout
     * manager makes it do nothing.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            CommonStrings.newBuilder("count = ").append(recyclerView.getChildCount()).toString();
            if (linearLayoutManager != null) {
                getItemCount();
                resetPosition();
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Some codes share a layout: 512 and 540 the left system row, 523 and 526 the update row, 541
     * and 771 the activity-start row. Codes 5, 271, 287 and 288 inflate against parent without
     * attaching, so the layout's own params apply. The rest use View.inflate with no parent.
     */
    @Override
    public LetterChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 2:
                view = View.inflate(context, R.layout.letter_chat_item_list_user, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.letter_chat_item_list_last, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.letter_chat_item_list_first_media_tip, null);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.letter_chat_item_gift_guide, parent, false);
                break;
            case 287:
                view = LayoutInflater.from(context).inflate(R.layout.letter_chat_item_list_right_topic, parent, false);
                break;
            case 288:
                view = LayoutInflater.from(context).inflate(R.layout.letter_chat_item_list_right_sticker, parent, false);
                break;
            case 559:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_topic, null);
                break;
            case 560:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_sticker, null);
                break;
            case 257:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_text, null);
                break;
            case 258:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_pic, null);
                break;
            case 259:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_video, null);
                break;
            case 260:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_audio, null);
                break;
            case 261:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_share, null);
                break;
            case 262:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_greet, null);
                break;
            case 263:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_postcard, null);
                break;
            case 264:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_gift, null);
                break;
            case 266:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_game_invite, null);
                break;
            case 267:
                view = View.inflate(context, R.layout.letter_chat_item_right_bonus, null);
                break;
            case 268:
                view = View.inflate(context, R.layout.letter_chat_item_activity_start_me, null);
                break;
            case 269:
                view = View.inflate(context, R.layout.letter_chat_item_activity_end_me, null);
                break;
            case 270:
                view = View.inflate(context, R.layout.letter_chat_item_stranger_first_gift, null);
                break;
            case 271:
                view = LayoutInflater.from(context).inflate(R.layout.letter_chat_item_list_right_gift_cheez, parent, false);
                break;
            case 272:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_tannks_gift, null);
                break;
            case 273:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_invite_vcall, null);
                break;
            case 512:
            case 540:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_sys, null);
                break;
            case 513:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_text, null);
                break;
            case 514:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_pic, null);
                break;
            case 515:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_video, null);
                break;
            case 516:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_audio, null);
                break;
            case 517:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_share, null);
                break;
            case 518:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_greet, null);
                break;
            case 519:
                view = View.inflate(context, R.layout.letter_chat_item_list_new_msg_tip, null);
                break;
            case 520:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_postcard, null);
                break;
            case 521:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_gift, null);
                break;
            case 522:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_game_invite, null);
                break;
            case 523:
            case 526:
                view = View.inflate(context, R.layout.letter_chat_item_update, null);
                break;
            case 524:
                view = View.inflate(context, R.layout.letter_chat_item_group_upgrade_success, null);
                break;
            case 525:
                view = View.inflate(context, R.layout.letter_chat_item_bonus, null);
                break;
            case 527:
                view = View.inflate(context, R.layout.letter_chat_item_list_translate_off_tip, null);
                break;
            case 528:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_thanks_gift, null);
                break;
            case 529:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_invite_vcall, null);
                break;
            case 538:
                view = View.inflate(context, R.layout.letter_chat_item_upgrade, null);
                break;
            case 539:
                view = View.inflate(context, R.layout.letter_chat_item_daily_report, null);
                break;
            case 541:
            case 771:
                view = View.inflate(context, R.layout.letter_chat_item_activity_start_other, null);
                break;
            case 542:
                view = View.inflate(context, R.layout.letter_chat_item_activity_end_other, null);
                break;
            case 543:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_gift_cheez, null);
                break;
            case 768:
                view = View.inflate(context, R.layout.letter_chat_item_list_sys_notice, null);
                break;
            case 769:
                view = View.inflate(context, R.layout.letter_chat_item_list_create_sucess, null);
                break;
            case 770:
                view = View.inflate(context, R.layout.letter_chat_item_list_sys_left_video, null);
                break;
            case 772:
                view = View.inflate(context, R.layout.letter_chat_item_sys_activity_end_other, null);
                break;
            default:
                break;
        }
        LetterChatViewHolder holder = new LetterChatViewHolder(view, viewType);
        return holder;
    }

    /**
     * Nickname, avatar click and avatar only. Unlike bindItem, it leaves the content visibility
     * and the row click alone.
     */
    public final void bindCommonFields(LetterChatViewHolder holder, LetterChatInfo chatInfo) {
        if (holder == null || chatInfo == null) {
            return;
        }

        bindTipText(holder, chatInfo);
        bindAvatarClick(holder, chatInfo);
        bindAvatar(holder, chatInfo);
    }

    /**
     * System-message binding. The visibility pass runs only when both MsgFilters checks pass. The
     * content pass runs only when MsgFilters.shouldNotify accepts the row; otherwise the text
     * becomes the unsupported string. The avatar is always the host's official icon for the
     * sender.
     */
    public final void bindMessageContent(LetterChatViewHolder holder, LetterChatInfo chatInfo) {
        if (holder == null || chatInfo == null) {
            return;
        }
        bindTipText(holder, chatInfo);
        if (MsgFilters.isLowLevelAlt(chatInfo.miniVersion) && MsgFilters.isSpecialTag(chatInfo.senderId, chatInfo.msgType)) {
            int type = chatInfo.msgType;
            if (type == 1) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContentView.setVisibility(View.GONE);
            } else if (type == 2) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.VISIBLE);
                holder.otherContentView.setVisibility(View.GONE);
            } else if (isVoiceType(type)) {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContentView.setVisibility(View.VISIBLE);
            } else if (type == 5) {
                LetterChatInfo.VerifiedMsg verifyInfo = chatInfo.verifiedMsg;
                if (verifyInfo != null) {
                    // Only verify states 1 and 2 show the picture area. State 0, negative or above
                    // 2 shows the text instead. A missing verify body also shows the picture area.
                    boolean mIsOriVerifiPhoto = verifyInfo.state <= 2 && verifyInfo.state > 0;
                    if (!mIsOriVerifiPhoto) {
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.skipLayout.setVisibility(View.GONE);
                        holder.otherContentView.setVisibility(View.GONE);
                    } else {
                        holder.contentText.setVisibility(View.GONE);
                        holder.skipLayout.setVisibility(View.GONE);
                        holder.otherContentView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.contentText.setVisibility(View.GONE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.VISIBLE);
                }
            } else if (type == 6) {
                LetterChatInfo.RectImageAndTextMsg rectInfo = chatInfo.rectImageAndTextMsg;
                // A rect body whose type MsgFilters.isValidType rejects falls back to plain text.
                // A missing body leaves the picture area visible.
                if (rectInfo != null && !MsgFilters.isValidType(rectInfo.type)) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.VISIBLE);
                }
            } else if (type == 7) {
                LetterChatInfo.RoundImageAndTextMsg roundInfo = chatInfo.roundImageAndTextMsg;
                if (roundInfo != null && !MsgFilters.isValidLevel(roundInfo.type)) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContentView.setVisibility(View.GONE);
            }
        }
        bindAvatarClick(holder, chatInfo);
        holder.avatarImage.setVirefiedType(3);
        holder.avatarImage.setResource(((ChatWindowHost) AppState.config).getOfficialIcon(chatInfo.senderId));
        holder.contentText.setTag(chatInfo);
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (!MsgFilters.shouldNotify(chatInfo)) {
            holder.contentText.setText(context.getString(R.string.letter_unsupport_msg_type));
            LogHelper.d("Letter", "NotSupportLetter : " + chatInfo.toString());
            return;
        }

        int type = chatInfo.msgType;
        if (type == 1) {
            holder.contentText.setText(chatInfo.content);
        } else if (type == 2) {
            holder.contentText.setText(chatInfo.content);
            final LinearLayout linearLayout = holder.skipLayout;
            // Skip links are built only in chat type 2. Other chat types hide and empty the link
            // area.
            if (linearLayout != null && chatType == 2) {

                List<LetterChatInfo.SysSkipInfo> list = chatInfo.sysSkipInfos;
                if (list != null && list.size() != 0) {
                    linearLayout.removeAllViews();
                    linearLayout.setVisibility(View.VISIBLE);
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        LetterChatInfo.SysSkipInfo info = list.get(i);
                        if (info != null) {
                            View view = LayoutInflater.from(context).inflate(R.layout.letter_chat_sys_item_skip, null);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Each link gets a 15dp top margin, and only the last also gets a 15dp
                            // bottom margin. Three links therefore give four 15dp gaps.
                            layoutParams.topMargin = ScreenUtils2.dp2px(15.0F);
                            if (i == size - 1) {
                                layoutParams.bottomMargin = ScreenUtils2.dp2px(15.0F);
                            }
                            linearLayout.addView(view, i, layoutParams);
                            TextView skipText = (TextView) view.findViewById(R.id.skip_text);
                            // A link type outside isBusinessType shows the unsupported text. A
                            // type equal to getChannelType(12) shows the level-page label. Any
                            // other business type shows its own text.
                            if (!isBusinessType(info.type)) {
                                skipText.setText(context.getString(R.string.letter_unsupport_msg_type));
                                LogHelper.d("Letter", "NotSupportLetter : " + chatInfo.toString());
                            } else {
                                // 跳转等级页面
                                if (info.type == ((ChatWindowHost) AppState.config).getChannelType(12)) {
                                    skipText.setText(context.getString(R.string.skip_to_level_page));
                                } else {
                                    skipText.setText(info.text);
                                }
                            }
                            skipText.setTag(info);
                            skipText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                }
            } else if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
                linearLayout.removeAllViews();
            }
        } else if (isVoiceType(type)) {
            ViewGroup container = holder.otherContentView;
            if (container != null) {
                // Each system body replaces otherContentView's children with a freshly inflated
                // view tagged with the info. Its click goes to itemClickListener, which branches
                // on msgType 3, 4 or 13 as here.
                if (type == 3) {
                    LetterChatInfo.LevelMsg exp = chatInfo.levelMsg;
                    if (exp != null) {
                        container.removeAllViews();
                        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_level, null);
                        ServerFrescoImage img = (ServerFrescoImage) view.findViewById(R.id.letter_sys_level_icon);
                        img.loadImage(AccountInfo.getLevelIconName(exp.level));
                        TextView levelTv = (TextView) view.findViewById(R.id.letter_sys_level_tv);
                        levelTv.setText("" + exp.level);
                        view.findViewById(R.id.letter_sys_details);
                        TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                        String detailsTip = context.getString(R.string.letter_sys_skip_detail);
                        tipTv.setText(detailsTip);
                        view.setTag(chatInfo);
                        view.setOnClickListener(itemClickListener);
                        container.addView(view);
                    }
                } else if (type == 4) {
                    if (chatInfo.verifiedMsg != null) {
                        container.removeAllViews();
                        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_verified, null);
                        ImageView img = (ImageView) view.findViewById(R.id.letter_sys_verified_icon);
                        img.setVisibility(View.GONE);
                        view.findViewById(R.id.letter_sys_details);
                        TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                        String detailsTip = context.getString(R.string.letter_sys_skip_detail);
                        tipTv.setText(detailsTip);
                        view.setTag(chatInfo);
                        view.setOnClickListener(itemClickListener);
                        container.addView(view);
                    }
                } else if (type == 13) {
                    // Only the first chat link is shown: its text as the title and its url as the
                    // background image.
                    List<LetterChatInfo.ChatLinkInfo> bannerInfoList = chatInfo.chatLinks;
                    if (bannerInfoList != null && !bannerInfoList.isEmpty()) {
                        LetterChatInfo.ChatLinkInfo bannerInfo = chatInfo.chatLinks.get(0);
                        String title = bannerInfo.text;
                        String imageUrl = bannerInfo.url;
                        container.removeAllViews();
                        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_image_full_text, null);
                        FrescoImageWarpper img = (FrescoImageWarpper) view.findViewById(R.id.bgImage);
                        img.loadImage(imageUrl, 0);
                        TextView titleTv = (TextView) view.findViewById(R.id.title);
                        titleTv.setText(title);
                        TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                        String detailsTip = context.getString(R.string.letter_sys_skip_detail);
                        tipTv.setText(detailsTip);
                        view.setTag(chatInfo);
                        view.setOnClickListener(itemClickListener);
                        container.addView(view);
                    }
                }
            }
        } else if (type == 5) {
            bindSystemImageText(holder.otherContentView, chatInfo);
        } else if (type == 6) {
            ViewGroup container = holder.otherContentView;
            if (container != null) {
                LetterChatInfo.RectImageAndTextMsg info = chatInfo.rectImageAndTextMsg;
                if (info != null) {
                    container.removeAllViews();
                    View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_rect_image_and_text, null);
                    LowMemImageView img = (LowMemImageView) view.findViewById(R.id.sys_rect_image_and_text_img);
                    TextView contentTv = (TextView) view.findViewById(R.id.sys_rect_image_and_text_content);
                    contentTv.setText(chatInfo.content);
                    FrameLayout container3 = (FrameLayout) view.findViewById(R.id.sys_rect_image_and_text_img_container);
                    view.findViewById(R.id.letter_sys_details);
                    TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                    // The tip text comes from info.skipInfo, with the fixed details string as
                    // the fallback.
                    setSysDetailText(tipTv, info.skipInfo);
                    view.setTag(chatInfo);
                    view.setOnClickListener(itemClickListener);
                    container.addView(view);
                    // pageType 2 hides the picture container. 1 shows the level background with
                    // the level read from extend. 4, 5 and 6 load info.image when present. Any
                    // other value leaves the container as inflated.
                    int pageType = info.type;
                    switch (pageType) {
                        case 2: {
                            container3.setVisibility(View.GONE);
                            break;
                        }
                        case 1: {
                            container3.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.letter_sys_exp_bg);
                            LayoutInflater.from(context).inflate(R.layout.letter_sys_point_container, container3, true);
                            ServerFrescoImage img2 = (ServerFrescoImage) container3.findViewById(R.id.letter_sys_level_icon);
                            if (!TextUtils.isEmpty(info.extend)) {
                                try {
                                    JSONObject object = new JSONObject(info.extend);
                                    // A missing level key gives 0, which is still loaded as an
                                    // icon name and shown as "0".
                                    long level = object.optLong("level");
                                    img2.loadImage(AccountInfo.getLevelIconName(level));
                                    TextView levelTv = (TextView) container3.findViewById(R.id.letter_sys_level_tv);
                                    levelTv.setText("" + level);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                        case 4:
                        case 6:
                        case 5: {
                            container3.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(info.image)) {
                                img.loadImage(info.image, R.drawable.chat_pic_bg);
                            }
                            break;
                        }
                    }
                }
            }
        } else if (type == 7) {
            ViewGroup container = holder.otherContentView;
            if (container != null) {
                LetterChatInfo.RoundImageAndTextMsg info = chatInfo.roundImageAndTextMsg;
                if (info != null) {
                    container.removeAllViews();
                    View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_round_image_and_text, null);
                    TextView contentTv = (TextView) view.findViewById(R.id.sys_round_image_and_text_content);
                    MoreRoundView img = (MoreRoundView) view.findViewById(R.id.sys_rect_image_and_text_img_more_round);
                    img.setUsers(info.accountInfos);

                    if (!TextUtils.isEmpty(info.extend)) {
                        try {
                            new JSONObject(info.extend).optInt("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    contentTv.setText(chatInfo.content);

                    view.findViewById(R.id.letter_sys_details);
                    TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                    setSysDetailText(tipTv, info.skipInfo);
                    view.setTag(chatInfo);
                    view.setOnClickListener(itemClickListener);
                    container.addView(view);
                }
            }
        } else {
            setUnsupportedText(holder.contentText);
            LogHelper.d("Letter", "NotSupportLetter : " + chatInfo.toString());
        }
    }

    public void markDirty() {
        isEditing = true;
    }

    /**
     * Removes msgListener from the shared LetterDispatcher so it stops receiving messages. Call
     * this when the chat view is torn down.
     */
    public void unregisterListener() {
        LetterDispatcher.getInstance().removeMsgListener(msgListener);
    }

    public boolean isLocked;

    public boolean isDragging = false;
    /**
     * Returns the live dedupList, not a copy. Only onBindViewHolder fills it, in chat type 2, so
     * it holds the rows bound so far rather than all of chatItems.
     */
    public List<LetterChatInfo> getChatInfos() {
        return dedupList;
    }

    /**
     * Also overwrites targetId, so both ids name the same conversation afterwards.
     */
    public void setConversationId(String id) {
        targetId = id;
        conversationId = id;
    }

    public void setMode(int mode) {
        displayMode = mode;
    }

    /**
     * Only incoming rows (positionType 1) with a nickname view are touched. Outside chat type 2,
     * names show for types other than 1, 5, 14, 20 and 1000, but stay hidden when userName is
     * empty. Outgoing rows keep whatever the holder had.
     */
    public final void bindTipText(final LetterChatViewHolder holder, final LetterChatInfo info) {

        if (holder == null || info == null) {
            return;
        }

        final int msgType = info.msgType;
        final int position = info.positionType;
        if (holder.nickTextView != null && (position == 1)) {
            if (chatType != 2 && msgType != 1 && msgType != 5 && msgType != 14 && msgType != 20 && msgType != 1000) {
                if (TextUtils.isEmpty(info.userName)) {
                    holder.nickTextView.setVisibility(View.GONE);
                } else {
                    holder.nickTextView.setVisibility(View.VISIBLE);
                }
                holder.nickTextView.setText(info.userName);
            } else {
                holder.nickTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Common binding for incoming rows: nickname, the fixed content visibility of bindStatusViews,
     * avatar click and image, and a tap on otherContentView forwarding onItemClick.
     */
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

    /**
     * Linear scan using LetterChatInfo.equals, the same test indexOf uses when a status update
     * looks a row up again. Null input is reported as absent.
     */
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

    /**
     * Stores the flag and redraws every row.
     */
    public void setLoading(boolean isLocked) {
        this.isLocked = isLocked;
        this.notifyDataSetChanged();
    }

    // 发送信息
    public final void bindStatus(final LetterChatViewHolder holder, final LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }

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
            String text = AppHelper.getSendFailTip(info.sendMsgStatus);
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
        // The retry marks the row 263 and shows the spinner before the frozen check. A frozen
        // conversation gets a long toast and no resend.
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

    /**
     * The header is toChatInfo(userInfo) with positionType 2 and the signed-in uid as sender,
     * placed at index 0, the highest adapter position. insertMessages later inserts after it, so
     * it stays at index 0. No header is added while userInfo is null.
     */
    public void insertUserHeader() {
        if (userInfo != null) {
            LetterChatInfo chatInfo = toChatInfo(userInfo);
            chatInfo.positionType = 2;
            chatInfo.senderId = selfAccount.uid;
            // Matching uses equals. An existing header is updated in place, taking followType,
            // the sign (as extraText2) and the tag (as extraText1), instead of adding a second
            // header at index 0.
            if (!chatItems.contains(chatInfo)) {
                chatItems.add(0, chatInfo);
            } else {
                int headerIndex = chatItems.indexOf(chatInfo);
                LetterChatInfo headerInfo = chatItems.get(headerIndex);
                headerInfo.followType = chatInfo.followType;
                headerInfo.extraText2 = userInfo.sign;
                headerInfo.extraText1 = userInfo.tag;
            }
        }

    }

    /**
     * Empties the same set handed out by getSelectedIds.
     */
    public void clearSelectedIds() {
        msgIdSet.clear();
    }

    /**
     * Compares hashCode, so any row whose hash equals the selected one also counts as selected.
     */
    public final boolean isSelectedInfo(LetterChatInfo info) {
        return selectedInfo != null && info != null && selectedInfo.hashCode() == info.hashCode();
    }

    public void clearCurrent() {
        this.selectedInfo = null;
    }

    /**
     * Runs for every row passed to addChatItem. The first row of type 5, 14, 1048581 or 1048590
     * adds the positionType 4 hint before the time item and stores first_media_tip_shown in the
     * letter_chat preferences. After that the check returns early for good.
     */
    public void showMediaTipIfNeeded(LetterChatInfo msg) {
        SharedPreferences prefs = context.getSharedPreferences("letter_chat", Context.MODE_PRIVATE);
        boolean hasShown = prefs.getBoolean("first_media_tip_shown", false);
        if (hasShown) {
            return;
        }

        boolean isMediaMsg = msg.msgType == 5
                || msg.msgType == 14
                || msg.msgType == 1048581
                || msg.msgType == 1048590;

        if (isMediaMsg) {
            addBlockHint();
            prefs.edit().putBoolean("first_media_tip_shown", true).apply();
            notifyDataSetChanged();
        }
    }

    /**
     * Topic type 2 uses the prefer bubble and icon. Every other type uses the normal topic bubble.
     * The text turns white either way.
     */
    public final void bindTopicBubble(View leftBubble, ImageView iconImage, TextView topicText, ChatTopic compareContent) {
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

    /**
     * Returns true for every input, including a null or duplicate row that it drops. A new row
     * goes in at size - 1, just before the time item, which is adapter position 1.
     */
    public boolean addInfo(LetterChatInfo info) {
        if (info == null || containsInfo(info)) {
            return true;
        }
        final LetterChatInfo info2 = info;
        chatItems.add(chatItems.size() - 1, info2);

        // For positionType 1, userInfo must be non-null. If the message's level, verify or face
        // differs from userInfo, every row is rebound. Otherwise only adapter position 1, where
        // the new item lands, is notified.
        if (info.positionType == 1) {
            if (info.level != userInfo.level || info.verify != userInfo.verifyType || !TextUtils.equals(info.face, userInfo.icon)) {
                notifyDataSetChanged();
            } else {
                getItemCount();
                this.notifyItemInserted(1);
            }
        } else {
            getItemCount();
            this.notifyItemInserted(1);
        }
        // Runs after the notify, so with active false the scroll waits for the layout that shows
        // the new row.
        scrollToBottom();
        return true;
    }

    /**
     * 刷新
     */
    public void refreshList() {
        // Chat type 1 whose followStatus is not flagged by AccountInfo.isBannedCodeA gets the user
        // header back. Every other case keeps only the time item. Either way the first-chat marker
        // and all messages are dropped. userInfo must be set.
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
        // selfUid, and null content.
        if (chatItems.size() == 0) {
            info = new LetterChatInfo();
            info.groupId = info.senderId = conversationId;
            info.receiverId = selfUid;
            info.content = null;
            return info;
        }
        // findNormalPosition starts at size, one past the last index, steps back once, and keeps
        // stepping over header, time, 18 and 36 rows. For [msg A, msg B, time item] it returns
        // index 1, msg B.
        int position = findNormalPosition(size);
        if (position >= 0) {
            return chatItems.get(position);
        } else {
            info = new LetterChatInfo();
            info.groupId = info.senderId = conversationId;
            info.receiverId = selfUid;
            info.content = null;
            return info;
        }
    }

    @Override
    public void updateChatItem(LetterChatInfo chatInfo) {
        addInfo(chatInfo);
        isSelectMode = true;
    }

    /** The system chat's (chat type 2) rows as bound, one per server time. */
    public List<LetterChatInfo> dedupList = new ArrayList<>();

    /**
     * The adapter position is taken after the removal. With 5 items and the row at index 1,
     * itemCount drops to 4 and position 3 is notified, which is the mirrored slot the row held. A
     * row not in the list is ignored.
     */
    public void removeInfo(LetterChatInfo chatInfo) {
        if (chatInfo != null) {
            int itemCount = getItemCount();
            int position = chatItems.indexOf(chatInfo);
            if (position > -1) {
                this.chatItems.remove(position);
                itemCount--;
                this.notifyItemRemoved(itemCount - position);
            }
        }
    }

    /**
     * Compares calendar year, then day of year. Any earlier year uses the full date-time, even for
     * a message from yesterday across New Year. In the same year, a day difference of 0 or less
     * shows the time only, 1 yesterday, 2 to 7 the weekday, and more the date. A message on day
     * 100 seen on day 103 shows its weekday. The area of the signed-in account picks the format.
     */
    public String formatTime(Calendar today, Calendar chatDate, Date date) {

        String format = UserSession.AccountManagerHolder.getInstance().getArea();

        int week = chatDate.get(Calendar.DAY_OF_WEEK);
        int year = chatDate.get(Calendar.YEAR);
        int day = chatDate.get(Calendar.DAY_OF_YEAR);
        int nowYear = today.get(Calendar.YEAR);
        int nowDay = today.get(Calendar.DAY_OF_YEAR);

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

    /**
     * Finds the stored row by equals against a probe built with the same receiver, the signed-in
     * sender, localTime as both times, the content, badge and bubble. It then sets the status and
     * recomputes needDisplayTime. The visible holder is rebound only when its tag still equals the
     * probe, since a recycled holder may show another row. Known failures also toast. Statuses 259
     * and 273 share the blocked-by-others text.
     */
    public void updateSendStatus(BaseMsg baseMsg, final int MESSAGE_FAIL) {
        if (baseMsg != null) {
            String msg = "";
            LetterChatInfo eTemp = new LetterChatInfo();
            eTemp.receiverId = baseMsg.receiverId;
            eTemp.senderId = selfUid;
            eTemp.localTime = baseMsg.localTime;
            eTemp.severTime = baseMsg.localTime;
            eTemp.content = baseMsg.content;
            eTemp.wornBadge = baseMsg.wornBadge;
            eTemp.inBubble = baseMsg.inBubble;
            int position = chatItems.indexOf(eTemp);
            int listSize = chatItems.size();
            if (position < listSize && listSize > 0 && position > -1) {
                LetterChatInfo info = chatItems.get(position);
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
                        if (tag != null && tag instanceof LetterChatInfo) {
                            LetterChatInfo compareInfo = (LetterChatInfo) tag;
                            if (compareInfo.equals(eTemp)) {
                                int msgType = info.msgType;
                                // Rows of type 14 or 1048590 use the upload-aware bindStatusView.
                                // 1048616 and 1048617 get no status rebinding, only the time text.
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

    /**
     * The hint is a positionType 4 copy of the conversation user. getItemViewType returns 4 for
     * it, which inflates the first-media tip, placed before the time item.
     */
    public void addBlockHint() {
        if (userInfo != null) {
            LetterChatInfo eTemp = toChatInfo(userInfo);
            eTemp.positionType = 4;
            eTemp.senderId = selfAccount.uid;
            chatItems.add(chatItems.size() - 1, eTemp);
        }
    }

    /**
     * A new sender is copied from the row. A known sender is refreshed only where the row differs:
     * face, name and family id only when non-empty, badge and bubble only when makeFrom is not 1.
     * gender must be numeric text when present, because Integer.parseInt throws otherwise.
     */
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
                if (!TextUtils.isEmpty(info.gender)) {
                    userInfo.userSex = Integer.parseInt(info.gender);
                }

                userInfo.verifyType = info.verify;
                userInfo.wornBadge = info.wornBadge;
                userInfo.inBubble = info.inBubble;
                userInfo.primeFamilyId = info.primeFamilyId;
                userInfoMap.put(info.senderId, userInfo);
            } else {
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

    /**
     * Walks from the end of chatItems toward index 0 and stops after 10 matches. Only incoming
     * rows of types 5, 1048581, 14, 1048590, 1 and 1048577 are kept. Each is inserted at the
     * front, so the result keeps chatItems order.
     */
    public List<LetterChatInfo> getRecentMediaInfos() {
        if (chatItems == null || chatItems.isEmpty()) {
            return new ArrayList<>();
        }

        List<LetterChatInfo> recentMedia = new ArrayList<>();
        int count = 0;
        int size = chatItems.size();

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

    /**
     * Keeps the caller's map itself, so later updateUserCache changes show up in the caller's map
     * too.
     */
    public void setUserCache(Map<String, UserInfo> cacheUserInfo) {
        this.userInfoMap = cacheUserInfo;
    }

    public boolean hasPendingUpdate() {
        return isSelectMode;
    }

    /**
     * conversationId follows the user id. userType 1 adds or refreshes the header row before the
     * full redraw.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (this.userInfo != null) conversationId = this.userInfo.userId;
        if (this.userInfo.userType == 1) {
            insertUserHeader();
        }
        notifyDataSetChanged();
    }

    public interface ChatItemCallback {
    }

    public String rankDay;

    /**
     * rootView is tagged with the bound row. updateSendStatus and updateUploadProgress compare
     * that tag before touching a holder found by position. After the switch, chat type 2 rows are
     * added to dedupList.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(final LetterChatViewHolder holder, final int position) {
        final int index = chatItems.size() - 1 - position;
        LetterChatInfo tInfo = chatItems.get(index);
        holder.rootView.setTag(tInfo);
        final LetterChatInfo info = tInfo;
        if (info != null) {
            int iconSize = ScreenUtils2.dpToPx(16.0F);
            switch (holder.viewType) {
                // Header row: the avatar comes from userInfo, so it must be set. The about-me
                // block shows only when the sign (extraText2) is non-empty. The location line
                // shows the tag (extraText1).
                case 2:
                    holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActionListener actionListener = LetterChatAdapter.this.listener;
                            if (actionListener != null) {
                                actionListener.onItemClick(info);
                            }
                        }
                    });
                    holder.itemAvatarImage.loadImage(this.userInfo.icon, R.drawable.default_icon);
                    holder.userNameText.setText(info.userName);
                    if (TextUtils.isEmpty(info.extraText2)) {
                        holder.aboutMeLayout.setVisibility(View.GONE);
                    } else {
                        holder.aboutMeLayout.setVisibility(View.VISIBLE);
                        holder.aboutMeText.setText(info.extraText2);
                    }
                    holder.locationText.setText(info.extraText1);
                    break;
                case 5: {
                    final List<Gift> gifts = RalroVexRepository.parseGifts(info.extra);
                    // The guide needs exactly three gifts parsed from extra. Any other count hides
                    // the whole item view instead of binding it.
                    if (gifts == null || gifts.size() != 3) {
                        holder.itemView.setVisibility(View.GONE);
                        break;
                    }
                    holder.giftImage1.loadImage(gifts.get(0).getImgUrl(), R.drawable.default_bmp);
                    holder.giftImage2.loadImage(gifts.get(1).getImgUrl(), R.drawable.default_bmp);
                    holder.giftImage3.loadImage(gifts.get(2).getImgUrl(), R.drawable.default_bmp);
                    holder.coinsText1.setText(gifts.get(0).getGoldText());
                    holder.coinsText2.setText(gifts.get(1).getGoldText());
                    holder.coinsText3.setText(gifts.get(2).getGoldText());
                    holder.giftText1.setText(gifts.get(0).getGiftName());
                    holder.giftText2.setText(gifts.get(1).getGiftName());
                    holder.giftText3.setText(gifts.get(2).getGiftName());
                    holder.sendGiftView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActionListener actionListener = LetterChatAdapter.this.listener;
                            if (actionListener != null) {
                                actionListener.onGiftClick(gifts.get(0), false, 1);
                            }
                        }
                    });
                    holder.sendGiftView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActionListener actionListener = LetterChatAdapter.this.listener;
                            if (actionListener != null) {
                                actionListener.onGiftClick(gifts.get(1), false, 2);
                            }
                        }
                    });
                    holder.sendGiftView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActionListener actionListener = LetterChatAdapter.this.listener;
                            if (actionListener != null) {
                                actionListener.onGiftClick(gifts.get(2), false, 3);
                            }
                        }
                    });
                    break;
                }
                case 287: {
                    // Outgoing rows draw the signed-in user's face from selfAccount instead of the
                    // cached sender.
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    ChatTopic topic = ChatTopic.fromJsonString(info.extra);
                    bindTopicBubble(holder.contentLayout, holder.inBubbleIcon, holder.contentText, topic);
                    // Registers the long press on the bubble and its text, reporting to the
                    // long-click handler.
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindStatus(holder, info);
                    setTimeText(holder.dateText, info);
                    holder.contentText.setText(topic.getTopicName());
                    bindItemClick(holder.avatarImage, info);
                    break;
                }
                case 288: {
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    EmojiItem emoji = EmojiItem.parseJson(info.extra);
                    if (emoji != null) {
                        String url = emoji.getUrl();
                        holder.pictureImage.loadImage(url, 0);
                    }
                    // The sticker row gets the translation block. The sticker url is loaded only
                    // when extra parses to an EmojiItem.
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 559: {
                    ChatTopic topic = ChatTopic.fromJsonString(info.extra);
                    bindTopicBubble(holder.contentLayout, holder.inBubbleIcon, holder.contentText, topic);
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindItem(holder, info);
                    setTimeText(holder.dateText, info);
                    holder.contentText.setText(topic.getTopicName());
                    setTopicText(holder.topicTipText, topic);
                    break;
                }
                case 560: {
                    EmojiItem emoji = EmojiItem.parseJson(info.extra);
                    if (emoji != null) {
                        holder.pictureImage.loadImage(emoji.getUrl(), 0);
                    }
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 257: {
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    CharSequence text = holder.contentText.getText();
                    // The text is replaced only when it differs from info.content.
                    if (text != null && !TextUtils.equals(text.toString(), info.content)) {
                        holder.contentText.setText(info.content);
                    }
                    holder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    bindItemClick(holder.avatarImage, info);
                    setChatToBackground(holder.contentLayout, holder.inBubbleIcon);
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindStatus(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 258: {
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    holder.progressLayout.setVisibility(View.GONE);
                    CountInfo photoInfo = AppHelper.parsePhotoInfo(info.extra);
                    String imgUrl = photoInfo != null ? photoInfo.url : null;
                    bindItemClick(holder.avatarImage, info);
                    if (photoInfo != null) {
                        String sizeText = photoInfo.width + "  " + photoInfo.height;
                        String hashText = "22222211111 ChatXRoundRectImageView.this= "
                                + holder.pictureImage.hashCode();
                        // On a screen where 145dp is 435px and 90dp is 270px, a 400x300 photo
                        // stays 400x300. A 100x50 photo is raised to 270x135. A 300x1000 photo
                        // becomes 130x435. Equal sides take the second branch, so 200x200 becomes
                        // 270x270. Photos without a positive size keep the view's previous params.
                        if (photoInfo.width > 0 && photoInfo.height > 0) {
                            int maxSize = ScreenUtils2.dpToPx(145.0F);
                            int minSize = ScreenUtils2.dpToPx(90.0F);
                            int width = photoInfo.width;
                            int height = photoInfo.height;
                            float dstWidth;
                            float dstHeight;
                            // Clamp the longer side between the min and max size, keeping the aspect ratio
                            if (width > height) {
                                dstWidth = width > maxSize ? maxSize : width;
                                if (dstWidth < minSize) {
                                    dstWidth = minSize;
                                }
                                dstHeight = (float) photoInfo.height / photoInfo.width * dstWidth;
                            } else {
                                float clamped = height > maxSize ? maxSize : height;
                                dstHeight = minSize;
                                if (!(clamped < dstHeight)) {
                                    dstHeight = clamped;
                                }
                                dstWidth = (float) photoInfo.width / photoInfo.height * dstHeight;
                            }
                            holder.pictureImage.setPendingScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                            holder.pictureImage.setLayoutParamsSwap(new LinearLayout.LayoutParams((int) dstWidth, (int) dstHeight), true);
                        }
                    }
                    // The picture loads with the local fallback drawable even when photoInfo is
                    // null, in which case the url is null.
                    holder.pictureImage.loadImageWithListener(imgUrl, R.drawable.chat_pic_bg, new ForwardingImageListener(holder.pictureImage, null));
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 259: {
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    bindItemClick(holder.avatarImage, info);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    final NormalVidInfo video = AppHelper.parseNormalVidInfo(info.extra);
                    String imgUrl;
                    if (video != null) {
                        // The outgoing video cover is the local coverPath read as a file url. The
                        // duration label is set only when extra parses.
                        imgUrl = CommonStrings.newBuilder("file://").append(video.coverPath).toString();
                        holder.videoDurationText.setText("" + LiveUtils.formatDuration(video.duration));
                    } else {
                        imgUrl = null;
                    }
                    holder.pictureImage.setPendingScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    holder.pictureImage.loadImageWithListener(imgUrl, R.drawable.chat_pic_bg, new ImageUtils.BitmapLoadCallback() {
                        @Override
                        public void onBitmapFailed(String url, View view, LoadFailure reason) {
                            // Fall back to the first frame of the local video
                            MediaMetadataRetriever retriever = null;
                            try {
                                if (video != null) {
                                    retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(video.videoPath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (retriever != null) {
                                // Asks for the frame at time 0 first. If that returns null, it
                                // asks for the retriever's default frame. The retriever is
                                // released in either case.
                                Bitmap bitmap = retriever.getFrameAtTime(0L);
                                if (bitmap == null) {
                                    bitmap = retriever.getFrameAtTime();
                                }
                                if (bitmap != null) {
                                    holder.pictureImage.setSourBitmap(bitmap);
                                }
                                try {
                                    retriever.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                        }
                    });
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 260: {
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    bindItemClick(holder.avatarImage, info);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    String playText = position + " isplay:"
                            + (chatCallback != null && chatCallback.info == info && chatCallback.isPlaying);
                    // Outgoing voice rows use the effect ProductEffectManager returns for type
                    // "12". Incoming rows use the sender's bubble instead.
                    int effectId = ProductEffectManager.getInstance().getEffectByType("12");
                    if (this.chatCallback != null && chatCallback.info == info && chatCallback.isPlaying) {
                        holder.audioPlayView.bind(info, true, effectId);
                    } else {
                        holder.audioPlayView.bind(info, false, effectId);
                    }
                    bindContentLayout(holder.viewType, holder.audioBoxLayout, info, true);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 261: {
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    VideoShareInfo socialMedia = AppHelper.parseVideoShareInfo(info.extra);
                    String url = null;
                    // The parsed share fields are written back into info: videoId into linkUrl,
                    // watchNum into content and title into linkTitle. Later binds and clicks read
                    // those fields.
                    if (socialMedia != null) {
                        info.linkUrl = socialMedia.videoId;
                        info.content = socialMedia.watchNum;
                        info.linkTitle = socialMedia.title;
                        url = socialMedia.cover;
                    }
                    holder.roundPictureImage.loadImage(url, R.drawable.chat_msg_head_default);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    // The share-specific styling runs before the content is set. The translation
                    // block runs after it, so the split line is measured against the watch count
                    // now in content.
                    bindSpecialMessage(holder, info, socialMedia);
                    holder.contentText.setText(info.content);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 262: {
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    // The greet image is the cached icon of the sender. An uncached sender keeps
                    // the previous image.
                    UserInfo user = userInfoMap.get(info.senderId);
                    if (user != null) {
                        holder.roundPictureImage.loadImage(user.icon, R.drawable.chat_msg_head_default);
                    }
                    holder.greetText.setText(String.format(this.context.getResources()
                            .getString(R.string.chat_greet), info.userName));
                    holder.contentText.setVisibility(View.GONE);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 263:
                    // true makes bindUserProfile show the signed-in account instead of the peer.
                    bindUserProfile(holder, info, true);
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    break;
                case 264: {
                    GiftMsgInfo gift = AppHelper.parseGiftInfo(info.extra);
                    if (gift != null && gift.giftDetail != null) {
                        TextView expText = holder.giftExpText;
                        // Prefers giftImage and falls back to img when giftImage is empty.
                        expText.setText(CommonStrings.newBuilder("+").append(gift.addExg));
                        holder.giftItemImage.loadImage(
                                TextUtils.isEmpty(gift.giftDetail.giftImage) ? gift.giftDetail.img : gift.giftDetail.giftImage,
                                R.drawable.chat_gift);
                        holder.giftTitleText.setText(gift.giftDetail.name);
                    }
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    bindItemClick(holder.avatarImage, info);
                    break;
                }
                case 266: {
                    // Title and cover come from extra, while bindGameCountdown reads the invite
                    // state from extra1.
                    GameInfo gameInfo = AppHelper.parseGameInfo(info.extra);
                    if (gameInfo != null) {
                        holder.titleText.setText(gameInfo.title);
                        holder.gameCoverImage.setImageURI(gameInfo.pic);
                    }
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    bindGameCountdown(holder, info);
                    break;
                }
                case 267:
                case 525:
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    // The red packet's click sits on the bonus rows' ll_letter_bonus (text rows have none).
                    bindRedPacketClick(holder, info);
                    bindFamilyActivityCard(holder, info);
                    break;
                case 268:
                case 541:
                    // Chat action 13/1 is reported on every bind of this row, so scrolling it back
                    // into view reports again.
                    NotiShowConfig.reportFamChat(this.userInfo.userId, UserSession.getInstance().getUserId(), this.userInfo.role, 13, 1, 0, 0);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    bindFamilyActivityGroup(holder, info);
                    break;
                case 269:
                case 542:
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    bindFamilyActivityCard(holder, info);
                    break;
                case 270: {
                    holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    // The row is shown with match-parent width, and the show action is reported on
                    // every bind.
                    reportMessageAction(info.msgType, 1, 0);
                    // The parsed gift is stored in the adapter's gift field, which the send click
                    // later passes to onGiftClick.
                    gift = parseGiftInfo(info.extra);
                    Gift currentGift = gift;
                    if (currentGift != null) {
                        holder.giftGuideImage.loadImage(currentGift.getImgUrl(), 0);
                        holder.giftGuideText.setText(this.context.getString(R.string.stranger_gift_guide, gift.getGiftName()));
                        holder.giftGuideCoinText.setText(gift.getGoldText());
                        holder.giftGuideSendText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LetterChatAdapter adapter = LetterChatAdapter.this;
                                if (adapter.listener != null) {
                                    adapter.reportMessageAction(info.msgType, 2, 0);
                                    // Before onGiftClick, the row is stored with its list index
                                    // and adapter position, so the host can find it afterward.
                                    adapter.pendingInfo = info;
                                    adapter.pendingIndex = index;
                                    adapter.lastIndex = position;
                                    adapter.listener.onGiftClick(adapter.gift, true, 4);
                                }
                            }
                        });
                    }
                    break;
                }
                case 271: {
                    final GiftMsgInfo record = AppHelper.parseGiftInfo(info.extra);
                    GiftMsgInfo.GiftDetail detail;
                    if (record != null && (detail = record.giftDetail) != null) {
                        holder.giftItemImage.loadImage(TextUtils.isEmpty(detail.giftImage) ? record.giftDetail.img : record.giftDetail.giftImage,
                                R.drawable.chat_gift);
                        holder.giftTitleText.setText(record.giftDetail.name);
                        holder.coinsText.setText(record.giftDetail.gold);
                        holder.userActImage2.displayImage(record.senderHeadImageUrl, R.drawable.default_icon);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // AppHelper.isFastClick drops taps that come too soon after the
                                // previous one.
                                if (AppHelper.isFastClick()) {
                                    return;
                                }
                                ChatActionListener actionListener = LetterChatAdapter.this.listener;
                                if (actionListener != null) {
                                    actionListener.onMessageAction(record, AppHelper.toLetterMsg(info));
                                }
                            }
                        });
                        // Without a parsable gift detail the row is made unclickable. Any listener
                        // set by an earlier bind stays attached but gets no taps.
                        holder.itemView.setClickable(true);
                    } else {
                        holder.itemView.setClickable(false);
                    }
                    holder.rightAvatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    setTimeText(holder.dateText, info);
                    bindItemClick(holder.avatarImage, info);
                    break;
                }
                case 272: {
                    TextInfo card = AppHelper.parseVideoCover(info.extra);
                    // The parsed card is used without a null check; this type is only chosen when
                    // extra parses with type 1 or 2. Type 2 hides the subtitle, and its zero text
                    // size keeps it from adding height.
                    if (card.code == 2) {
                        holder.contentTitleText.setTextSize(0.0F);
                        holder.contentTitleText.setVisibility(View.INVISIBLE);
                    } else {
                        holder.contentTitleText.setTextSize(14.0F);
                        holder.contentTitleText.setVisibility(View.VISIBLE);
                    }
                    String imageUrl = card.textB;
                    holder.roundPictureImage.loadImage(imageUrl, R.drawable.chat_pic_bg);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    holder.contentText.setText(info.content);
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 273: {
                    info.linkUrl = AppHelper.parseVid(info.extra);
                    // The picture is the cover named in extra, read as for the type 26 card.
                    TextInfo cover = AppHelper.parseVideoCover(info.extra);
                    String imageUrl = cover != null ? cover.textB : null;
                    holder.roundPictureImage.loadImage(imageUrl, R.drawable.chat_pic_bg);
                    holder.contentText.setText(info.content);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 512:
                    // A system letter's row: its text, skip links or picture card and the official icon.
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindMessageContent(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                case 513:
                    holder.contentText.setText(info.content);
                    // Incoming text rows always get the from-bubble and dark text, and the bubble
                    // icon is hidden.
                    setChatFromBackground(holder.contentLayout, holder.inBubbleIcon, holder.contentText);
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindItem(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                case 514: {
                    CountInfo photoInfo = AppHelper.parsePhotoInfo(info.extra);
                    String url = null;
                    if (photoInfo != null) {
                        url = photoInfo.url;
                        if (photoInfo.width > 0 && photoInfo.height > 0) {
                            int maxSize = ScreenUtils2.dpToPx(145.0F);
                            int minSize = ScreenUtils2.dpToPx(90.0F);
                            int width = photoInfo.width;
                            int height = photoInfo.height;
                            float dstWidth;
                            float dstHeight;
                            // Clamp the longer side between the min and max size, keeping the aspect ratio
                            if (width > height) {
                                dstWidth = width > maxSize ? maxSize : width;
                                if (dstWidth < minSize) {
                                    dstWidth = minSize;
                                }
                                dstHeight = (float) photoInfo.height / photoInfo.width * dstWidth;
                            } else {
                                float clamped = height > maxSize ? maxSize : height;
                                dstHeight = minSize;
                                if (!(clamped < dstHeight)) {
                                    dstHeight = clamped;
                                }
                                dstWidth = (float) photoInfo.width / photoInfo.height * dstHeight;
                            }
                            holder.pictureImage.setPendingScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                            holder.pictureImage.setLayoutParamsSwap(new LinearLayout.LayoutParams((int) dstWidth, (int) dstHeight), true);
                        }
                    }
                    holder.pictureImage.loadImage(url, R.drawable.chat_pic_bg);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 515: {
                    NormalVidInfo video = AppHelper.parseNormalVidInfo(info.extra);
                    String imgUrl = null;
                    if (video != null) {
                        // Incoming videos use the remote imageUrl as the cover, where outgoing
                        // ones use the local file.
                        imgUrl = video.imageUrl;
                        holder.videoDurationText.setText("" + LiveUtils.formatDuration(video.duration));
                    }
                    holder.pictureImage.setPendingScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    holder.pictureImage.loadImage(imgUrl, R.drawable.chat_pic_bg);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 516: {
                    holder.avatarImage.displayImage(selfAccount.face, R.drawable.default_icon);
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    String playText = position + " isplay:"
                            + (chatCallback != null && chatCallback.info == info && chatCallback.isPlaying);
                    // The bubble effect comes from the sender's cached UserInfo. An unknown sender
                    // gets 0.
                    UserInfo user = userInfoMap.get(info.senderId);
                    int effectId;
                    if (user != null) {
                        effectId = user.inBubble;
                        // Bubble 5001 (the family crown) only applies within its own family group
                        if (effectId == 5001) {
                            if (TextUtils.equals(user.primeFamilyId, info.groupId)) {
                                effectId = user.inBubble;
                            } else {
                                effectId = 0;
                            }
                        }
                    } else {
                        effectId = 0;
                    }
                    // The row draws as playing only when chatCallback holds this same info object
                    // and isPlaying is set.
                    if (this.chatCallback != null && chatCallback.info == info && chatCallback.isPlaying) {
                        holder.audioPlayView.bind(info, true, effectId);
                    } else {
                        holder.audioPlayView.bind(info, false, effectId);
                    }
                    bindContentLayout(holder.viewType, holder.audioBoxLayout, info, true);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 517: {
                    VideoShareInfo socialMedia = AppHelper.parseVideoShareInfo(info.extra);
                    String url = null;
                    if (socialMedia != null) {
                        info.linkUrl = socialMedia.videoId;
                        info.content = socialMedia.watchNum;
                        info.linkTitle = socialMedia.title;
                        url = socialMedia.cover;
                    }
                    holder.roundPictureImage.loadImage(url, R.drawable.chat_msg_head_default);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindSpecialMessage(holder, info, socialMedia);
                    holder.contentText.setText(info.content);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 518: {
                    // The greet row shows the view-page label only when the sender is cached.
                    UserInfo user = userInfoMap.get(info.senderId);
                    if (user != null) {
                        holder.roundPictureImage.loadImage(user.icon, R.drawable.chat_msg_head_default);
                        holder.contentText.setText(this.context.getResources().getString(R.string.view_her_page));
                    }
                    holder.greetText.setText(String.format(this.context.getResources()
                            .getString(R.string.chat_greet), info.userName));
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 519:
                    setTipText(holder, info);
                    break;
                case 520:
                    // false makes bindUserProfile use accountInfo, building it once from userInfo
                    // or the cached sender.
                    bindUserProfile(holder, info, false);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                case 521: {
                    GiftMsgInfo gift = AppHelper.parseGiftInfo(info.extra);
                    if (gift != null && gift.giftDetail != null) {
                        TextView expText = holder.giftExpText;
                        expText.setText(CommonStrings.newBuilder("+").append(gift.addExg));
                        holder.giftItemImage.loadImage(
                                TextUtils.isEmpty(gift.giftDetail.giftImage) ? gift.giftDetail.img : gift.giftDetail.giftImage,
                                R.drawable.chat_gift);
                        holder.giftTitleText.setText(gift.giftDetail.name);
                    }
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 522: {
                    GameInfo gameInfo = AppHelper.parseGameInfo(info.extra);
                    // Title and cover are read from extra, while the countdown and the accept
                    // click use extra1.
                    if (gameInfo != null) {
                        holder.titleText.setText(gameInfo.title);
                        holder.gameCoverImage.setImageURI(gameInfo.pic);
                    }
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    bindGameCountdown(holder, info);
                    break;
                }
                case 523: {
                    holder.descText.setText(AppState.getAppContext().getString(R.string.create_kingdom,
                            UserSession.getInstance().getAccount().uid));
                    setTimeText(holder.dateText, info);
                    final String groupId = info.groupId;
                    final String shareUrl = ((ChatWindowHost) AppState.config).getKingdomUrl(groupId);
                    // The disturb flag is read once at bind time. When it is 1, the click opens
                    // group info. Any other value, including null, opens the upgrade page with the
                    // share url and sessionId. Clicks do nothing unless context is a
                    // LetterChatAct.
                    final Integer disturb = LetterDispatcher.getInstance().getGroupDisturb(groupId);
                    holder.updateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotiShowConfig.reportFamCreate(1, groupId, "", 0, "", "", 3);
                            if (LetterChatAdapter.this.context instanceof LetterChatAct) {
                                if (disturb != null && disturb.intValue() == 1) {
                                    AppState.Config2 host = AppState.config;
                                    Activity activity = (Activity) LetterChatAdapter.this.context;
                                    ((ChatWindowHost) host).openGroupInfo(activity, groupId);
                                } else {
                                    AppState.Config2 host = AppState.config;
                                    LetterChatAdapter adapter = LetterChatAdapter.this;
                                    Activity activity = (Activity) adapter.context;
                                    ((ChatWindowHost) host).openGroupUpdate(activity, groupId, adapter.userInfo.userId, shareUrl, adapter.sessionId);
                                }
                            }
                        }
                    });
                    break;
                }
                case 524:
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String groupId = LetterChatAdapter.this.userInfo.userId;
                            // AppState.config is cast to ChatWindowHost in every navigation click, so the
                            // host must implement it. The adapter context must also be an
                            // Activity.
                            String url = ((ChatWindowHost) AppState.config).getKingdomUrl(groupId);
                            Activity activity = (Activity) LetterChatAdapter.this.context;
                            ((ChatWindowHost) AppState.config).openActivity(activity, url, true);
                            NotiShowConfig.reportFamClick(LetterChatAdapter.this.userInfo.userId, 1, 9, 1);
                        }
                    });
                    // The show is reported on each bind with 2 as the last value. A click reports
                    // 1.
                    NotiShowConfig.reportFamClick(this.userInfo.userId, 1, 9, 2);
                    holder.hostHeadImage.loadImage(this.userInfo.icon, R.drawable.default_icon);
                    holder.descText.setText(AppState.getAppContext().getString(R.string.create_kingdom_success, info.userName));
                    break;
                case 526:
                    // Shown only for the current group. Other groups' rows are collapsed to
                    // zero-size params so they take no space.
                    if (LetterDispatcher.getInstance().isCurrentGroup(info.groupId)) {
                        holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        setTimeText(holder.dateText, info);
                        holder.descText.setText(AppState.getAppContext().getString(R.string.kingdom_letter_box_title));
                        holder.descText2.setText(AppState.getAppContext().getString(R.string.kingdom_letter_box_desc));
                        holder.letterIconImage.loadImage("letter_chat_box.webp");
                        String groupId = info.groupId;
                        if (this.userInfo != null) {
                            AppState.Config2 host = AppState.getConfig();
                            String userGroupId = this.userInfo.userId;
                            ((ChatWindowHost) host).reportFamilyTask(userGroupId, 2, 1);
                        }
                        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserInfo user = LetterChatAdapter.this.userInfo;
                                if (user != null) {
                                    ((ChatWindowHost) AppState.config).reportFamilyTask(user.userId, 2, 2);
                                    LetterChatAdapter adapter = LetterChatAdapter.this;
                                    Context adapterContext = adapter.context;
                                    UserInfo adapterUser = adapter.userInfo;
                                    ((ChatWindowHost) AppState.config).showUserCard(adapterContext, adapterUser.userId);
                                }
                            }
                        });
                        break;
                    }
                    holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                    break;
                case 527:
                    setupTipText(holder, info);
                    break;
                case 528: {
                    TextInfo card = AppHelper.parseVideoCover(info.extra);
                    // The type 2 card has its subtitle hidden at zero text size. extra must parse
                    // here, because card is used without a null check.
                    if (card.code == 2) {
                        holder.contentTitleText.setTextSize(0.0F);
                        holder.contentTitleText.setVisibility(View.INVISIBLE);
                    } else {
                        holder.contentTitleText.setTextSize(14.0F);
                        holder.contentTitleText.setVisibility(View.VISIBLE);
                    }
                    String imageUrl = card.textB;
                    holder.roundPictureImage.loadImage(imageUrl, R.drawable.chat_pic_bg);
                    holder.contentText.setText(info.content);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 529: {
                    info.linkUrl = AppHelper.parseVid(info.extra);
                    // The picture is the cover named in extra, read as for the type 26 card.
                    TextInfo cover = AppHelper.parseVideoCover(info.extra);
                    String imageUrl = cover != null ? cover.textB : null;
                    holder.roundPictureImage.loadImage(imageUrl, R.drawable.chat_pic_bg);
                    holder.nicknameText.setText(info.userName);
                    holder.contentText.setText(info.content);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    // The stat call runs on every bind with 0 in the slot that the click path sets
                    // to 1.
                    String linkUrl = AppHelper.parseVid(info.extra);
                    int sourceType = AppHelper.parseLetterFlag(info.extra);
                    AppState.Config2 host = AppState.getConfig();
                    String uid = info.senderId;
                    String userId = UserSession.getInstance().getUserId();
                    ((ChatWindowHost) host).sendStatData(uid, linkUrl, userId, 0, 0, 0, 0, 7, 0, sourceType);
                    break;
                }
                case 538: {
                    // The level parsed from extra picks the badge url and is reported with act 1
                    // on bind and act 2 on click.
                    final int groupLevel = GroupMsg.parseLevel(info.extra);
                    NotiShowConfig.reportFamClick(this.userInfo.userId, groupLevel, 1, 1);
                    holder.hostHeadImage.loadImage(AppUtils.prefixCloudUrl(((ChatWindowHost) AppState.getConfig()).getFamilyBadgeUrl(groupLevel)), 0);
                    String content = AppState.getAppContext().getString(R.string.family_upgrade_msg_content);
                    holder.descText.setText(content);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotiShowConfig.reportFamClick(LetterChatAdapter.this.userInfo.userId, groupLevel, 1, 2);
                            String groupId = LetterChatAdapter.this.userInfo.userId;
                            String url = ((ChatWindowHost) AppState.config).getFamilyUrl(groupId);
                            Activity activity = (Activity) LetterChatAdapter.this.context;
                            ((ChatWindowHost) AppState.config).openActivity(activity, url, true);
                        }
                    });
                    break;
                }
                case 539: {
                    try {
                        JSONObject jsonObj = new JSONObject(info.extra);
                        // rankDay is one adapter field, so the click uses the value from the most
                        // recently bound 539 row.
                        rankDay = jsonObj.optString("rank_day");
                        JSONArray users = jsonObj.optJSONArray("top_users");
                        if (users != null) {
                            // The first user goes to the middle slot. With three users, slot 1
                            // shows user 2, slot 2 user 1 and slot 3 user 3. With two, slot 1
                            // shows user 2 and slot 2 user 1. Any other length shows only the
                            // middle slot with user 1. An empty array throws inside the try, and
                            // the catch then hides all three slots.
                            if (users.length() == 3) {
                                holder.userLayout2.setVisibility(View.VISIBLE);
                                holder.userLayout1.setVisibility(View.VISIBLE);
                                holder.userLayout3.setVisibility(View.VISIBLE);
                                String avatar1 = users.optJSONObject(0).optString("face");
                                String avatar2 = users.optJSONObject(1).optString("face");
                                String avatar3 = users.optJSONObject(2).optString("face");
                                String nickname1 = users.optJSONObject(0).optString("name");
                                String nickname2 = users.optJSONObject(1).optString("name");
                                String nickname3 = users.optJSONObject(2).optString("name");
                                holder.nameText1.setText(nickname2);
                                holder.nameText2.setText(nickname1);
                                holder.nameText3.setText(nickname3);
                                holder.headImage1.loadImage(avatar2, R.drawable.default_icon);
                                holder.headImage2.loadImage(avatar1, R.drawable.default_icon);
                                holder.headImage3.loadImage(avatar3, R.drawable.default_icon);
                            } else if (users.length() == 2) {
                                holder.userLayout3.setVisibility(View.GONE);
                                holder.userLayout2.setVisibility(View.VISIBLE);
                                holder.userLayout1.setVisibility(View.VISIBLE);
                                String avatar1 = users.optJSONObject(0).optString("face");
                                String avatar2 = users.optJSONObject(1).optString("face");
                                String nickname1 = users.optJSONObject(0).optString("name");
                                String nickname2 = users.optJSONObject(1).optString("name");
                                holder.nameText1.setText(nickname2);
                                holder.nameText2.setText(nickname1);
                                holder.headImage1.loadImage(avatar2, R.drawable.default_icon);
                                holder.headImage2.loadImage(avatar1, R.drawable.default_icon);
                            } else {
                                holder.userLayout1.setVisibility(View.GONE);
                                holder.userLayout3.setVisibility(View.GONE);
                                holder.userLayout2.setVisibility(View.VISIBLE);
                                String avatar1 = users.optJSONObject(0).optString("face");
                                String nickname1 = users.optJSONObject(0).optString("name");
                                holder.nameText2.setText(nickname1);
                                holder.headImage2.loadImage(avatar1, R.drawable.default_icon);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.userLayout2.setVisibility(View.GONE);
                        holder.userLayout1.setVisibility(View.GONE);
                        holder.userLayout3.setVisibility(View.GONE);
                    }
                    UserInfo user = this.userInfo;
                    NotiShowConfig.reportFamChat(user.userId, "", user.role, 9, 1, 0, 0);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click does nothing until some row has supplied a non-empty
                            // rank_day.
                            if (TextUtils.isEmpty(LetterChatAdapter.this.rankDay)) {
                                return;
                            }
                            UserInfo currentUser = LetterChatAdapter.this.userInfo;
                            NotiShowConfig.reportFamChat(currentUser.userId, "", currentUser.role, 9, 2, 0, 0);
                            LetterChatAdapter adapter = LetterChatAdapter.this;
                            String url = ((ChatWindowHost) AppState.config).buildRankUrl(adapter.userInfo.userId, adapter.rankDay);
                            Context adapterContext = LetterChatAdapter.this.context;
                            ((ChatWindowHost) AppState.config).openActivity((Activity) adapterContext, url, true);
                        }
                    });
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 540:
                    bindMallSeasonal(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                case 543: {
                    // The same gift card as 271, but the gift image shows the signed-in user's
                    // face while both avatars show the row's face.
                    final GiftMsgInfo record = AppHelper.parseGiftInfo(info.extra);
                    GiftMsgInfo.GiftDetail detail;
                    if (record != null && (detail = record.giftDetail) != null) {
                        holder.giftItemImage.loadImage(TextUtils.isEmpty(detail.giftImage) ? record.giftDetail.img : record.giftDetail.giftImage,
                                R.drawable.chat_gift);
                        holder.giftTitleText.setText(record.giftDetail.name);
                        holder.coinsText.setText(record.giftDetail.gold);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppHelper.isFastClick()) {
                                    return;
                                }
                                ChatActionListener actionListener = LetterChatAdapter.this.listener;
                                if (actionListener != null) {
                                    actionListener.onMessageAction(record, AppHelper.toLetterMsg(info));
                                }
                            }
                        });
                        holder.itemView.setClickable(true);
                    } else {
                        holder.itemView.setClickable(false);
                    }
                    holder.userActImage2.displayImage(UserSession.getInstance().getAccount().face, R.drawable.default_icon);
                    holder.rightAvatarImage.displayImage(info.face, R.drawable.default_icon);
                    holder.avatarImage.displayImage(info.face, R.drawable.default_icon);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 768:
                    holder.sysNoticeText.setText(info.content);
                    break;
                case 769:
                    holder.groupAvatarImage.displayImage(this.userInfo.icon, R.drawable.chat_msg_head_default);
                    holder.perfectInfoText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LetterChatAdapter adapter = LetterChatAdapter.this;
                            Activity activity = (Activity) adapter.context;
                            String groupId = adapter.userInfo.userId;
                            ((ChatWindowHost) AppState.config).openGroupEdit(activity, groupId, 203);
                            LetterChatAdapter.this.chatItems.remove(index);
                            holder.rootLayout.setVisibility(View.GONE);
                            LetterChatAdapter.this.notifyItemRemoved(position);
                        }
                    });
                    break;
                case 770: {
                    holder.avatarImage.setLabelSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedType(3);
                    LowMemImageView avatarView = holder.avatarImage;
                    AppState.Config2 host = AppState.getConfig();
                    String uid = info.senderId;
                    avatarView.setImageResource(((ChatWindowHost) host).getOfficialIcon(uid));
                    // The rect image-text body and its skip info must be present for this type.
                    // They are dereferenced without checks.
                    holder.videoCaptureImage.loadImageWithListener(info.rectImageAndTextMsg.image, 0, null);
                    holder.titleText.setText(info.rectImageAndTextMsg.title);
                    holder.shortVideoSkipText.setText(info.rectImageAndTextMsg.skipInfo.text + " >");
                    setTimeText(holder.dateText, info);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(info.rectImageAndTextMsg.skipInfo.url)) {
                                LetterChatAdapter adapter = LetterChatAdapter.this;
                                LetterChatInfo clickedInfo = info;
                                adapter.reportGiftClick(clickedInfo, clickedInfo.rectImageAndTextMsg.skipInfo, 1, clickedInfo.severTime);
                            }
                        }
                    });
                    break;
                }
                case 771: {
                    setTimeText(holder.dateText, info);
                    bindFamilyActivityGroup(holder, info);
                    reportMessageAction(40, 1, 0);
                    bindAvatarClick(holder, info);
                    holder.avatarImage.setVirefiedType(3);
                    LowMemImageView avatarView = holder.avatarImage;
                    AppState.Config2 host = AppState.getConfig();
                    String uid = info.senderId;
                    avatarView.setImageResource(((ChatWindowHost) host).getOfficialIcon(uid));
                    break;
                }
                case 772: {
                    setTimeText(holder.dateText, info);
                    bindFamilyActivity(holder, info);
                    bindAvatarClick(holder, info);
                    holder.avatarImage.setVirefiedType(3);
                    LowMemImageView avatarView = holder.avatarImage;
                    AppState.Config2 host = AppState.getConfig();
                    String uid = info.senderId;
                    avatarView.setImageResource(((ChatWindowHost) host).getOfficialIcon(uid));
                    break;
                }
                default:
                    break;
            }
            // Recorded after binding, so dedupList keeps rows in the order they were first bound.
            if (chatType == 2) {
                addToDedupList(info);
            }
        }
    }

    public ChatActionListener actionListener;

    /**
     * Set by setLongPressListener and read by the long-press listeners, which cast it to
     * MessageTipListener.
     */
    public ChatActionHandler longClickHandler;

    public interface LongClickHandler {}

    // Resets type-27 items still in state 1 back to state 0 and stores them again.
    public boolean clearPendingTimestamps() {
        boolean changed = false;
        Iterator<LetterChatInfo> iterator = this.chatItems.iterator();
        while (iterator.hasNext()) {
            LetterChatInfo info = iterator.next();
            if (info.msgType == 27 && (info.positionType == 0 || isSelectedInfo(info))) {
                GameInfo msg = AppHelper.parseGameInfo(info.extra1);
                if (msg.state == 1) {
                    CommonStrings.startBuilder("me, timestamp:").append(msg.timestamp).toString();
                    msg.state = 0;
                    info.extra1 = AppHelper.gameToJson(msg);
                    LetterChatHelper.getInstance().impl.updateLetterMsg(info, 69);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Same as formatTime(long).
     */
    public final String formatTimestamp(long timestamp) {
        return formatTime(Long.valueOf(timestamp).longValue());
    }

    /**
     * System message types drawn in otherContentView: 3 (level), 4 (image and text) and 13
     * (links).
     */
    public static boolean isVoiceType(int type) {
        return type == 3 || type == 4 || type == 13;
    }

    /**
     * Builds a row describing the conversation user. The user id lands in receiverId, not
     * senderId, and the caller sets positionType and sender. null input gives null.
     */
    public static LetterChatInfo toChatInfo(UserInfo userInfo2) {
        if (userInfo2 == null) {
            return null;
        }
        LetterChatInfo chatInfo = new LetterChatInfo();
        chatInfo.receiverId = userInfo2.userId;
        chatInfo.userName = userInfo2.userNickName;
        chatInfo.face = userInfo2.icon;
        chatInfo.level = userInfo2.level;
        chatInfo.verify = userInfo2.verifyType;
        chatInfo.followType = userInfo2.followStatus;
        chatInfo.extraText1 = userInfo2.tag;
        chatInfo.extraText2 = userInfo2.sign;
        return chatInfo;
    }

    // State becomes 2 for the item whose timestamp matches, 0 for the other pending ones.
    public void updateExceptTimestamps(String timestamp3) {
        Iterator<LetterChatInfo> iterator = this.chatItems.iterator();
        while (iterator.hasNext()) {
            LetterChatInfo info = iterator.next();
            if (info.msgType == 27) {
                GameInfo msg = AppHelper.parseGameInfo(info.extra1);
                if (msg.state == 1) {
                    CommonStrings.joinThreeToBuilder("Except ", timestamp3, " , msg timestamp:").append(msg.timestamp).toString();
                    // timestamp3 must be non-null once any type-27 item is in state 1, because
                    // equals is called on it. Matching is against msg.timestamp.
                    msg.state = timestamp3.equals(msg.timestamp) ? 2 : 0;
                    info.extra1 = AppHelper.gameToJson(msg);
                    LetterChatHelper.getInstance().impl.updateLetterMsg(info, 69);
                }
            }
        }
    }

    public void setSuspended(boolean isSelectMode2) {
        this.isSelectMode = isSelectMode2;
    }

    /**
     * Rows are deduplicated by severTime printed as text. Two rows with severTime 1700 count as
     * one, and the one bound first is kept. The linear scan grows with the list.
     */
    public void addToDedupList(LetterChatInfo info) {
        // Null items, and items with positionType 2 or 3, are never added.
        if (!(info == null || info.positionType == 2 || info.positionType == 3)) {
            String chatId = CommonStrings.appendToString(new StringBuilder(), info.severTime, "");
            boolean needAdd = true;
            Iterator it = this.dedupList.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (TextUtils.equals(chatId, "" + ((LetterChatInfo) it.next()).severTime)) {
                        needAdd = false;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (needAdd) {
                this.dedupList.add(info);
            }
        }
    }

    /**
     * A failure returns the Gift filled up to the failing key, not null. If gold is "12", name
     * "Rose" and expAdd is missing, the result has id, gold 12, name and img set, and expAdd and
     * diamondAdd left at their defaults.
     */
    public final Gift parseGiftInfo(String jsonString) {
        Gift gift = null;
        try {
            gift = new Gift();
            JSONObject jsonObject = new JSONObject(jsonString);
            gift = new Gift();
            gift.id = jsonObject.optString("id");
            // gold, expAdd and diamondAdd should hold numeric text. A missing key yields "", and
            // the parse then throws NumberFormatException, which is caught below.
            gift.gold = Integer.parseInt(jsonObject.optString("gold"));
            gift.name = jsonObject.optString("name");
            gift.imgUrl = jsonObject.optString("img");
            gift.expAdd = Double.parseDouble(jsonObject.optString("expAdd"));
            gift.diamondAdd = Integer.parseInt(jsonObject.optString("diamondAdd"));
            return gift;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return gift;
        }
    }

    /**
     * The string is set by resource id. LinkMovementMethod lets any links it holds respond to
     * taps.
     */
    public final void setupTipText(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || holder.transOffTipText == null || info == null) {
            return;
        }
        holder.transOffTipText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.transOffTipText.setText(R.string.letter_trans_switch_off_tip_new);
    }

    public final void setChatToBackground(View backgroundView, ImageView audioImage) {
        backgroundView.setBackgroundResource(R.drawable.chat_to_bg_selector);
        if (audioImage != null) {
            audioImage.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the incoming text row. The dark text color overrides any color a translated row set
     * before.
     */
    public final void setChatFromBackground(View backgroundView, ImageView audioImage, TextView messageText) {
        backgroundView.setBackgroundResource(R.drawable.chat_from_bg_selector);
        if (audioImage != null) {
            audioImage.setVisibility(View.GONE);
        }
        if (messageText != null) {
            messageText.setTextColor(Color.parseColor("#FF333333"));
        }
    }

    /**
     * Reads counts and position from extra. The location's lat is stored in point.lng and lon in
     * point.lat, and distance receives them in that order as a latitude-longitude pair. A bad or
     * empty extra gives an empty GeoPoint, with zero counts and no address.
     */
    public final void bindUserProfile(final LetterChatViewHolder holder, LetterChatInfo info, boolean isLocation) {
        GeoPoint point = null;
        String extra = info.extra;
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                point = new GeoPoint();
                point.startTime = jsonObject.optInt("follower_count");
                point.endTime = jsonObject.optInt("following_count");
                JSONObject jsonObject2 = jsonObject.optJSONObject("position");
                if (jsonObject2 != null) {
                    point.name = jsonObject2.optString("addr");
                    JSONObject jsonObject3 = jsonObject2.optJSONObject("location");
                    if (jsonObject3 != null) {
                        point.lng = jsonObject3.optDouble("lat");
                        point.lat = jsonObject3.optDouble("lon");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                point = null;
            }
        }
        if (point == null) {
            point = new GeoPoint();
        }
        // true always shows the signed-in account. Otherwise accountInfo is built once from
        // userInfo, or the cached sender, and kept in the field. Later rows reuse it until
        // setAccountInfo replaces it. With no user at all the row is left unbound.
        if (isLocation) {
            this.accountInfo = this.selfAccount;
        } else if (this.accountInfo == null) {
            UserInfo user = this.userInfo;
            if (user == null) {
                user = this.userInfoMap.get(info.senderId);
            }
            if (user == null) {
                return;
            }
            this.accountInfo = new AccountInfo();
            this.accountInfo.cover = user.icon;
            this.accountInfo.uid = user.userId;
            this.accountInfo.nickname = user.userNickName;
            this.accountInfo.level = user.level;
            this.accountInfo.gender = CommonStrings.concatToString(new StringBuilder(), user.userSex, "");
            this.accountInfo.age = CommonStrings.concatToString(new StringBuilder(), user.age, "");
            this.accountInfo.isHideLocation = false;
        }
        holder.avatarImage.loadImage(this.accountInfo.cover, R.drawable.chat_msg_head_default);
        holder.contentText.setText(this.context.getResources().getString(R.string.view_his_page));
        holder.nicknameText.setText(this.accountInfo.nickname);
        int resourceId = AccountInfo.getGenderIconRes(this.accountInfo.getGender(), 3);
        if (resourceId != -1) {
            holder.genderImage.setVisibility(View.VISIBLE);
            holder.genderImage.setImageResource(resourceId);
        } else {
            holder.genderImage.setVisibility(View.GONE);
        }
        View genderAgeView = holder.genderAgeLayout;
        String gender = this.accountInfo.getGender();
        if (genderAgeView != null) {
            if (gender != null) {
                // Only the exact texts "1" and "0" pick the male and female backgrounds. Anything
                // else gets the default one, and a null gender leaves the background unchanged.
                char c = 65535;
                switch (gender.hashCode()) {
                    case 48:
                        if (gender.equals("0")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 49:
                        if (gender.equals("1")) {
                            c = 0;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        genderAgeView.setBackgroundResource(com.app.chatcommon.R.drawable.gender_male_bg);
                        break;
                    case 1:
                        genderAgeView.setBackgroundResource(com.app.chatcommon.R.drawable.gender_female_bg);
                        break;
                    default:
                        genderAgeView.setBackgroundResource(com.app.chatcommon.R.drawable.gender_default_bg);
                        break;
                }
            }
        }
        if (!(this.accountInfo.age == null || TextUtils.isEmpty(this.accountInfo.age))) {
            holder.ageText.setText(this.accountInfo.age);
        }
        LiveMeCommonFlavor.isBlocked();
        holder.levelText.setVisibility(View.GONE);
        TextView fansText = holder.fansText;
        CommonStrings.appendValueTo(new StringBuilder(), point.startTime, "", fansText);
        TextView textView = holder.followText;
        CommonStrings.appendValueTo(new StringBuilder(), point.endTime, "", textView);
        if (this.accountInfo.isHideLocation) {
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.addressText.setText(this.context.getString(R.string.nearby_header_location_unknown));
        } else {
            StringBuffer text = new StringBuffer();
            // The address shown is the text after the first comma, so "US,Springfield" shows
            // "Springfield". A name without a comma, or starting with one, gives an empty part.
            // Text over 15 characters goes to truncateWithSuffix with bounds 0 and 15 and the
            // suffix "...".
            if (!(point.name == null || TextUtils.isEmpty(point.name))) {
                String myStr = "";
                String tempStr = null;
                int index = point.name.indexOf(",");
                if (index > 0 && point.name.length() > index) {
                    tempStr = point.name.substring(point.name.indexOf(",") + 1);
                }
                if (tempStr != null) {
                    myStr = tempStr;
                }
                if (myStr.length() > 15) {
                    text.append(CommonStrings.truncateWithSuffix(myStr, 0, 15, new StringBuilder(), "..."));
                } else {
                    text.append(myStr);
                }
                // A coordinate of 0 or 404 replaces the whole line with the unknown-location text.
                // For another user with a last known location, the raw double distance is appended
                // with "km". For the signed-in user, "0km" is appended.
                if (point.lng == 0.0d || point.lng == 404.0d || point.lat == 0.0d || point.lat == 404.0d) {
                    text = new StringBuffer(this.context.getString(R.string.nearby_header_location_unknown));
                } else if (this.accountInfo.uid == null || !this.accountInfo.uid.equals(UserSession.instance.getUid())) {
                    Location location = LocationUtil.instance.getLastLocation();
                    if (location != null) {
                        double distance = LocationUtil.distance(point.lng, point.lat, location.getLatitude(), location.getLongitude());
                        if (text.length() > 0) {
                            text.append(", ");
                        }
                        text.append(distance + "km");
                    }
                } else {
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append("0km");
                }
            } else {
                text.append(this.context.getString(R.string.nearby_header_location_unknown));
            }
            if (text.length() > 0) {
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressText.setText(text);
            }
        }
        final String userId = this.accountInfo.uid;
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatWindowHost) AppState.config).openStoryDefault(LetterChatAdapter.this.context, userId, null, 0, true, -1);
            }
        });
    }

    /**
     * Styles the share rows by msgType. 1048587 and 1048588 get the video_replay_flag label and
     * light bubble. 1048597 gets no label. 1048585 and 1048589 get the video_live_flag label, the
     * share bubble, white text, hidden counters, and historyCount set to 1 on the LetterChatAct.
     * Other types are left alone.
     */
    public final void bindSpecialMessage(LetterChatViewHolder holder, LetterChatInfo info, VideoShareInfo convInfo) {
        if (holder != null && info != null) {
            switch (info.msgType) {
                case 1048587:
                case 1048588:
                    holder.liveStatusText.setTextColor(Color.rgb(51, 51, 51));
                    holder.liveStatusText.setText(AppUtils.getStringResource("video_replay_flag"));
                    holder.liveStatusText.setBackgroundResource(R.drawable.bg_item_replay);
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_msg_left_normal_bg);
                    holder.contentText.setTextColor(Color.BLACK);
                    holder.watchNumText.setTextColor(this.context.getResources().getColor(R.color.letter_chat_time_color));
                    holder.liveTimeText.setTextColor(this.context.getResources().getColor(R.color.letter_chat_time_color));
                    if (convInfo != null) {
                        holder.watchNumText.setText(convInfo.watchNum);
                        if (!TextUtils.isEmpty(convInfo.videoLength)) {
                            // convInfo.videoLength must be numeric text when it is non-empty,
                            // because Long.parseLong throws otherwise.
                            holder.liveTimeText.setText(LiveUtils.formatRelativeDate(Long.parseLong(convInfo.videoLength)));
                        }
                    }
                    holder.liveTimeText.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
                case 1048597:
                    holder.liveStatusText.setVisibility(View.GONE);
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_msg_left_normal_bg);
                    holder.contentText.setTextColor(Color.BLACK);
                    holder.watchNumText.setTextColor(this.context.getResources().getColor(R.color.letter_chat_time_color));
                    holder.liveTimeText.setTextColor(this.context.getResources().getColor(R.color.letter_chat_time_color));
                    if (convInfo != null) {
                        holder.watchNumText.setText(convInfo.watchNum);
                        if (!TextUtils.isEmpty(convInfo.videoLength)) {
                            holder.liveTimeText.setText(LiveUtils.formatRelativeDate(Long.parseLong(convInfo.videoLength)));
                        }
                    }
                    holder.liveTimeText.setVisibility(View.VISIBLE);
                    return;
                case 1048585:
                case 1048589:
                    holder.liveStatusText.setTextColor(Color.WHITE);
                    holder.liveStatusText.setText(R.string.video_live_flag);
                    holder.liveStatusText.setBackgroundResource(R.drawable.bg_anchor_live);
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_msg_left_share_bg);
                    holder.contentText.setTextColor(Color.WHITE);
                    holder.watchNumText.setTextColor(Color.WHITE);
                    if (convInfo != null) {
                        holder.watchNumText.setText(convInfo.watchNum);
                    }
                    holder.liveTimeText.setVisibility(View.GONE);
                    holder.watchNumText.setVisibility(View.GONE);
                    ((LetterChatAct) this.context).historyCount = 1;
                    return;
            }
        }
    }

    // Fits the progress overlay to the picture, capped at 145dp per side.
    public final boolean adjustImageSize(LetterChatViewHolder holder) {
        // Layout params are set even when the picture has not been measured. 145dp is the cap: a
        // 600x300 picture on a screen where 145dp is 435px gets a 435x300 overlay and true. A 0x0
        // picture gets 0x0 and false, so callers keep the overlay hidden.
        if (holder == null || holder.pictureImage == null || holder.progressLayout == null) {
            return false;
        }
        int width = holder.pictureImage.getMeasuredWidth();
        int height = holder.pictureImage.getMeasuredHeight();
        int maxSize = ScreenUtils2.dpToPx(145.0f);
        holder.progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(width > maxSize ? maxSize : width, height > maxSize ? maxSize : height));
        if (width <= 0 || height <= 0) {
            return false;
        }
        return true;
    }

    /**
     * The first parameter is the holder's view type, not a message type. A tap checks 258 and 514,
     * then the message types 1048587, 1048585, 1048588, 1048589 and 1048597, then the view types
     * 259, 260, 516, 515, 518, 272, 528, 522 and 529. Anything else does nothing. The long press
     * is added only when longClick is true.
     */
    public final void bindContentLayout(final int msgType, final RelativeLayout layout, final LetterChatInfo info, boolean longClick) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (msgType) {
                    case 258:
                    case 514:
                        LetterChatAdapter.this.showImageViewer(info, layout);
                        return;
                    default:
                        switch (info.msgType) {
                            case 1048587:
                                BasicUserInfo user = new AccountInfo();
                                user.uid = info.senderId;
                                user.nickname = info.userName;
                                ((ChatWindowHost) AppState.config).openLiveRecord(LetterChatAdapter.this.context, user);
                                return;
                            case 1048585:
                            case 1048588:
                            case 1048589:
                                // Rows without a videoId do nothing. 1048588 also marks the video
                                // data with access_status(1, 2) before playing.
                                if (info.videoId != null) {
                                    VideoDataInfo videoDataInfo = new VideoDataInfo("");
                                    videoDataInfo.proxy.access_vid(info.videoId, 2);
                                    if (info.msgType == 1048588) {
                                        videoDataInfo.proxy.access_status(1, 2);
                                    }
                                    ((ChatWindowHost) AppState.config).playVideo(LetterChatAdapter.this.context, videoDataInfo, -1);
                                    ((LetterChatAct) LetterChatAdapter.this.context).historyCount = 2;
                                    return;
                                }
                                return;
                            case 1048597:
                                VideoDataInfo videoDataInfo2 = new VideoDataInfo("");
                                videoDataInfo2.proxy.access_vid(info.videoId, 2);
                                videoDataInfo2.proxy.access_videocapture(info.face, 2);
                                videoDataInfo2.proxy.access_videosource(info.videoSrc, 2);
                                videoDataInfo2.proxy.access_uface(info.face, 2);
                                Intent it = new Intent();
                                ((ChatWindowHost) AppState.config).getCommentLikeExtra();
                                it.putExtra("extra_dynamic_comment_like", 0);
                                ((ChatWindowHost) AppState.config).playLiveVideo(LetterChatAdapter.this.context, it, videoDataInfo2, 0, "0", (byte) 7, (byte) 7, -1);
                                return;
                            default:
                                switch (msgType) {
                                    case 259:
                                        VidInfo videoInfo = AppHelper.parseNormalVidInfo(info.extra);
                                        // Outgoing videos open the viewer only when the local
                                        // videoPath is set. Incoming ones, below, need a remote
                                        // videoUrl.
                                        if (!(videoInfo == null || TextUtils.isEmpty(videoInfo.videoPath))) {
                                            LetterChatAdapter.this.showImageViewer(info, layout);
                                            LetterChatAdapter.notifyEventListener(LetterChatAdapter.this, true);
                                            return;
                                        }
                                        return;
                                    case 260:
                                    case 516:
                                        LetterChatAdapter.this.playAudio(msgType, info, false);
                                        return;
                                    default:
                                        switch (msgType) {
                                            case 515:
                                                VidInfo videoInfo2 = AppHelper.parseNormalVidInfo(info.extra);
                                                if (!(videoInfo2 == null || TextUtils.isEmpty(videoInfo2.videoUrl))) {
                                                    LetterChatAdapter.this.showImageViewer(info, layout);
                                                    LetterChatAdapter.notifyEventListener(LetterChatAdapter.this, true);
                                                    return;
                                                }
                                                return;
                                            case 518:
                                                ((ChatWindowHost) AppState.config).openStoryDefault(LetterChatAdapter.this.context, info.senderId, null, 0, true, -1);
                                                return;
                                            default:
                                                switch (msgType) {
                                                    case 272:
                                                    case 528:
                                                        TextInfo chatInfo = AppHelper.parseVideoCover(info.extra);
                                                        if (chatInfo != null && (chatInfo.code == 1 || chatInfo.code == 2)) {
                                                            // The card plays textA as the video id. A card whose
                                                            // code is not 1 or 2, or whose textA is empty, does
                                                            // nothing.
                                                            if (TextUtils.isEmpty(chatInfo.textA)) {
                                                                return;
                                                            }
                                                            VideoDataInfo dataInfo = new VideoDataInfo("");
                                                            dataInfo.proxy.access_vid(chatInfo.textA, 2);
                                                            Intent it2 = new Intent();
                                                            ((ChatWindowHost) AppState.config).playLiveVideo(LetterChatAdapter.this.context, it2, dataInfo, 0, "0", (byte) 7, (byte) 7, -1);
                                                            return;
                                                        }
                                                        return;
                                                    case 522:
                                                        long curTime = System.currentTimeMillis();
                                                        // A second tap within 1000 ms is ignored, so a
                                                        // double tap 300 ms apart sends one request. The row
                                                        // becomes selectedInfo and every row is redrawn so
                                                        // it shows the wait text before the request goes
                                                        // out.
                                                        if (curTime - LetterChatAdapter.this.lastTime >= 1000) {
                                                            LetterChatAdapter.this.lastTime = System.currentTimeMillis();
                                                            LetterChatAdapter.this.selectedInfo = info;
                                                            LetterChatAdapter.this.notifyDataSetChanged();
                                                            GameInfo msg = AppHelper.parseGameInfo(info.extra1);
                                                            ((ChatWindowHost) AppState.config).sendReport(msg.gameId);
                                                            ((ChatWindowHost) AppState.config).requestHttpAsync(false, msg.timestamp, msg.gameId, info.senderId, 1, new GameInviteLogCallback(LetterChatAdapter.this));
                                                            return;
                                                        }
                                                        return;
                                                    case 529:
                                                        // The stat report goes out once per accepted tap,
                                                        // with 1 in the slot the bind sends as 0. The video
                                                        // then plays only when the row has a videoId.
                                                        if (System.currentTimeMillis() - LetterChatAdapter.this.lastTime >= 1000) {
                                                            String mediaId = AppHelper.parseVid(info.extra);
                                                            int alertType = AppHelper.parseLetterFlag(info.extra);
                                                            ((ChatWindowHost) AppState.config).sendStatData(info.senderId, mediaId, UserSession.instance.getUid(), 0, 0, 0, 0, 7, 1, alertType);
                                                            LetterChatAdapter.this.lastTime = System.currentTimeMillis();
                                                            if (info.videoId != null) {
                                                                VideoDataInfo videoDataInfo3 = new VideoDataInfo("");
                                                                videoDataInfo3.proxy.access_vid(info.videoId, 2);
                                                                ((ChatWindowHost) AppState.config).playVideo(LetterChatAdapter.this.context, videoDataInfo3, -1);
                                                                return;
                                                            }
                                                            return;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                        }
                                }
                        }
                }
            }
        });
        if (longClick) {
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only while a handler is set. Without one it falls
                    // through to the view's default handling.
                    if (LetterChatAdapter.this.longClickHandler != null) {
                        ((MessageTipListener) LetterChatAdapter.this.longClickHandler).onLongClick(layout, info);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public int lastVisiblePosition;

    /**
     * Binds a type 39 row (view type 540): the common row parts, then its image-text body into
     * otherContentView, the view bindStatusViews shows for this type.
     */
    public final void bindMallSeasonal(LetterChatViewHolder holder, LetterChatInfo info) {
        bindItem(holder, info);
        bindSystemImageText(holder.otherContentView, info);
    }

    //加载系统消息的图文消息
    public final void bindSystemImageText(ViewGroup content, LetterChatInfo chatInfo) {
        if (content == null || chatInfo == null) {
            return;
        }

        final LetterChatInfo.ImageTextMsg imageTextMsg = chatInfo.imageTextMsg;
        if (imageTextMsg == null) {
            return;
        }

        content.removeAllViews();
        View root = LayoutInflater.from(context).inflate(R.layout.letter_sys_img_text, null);
        root.setTag(chatInfo);
        content.addView(root);

        final ViewGroup.LayoutParams params1 = root.getLayoutParams();
        final int width = ScreenUtils2.dpToPx(250f);
        params1.width = width;
        root.setLayoutParams(params1);

        TextView title = (TextView) root.findViewById(R.id.letter_sys_img_text_title);
        TextView time = (TextView) root.findViewById(R.id.letter_sys_img_text_time);
        final ImageView bg = (ImageView) root.findViewById(R.id.letter_sys_img_text_bg);
        final LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) bg.getLayoutParams();
        params2.width = width;
        if (imageTextMsg.width > 0 && imageTextMsg.height > 0) {
            final float k = (float) width / (float) imageTextMsg.width;
            params2.height = (int) (k * imageTextMsg.height);
        } else {
            params2.height = ScreenUtils2.dpToPx(120f);
        }
        bg.setLayoutParams(params2);

        TextView content2 = (TextView) root.findViewById(R.id.letter_sys_img_text_content);
        View detail = root.findViewById(R.id.letter_sys_details);
        TextView detailText = (TextView) root.findViewById(R.id.letter_sys_details_text);
        setSysDetailText(detailText, imageTextMsg.skipInfo);
        if (imageTextMsg.skipInfo == null || imageTextMsg.skipInfo.type == ((ChatWindowHost) AppState.config).normalizeType(-1)) {
            detail.setVisibility(View.GONE);
        } else {
            root.setOnClickListener(itemClickListener);
        }

        title.setText(imageTextMsg.title);
        // The time line uses the short date format of severTime, independent of needDisplayTime.
        time.setText(ChatDateFormats.shortDateFormat.format(chatInfo.severTime));
        if (imageTextMsg.type == 2) {
            TextUtils.isEmpty(imageTextMsg.extend);
        } else {
            final String imageUrl = imageTextMsg.image;
            ImageUtils.BitmapLoadCallback l = new ImageUtils.BitmapLoadCallback(){
                @Override
                public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                    bg.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(String url, View view, LoadFailure info) {

                }
            };
            // The bitmap is requested at the computed size and set only on success. A failure
            // leaves the picture empty.
            ImageUtils.loadBitmap(imageUrl, params2.width, params2.height, l);

            content2.setText(imageTextMsg.summary);
        }
    }

    public void setUnsupportedText(TextView unsupport) {
        if (unsupport != null) {
            unsupport.setText(context.getString(R.string.letter_unsupport_msg_type));
        }
    }

    /**
     * Collects every picture and video row (5, 1048581, 1048592, 1048595, 14, 1048590, 1048593) in
     * chatItems order and opens the browser at the tapped row's index. A row not among them gives
     * index -1.
     */
    public final void showImageViewer(LetterChatInfo info, View view) {
        ArrayList<LetterChatInfo> imageList = new ArrayList<>();
        for (LetterChatInfo chatInfo : chatItems) {
            if (chatInfo.msgType == 5 || chatInfo.msgType == 1048581
                    || chatInfo.msgType == 1048592 || chatInfo.msgType == 1048595) {
                imageList.add(chatInfo);
            } else if (chatInfo.msgType == 14 || chatInfo.msgType == 1048590 || chatInfo.msgType == 1048593) {
                imageList.add(chatInfo);
            }
        }
        int index = imageList.indexOf(info);
        ((ChatWindowHost) AppState.config).openImageBrowser((Activity) context, imageList, index, view);
    }

    /**
     * 插入新消息
     *
     * @param messages
     * @param needScrollToBottom
     */
    public boolean insertMessages(List<LetterChatInfo> messages, boolean needScrollToBottom) {
        boolean success = false;
        if (messages != null && messages.size() > 0) {
            int insertedItemCount = 0;
            for (LetterChatInfo chatInfo : messages) {
                if ((chatInfo.msgType == 14 || chatInfo.msgType == 1048590
                        || chatInfo.msgType == 20 || chatInfo.msgType == 1048596)
                        && chatInfo.sendMsgStatus == 263) {
                    LetterDispatcher letterController = LetterDispatcher.getInstance();
                    StringBuilder sb = new StringBuilder();
                    sb.append(chatInfo.severTime);
                    sb.append("");
                    String key = sb.toString() + chatInfo.content;
                    // A message still marked 263 whose severTime-plus-content key is no longer in
                    // sendingMsgs is moved to 261. The key is the time printed as text with the
                    // content appended.
                    if (!letterController.sendingMsgs.containsKey(key)) {
                        chatInfo.sendMsgStatus = 261;
                    }
                }

                // Rows already present by equals are skipped. Each new row goes to index 0, or to
                // index 1 when a positionType 2 header holds index 0, so the header stays first.
                // Because each row goes in at the front, input [a, b, c] ends up as [c, b, a,
                // ...].
                if (!containsInfo(chatInfo)) {
                    insertedItemCount++;

                    if (chatItems.size() <= 0) {
                        chatItems.add(chatInfo);
                    } else {
                        LetterChatInfo topInfo = chatItems.get(0);
                        if (topInfo.positionType == 2) {
                            chatItems.add(1, chatInfo);
                        } else {
                            // 添加到队列头位置
                            chatItems.add(0, chatInfo);
                        }
                    }
                }
            }
            // A full redraw, since rows were added at several places.
            notifyDataSetChanged();
            if (needScrollToBottom) {
                scrollToBottom();
            } else {
                final int i = chatItems.size();
                // Without scrolling to the bottom, the target is lastVisiblePosition plus the
                // inserted count minus 1. Last visible 5 with 10 inserted scrolls to 14. Targets
                // of 1 or less cause no scroll.
                final int scrollPosition = lastVisiblePosition + insertedItemCount - 1;
                StringBuilder sb = new StringBuilder();
                sb.append("mLastVisiblePosition = ");
                sb.append(lastVisiblePosition);
                sb.append(" scrollPosition = ");
                sb.append(scrollPosition - 2);
                sb.append(" newLen = ");
                sb.append(messages.size());
                if (scrollPosition > 1) {
                    recyclerView.scrollToPosition(scrollPosition);
                }
            }
            success = true;
        }
        return success;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active && recyclerView != null) {
            scrollToTop();
        }
    }

    @Override
    public void addChatItem(LetterChatInfo info) {
        updateUserCache(info);
        lastPosition++;
        info.needDisplayTime = AppHelper.checkRecordGap(chatType, conversationId, info.severTime);
        addInfo(info);

        showMediaTipIfNeeded(info);

        if (userInfo != null) {
            if (userInfo.sidSendToSid == 0 &&
                    info.positionType == 1) {
                userInfo.sidSendToSid = 1;
            }
        }
    }

    @Override
    public void appendMsg(Object message, String content, int changeType, long severTime) {
        if (selfAccount == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        LetterChatInfo letterChatInfo = AppHelper.buildLetterChatInfo(message, content, changeType, severTime, userInfo, selfAccount, chatType, conversationId);
        StringBuilder sb = new StringBuilder();
        sb.append(" content = ");
        sb.append(letterChatInfo.content);
        sb.append(" needDisplayTime = ");
        sb.append(letterChatInfo.needDisplayTime);
        addInfo(letterChatInfo);

        isSelectMode = true;
    }

    /**
     * 发送消息回调，根据返回状态更新界面
     */
    @Override
    public void onSendStatus(final int status, final ConversePushRequest request) {
        if (status == 262) {
            lastPosition++;
            if (listener != null) {
                listener.onScrollToBottom();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateSendStatus(request, status);
            }
        });

        if (status == 262) {
            if (userInfo != null && userInfo.ridSendToSid == 0) {
                userInfo.ridSendToSid = 1;
            }
        }
    }

    /**
     * 发送消息回调，根据返回状态更新界面
     */
    @Override
    public void onMsgStatus(final int status, final BaseMsg baseMsg, final int percent) {
        if (status == 262) {
            lastPosition++;
            if (listener != null) {
                listener.onScrollToBottom();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 22406 hands the activity to the host's restricted-send handling instead of
                // updating a row. A percent of -1 carries a final status. Any other percent is
                // upload progress.
                if (status == 22406) {
                    try {
                        ((ChatWindowHost) AppState.config).handleRestrictedSend((Activity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (percent == -1) {
                    updateSendStatus(baseMsg, status);
                } else {
                    updateUploadProgress(baseMsg, percent);
                }
            }
        });
    }

    /**
     * 更新发送消息的状态
     *
     * @param request
     * @param status
     */
    public void updateSendStatus(ConversePushRequest request, int status) {
        if (request == null) {
            return;
        }
        LetterChatInfo info = new LetterChatInfo();
        info.receiverId = request.receiverId;
        info.senderId = selfUid;
        info.localTime = info.severTime = request.timestamp;
        info.extra = null;
        info.content = request.content;
        final int pos = chatItems.indexOf(info);
        final int len = chatItems.size();
        if (pos >= len || len <= 0 || pos <= -1) {
            return;
        }
        chatItems.get(pos).sendMsgStatus = status;
        info.severTime = chatItems.get(pos).severTime = request.time;
        chatItems.get(pos).needDisplayTime = AppHelper.checkRecordGap(chatType, conversationId, request.time);


        String text = "";
        if (status == 259) {
            text = context.getString(R.string.letter_chat_send_fail_block_others);
        } else if (status == 258) {
            text = context.getString(R.string.letter_chat_send_fail_block_self);
        } else if (status == 273) {
            text = context.getString(R.string.letter_chat_send_fail_block_others);
        } else if (status == 257) {
            text = context.getString(R.string.letter_chat_send_fail_network);
        } else if (status == 264) {
            text = context.getString(R.string.more_than_100);
        } else if (status == 278) {
            text = context.getString(R.string.more_strange_2);
        }

        final int realPos = getItemCount() - 1 - pos;

        LetterChatViewHolder viewHolder = (LetterChatViewHolder) recyclerView.findViewHolderForLayoutPosition(realPos);
        if (viewHolder != null && viewHolder.rootView != null) {
            Object obj = viewHolder.rootView.getTag();
            if (obj != null && obj instanceof LetterChatInfo && ((LetterChatInfo) obj).equals(info)) {
                bindStatus(viewHolder, chatItems.get(pos));
                setTimeText(viewHolder.dateText, chatItems.get(pos));
            }
        }

        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showToast(context, text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * percent 0 to 99 shows progress: 42 shows "42%" and sets the circle bar to 42. The overlay
     * appears only when the picture has been measured. -1, or 100 and above, hides progress and
     * shows the video resume layout, and also hides the cancel button on video rows.
     */
    public void updateUploadProgress(BaseMsg info, int percent) {
        if (info == null) {
            return;
        }
        LetterChatInfo chatInfo = new LetterChatInfo();
        chatInfo.receiverId = info.receiverId;
        chatInfo.senderId = selfUid;
        chatInfo.severTime = chatInfo.localTime = info.localTime;
        chatInfo.content = info.content;
        final int pos = chatItems.indexOf(chatInfo);
        final int len = chatItems.size();
        if (pos >= len || len <= 0 || pos <= -1) {
            return;
        }
        recyclerView.getLayoutManager().getItemCount();
        int realPos = len - 1 - pos;
        LetterChatViewHolder viewHolder = (LetterChatViewHolder) recyclerView.findViewHolderForLayoutPosition(realPos);
        if (viewHolder != null && viewHolder.rootView != null) {
            Object obj = viewHolder.rootView.getTag();
            if (obj != null && obj instanceof LetterChatInfo && ((LetterChatInfo) obj).equals(chatInfo)) {
                if (viewHolder.progressLayout != null) {
                    viewHolder.progressLayout.setVisibility(View.GONE);
                    if (percent > -1 && percent < 100) {
                        if (adjustImageSize(viewHolder)) {
                            viewHolder.progressLayout.setVisibility(View.VISIBLE);
                        }
                        CommonStrings.setPercentText(percent, "%", viewHolder.progressNumText);
                    } else {
                        viewHolder.progressLayout.setVisibility(View.GONE);
                    }
                }

                if (viewHolder.circleProgressBar != null) {
                    if (percent > -1 && percent < 100) {
                        viewHolder.videoResumeLayout.setVisibility(View.GONE);
                        viewHolder.circleProgressBar.setVisibility(View.VISIBLE);
                        viewHolder.circleProgressBar.setProgress(percent);
                    } else {
                        viewHolder.circleProgressBar.setVisibility(View.GONE);
                        viewHolder.videoResumeLayout.setVisibility(View.VISIBLE);
                        viewHolder.cancelImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Sends kewl_pmessage_url with direction as url and the last argument as kid2, together with
     * the conversation kind, msgType, and type and source parsed from extra1. It then opens the
     * skip action. An action type outside isBusinessType also triggers openChatPage. Null info or
     * action sends nothing.
     */
    public void reportGiftClick(LetterChatInfo info, LetterChatInfo.SysSkipInfo action, int direction, final long giftId) {
        if (info == null || action == null) {
            return;
        }
        ReportEvent event = new KewlReport("kewl_pmessage_url");
        event.params.put("kid", 0);
        event.params.put("url", direction);
        event.params.put("kid2", giftId);
        int conversationType = LetterChatAct.getUserKindCode(conversationId);
        event.params.put("type1", conversationType);
        event.params.put("type2", info.msgType);
        int type3 = LetterChatInfo.parseType(info.extra1);
        event.params.put("type3", type3);
        String source = LetterChatInfo.parseReportSource(info.extra1);
        if (source == null) {
            source = "";
        }
        event.putString("source", source);
        String userId = UserSession.instance.getUserId();
        if (userId == null) {
            userId = "";
        }
        event.putString("userid2", userId);
        event.params.put("backstage", 0);
        event.flush();
        ((ChatWindowHost) AppState.config).openChatInfo((Activity) context, action, action);
        if (!isBusinessType(action.type)) {
            openChatPage();
        }
    }

    /**
     * Only needDisplayTime 1 shows a time. Outgoing rows still at 263 use localTime. All other
     * rows use severTime. An empty result hides the view.
     */
    public final void setTimeText(TextView dateText, LetterChatInfo chatInfo) {
        if (dateText == null || chatInfo == null) {
            return;
        }
        String timeText = "";
        if (chatInfo.needDisplayTime == 1) {
            long time;
            if (chatInfo.sendMsgStatus == 263 && chatInfo.positionType == 0) {
                time = chatInfo.localTime;
            } else {
                time = chatInfo.severTime;
            }

            int displayTimeType = chatInfo.needDisplayTime;
            String timeStr = formatTimestamp(time);
            timeText = timeStr;
        }
        dateText.setText(timeText);
        dateText.setVisibility(TextUtils.isEmpty(timeText) ? View.GONE : View.VISIBLE);
    }

    public String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return formatTime(now, cal, date);
    }

    /**
     * Converts each non-null message. When scrolling to the bottom, a row already in infoList
     * keeps its earlier sendMsgStatus. msgType 42 rows are dropped when the remote switch
     * section_first_gift_guide/key_first_gift_guide is 0 or the row's status is 2. infoList is
     * cleared before the rows are inserted.
     */
    public void setMessages(List<BaseMessage> data, boolean needScrollToBottom, boolean isRefreshOfflineMessage) {
        if (data == null) {
            return;
        }
        final List<LetterChatInfo> chatInfos = new ArrayList<>();

        for (int i = 0, len = data.size(); i < len; i++) {
            BaseMessage msg = data.get(i);
            if (msg == null) {
                continue;
            }
            LetterChatInfo chatInfo = AppHelper.buildChatInfo(msg, userInfo, userInfoMap, selfAccount);
            if (needScrollToBottom && infoList != null && infoList.size() != 0) {
                int position = infoList.indexOf(chatInfo);
                if (position != -1) {
                    LetterChatInfo originalChatInfo = infoList.get(position);
                    chatInfo.sendMsgStatus = originalChatInfo.sendMsgStatus;
                }
            }
            if (chatInfo.msgType == 42) {
                if (app.image.AppUtils.getRemoteConfigInt("section_first_gift_guide", "key_first_gift_guide", 1) == 0
                        || chatInfo.sendMsgStatus == 2) {
                    continue;
                }
            }

            if (msg.sendOrReceive == 1) {
                editMode = true;
            }

            chatInfos.add(chatInfo);
        }

        infoList.clear();
        insertMessages(chatInfos, needScrollToBottom);
    }

    /**
     * Only a list of exactly three gifts is used. They are written into extra as a JSON array, and
     * the msgType 100 row becomes view type 5, which reads them back with
     * RalroVexRepository.parseGifts. A JSON error leaves extra empty, so the row later hides
     * itself.
     */
    public void sendGiftGuide(List<Gift> giftList) {
        if (giftList != null && giftList.size() == 3) {
            LetterChatInfo chatInfo = new LetterChatInfo();

            chatInfo.msgType = 100;

            String jsonString = "";
            if (giftList.size() == 3) {
                try {
                    JSONArray arrayEntry = new JSONArray();
                    for (int i = 0; i < giftList.size(); i++) {
                        Gift g = giftList.get(i);
                        JSONObject object = new JSONObject();
                        object.put("gold", g.getGoldText());
                        object.put("img", g.imgUrl);
                        object.put("giftImg", g.giftImage);
                        object.put("name", g.name);
                        object.put("id", g.id);
                        object.put("sticker", g.resourceUrl);
                        object.put("animationType", g.animationType);
                        arrayEntry.put(object);
                    }
                    jsonString = arrayEntry.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonString = "";
                }
            }
            chatInfo.extra = jsonString;

            chatInfo.content = context.getString(R.string.message_guide_gift);
            addInfo(chatInfo);
        }
    }

    public void setEventListener(ChatActionListener listener) {
        this.listener = listener;
    }

    /**
     * Steps backward from position over out-of-range indexes, header and time rows and types 18
     * and 36. A negative input is returned as is, so -1 means no usable row. The recursion can go
     * as deep as the list is long.
     */
    public final int findNormalPosition(int position) {
        if (position < 0) {
            return position;
        }
        if (chatItems.size() <= position) {
            return findNormalPosition(position - 1);
        }
        LetterChatInfo chatInfo = chatItems.get(position);
        if (chatInfo.positionType == 2 ||
                chatInfo.positionType == 3 ||
                chatInfo.msgType == 18 || chatInfo.msgType == 36) {
            return findNormalPosition(position - 1);
        }
        return position;
    }

    public void setGiftInfo(Gift gift) {
        if (gift != null) {
            this.gift = gift;
        }
    }

    /**
     * Uses the skip text when present. Otherwise it shows the fixed details label, including when
     * skipInfo is null.
     */
    public final void setSysDetailText(TextView detailText, LetterChatInfo.SysSkipInfo skipInfo) {
        if (detailText == null) {
            return;
        }
        if (skipInfo != null && !TextUtils.isEmpty(skipInfo.text)) {
            detailText.setText(skipInfo.text);
        } else {
            detailText.setText(context.getString(R.string.letter_sys_skip_detail));
        }
    }

    /**
     * 长按事件
     *
     * @param itemView
     * @param textView
     * @param myInfo
     */
    public final void bindMessageContent(final View itemView, TextView textView, final LetterChatInfo myInfo) {
        if (itemView != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (longClickHandler != null) {
                        ((MessageTipListener) longClickHandler).onLongClick(itemView, myInfo);
                        return true;
                    }
                    return false;
                }
            });
        }
        if (textView != null) {
            textView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (longClickHandler != null) {
                        ((MessageTipListener) longClickHandler).onLongClick(itemView, myInfo);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setLongPressListener(ChatActionHandler handler) {
        this.longClickHandler = handler;
    }

    /**
     * Static form of the listener call, used by the audio callbacks and the video clicks, and
     * ignored while no listener is set.
     */
    public static void notifyEventListener(LetterChatAdapter adapter, boolean block) {
        if (adapter.listener != null) {
            adapter.listener.onBlockChanged(block);
        }
    }

    /**
     * While true, playAudio does nothing.
     */
    public boolean locked;
    public String chatKey;
    public LetterChatInfo lastInfo;
    public String chatTag;

    /**
     * Toggles voice playback for a row. Tapping the row that is playing stops it and redraws.
     * Otherwise the state moves to the new row, and a 516 row with stored status 0 is marked
     * played. The list is redrawn so the row shows playing before the player is prepared with the
     * row's path.
     */
    public final void playAudio(int viewType, LetterChatInfo info, boolean fromHistory) {
        if (chatItems != null && !locked) {
            if (chatCallback == null) {
                chatCallback = new ChatItemState();
            }

            LabelInfo audioInfo = AppHelper.parseVideoDraft(info.extra1);

            ChatItemState state = chatCallback;
            // The stop branch needs the same info object and isPlaying. A reloaded copy of the row
            // starts playback again.
            if (state.info == info && state.isPlaying) {

                AudioPlayer.getInstance().stopPlayback();
                chatCallback.isPlaying = false;
                notifyDataSetChanged();

            } else {

                ChatItemState current = chatCallback;
                current.isPlaying = true;
                current.info = info;
                current.audioInfo = audioInfo;
                current.fromHistory = fromHistory;

                if (!fromHistory) {
                    current.position = chatItems.size();
                }

                if (viewType == 516) {
                    ChatItemState voiceState = chatCallback;
                    LabelInfo voiceInfo = voiceState.audioInfo;
                    // Only the first play of an incoming voice row writes extra1 back as JSON with
                    // status 1 and stores it with code 69. If building the JSON fails, extra1
                    // becomes the empty string.
                    if (voiceInfo.height == 0) {
                        // First playback: mark the voice message as played and store its new content
                        voiceState.isRead = true;
                        voiceInfo.height = 1;
                        LetterChatInfo voiceMessage = voiceState.info;
                        String content = "";
                        build: {
                            if (voiceInfo != null) {
                                JSONObject object;
                                try {
                                    object = new JSONObject();
                                    object.put("path", voiceInfo.text);
                                    object.put("duration", voiceInfo.width);
                                    object.put("status", voiceInfo.height);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    break build;
                                }
                                content = object.toString();
                            }
                        }
                        voiceMessage.extra1 = content;
                        LetterChatHelper.getInstance().impl.updateLetterMsg(chatCallback.info, 69);
                    } else {
                        chatCallback.isRead = false;
                    }
                } else {
                    chatCallback.isRead = false;
                }

                notifyDataSetChanged();

                AudioPlayer player = AudioPlayer.getInstance();
                String path = audioInfo.text;
                AudioPlayer.PlayCallback callback = audioCallback;
                // The same file is already playing
                if (path != null && path.equals(player.playingPath)) {
                    MediaPlayer playing = player.mediaPlayer;
                    if (playing != null && playing.isPlaying()) {
                        return;
                    }
                }
                MediaPlayer previous = player.mediaPlayer;
                // Any other audio still playing is stopped before the player is pointed at the new
                // path and callback.
                if (previous != null && previous.isPlaying()) {
                    player.mediaPlayer.stop();
                }
                player.callback = callback;
                player.playingPath = path;
                MediaPlayer existing = player.mediaPlayer;
                // The MediaPlayer is created once with the error, prepared and completion
                // listeners. Later plays reuse it after reset().
                if (existing == null) {
                    player.mediaPlayer = new MediaPlayer();
                    player.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(player));
                    player.mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(player));
                    player.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(player));
                } else {
                    existing.reset();
                }
                try {
                    player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.mediaPlayer.setDataSource(path);
                    player.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.getMessage();
                    AudioPlayer.PlayCallback errorCallback = player.callback;
                    if (errorCallback != null) {
                        MediaPlayer failed = player.mediaPlayer;
                        ((PlayCallbackImpl) errorCallback).onPlayError(path, failed, 0, 0);
                    }
                }
            }
        }
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Sends kewl_message_act with the signed-in user, msgType, act and the conversation user.
     * Without userInfo nothing is sent.
     */
    public void reportMessageAction(int msgType, int act, int status) {
        if (userInfo == null) {
            return;
        }

        HiveReport report = HiveReport.createHiveReportQuiet("kewl_message_act");
        String selfId = UserSession.AccountManagerHolder.getUserId();
        report.putString("userid2", selfId == null ? "" : selfId);
        String type = "" + msgType;
        report.putString("msg_type", type == null ? "" : type);
        report.values.put("act", Integer.valueOf(act));
        String targetId = userInfo.userId;
        report.putString("r_userid", targetId == null ? "" : targetId);
        CommonStrings.sendReport(status, report.values, "status", report);
    }

    /**
     * The tap forwards the bound row to onItemClick when a listener is set.
     */
    public final void bindItemClick(View itemView, LetterChatInfo info) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActionListener current = LetterChatAdapter.this.listener;
                if (current != null) {
                    current.onItemClick(info);
                }
            }
        });
    }

    public void setAtMeInfos(List<GroupDetailBo.AtMeInfo> atMeInfos) {
    }

    /**
     * Accepts the same three types as isVoiceType: 3, 4 and 13.
     */
    public final boolean isLocalType(int type) {
        return type == 3 || type == 4 || type == 13;
    }
}
