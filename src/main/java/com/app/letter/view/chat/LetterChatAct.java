package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.album.dialog.AlbumDialog;
import app.api.UserSession;
import app.emoji.model2.EmojiItem;
import app.gift.model.Gift;
import app.group.listener.GiftMsgInfo;
import app.hostcheck.AppHelper;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.VoiceRecorder;
import app.im.request.ConversePushRequest;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.letter.chat.listener.ActSettingsListener;
import app.letter.chat.listener.ChatEmptyListener;
import app.letter.chat.listener.ChatMenuBuilder;
import app.letter.chat.listener.ChatMsgHandler;
import app.letter.chat.listener.ChatRefreshLayoutListener;
import app.letter.chat.listener.ChatScrollListener;
import app.letter.chat.listener.ChooseGiftCallback;
import app.letter.chat.listener.LetterChatActListener;
import app.letter.chat.listener.LetterChatPresenter;
import app.letter.chat.listener.MenuItem2;
import app.letter.chat.listener.MessageTipListener;
import app.letter.dataoper.MessageCallback;
import app.net.callback.BaseUtils;

import com.app.game.match.dao.GameBean;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.ui.FamilyGuideDialog;
import com.app.live.activity.BaseActivity;
import com.app.user.account.AccountInfo;
import com.joyinme.cheezlive.R;

import picker.image.crop.core.ImagePickerConfig;

import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one (and group) letter chat screen: shows the conversation with the user passed in
 * "msg_user_info", loads its stored history and sends what is typed through LetterChatPresenter.
 * Other screens open it through the static start methods.
 */
public class LetterChatAct extends BaseActivity implements LetterChatKeyboardView.KeyboardCallback,
        LetterChatAdapter.ChatActionListener {
    public static final String EXTRA_USER_INFO = "msg_user_info";
    public static final String EXTRA_CHAT_TYPE = "msg_chat_type";
    public static final String EXTRA_CHAT_FROM = "msg_chat_from";
    public static final String EXTRA_CHAT_FIRST = "msg_chat_first";
    /** Page size of a history load. */
    public static final int PAGE_SIZE = 20;
    /** Request code of the chat settings screen (MsgSetActivity). */
    public static final int REQUEST_MSG_SETTING = 1001;

    /** The chat partner (or group) as the starting screen passed it. */
    public UserInfo targetUser;
    /** The partner as the chat items see it (group id and follow type). */
    public LetterChatInfo userInfo = new LetterChatInfo();
    public int chatType;
    public int chatFrom;
    public LetterChatPresenter presenter;
    public LetterChatAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /** The input bar: text, audio, photos and the gift chooser. */
    public LetterChatKeyboardView keyboardView;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler messageHandler = new Handler(Looper.getMainLooper());
    public VoiceRecorder voiceRecorder;
    public LetterChatAudioListener audioSendListener;
    public AlbumDialog albumDialog;
    public PopupWindow popupWindow;
    public ChatMenuBuilder.ItemCallback groupDetailListener;
    public int popupOffsetPx;
    /** Messages kept while the album dialog is open; dropped when it closes. */
    public Object messageCache;
    public boolean hasMoreHistory = true;
    public boolean loadMoreEnabled = true;
    /** 1 while the first history page loads, 2 once older pages were loaded. */
    public int historyCount;
    public ImagePickerConfig photoCropper;
    /** Set when the chat is blocked (blacklist or relation limit). */
    public boolean restricted;
    public int chatState;

    /**
     * Opens the chat with user; requestCode is used for startActivityForResult, from says which
     * screen opened it and first marks a first letter to this user.
     */
    public static void startChat(Activity activity, int requestCode, UserInfo user, int from, boolean first) {
        if (activity == null || user == null) {
            return;
        }
        Intent intent = new Intent(activity, LetterChatAct.class);
        intent.putExtra(EXTRA_USER_INFO, user);
        // A group's chat is type 4, a system account's (its letters, read-only) type 2, any other 1.
        intent.putExtra(EXTRA_CHAT_TYPE, user.userType == 4 || user.userType == 2 ? user.userType : 1);
        intent.putExtra(EXTRA_CHAT_FROM, from);
        intent.putExtra(EXTRA_CHAT_FIRST, first);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void launch(Activity activity, int requestCode, UserInfo user, int from, boolean first) {
        startChat(activity, requestCode, user, from, first);
    }

    /**
     * Opens the chat with the account's owner as a user the viewer does not follow.
     */
    public static void startChatAsUser(Activity activity, int requestCode, AccountInfo account, int from) {
        if (account == null) {
            return;
        }
        UserInfo user = UserInfo.fromAccountInfo(account);
        user.userType = 1;
        startChat(activity, requestCode, user, from, false);
    }

    /**
     * Opens the chat with the account's owner as a followed user: the chat carries the conversation's stored
     * follow code (followType; 50001/50008 for a followed partner), which the letters sent in it store again.
     */
    public static void startChatAsFollower(Activity activity, int requestCode, AccountInfo account, int from) {
        if (account == null) {
            return;
        }
        UserInfo user = UserInfo.fromAccountInfo(account);
        user.userType = 1;
        startChat(activity, requestCode, user, from, false);
    }

    /**
     * Opens the chat with the VIP customer service account.
     */
    public static void startVipServiceChat(Context context, int from) {
        if (!(context instanceof Activity)) {
            return;
        }
        UserInfo user = new UserInfo();
        user.userType = 1;
        startChat((Activity) context, 0, user, from, false);
    }

    public static void startVipChatWithTheme(Activity activity, int from, int theme) {
        startVipServiceChat(activity, from);
    }

    public static Handler getMainHandler(LetterChatAct act) {
        return act.mainHandler;
    }

    public static Handler getMessageHandler(LetterChatAct act) {
        return act.messageHandler;
    }

    public static ImagePickerConfig getPhotoCropper(LetterChatAct act) {
        return act.getCropParams();
    }

    public static int getChatState(LetterChatAct act) {
        return act.chatState;
    }

    public static boolean isRestricted(LetterChatAct act) {
        return act.restricted;
    }

    public static void applyToggle(LetterChatAct act, boolean on) {
        act.restricted = !on;
    }

    public static void showKeyboard(LetterChatAct act, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public static void checkFriendStatusFor(LetterChatAct act, boolean friend) {
        act.userInfo.followType = friend ? 4 : act.userInfo.followType;
    }

    public static void openRecharge(LetterChatAct act) {
        act.setResult(RESULT_OK);
    }

    /** Sends an emoji or sticker as a message of the given type. */
    public static void sendInnerContent(LetterChatAct act, EmojiItem item, int msgType) {
        act.sendContent(item.name, msgType);
    }

    /** Sends a quick-chat topic as a message of the given type. */
    public static void sendContentFor(LetterChatAct act, Object topic, int msgType) {
        act.sendContent(String.valueOf(topic), msgType);
    }

    /** 4 for a group conversation id's kind, 1 for a user. */
    public static int getUserKindCode(String conversationId) {
        return LetterChatHelper.getInstance().impl.getGroupFlag(conversationId) != null ? 4 : 1;
    }

    public static int getCategoryCode(UserInfo user) {
        return user == null ? 0 : user.userType;
    }

    public static int getMsgTypeCode(int type, String uid, int followStatus) {
        return type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        targetUser = intent.getParcelableExtra(EXTRA_USER_INFO);
        chatType = intent.getIntExtra(EXTRA_CHAT_TYPE, 1);
        chatFrom = intent.getIntExtra(EXTRA_CHAT_FROM, 0);
        if (targetUser == null) {
            finish();
            return;
        }
        userInfo.groupId = chatType == 4 ? targetUser.userId : "";
        userInfo.followType = targetUser.followStatus;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The chat's settings (MsgSetActivity: notifications, block, report) for this partner; a group's
        // chat opens the group's info (GroupInfoActivity: members, invite, quit).
        android.widget.TextView settings = new android.widget.TextView(this);
        settings.setText(R.string.letter_chat_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType == 4) {
                    ((ChatWindowHost) AppState.config).openGroupInfo(LetterChatAct.this, targetUser.userId);
                    return;
                }
                ((ChatWindowHost) AppState.config).openMsgSetting(LetterChatAct.this, REQUEST_MSG_SETTING, targetUser,
                        false, "", "", "", 0);
            }
        });
        root.addView(settings);
        refreshLayout = new SwipeRefreshLayout(this);
        recyclerView = new RecyclerView(this);
        // The adapter counts positions from the newest letter (position 0), so the list stands reversed: the
        // conversation's start at the top, the newest letter at the bottom by the input.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));
        refreshLayout.addView(recyclerView);
        root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        keyboardView = new LetterChatKeyboardView(this, null);
        root.addView(keyboardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        presenter = new LetterChatPresenter(messageHandler);
        presenter.currentUser = targetUser;
        presenter.ownerId = targetUser.userId;
        adapter = new LetterChatAdapter(this, chatType, targetUser.userId, presenter, recyclerView);
        adapter.setUserInfo(targetUser);
        adapter.setUserCache(app.group.request.ConversationManager.getInstance().userInfoCache);
        presenter.view = adapter;
        presenter.chatListener = new ActSettingsListener(this);
        presenter.auxListener = new LetterChatActListener(this);
        presenter.sysListener = new ChatEmptyListener(this);
        adapter.listener = this;
        adapter.setLongPressListener(new MessageTipListener(this));
        keyboardView.setUserInfo(targetUser);
        keyboardView.setDefaultKeyboard(targetUser);
        keyboardView.setILetterChatKeyboardViewCallBack(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new ChatRefreshLayoutListener(this));
        recyclerView.addOnScrollListener(new ChatScrollListener(this));
        LetterChatHelper.getInstance().impl.addListener(presenter, false);
        // Opened, the conversation is read: its stored unread count and the listed rows' go (as the whisper
        // panel's chat clears it); letters that arrive while it is open are saved read by the presenter.
        LetterChatHelper.getInstance().impl.markRead(targetUser.userId);
        historyCount = 1;
        loadOlderMessages();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            LetterChatHelper.getInstance().impl.removeListener(presenter);
            presenter.view = null;
        }
        if (adapter != null) {
            adapter.unregisterListener();
            recyclerView.setAdapter(null);
        }
        dismissTip();
        super.onDestroy();
    }

    public String getTargetUid() {
        return targetUser == null ? "" : targetUser.userId;
    }

    public int getChatType() {
        return chatType;
    }

    public boolean isUserInfoValid() {
        return targetUser != null && !TextUtils.isEmpty(targetUser.userId);
    }

    /**
     * Loads the next older page of the stored conversation into the list.
     */
    public void loadOlderMessages() {
        int offset = adapter.infoList == null ? 0 : adapter.infoList.size();
        LetterChatHelper.getInstance().impl.loadMessages(chatType, targetUser.userId, offset, PAGE_SIZE, 0, new MessageCallback() {
            @Override
            public void onMessageRecord(int msgType, String convId, int opType, int count, final MessageRecord record) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int size = record == null || record.msgList == null ? 0 : record.msgList.size();
                        hasMoreHistory = size >= PAGE_SIZE;
                        if (size > 0) {
                            adapter.setMessages(record.msgList, historyCount == 1, false);
                        }
                    }
                });
            }
        });
        loadMoreEnabled = true;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sends text (or an inner content of msgType) to the partner and shows it at once.
     */
    public void sendContent(String content, int msgType) {
        sendContent(content, "", msgType);
    }

    /** As sendContent(content, msgType), with the message's extra (a gift letter's gift). */
    public void sendContent(String content, String extra, int msgType) {
        if (TextUtils.isEmpty(content) || !canSendMessage(false)) {
            return;
        }
        LetterChatInfo info = new LetterChatInfo();
        info.msgType = msgType;
        info.content = content;
        info.extra = extra;
        // A picture's JSON is what its send reads (extra1) and its row shows (extra).
        info.extra1 = msgType == 5 || msgType == 1048581 ? extra : "";
        info.senderId = UserSession.instance.getUid();
        // The sender as a group message names it to the other members.
        AccountInfo me = UserSession.AccountManagerHolder.getAccount();
        info.userName = me.nickname;
        info.face = me.face;
        info.level = (int) me.level;
        info.gender = me.gender;
        info.verify = me.isVerified;
        info.receiverId = targetUser.userId;
        // In flight (263); severTime = localTime, so the send status's lookup (LetterChatInfo.equals) finds
        // the row, as AppHelper.buildLetterChatInfo has it.
        info.severTime = info.localTime = System.currentTimeMillis();
        info.sendMsgStatus = 263;
        adapter.addChatItem(info);
        if (msgType == 1) {
            // A text letter goes out as a push request whose handler stores it and reports its
            // send status to the list.
            ConversePushRequest request = new ConversePushRequest(info.senderId, info.receiverId, content);
            request.timestamp = info.localTime;
            LetterChatHelper.getInstance().impl.sendMsgRequest(request, new ChatMsgHandler(presenter));
        } else {
            presenter.sendChatInfo(info);
        }
    }

    /** The album's answer (FolderListActivity, request 1): the pictures picked there are sent. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && keyboardView != null) {
            keyboardView.sendSelectedPhotos(false);
        }
    }

    /**
     * Sends a picked picture (5, in a group 1048581): its copy in the app's cache is the file the IM
     * uploads, named as RemoteUri in the picture's JSON until the upload gives its link.
     */
    public void sendImage(Uri uri) {
        String path = BaseUtils.copyUriToPrivateDir(uri, System.currentTimeMillis() + ".jpg", "letter", true);
        if (path != null) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, size);
            ImageMessage image = new ImageMessage();
            image.setRemoteUri(Uri.fromFile(new File(path)));
            sendContent("[" + getString(R.string.image) + "]", AppHelper.imageMsgToJson(image, null, size.outWidth,
                    size.outHeight), chatType == 4 ? 1048581 : 5);
        }
    }

    public void onImagesSelected(List<ImageFolderBean> data) {
        if (data == null) {
            return;
        }
        for (ImageFolderBean bean : new ArrayList<>(data)) {
            sendImage(bean.uri);
        }
    }

    public void sendAuthRequest() {
        chatState = 0;
        restricted = false;
    }

    /** Whether a letter may be sent now; showTip asks for the limit tip when it may not. */
    public boolean canSendMessage(boolean showTip) {
        boolean can = !restricted && isUserInfoValid();
        if (!can && showTip) {
            showChatLimitTip();
        }
        return can;
    }

    public boolean isMediaActionBlocked() {
        return restricted;
    }

    /** Shows the first-letter tip once; true when it was shown and the action should wait. */
    public boolean showNotFirstTypeTip() {
        return false;
    }

    public void showChatLimitTip() {
        restricted = true;
    }

    public void showRelationLimitTip() {
        restricted = true;
    }

    public void onInputBlocked() {
        hideSoftInput();
    }

    /** A gift letter arrived in this chat: it is handled like a tap on its gift row. */
    public void onGiftMsg(GiftMsgInfo gift, LetterMsg msg) {
        if (adapter != null && adapter.listener != null) {
            adapter.listener.onMessageAction(gift, msg);
        }
    }

    /** Sends gift as a gift letter (type 24); the presenter uploads it as a gift send. */
    public void sendGift(Gift gift) {
        GiftMsgInfo giftInfo = new GiftMsgInfo();
        giftInfo.restCoin = UserSession.instance.getAccountInfo().gold;
        giftInfo.addExg = gift.getGoldText();
        giftInfo.expire = (System.currentTimeMillis() + 60 * 60 * 24 * 1000L) + "";
        giftInfo.giftDetail = new GiftMsgInfo.GiftDetail();
        giftInfo.giftDetail.id = gift.id;
        giftInfo.giftDetail.name = gift.name;
        giftInfo.giftDetail.gold = gift.getGoldText();
        giftInfo.giftDetail.animationType = gift.animationType;
        giftInfo.giftDetail.img = gift.imgUrl;
        giftInfo.giftDetail.giftImage = gift.giftImage;
        sendContent("[" + getString(R.string.gift_sent) + "]", AppHelper.giftInfoToJson(giftInfo, null), 24);
    }

    @Override
    public void onSendClick() {
    }

    /** The keyboard's send: data is the typed text, categoryId its message type. */
    @Override
    public void onSend(Object data, int categoryId) {
        sendContent(String.valueOf(data), categoryId);
    }

    @Override
    public void onGameSelected(GameBean gameBean) {
    }

    /** The gift chooser's send: the gift send's result goes back to callback. */
    @Override
    public void chooseGift(ChooseGiftCallback callback) {
        presenter.sendCallback = callback;
        sendGift(callback.target);
    }

    @Override
    public void onMentionTyped() {
    }

    @Override
    public void onMessageAction(GiftMsgInfo holder, LetterMsg msg) {
    }

    /** A gift tapped in a gift guide row is sent to the partner. */
    @Override
    public void onGiftClick(Gift gift, boolean selected, int count) {
        sendGift(gift);
    }

    /** A tapped avatar opens that user's page. */
    @Override
    public void onItemClick(LetterChatInfo info) {
        ((ChatWindowHost) AppState.config).showUserCard(this, info.senderId);
    }

    @Override
    public void onItemLongClick(LetterChatInfo info) {
    }

    @Override
    public void onBlockChanged(boolean blocked) {
    }

    /** The newest message shows at the bottom of the list. */
    @Override
    public void onScrollToBottom() {
        mainHandler.post(() -> recyclerView.scrollToPosition(0));
    }

    public ImagePickerConfig getCropParams() {
        if (photoCropper == null) {
            photoCropper = new ImagePickerConfig(this);
        }
        return photoCropper;
    }

    public ImagePickerConfig getChatPhotoCropper() {
        return getCropParams();
    }

    public void hideInputPanel() {
        hideSoftInput();
    }

    /** Closes open input and tip views before another action takes over. */
    public void prepareExit() {
        hideSoftInput();
        dismissTip();
    }

    @Override
    public boolean dismissTip() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.dismissTip();
    }

    public void reportClickEvent(int action, int followType, int position, int source) {
    }

    /** Menu of a long-pressed chat item. */
    public interface TipMenuCallback extends ChatMenuBuilder.ItemCallback {
        void onPrimaryClick(View view, MenuItem2 item, LetterChatInfo info);

        void onSecondaryClick(View view, MenuItem2 item, LetterChatInfo info);

        void onTertiaryClick(View view, MenuItem2 item, LetterChatInfo info);
    }

    /** Voice recording of the chat. */
    public static class RecordHandler {
        /** Told by VoiceRecorder when a recording ends; -1 when it failed. */
        public interface RecordCallbackImpl extends VoiceRecorder.RecordCallback {
            void onRecordFinished(long duration);
        }
    }

    /** Told when the family guide dialog's family button is tapped. */
    public interface FamilyGuideHandler extends FamilyGuideDialog.GuideListener {
        void onViewFamilyClick();
    }

    /** Starts, checks and cancels the voice recording of a voice letter. */
    public interface LetterChatAudioListener {
        boolean startRecord();

        boolean canStart();

        void cancelRecord();

        void finishRecord();

        void onEnterCancelArea();

        void onLeaveCancelArea();
    }
}
