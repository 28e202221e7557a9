/*
 * A chat input bar for the letter chat screen that inflates its own layout, wires every button to
 * itself as click listener, and hands text, topics, emoji, stickers, media and gifts to the chat
 * activity reached by casting callBack to InputViewListener. Three panels share the space under
 * the bar (topic grid, emoji container, gift container), and opening any one hides the other two.
 * Choosing a topic locks the edit field and switches sendMessage from sending typed text to
 * sending the topic through a request. setCallBack and setTargetUid should be set before use,
 * because most actions do nothing without a callback and every request carries targetUid.
 */
package com.app.letter.view.chat;

import com.app.live.utils.CommonsSDK;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.api.UserSession;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.config.ChatWindowHost;
import app.config.PermissionUtil2;
import app.hostcheck.AppHelper;
import app.album.dialog.AlbumDialog;
import app.letter.chat.listener.ActDismissListener;
import app.letter.chat.listener.ChatMessageListener;
import app.letter.chat.listener.EmojiSelectListener;
import app.letter.chat.listener.GiftListener;
import app.letter.chat.listener.ImageFoldersListener;
import app.letter.chat.listener.InputViewListener;
import app.letter.chat.listener.LetterChatInputRecordCallback;
import app.letter.chat.listener.LetterChatInputTextWatcher;
import app.letter.chat.listener.LetterChatSendActionListener;
import app.letter.chat.listener.QuickChatListener;
import app.family.model.ChatTopic;
import app.letter.chat.LetterDispatcher;
import app.emoji.load.EmojiLoader;
import app.emoji.model2.EmojiItem;
import app.im.request.GetRandomTopicRequest;
import app.im.request.SendRandomTopicRequest;
import app.prefs2.PrefsCache;
import app.context.AppState;
import app.util.ToastUtils;
import app.crop.CropHelper;

import com.app.chatview.R;
import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.emoji.ui.EmojiPanelFragment;
import com.app.ralrovex.LetterChatGiftFragment;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class LetterChatInputView extends FrameLayout implements View.OnClickListener {
    /**
     * Disabled and recoloured while a topic is selected, so its text then mirrors
     * selectedTopic.topic and cannot be edited.
     */
    public EditText inputEditText;
    public View sendButton;
    /**
     * Every use casts this to InputViewListener to reach chatAct, so any other implementation
     * fails at the cast; null turns media, send and emoji-keyboard actions into no-ops.
     */
    public InputCallBack callBack;
    public View videoButton, cameraButton, albumButton, giftButton;
    public LowMemImageView topicButton;
    public LowMemImageView stickerTipView;
    public LowMemImageView emojiButton;
    public View redDotView;
    public Group rightGroup;
    public View leftLayout;
    public View topicCloseButton;
    public EmojiPanelFragment emojiPanel;
    public String targetUid;
    public LetterChatAudioRecordView.RecordAudioCallBack recordAudioCallBack;
    public LetterChatAudioRecordView audioRecordView;
    public ViewGroup giftContainer;
    public LetterChatGiftFragment giftFragment;
    /**
     * The gift panel's open state is kept in this flag rather than read from view visibility; the
     * gift button toggles it and hideGiftPanel clears it.
     */
    public boolean giftShown = false;
    /**
     * Holds exactly two entries built in initView, type 1 then type 2, indexed by the topic
     * adapter's click position.
     */
    public ArrayList<ChatTopic> topics = new ArrayList<>();
    public RecyclerView topicRecyclerView;
    /**
     * Non-null means a fetched topic is loaded; sendMessage then sends this topic and ignores
     * typed text until clearTopicSelection resets it.
     */
    public ChatTopic selectedTopic;
    /**
     * Bound to the main looper so the topic response can update views on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public FrameLayout emojiContainer;
    /**
     * Set before a random-topic request and cleared inside the posted response, so taps arriving
     * meanwhile start no second request.
     */
    public boolean topicRequesting = false;
    public ViewStub quickReplyStub;
    public LetterQuickChatView quickChatView;
    /**
     * While true, sendMessage issues no further topic request; this class sets it but never clears
     * it.
     */
    public boolean topicSending = false;
    /**
     * Result of the latest lookup in updateStickerTip, possibly null; the sticker tip sends it
     * when tapped.
     */
    public EmojiItem matchedEmoji;

    /**
     * All three constructors call initView, so each builds the same layout and listeners.
     */
    public LetterChatInputView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LetterChatInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LetterChatInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // Static entry points used by the listener classes.
    public static void sendTextFromView(LetterChatInputView view, String text) {
        view.sendMessage(text);
    }

    public static void updateRedDotFromView(LetterChatInputView view, boolean isShow) {
        view.setRedDotShow(isShow);
    }

    /**
     * Same path as sendEmoji, passing the same 1000 argument to LetterChatAct.sendInnerContent.
     */
    public static void sendEmojiFromView(LetterChatInputView view, EmojiItem item) {
        InputCallBack callBack = view.callBack;
        if (callBack != null) {
            LetterChatAct.sendInnerContent(((InputViewListener) callBack).chatAct, item, 1000);
        }
    }

    /**
     * Tolerates a missing red-dot view so the prefs-driven call in initView and the gift click
     * never fail on it.
     */
    private void setRedDotShow(boolean isShow) {
        if (this.redDotView == null) {
            return;
        }
        this.redDotView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public final void initView() {
        // Inflation must come first, since every findViewById below looks inside the inflated
        // layout attached to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_letterchat_input, this);
        this.quickReplyStub = findViewById(R.id.stub_quick_reply);
        inputEditText = findViewById(R.id.edit_input);
        // The keyboard shows a send action, which LetterChatSendActionListener handles; text
        // changes go to LetterChatInputTextWatcher.
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        inputEditText.addTextChangedListener(new LetterChatInputTextWatcher(this));
        inputEditText.setOnEditorActionListener(new LetterChatSendActionListener(this));
        sendButton = findViewById(R.id.img_send);
        sendButton.setOnClickListener(this);
        emojiButton = findViewById(R.id.img_emoji);
        emojiButton.setOnClickListener(this);
        giftButton = findViewById(R.id.img_gift);
        giftButton.setOnClickListener(this);
        redDotView = findViewById(R.id.view_red_dot);
        videoButton = findViewById(R.id.img_video);
        videoButton.setOnClickListener(this);
        cameraButton = findViewById(R.id.img_camera);
        cameraButton.setOnClickListener(this);
        albumButton = findViewById(R.id.img_album);
        albumButton.setOnClickListener(this);
        topicButton = findViewById(R.id.img_topic);
        topicButton.setOnClickListener(this);
        rightGroup = findViewById(R.id.group_right);
        leftLayout = findViewById(R.id.layout_left);
        topicCloseButton = findViewById(R.id.iv_topic_close);
        topicCloseButton.setOnClickListener(this);
        stickerTipView = findViewById(R.id.img_sticker_tip);
        stickerTipView.setOnClickListener(this);
        audioRecordView = findViewById(R.id.view_audio_record);
        audioRecordView.setRecordAudioCallBack(new LetterChatInputRecordCallback(this));
        giftContainer = findViewById(R.id.container_gift_pager);
        // The initial red-dot state comes from prefs keyed by the current user id; the gift button
        // clears and persists it.
        setRedDotShow(PrefsCache.getInstance(AppState.application).isGiftRedDot(UserSession.instance.getUid()));

        topicRecyclerView = findViewById(R.id.topic_recyclerview);
        // pos indexes topics, so position 0 reports 404201 and position 1 reports 404203 before
        // requesting a random topic of that type.
        LetterTopicAdapter topicAdapter = new LetterTopicAdapter(getContext(), (option, pos) -> {
            int type = topics.get(pos).type;
            if (!topicRequesting) {
                reportEvent(type == 1 ? 404201 : 404203);
                topicRequesting = true;
                HttpManager.getInstance().send(new GetRandomTopicRequest(targetUid, type, (code, data) -> {
                    handler.post(() -> {
                        topicRequesting = false;
                        // Only code 1 with a ChatTopic payload applies the topic; any other
                        // outcome just clears topicRequesting and leaves the field as it was.
                        if (code == 1 && data instanceof ChatTopic) {
                            ChatTopic data1 = (ChatTopic) data;
                            // The type is copied from the tapped entry, so later branching and
                            // send reporting use the type the user chose, whatever the response
                            // held.
                            data1.type = type;
                            selectedTopic = data1;
                            // Type 2 gets the prefer background; every other type gets the
                            // other-word background.
                            if (selectedTopic.type == 2) {
                                leftLayout.setBackgroundResource(R.drawable.bg_letter_prefer_send);
                            } else {
                                leftLayout.setBackgroundResource(R.drawable.bg_letter_other_word_send);
                            }
                            topicCloseButton.setVisibility(View.VISIBLE);
                            inputEditText.setText(data1.topic);
                            // Locking the field keeps the shown text equal to the topic that
                            // sendMessage will send.
                            inputEditText.setEnabled(false);
                            inputEditText.setTextColor(getResources().getColor(R.color.chat_msg_input_topic_text_color));
                        }
                    });
                }));
            }
        });
        // With a two-column grid the type 1 entry sits at position 0 and type 2 at position 1.
        ChatTopic topic1 = new ChatTopic();
        topic1.type = 1;
        topics.add(topic1);
        ChatTopic topic2 = new ChatTopic();
        topic2.type = 2;
        topics.add(topic2);
        topicAdapter.setItems(topics);
        topicRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        topicRecyclerView.setAdapter(topicAdapter);

        emojiContainer = findViewById(R.id.fl_emoji_container);

        // Starts sticker loading; updateStickerTip later looks names up in
        // EmojiLoader.stickerByName.
        EmojiLoader.loadStickers(null);
    }

    public boolean isAnyPanelShowing() {
        // The gift panel is judged by its flag, while topic and emoji panels are judged by their
        // views' visibility.
        return giftShown || isTopicPanelShowing() || isEmojiPanelShowing();
    }

    public final boolean isEmojiPanelShowing() {
        return emojiContainer.getVisibility() == View.VISIBLE;
    }

    public final boolean isTopicPanelShowing() {
        return topicRecyclerView.getVisibility() == View.VISIBLE;
    }

    public void refreshGiftPanel() {
        if (giftFragment != null) {
            giftFragment.refreshCoins();
        }
    }

    public void stopRecording() {
        if (audioRecordView != null) {
            audioRecordView.reset();
        }
    }

    public void setCallBack(InputCallBack callBack) {
        this.callBack = callBack;
    }

    public void setTargetUid(String uid) {
        this.targetUid = uid;
    }

    /**
     * Reverses a topic selection: default send background, empty text, editable field and normal
     * text colour, with the close button hidden.
     */
    public final void clearTopicSelection() {
        selectedTopic = null;
        topicCloseButton.setVisibility(View.GONE);
        leftLayout.setBackgroundResource(R.drawable.bg_letter_send);
        inputEditText.setText("");
        inputEditText.setEnabled(true);
        inputEditText.setTextColor(getResources().getColor(R.color.chat_msg_input_text_color));
    }

    @Override
    public void onClick(View view) {
        // A rapid repeat click is dropped for every button handled below.
        if (CommonsSDK.isRapidClick())
            return;

        if (view == sendButton) {
            // Passing null makes sendMessage read the text from the field.
            sendMessage(null);
        } else if (view == videoButton) {
            if (callBack != null) {
                InputViewListener listener = (InputViewListener) callBack;
                // When showNotFirstTypeTip returns true the recorder is not opened, but
                // prepareExit still runs either way.
                if (!listener.chatAct.showNotFirstTypeTip()) {
                    ((ChatWindowHost) AppState.config).openVideoRecorder(listener.chatAct, 205);
                }
                ((InputViewListener) callBack).chatAct.prepareExit();
            }
        } else if (view == cameraButton) {
            if (callBack != null) {
                InputViewListener listener = (InputViewListener) callBack;
                if (!listener.chatAct.showNotFirstTypeTip()) {
                    // The cropper is initialised before building the camera intent; a null intent
                    // shows the try-later toast instead of requesting permissions.
                    LetterChatAct.getPhotoCropper(listener.chatAct).init();
                    Intent cameraIntent = CropHelper.buildCameraIntent(LetterChatAct.getPhotoCropper(listener.chatAct));
                    if (cameraIntent != null) {
                        ((ChatWindowHost) AppState.config).requestPermissions(listener.chatAct, cameraIntent, PermissionUtil2.cameraPermissions, null, 128);
                    } else {
                        ToastUtils.showToastRes(AppState.application, R.string.try_later, Toast.LENGTH_SHORT);
                    }
                }
                ((InputViewListener) callBack).chatAct.prepareExit();
            }
        } else if (view == albumButton) {
            if (callBack != null) {
                InputViewListener listener = (InputViewListener) callBack;
                if (!listener.chatAct.showNotFirstTypeTip()) {
                    LetterChatAct chatAct = listener.chatAct;
                    // When chatAct.albumDialog is already set, no dialog is created or shown by
                    // this click.
                    if (chatAct.albumDialog == null) {
                        chatAct.albumDialog = new AlbumDialog(chatAct, new ActDismissListener(chatAct), new ImageFoldersListener(chatAct));
                        chatAct.albumDialog.show();
                    }
                }
                ((InputViewListener) callBack).chatAct.prepareExit();
            }
        } else if (view == giftButton) {
            if (callBack != null) {
                ((InputViewListener) callBack).chatAct.prepareExit();
            }
            hideTopicPanel();
            hideEmojiPanel();
            // The report records a button tap with fixed values: button 1, notice 0, empty gift id
            // and error text, zero value and error type; null uids become empty strings.
            ReportEvent rp = HiveReport.createHiveReportQuiet("lm_private_massage_gift");
            rp.values.put("pmg_gift_button", Integer.valueOf(1));
            rp.values.put("pmg_gift_notice", Integer.valueOf(0));
            String senderUid = UserSession.instance.getUid();
            rp.putSanitizedString("pmg_sender_uid", senderUid == null ? "" : senderUid);
            String receiverUid = AppHelper.receiverUid;
            rp.putSanitizedString("pmg_receiver_uid", receiverUid == null ? "" : receiverUid);
            rp.putSanitizedString("pmg_gift_id", "");
            rp.values.put("pmg_gift_value", Integer.valueOf(0));
            rp.values.put("pmg_errtype", Integer.valueOf(0));
            rp.putSanitizedString("pmg_errdesc", "");
            rp.flush();
            // Clearing and persisting the red dot means initView will not show it again for this
            // user.
            setRedDotShow(false);
            PrefsCache.getInstance(AppState.application).markGiftRedDot(UserSession.instance.getUid());
            // Each tap toggles the panel; the fragment is created only on the first opening and
            // reused afterwards, and getContext must be a FragmentActivity for the transaction.
            giftShown = !giftShown;
            giftContainer.setVisibility(giftShown ? VISIBLE : GONE);
            if (giftShown && giftFragment == null) {
                giftFragment = LetterChatGiftFragment.newInstance(targetUid);
                giftFragment.setGiftSelectionCallback(new GiftListener(this));
                ((FragmentActivity) getContext()).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(giftContainer.getId(), giftFragment)
                        .commitAllowingStateLoss();
            }
        } else if (view == topicButton) {
            // The topic button toggles the grid, and 4042 is reported on both opening and closing.
            if (isTopicPanelShowing()) {
                hideTopicPanel();
            } else {
                if (callBack != null) {
                    ((InputViewListener) callBack).chatAct.prepareExit();
                }
                hideGiftPanel();
                hideEmojiPanel();
                topicRecyclerView.setVisibility(View.VISIBLE);
                topicButton.setImageResource(R.drawable.icon_letter_down);
            }
            reportEvent(4042);
        } else if (view == topicCloseButton) {
            clearTopicSelection();
        } else if (view == emojiButton) {
            // Closing the emoji panel brings the keyboard back; opening it hides the other panels
            // and swaps the icon to a keyboard.
            if (isEmojiPanelShowing()) {
                hideEmojiPanel();
                if (callBack != null) {
                    LetterChatAct.showKeyboard(((InputViewListener) callBack).chatAct, inputEditText);
                }
            } else {
                if (callBack != null) {
                    ((InputViewListener) callBack).chatAct.prepareExit();
                }
                hideGiftPanel();
                hideTopicPanel();
                emojiButton.setImageResource(R.drawable.icon_keyboard);
                emojiContainer.setVisibility(View.VISIBLE);

                // The panel is created once; its fragment transaction needs chatAct's fragment
                // manager, so it runs only when callBack is set.
                if (emojiPanel == null) {
                    emojiPanel = new EmojiPanelFragment();
                    emojiPanel.setListener(new EmojiSelectListener(this));
                    if (callBack != null) {
                        ((InputViewListener) callBack).chatAct.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fl_emoji_container, emojiPanel)
                                .commit();
                    }
                }
                // The current field text is forwarded on every opening, not only when the panel is
                // first created.
                emojiPanel.forwardTextInput(inputEditText.getText().toString());
                reportEvent(4043);
            }
        } else if (view == stickerTipView) {
            // The tip is shown only after a successful lookup, so matchedEmoji holds that match;
            // the emoji button is restored in its place.
            sendEmoji(matchedEmoji);
            stickerTipView.setVisibility(View.GONE);
            emojiButton.setVisibility(View.VISIBLE);
            reportEvent(404304);
        }
    }

    /**
     * Checks run in order: topic, fallback text, rate limit, empty text. A type 2 topic reports
     * 404204, sends SendRandomTopicRequest and returns without touching the field or the
     * answerText argument.
     */
    public final void sendMessage(String answerText) {
        if (selectedTopic != null) {
            if (!topicSending) {
                reportEvent(selectedTopic.type == 1 ? 404202 : 404204);
                topicSending = true;
                HttpManager.getInstance().send(new SendRandomTopicRequest(targetUid, selectedTopic.topic, selectedTopic.type, new ChatMessageListener(this)));
            }
            return;
        }

        // A null or empty argument falls back to the field text via CommonStrings.trimmedText.
        if (TextUtils.isEmpty(answerText)) {
            answerText = CommonStrings.trimmedText(inputEditText);
        }

        // The rate-limit toast shows before the empty check, so it appears even when there is
        // nothing to send.
        if (LetterDispatcher.getInstance().isRateLimited()) {
            ToastUtils.showToastRes(AppState.application, R.string.letter_chat_tip_too_frequently, Toast.LENGTH_SHORT);
        } else {
            if (TextUtils.isEmpty(answerText)) {
                return;
            }
            // The field is cleared only once the rate-limit and empty checks have passed.
            inputEditText.setText("");
            if (callBack != null) {
                InputViewListener listener = (InputViewListener) callBack;
                // For chat state 1 or a restricted chat an auth request is sent instead; the field
                // has already been cleared, so the typed text is not sent.
                if (LetterChatAct.getChatState(listener.chatAct) == 1 || LetterChatAct.isRestricted(listener.chatAct)) {
                    listener.chatAct.sendAuthRequest();
                } else {
                    listener.chatAct.sendContent(answerText, 1);
                }
            }
        }
    }

    /**
     * Forwards the event code to setWindowMode on AppState.config, cast to ChatWindowHost.
     */
    public final void reportEvent(int value) {
        ((ChatWindowHost) AppState.config).setWindowMode(value);
    }

    /**
     * The quick-reply view is inflated at most once, only when ridSendToSid is 0, a callback is
     * set and the chat adapter is not in edit mode; the quickChatView check matters because a
     * ViewStub can be inflated only once.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.ridSendToSid == 0) {
            if (callBack != null) {
                LetterChatAdapter chatAdapter = ((InputViewListener) callBack).chatAct.adapter;
                if (!(chatAdapter != null && chatAdapter.isEditMode()) && quickChatView == null) {
                    this.quickReplyStub.inflate();
                    quickChatView = findViewById(R.id.view_quick_reply);
                    quickChatView.setCallBack(new QuickChatListener(this));
                }
            }
        }
    }

    /**
     * Carries no methods; callers must pass an InputViewListener, since every use casts to it.
     */
    public interface InputCallBack {
    }

    public void setRecordAudioCallBack(LetterChatAudioRecordView.RecordAudioCallBack recordAudioCallBack) {
        this.recordAudioCallBack = recordAudioCallBack;
    }

    /**
     * Hiding also restores the "more" icon that opening replaced with the down arrow.
     */
    public void hideTopicPanel() {
        topicRecyclerView.setVisibility(View.GONE);
        topicButton.setImageResource(R.drawable.icon_letter_more);
    }

    public void hideAllPanels() {
        hideGiftPanel();
        hideTopicPanel();
        hideEmojiPanel();
    }

    public final void hideEmojiPanel() {
        emojiContainer.setVisibility(View.GONE);
        emojiButton.setImageResource(R.drawable.icon_emoji);
    }

    /**
     * Only the container is hidden; the gift fragment stays attached and is reused when the panel
     * reopens.
     */
    public void hideGiftPanel() {
        if (!giftShown) {
            return;
        }
        giftShown = false;
        giftContainer.setVisibility(View.GONE);
    }
    
    public final void sendEmoji(EmojiItem item) {
        if (callBack != null) {
            LetterChatAct.sendInnerContent(((InputViewListener) callBack).chatAct, item, 1000);
        }
    }

    public final void updateStickerTip(String content) {
        if (TextUtils.isEmpty(content)) {
            stickerTipView.setVisibility(View.GONE);
            emojiButton.setVisibility(View.VISIBLE);
            return;
        }
        String[] parts = content.split(" ");
        String last = parts.length > 0 ? parts[parts.length - 1] : content;
        String lowerLast = last.toLowerCase();
        EmojiItem match = EmojiLoader.stickerByName.get(lowerLast);
        matchedEmoji = match;
        if (match != null) {
            stickerTipView.loadImage(match.url, 0);
            stickerTipView.setVisibility(View.VISIBLE);
            // The emoji button gives its place to the tip. It is made visible again when the tip
            // is clicked or hidden.
            emojiButton.setVisibility(View.GONE);
            // Reported only when a match makes the tip visible.
            reportEvent(404303);
        } else {
            stickerTipView.setVisibility(View.GONE);
            emojiButton.setVisibility(View.VISIBLE);
        }
    }

}
