/*
 * Builds and drives the letter chat input bar: a text field with @-mentions, a send button, and
 * buttons for photo, video, audio, gift and game. Every click goes through the relation,
 * send-limit and guest checks in onClick before it reaches the KeyboardCallback or the hosting
 * LetterChatAct, which the Context must be. Text goes out through sendMessage, which applies the
 * chat restriction and a one-second throttle. Photo picks go through the shared
 * GalleryFolderManager lists. setDefaultKeyboard restores a per-peer text or audio mode that
 * reportKeyboardState later saves, and setUserInfo decides whether the gift, game and quick-reply
 * rows appear.
 */
package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.config.AppUtils;
import app.config.ChatWindowHost;
import app.config.PermissionUtil2;
import app.live.ui.KeyboardVisibilityWatcher;
import app.letter.chat.LetterDispatcher;
import app.gallery.image.GalleryFolderManager;
import app.gallery.listener.OnItemClickListener;
import app.letter.chat.listener.ChooseGiftCallback;
import app.letter.chat.listener.KeyboardTextWatcher;
import app.letter.chat.listener.KeyboardTouchListener;
import app.letter.chat.listener.KeyboardVisibilityListener;
import app.letter.chat.listener.MaxLengthFilter;
import app.letter.chat.listener.TryLaterToast;
import app.context.AppState;
import app.prefs.KvStore;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;
import app.crop.CropHelper;
import app.config.RemoteConfig;

import com.app.chatview.R;
import com.app.game.match.dao.GameBean;
import com.app.letter.Gallery.activity.FolderListActivity;
import com.app.letter.Gallery.adapter.ImageRecycleAdapter;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also receives taps from the photo folder strip through OnItemClickListener, which keep the photo
 * send label's count up to date.
 */
public class LetterChatKeyboardView extends RelativeLayout implements View.OnClickListener, OnItemClickListener {

    //ll_gift
    public LinearLayout giftLayout;

    public ImageView photoButton;
    public ImageView videoButton;
    public ImageView audioButton;
    public ImageView giftButton;
    public ImageView gameButton;
    public LinearLayout toolsMenu;//tools 工具栏
    public View chooseGiftView;//礼物浮层
    /**
     * Set from setFollowoff; while true, every button except the gift one shows the relation limit
     * tip instead of acting.
     */
    public boolean followOff = false;
    /**
     * Set from setIsBlack; while true, every button, the gift one included, shows the relation
     * limit tip.
     */
    public boolean blacklisted = false;

    /**
     * Photo chooser panel; toggleChooser shows or hides it, and the video, audio and gift buttons
     * hide it.
     */
    public LinearLayout chooserGroup;
    public TextView sendButton;
    public TextView photoSendButton;// 发送照片按钮
    public EmojiconEditText messageEdit;

    public Context context;

    public KeyboardCallback callback;
    public Handler uiHandler;

    /** Chat screen side of the letter keyboard: sends what is typed or picked in it. */
    public interface KeyboardCallback {
        void onSendClick();

        /** Sends data (the typed text) as a message of categoryId: 1, or 1048577 in a group. */
        void onSend(Object data, int categoryId);

        /** A game was picked in the game grid. */
        void onGameSelected(GameBean gameBean);

        /** Sends the callback's gift; the gift send reports its result back to callback. */
        void chooseGift(ChooseGiftCallback callback);

        /** An '@' was typed in the message field. */
        void onMentionTyped();
    }

    /**
     * Written only through setKeyboardShown.
     */
    public boolean keyboardShown = false;

    /**
     * Time in ms of the last text send; -1 means nothing has been sent yet, which skips the
     * throttle in sendMessage.
     */
    public long lastSendTime = -1;

    public char separator = (char) 0x2005;

    /**
     * A mention picked for the message: the name shown after '@' and the user id sent with it.
     */
    public class AtMention {
        public String userName;
        public String userId;

        /**
         * Two mentions are equal when their user ids match; names are ignored, and the argument
         * must be an AtMention.
         */
        @Override
        public boolean equals(Object o) {
            AtMention u = (AtMention) o;
            return userId.equals(u.userId);
        }
    }

    public LetterChatAudioSendView audioSendView;

    public String draftText = "";

    /**
     * Mentions collected for the current draft; removeAtMention drops entries from it and
     * getAtList filters it against the text.
     */
    public List<AtMention> atList = new ArrayList<AtMention>();

    /**
     * True while the voice recorder replaces the text field; reportKeyboardState saves it as 1 for
     * audio and 0 for text.
     */
    public boolean audioMode = false;

    /**
     * Opened by setDefaultKeyboard; until then reportKeyboardState writes nothing.
     * setDefaultKeyboard also appends the peer's user id to keyboardKey.
     */
    public KvStore keyboard = null;
    public String keyboardKey = "live_keyboard";


    public UserInfo userInfo;

    /**
     * Swaps the gift overlay back out for the tools row; the two are shown one at a time.
     */
    public void showToolsMenu() {
        chooseGiftView.setVisibility(GONE);
        toolsMenu.setVisibility(VISIBLE);
    }

    public RecyclerView quickMsgRecycler;
    public LinearLayoutManager quickLayoutManager;
    public QuickChatAdapter quickChatAdapter;
    public List<String> quickChatList;

    /**
     * Parses the remote-config JSON array into a list of strings. Returns null when the config is
     * empty and an empty list when the JSON cannot be parsed. Example: ["hi","hey"] gives [hi,
     * hey].
     */
    private List<String> getQuickChatList() {
        List<String> quickMsgList = new ArrayList<String>();
        Integer.valueOf(2);
        String json = RemoteConfig.getStrangerGuideKey();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                quickMsgList.add(array.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quickMsgList;
    }

    public LetterChatKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LetterChatKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * Inflates the tool box layout, wires each button to onClick and sets up the gallery folder
     * strip. The context must be an Activity, because the keyboard visibility watcher is attached
     * to it.
     */
    public final void initViews(Context context1) {
        this.context = context1;
        uiHandler = BackgroundExecutor.getHandler();
        View root = inflate(context, R.layout.letter_chat_tool_box, null);

        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        giftLayout = findViewById(R.id.ll_gift);
        giftLayout.setVisibility(View.VISIBLE);

        photoButton = findViewById(R.id.iv_photo);
        videoButton = findViewById(R.id.iv_video);
        audioButton = findViewById(R.id.iv_audio);
        giftButton = findViewById(R.id.iv_gift);
        Integer.valueOf(2);
        // The game entry stays only when the remote switch reads exactly 1; a missing value
        // defaults to 0 and hides it.
        if (app.image.AppUtils.getRemoteConfigInt("message_H5game", "switch", 0) != 1) {
            findViewById(R.id.ll_game).setVisibility(GONE);
        }
        gameButton = findViewById(R.id.iv_game);
        photoButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        gameButton.setOnClickListener(this);

        toolsMenu = findViewById(R.id.ll_tools_menue);
        chooseGiftView = findViewById(R.id.fl_choose_gift);
        chooserGroup = findViewById(R.id.ll_chooser_group);
        sendButton =  findViewById(R.id.toolbox_btn_send);
        sendButton.setOnClickListener(this);

        photoSendButton =  findViewById(R.id.tv_photo_send);
        photoSendButton.setOnClickListener(this);

        messageEdit = findViewById(R.id.toolbox_et_message);

        // Touch, length and text-change handling live in listener classes that are given this
        // view.
        messageEdit.setOnTouchListener(new KeyboardTouchListener(this));

        messageEdit.setFilters(new InputFilter[]{new MaxLengthFilter(this)});

        messageEdit.addTextChangedListener(new KeyboardTextWatcher(this));

        KeyboardVisibilityWatcher.attach((Activity) context, new KeyboardVisibilityListener(this));

        audioSendView = findViewById(R.id.toolbox_audio);

        RecyclerView lvAllFolder = (RecyclerView) findViewById(R.id.lv_photo_folder);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        lvAllFolder.setLayoutManager(layoutManager);
        lvAllFolder.setItemAnimator(new DefaultItemAnimator());
        lvAllFolder.setHasFixedSize(true);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);

        // The adapter reads GalleryFolderManager's shared folder list and allows up to 9 picks,
        // the same limit that is passed to FolderListActivity.
        photoAdapter = new ImageRecycleAdapter(context, GalleryFolderManager.getInstance().allFolders, 9);
        photoAdapter.setClickListener(this);
        lvAllFolder.setAdapter(photoAdapter);
    }

    /** Static entry point for updating the keyboard-shown flag. */
    public static void setKeyboardShown(LetterChatKeyboardView view, boolean shown) {
        view.setShowKeyboard(shown);
    }

    private void setShowKeyboard(boolean showKeyboard) {
        if (keyboardShown != showKeyboard) {
            keyboardShown = showKeyboard;
        }
    }

    public void removeAtMention() {
        String text = messageEdit.getText().toString();
        int deletePos = -1;

        for (int i = 0; i < atList.size(); i++) {
            String atPattern = "@" + atList.get(i).userName;
            int index = text.substring(0, messageEdit.getSelectionStart())
                    .lastIndexOf(atPattern);
            if (index != -1) {
                if (index > deletePos) {
                    deletePos = index;
                }
            }
        }
        if (deletePos < 0)
            return;
        // Steps past the '@' so that searchText holds only the name.
        deletePos += 1;
        String searchText = text.substring(deletePos,
                messageEdit.getSelectionStart());

        // Empty when the cursor is right after the '@'; in that case nothing is deleted.
        if (searchText.length() > 0) {
            for (int i = 0; i < atList.size(); i++) {
                if (atList.get(i).userName.equals(searchText)) {
                    atList.remove(i);
                    break;
                }
            }
            messageEdit.getText().delete(
                    messageEdit.getSelectionStart() - searchText.length() - 1,
                    messageEdit.getSelectionStart());
            messageEdit.requestFocus();
        }

    }

    /**
     * Persists the current mode under keyboardKey so that setDefaultKeyboard can restore it for
     * this peer; 1 means audio, 0 means text.
     */
    public final void reportKeyboardState() {
        if (keyboard != null) {
            if (audioMode)
                AppUtils.putPrefInt(keyboardKey, 1);
            else
                AppUtils.putPrefInt(keyboardKey, 0);
        }
    }

    /**
     * Matches the send button to the field. With text, the button is shown and enabled and uses
     * the send background. When the field is empty, the button is hidden, disabled and greyed, and
     * the photo and video buttons are shown again.
     */
    public void updateSendButton() {
        Editable editable = messageEdit.getEditableText();

        boolean outputEnable = !(editable == null || TextUtils.isEmpty(editable.toString()));
        if (outputEnable) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            photoButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
        }

        sendButton.setBackgroundResource(outputEnable
                ? R.drawable.letter_chat_send_bg_send : R.drawable.letter_chat_send_bg_common);

        int textColor = getResources().getColor(R.color.chat_msg_text_color);
        if (!outputEnable) {
            textColor = Color.parseColor("#7B7B7B");
        }

        sendButton.setTextColor(textColor);
        sendButton.setEnabled(outputEnable);
    }

    public List getAtList() {
        List<String> idList = new ArrayList<String>();
        for (int i = 0; i < atList.size(); i++) {
            if (!atList.get(i).userId.equals("-1")) {
                if (!idList.contains(atList.get(i).userId)) {
                    if (messageEdit.getText().toString()
                            .contains(
                                    "@" + atList.get(i).userName + separator)) {
                        idList.add(atList.get(i).userId);
                    }
                }
            }
        }
        return idList;
    }

    public LetterChatAudioSendView getLetterChatAudioSendView() {
        return audioSendView;
    }

    public TextView getSendView() {
        return sendButton;
    }

    /**
     * Runs its checks in a fixed order: relation limits first, then the send limit for every
     * button but gift, then the guest check. A guest gets the login guide instead, flagged true
     * for the gift button. Only after these checks does the button's own branch run, and the
     * context must be a LetterChatAct.
     */
    @Override
    public void onClick(View v) {
        if ((followOff && v.getId() != R.id.iv_gift) || blacklisted) {
            LetterChatAct act = (LetterChatAct) context;
            act.showRelationLimitTip();
            return;
        }
        if (v.getId() != R.id.iv_gift) {
            if (!canSendMore()) {
                ToastUtils.showToast(context, context.getString(R.string.letter_chat_tip_too_many), 1000);
                return;
            }
        }
        if (UserSession.instance.isGuest()) {
            if (context instanceof Activity) {
                if (v.getId() == R.id.iv_gift) {
                    ((ChatWindowHost) AppState.config).showLoginGuide((Activity) context, true);
                } else {
                    ((ChatWindowHost) AppState.config).showLoginGuide((Activity) context, false);
                }
            }
            return;
        }
        final int viewId = v.getId();
        if (viewId == R.id.toolbox_btn_send) {
            // The field is cleared whatever sendMessage decided, and the current text or audio
            // mode is saved.
            sendMessage(messageEdit.getText().toString());
            messageEdit.setText("");

            reportKeyboardState();
        } else if (viewId == R.id.iv_photo) {
            // 图片按钮
            if (((LetterChatAct) context).isMediaActionBlocked()) return;
            // Shows or hides the photo chooser and closes the soft keyboard.
            toggleChooser();
            LetterChatAct chatActivity = (LetterChatAct) context;
            chatActivity.hideSoftInput();
        } else if (viewId == R.id.iv_video) {
            // 视频按钮
            if (((LetterChatAct) context).isMediaActionBlocked()) return;

            // Closes the chooser and the soft keyboard, then opens the host's video recorder with
            // request code 0xcd.
            chooserGroup.setVisibility(View.GONE);
            LetterChatAct activity = (LetterChatAct) context;
            activity.hideSoftInput();
            AppState.Config2 stream = AppState.config;
            LetterChatAct activity1 = (LetterChatAct) context;
            ((ChatWindowHost) stream).openVideoRecorder(activity1, 0xcd);
        } else if (viewId == R.id.iv_audio) {
            // 音频按钮
            if (!audioMode) {
                if (((LetterChatAct) context).isMediaActionBlocked())
                    return;
                // Enters audio mode: the recorder view replaces the text field and send button,
                // and the audio button shows the keyboard icon.
                audioMode = true;
                chooserGroup.setVisibility(View.GONE);
                messageEdit.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                audioSendView.setVisibility(View.VISIBLE);
                LetterChatAct chatActivity = (LetterChatAct) context;
                chatActivity.hideSoftInput();
                audioButton.setImageResource(R.drawable.chat_add_keybord);
            } else {
                // Back to text mode; the send button comes back only if the field still holds
                // text.
                audioMode = false;
                chooserGroup.setVisibility(View.GONE);
                messageEdit.setVisibility(View.VISIBLE);
                if (messageEdit.getText().toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                }
                audioSendView.setVisibility(View.GONE);
                LetterChatAct chatActivity = (LetterChatAct) context;
                chatActivity.hideSoftInput();
                audioButton.setImageResource(R.drawable.chat_add_audio);
            }
            // Saves the new mode for this peer.
            reportKeyboardState();
        } else if (viewId == R.id.tv_camera) {
            // 拍照按钮
            if (((LetterChatAct) context).isMediaActionBlocked())
                return;
            ((LetterChatAct) context).getCropParams().init();
            // The crop params are reset before the camera intent is built from them. When no
            // intent can be built, a try-later toast is posted to the UI handler. Otherwise the
            // intent goes to the host's permission request with the camera permissions and request
            // code 128.
            Intent cameraTake = CropHelper.buildCameraIntent(((LetterChatAct) context).getCropParams());
            if (cameraTake != null) {
                AppState.Config2 stream = AppState.config;
                LetterChatAct activity = (LetterChatAct) context;
                ((ChatWindowHost) stream).requestPermissions(activity, cameraTake, PermissionUtil2.cameraPermissions, null, 128);
            } else {
                uiHandler.post(new TryLaterToast(this));
            }
        } else if (viewId == R.id.tv_photo) {
            // 相册按钮
            if (((LetterChatAct) context).isMediaActionBlocked())
                return;

            // Opens the full folder list with the current picks and the 9-item limit, then resets
            // the strip's selection and the send label.
            FolderListActivity.start(((Activity) context), 1, (ArrayList) GalleryFolderManager.getInstance().selectedFolders, 9);
            if (photoAdapter != null) {
                photoAdapter.clearSelection();
                photoSendButton.setText(getResources().getString(R.string.letter_chat_send));
            }
        } else if (viewId == R.id.tv_photo_send) {// 发送选中图片
            if (((LetterChatAct) context).isMediaActionBlocked()) return;
            // The chat restriction is checked here as well, because this path does not go through
            // sendMessage.
            if (isChatRestricted()) {
                LetterChatAct act = (LetterChatAct) context;
                act.showChatLimitTip();
                return;
            }
            sendSelectedPhotos(true);
            if (photoAdapter != null) {
                photoAdapter.clearSelection();
                photoSendButton.setText(getResources().getString(R.string.letter_chat_send));
            }
        } else if (viewId == R.id.iv_gift) {
            // Swaps the tools row for the gift overlay and loads the gift picker into
            // ll_choose_gift with the current peer and callback. The stat report is sent only when
            // userInfo is set.
            chooseGiftView.setVisibility(View.VISIBLE);
            toolsMenu.setVisibility(View.GONE);
            chooserGroup.setVisibility(View.GONE);
            ((ChatWindowHost) AppState.config).showChooseGiftFragment(context, R.id.ll_choose_gift, userInfo, callback);
            if (userInfo != null) {
                ((ChatWindowHost) AppState.config).reportLiveStat(30,
                        -1,
                        3,
                        1,
                        "",
                        "",
                        -1,
                        "",
                        "-1",
                        -1,
                        "",
                        "",
                        userInfo.userId,
                        -1L,
                        userInfo.verifyType,
                        userInfo.level,
                        "",
                        "",
                        -1, 2);
            }
        }
    }

    public void setAudioViewMoveListener(LetterChatAudioSendView.AudioViewMoveListener listener) {
        audioSendView.setAudioViewMoveListener(listener);
    }

    /**
     * Opens the keyboard store and builds a per-peer key: userId "42" gives "live_keyboard42", and
     * there is no suffix when userInfo is null. A stored 1 restores audio mode with the same view
     * changes as the audio button; any other value leaves the text layout as it is.
     */
    public void setDefaultKeyboard(UserInfo userInfo) {

        keyboard = KvStore.openNamed(getContext(), "live_keyboard");
        keyboardKey = "live_keyboard";
        if (userInfo != null) {
            keyboardKey += userInfo.userId;
        }

        int keyboardState = AppUtils.getPrefInt(keyboard, keyboardKey, 0);

        if (keyboardState == 1) {
            audioMode = true;
            chooserGroup.setVisibility(View.GONE);
            showToolsMenu();
            messageEdit.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            audioSendView.setVisibility(View.VISIBLE);
            LetterChatAct chatActivity = (LetterChatAct) context;
            chatActivity.hideSoftInput();
            audioButton.setImageResource(R.drawable.chat_add_keybord);
        }
    }

    public ImageRecycleAdapter photoAdapter;

    /**
     * Delegates to the activity's canSendMessage(false); when this is false, every button but gift
     * shows the too-many tip.
     */
    public boolean canSendMore() {
        LetterChatAct act = (LetterChatAct) context;
        return act.canSendMessage(false);
    }

    /**
     * Sends non-blank text through the callback. The restriction check comes first, and text that
     * is empty or only whitespace is ignored. Sends less than a full second apart are refused with
     * a toast, because the elapsed time is cut to whole seconds: 999 ms gives 0 and is refused,
     * while 1000 ms gives 1 and passes.
     */
    public final void sendMessage(String text) {
        if (isChatRestricted()) {
            LetterChatAct activity = (LetterChatAct) context;
            activity.showChatLimitTip();
            return;
        }
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            if (callback != null) {
                if (lastSendTime != -1) {
                    long now = System.currentTimeMillis();
                    long delta = (now - lastSendTime) / 1000;

                    if (delta < 1) {
                        ToastUtils.showToast(context, context.getString(R.string.send_repeat_tip), 0);
                        return;
                    }
                }
                LetterChatAct activity = (LetterChatAct) context;
                // Chat type 1 sends as category 1 and type 4 as 1048577; any other type sends
                // nothing.
                if (activity.getChatType() == 1) {
                    callback.onSend(
                            text, 1);
                } else if (activity.getChatType() == 4) {
                    callback.onSend(text, 1048577);
                }
            }
            // Recorded for any non-blank text that passes the throttle, including when no callback
            // is set or the chat type sends nothing.
            lastSendTime = System.currentTimeMillis();
        }
    }

    /**
     * Accounts with dmclose 1 (the letter limit switched off, as a func_type 1 system message
     * does) bypass the dispatcher's limit entirely.
     */
    public static boolean isChatRestricted() {
        if (UserSession.AccountManagerHolder.getAccount().isDmClose()) {
            return false;
        }
        return LetterDispatcher.getInstance().isRateLimited();
    }

    /**
     * The adapter is refreshed each time the chooser opens, which rebinds it to the shared folder
     * list.
     */
    public void toggleChooser() {
        if (chooserGroup.getVisibility() == View.VISIBLE)
            chooserGroup.setVisibility(View.GONE);
        else {
            chooserGroup.setVisibility(View.VISIBLE);
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Sends one image message per entry: true takes the picked folders in selectedFolders, false
     * takes folderList. Only folderList is cleared afterwards.
     */
    public void sendSelectedPhotos(boolean fileUriArray) {

        for (ImageFolderBean imageFolderBean : fileUriArray ? GalleryFolderManager.getInstance().selectedFolders : GalleryFolderManager.getInstance().folderList) {
            LetterChatAct chatActivity = (LetterChatAct) context;
            chatActivity.sendImage(imageFolderBean.uri);
        }
        GalleryFolderManager.getInstance().folderList.clear();
    }

    /**
     * After each tap in the strip, the send label shows the number of photos now picked.
     */
    @Override
    public void onItemClick(View view, int position) {
        photoSendButton.setText(getResources().getString(R.string.letter_chat_send_format,
                photoAdapter.getSelectedList().size()));
    }

    /**
     * Only 1 marks the peer as blacklisted; any other value clears the flag.
     */
    public void setIsBlack(int whetherInBlacklist) {
        if (whetherInBlacklist == 1) {
            blacklisted = true;
        } else {
            blacklisted = false;
        }
    }

    /**
     * Only 1 turns followOff on; any other value clears it.
     */
    public void setFollowoff(int i) {
        if (i == 1) {
            followOff = true;
        } else {
            followOff = false;
        }
    }

    public void setHandler(Handler uiHandler) {

    }

    public void setILetterChatKeyboardViewCallBack(KeyboardCallback callBack) {
        this.callback = callBack;
    }

    /**
     * userInfo2 must not be null. Peers whose userType is not 1 lose the gift and game entries.
     * When ridSendToSid is 0 and remote config has quick replies, a horizontal row is shown;
     * tapping a reply sends it through sendMessage and hides the row, so only one reply can be
     * sent from it.
     */
    public void setUserInfo(UserInfo userInfo2) {
        this.userInfo = userInfo2;

        if (userInfo2.userType != 1) {
            giftLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_game).setVisibility(View.GONE);
        }

        if (userInfo2.ridSendToSid == 0) {
            quickChatList = getQuickChatList();
            // With no quick replies configured, the row keeps its layout visibility.
            if (quickChatList == null || quickChatList.isEmpty()) {
                return;
            }
            quickMsgRecycler = (RecyclerView) findViewById(R.id.recycler_quick_msg);
            quickLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            quickChatAdapter = new QuickChatAdapter(context, (view, position) -> {
                sendMessage(quickChatList.get(position));
                quickMsgRecycler.setVisibility(View.GONE);
            });
            quickMsgRecycler.setLayoutManager(quickLayoutManager);
            quickChatAdapter.setItems(quickChatList);
            quickMsgRecycler.setAdapter(quickChatAdapter);
            quickMsgRecycler.setVisibility(View.VISIBLE);
        }
    }
}
