/*
 * Chat input bar with a text field, a send button, and one entry slot that toggles between a gift
 * icon and a keyboard icon. The gift picker is a child fragment of parentFra and is placed in the
 * panel container. The state field tracks the open mode; dismissPanel and the click handlers rely
 * on how it pairs with the icons. Text and gift letters go through the static sendMessage, which
 * builds a message for the presenter's target user and hands it to the chat fragment's presenter.
 * Gift results come back through dispatchCallback to the stored sendCallback. setPresenter (with a
 * WhisperChatPresenter), setOnInputListener and setParentFra must be called first, since most
 * paths cast or dereference these fields.
 */
package com.torrovex.video.chat.whisper.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.api.UserSession;
import app.chat.room.ToastHelper;
import app.config.EventTracker;
import app.family.model.FamilyListState;
import app.gift.model.Gift;
import app.gift.request.GiftReporter;
import app.group.listener.GiftMsgInfo;
import app.hostcheck.AppHelper;
import app.letter.chat.listener.ChooseGiftCallback;
import app.letter.chat.listener.LetterChatPresenter;
import app.live.ui.KeyboardVisibilityWatcher;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;
import app.share.SupportHelper;
import app.util.ToastUtils;
import app.whisper.chat.ChatAdapterHook;
import app.whisper.chat.ChatPresenter;
import app.whisper.chat.WhisperChatPresenter;
import chat.whisper.listener.InputEditorActionListener;
import chat.whisper.listener.InputStateListener;
import chat.whisper.listener.InputTextWatcher;
import chat.whisper.listener.InputTouchListener;
import chat.whisper.listener.MaxLengthInputFilter;

import com.app.BloodEyeApplication;
import com.app.game.match.dao.GameBean;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.chat.LetterChatChooseGiftFragment;
import com.app.letter.view.chat.LetterChatKeyboardView;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.wordcheck.WordChecker;

public class WhisperInputMethod extends FrameLayout {


    /**
     * State values; isPanelShowing treats both 0 and 1 as open. In the code, state 1 is set while
     * the gift panel is shown and FEATURE_GIFT while the keyboard is shown.
     */
    static final int FEATURE_NULL = -1;
    static final int FEATURE_GIFT = 0;
    static final int FEATURE_KEYBOARD = 1;

    public int state = FEATURE_NULL;

    public Context context;

    public AccountInfo accountInfo ;

    public EditText inputEdit;

    public TextView sendText;

    public LinearLayout coinHintLayout;

    public FrameLayout funcEntryContainer;

    public ImageView giftIcon;

    public ImageView keyboardIcon;

    public VideoDataInfo videoInfo;

    public ChatPresenter presenter;

    public ChatAdapterHook inputListener;

    public BaseFra parentFra;

    public LetterChatChooseGiftFragment giftFragment;

    public LetterChatPresenter.SendCallback sendCallback;

    /**
     * Focuses the input, then forces the soft keyboard up; it runs only when posted by
     * setKeyboardVisible(true).
     */
    public class KeyboardShowTask implements Runnable {
        @Override
        public void run() {
            inputEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) BloodEyeApplication.instance.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * A single shared instance, so removeCallbacks in setKeyboardVisible(false) can cancel a show
     * that is still pending.
     */
    public KeyboardShowTask keyboardShowTask = new KeyboardShowTask();

    /**
     * Given to the gift picker fragment; only onSend and chooseGift do work, the other callbacks
     * are empty.
     */
    public LetterChatKeyboardView.KeyboardCallback keyboardListener = new LetterChatKeyboardView.KeyboardCallback() {

        @Override
        public void onSendClick() {

        }

        @Override
        public void onSend(Object data, int categoryId) {
            EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).countPrivateLetter();
        }

        @Override
        public void onGameSelected(GameBean gameBean) {

        }

        /** Sends the picked gift as a gift letter; dispatchCallback reports the result to it. */
        @Override
        public void chooseGift(ChooseGiftCallback callback) {
            // Kept so dispatchCallback can later report success or failure to the picker.
            sendCallback = callback;
            // Type 24 makes sendMessage build a gift letter; callback.target is used as the gift
            // data only if it is a Gift.
            sendMessage(WhisperInputMethod.this, 24, callback.target);
        }

        @Override
        public void onMentionTyped() {

        }
    };

    public WhisperInputMethod(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public WhisperInputMethod(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WhisperInputMethod(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // consume touches so they do not reach views underneath
        setClickable(true);
        this.context = context;
        // Inflates into this view as the parent, so the layout's children become children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_whisper_input, this);
        inputEdit = (EditText) findViewById(R.id.edit_input);
        sendText = (TextView) findViewById(R.id.txt_send);
        coinHintLayout = (LinearLayout) findViewById(R.id.layout_coin_hint);
        funcEntryContainer = (FrameLayout) findViewById(R.id.container_func_entry0);
        FrameLayout funcPanelContainer = (FrameLayout) findViewById(R.id.container_func_panel);


        giftIcon = new ImageView(context);
        giftIcon.setImageResource(R.drawable.gift);
        keyboardIcon = new ImageView(context);
        keyboardIcon.setImageResource(R.drawable.keyboard);

        // The gift icon starts in slot index 0; FuncEntryClickListener checks which icon is at
        // index 0 to decide whether to open the panel or go back to the keyboard.
        funcEntryContainer.addView(giftIcon, 0);

        accountInfo= UserSession.AccountManagerHolder.getInstance();

        inputEdit.setOnEditorActionListener(new InputEditorActionListener(this));
        inputEdit.setOnTouchListener(new InputTouchListener(this));

        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        // setFilters replaces any filters set before, so this single filter is the only length
        // limit on the input.
        inputEdit.setFilters(new InputFilter[] {new MaxLengthInputFilter(this)});

        sendText.setOnClickListener(new SendClickListener(this));

        funcEntryContainer.setOnClickListener(new FuncEntryClickListener(this));

        // The keyboard watcher needs an Activity; with any other context, keyboard show and hide
        // events are not tracked.
        if (this.context != null && this.context instanceof Activity) {
            KeyboardVisibilityWatcher.attach((Activity) this.context, new InputStateListener(this));
        }
    }

    public boolean isPanelShowing() {
        return state >= 0;
    }

    public void refreshHint() {
        // Posted to the main thread so it can be called from any thread. When a gift can be sent,
        // the coin hint appears only if the input is empty and the text hint is cleared; otherwise
        // the coin hint is hidden and the default hint is restored.
        SupportHelper.getMainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                if (((WhisperChatPresenter) presenter).canSendGift()) {
                    if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                        coinHintLayout.setVisibility(View.VISIBLE);
                    }
                    inputEdit.setHint("");
                } else {
                    if(coinHintLayout.getVisibility() == View.VISIBLE) {
                        coinHintLayout.setVisibility(View.GONE);
                    }
                    inputEdit.setHint(BloodEyeApplication.instance.getString(R.string.say_something));
                }
            }
        });
    }

    public final void switchFuncPanel(boolean show) {
        // Without a target user no panel is created or changed. Once created, the picker fragment
        // is reused until a hide nulls it.
        UserInfo target = ((WhisperChatPresenter) presenter).targetUser;
        if (target == null) {
            return;
        }
        if (giftFragment == null) {
            giftFragment = new LetterChatChooseGiftFragment();
            giftFragment.setData(videoInfo, target, keyboardListener);
            giftFragment.setRechargeFrom((short) 11);
        }
        BaseFra fra = parentFra;
        // The transaction is skipped when the host fragment is detached or its activity is gone; a
        // skipped hide then leaves giftFragment in place.
        if (fra != null && fra.isAdded() && fra.isActivityAlive()) {
            FragmentTransaction ft = fra.getChildFragmentManager().beginTransaction();
            if (show) {
                ft.replace(R.id.container_func_panel, giftFragment);
            } else {
                ft.remove(giftFragment);
                // Cleared so the next show builds a fresh fragment with the current videoInfo and
                // target.
                giftFragment = null;
            }
            // Committing while allowing state loss avoids the exception a normal commit throws
            // after the host saved its state.
            ft.commitAllowingStateLoss();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * state 1 means the gift panel is open, so it removes the panel; FEATURE_GIFT means the
     * keyboard is up, so it hides the keyboard. Both reset to FEATURE_NULL.
     */
    public void dismissPanel() {
        if (isPanelShowing()) {
            switch (state) {
                case FEATURE_KEYBOARD:
                    switchFuncPanel(false);
                    state = FEATURE_NULL;
                    break;
                case FEATURE_GIFT:
                    setKeyboardVisible(false);
                    state = FEATURE_NULL;
                    break;
            }
        }
    }

    public void setOnInputListener(ChatAdapterHook listener) {
        inputListener = listener;
    }

    public void setParentFra(BaseFra fra) {
        parentFra = fra;
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
        // Resets the hint to the default; refreshHint may later clear it when gifts can be sent.
        inputEdit.setHint(R.string.say_something);
    }

    public void setVideoInfo(VideoDataInfo vInfo) {
        this.videoInfo = vInfo;
    }

    public void setKeyboardVisible(boolean visible) {
        Handler handler = getHandler();
        if (visible) {
            //show
            if (handler != null) {
                // The show runs 200 ms later; without a Handler (view not attached) nothing is
                // shown.
                handler.postDelayed(keyboardShowTask, 200);
            }
        } else {
            //hide
            if (handler != null) {
                // Cancels a show still waiting in the queue, so a quick show then hide does not
                // bring the keyboard back.
                handler.removeCallbacks(keyboardShowTask);
            }

            boolean result = false;
            if (inputEdit != null) {
                InputMethodManager imm = (InputMethodManager) BloodEyeApplication.instance.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    result = imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }
            }
            if (context != null && context instanceof Activity) {

                // If hiding by the input's window token returned false, a second attempt uses the
                // token of whatever view holds focus in the activity.
                if (!result) {
                    View view = ((Activity) context).getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) BloodEyeApplication.instance.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing without an inputListener, and builds no message when the presenter has no
     * target user. Type 24 makes a gift letter with gift JSON in extra and a report, type 1 uses a
     * String as the content, and other types keep what AppHelper.createLetterMsg set.
     */
    public static void sendMessage(WhisperInputMethod inputMethod, int type, Object data) {
        if (inputMethod.inputListener != null) {
            UserInfo to = ((WhisperChatPresenter) inputMethod.presenter).targetUser;
            FamilyListState conversation = ((WhisperChatPresenter) inputMethod.presenter).conversation;
            BaseMsg msg = null;
            if (to != null) {
                msg = AppHelper.createLetterMsg(type, to);
                if (type == 24) {

                    // The visible content is the localized gift_sent text wrapped in square
                    // brackets.
                    msg.content = CommonStrings.startBuilder("[").append(inputMethod.getResources().getString(R.string.gift_sent)).append("]").toString();

                    if (data != null && data instanceof Gift) {
                        Gift gift = (Gift) data;
                        GiftMsgInfo holder = new GiftMsgInfo();
                        // Gift id, name, price text, animation type and images travel in the
                        // gift detail.
                        holder.restCoin = inputMethod.accountInfo.gold;
                        // Expiry is localTime plus 86,400,000 ms (24 hours) as a string; for
                        // example, localTime 1000 gives "86401000".
                        holder.expire = (msg.localTime + 60 * 60 * 24 * 1000L) + "";
                        holder.addExg = gift.getGoldText();
                        holder.giftDetail = new GiftMsgInfo.GiftDetail();
                        holder.giftDetail.id = gift.id;
                        holder.giftDetail.name = gift.name;
                        holder.giftDetail.gold = gift.getGoldText();
                        holder.giftDetail.animationType = gift.animationType;
                        holder.giftDetail.img = gift.imgUrl;
                        holder.giftDetail.giftImage = gift.giftImage;
                        msg.extra = AppHelper.giftInfoToJson(holder, msg);
                    }

                    if (inputMethod.presenter != null) {
                        // Report fields: chat source 1 for a self chat and 2 otherwise; target uid
                        // and video id fall back to empty strings when missing.
                        int chatSource = ((WhisperChatPresenter) inputMethod.presenter).isSelfChat() ? 1 : 2;
                        String targetUid = "";
                        if (((WhisperChatPresenter) inputMethod.presenter).targetAccount != null) {
                            targetUid = ((WhisperChatPresenter) inputMethod.presenter).targetAccount.uid;
                        }
                        String accountId = UserSession.AccountManagerHolder.getUid();
                        String vid = "";
                        if(((WhisperChatPresenter) inputMethod.presenter).videoInfo != null) {
                            vid = ((WhisperChatPresenter) inputMethod.presenter).videoInfo.getVid();
                        }

                        ParamEncoder.report(3, 42, chatSource, targetUid, accountId, vid);
                    }
                } else if (type == 1) {
                    if (data != null && data instanceof String) {
                        msg.content = (String) data;
                    }
                }

                if (conversation != null) {
                    // Copies the conversation's currentIndex onto the message; with no
                    // conversation the created message keeps its own value.
                    msg.offOn = conversation.currentIndex;
                }
            }

            if (msg != null) {
                // Requires inputListener to be a WhisperChatFra.InputListener; any other listener
                // type throws here.
                ChatPresenter chatPresenter = ((WhisperChatFra.InputListener) inputMethod.inputListener).chatFra.presenter;
                if (chatPresenter != null) {
                    ((WhisperChatPresenter) chatPresenter).sendMessage(msg, false);
                }
            }

        }
    }

    /**
     * A successful result with null data only refreshes the picker's coins, directly on the
     * calling thread. Every other result is posted to the main thread and sent to sendCallback; if
     * no callback was stored, it is dropped.
     */
    public void dispatchCallback(@Nullable final Object data, final boolean success, final int code) {
        if (data == null && success) {
            if (giftFragment != null) {
                giftFragment.refreshCoins();
            }
            return;
        }
        SupportHelper.getMainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                if (sendCallback != null) {
                    if (success) {
                        sendCallback.onSendSuccess(data);
                    } else {
                        sendCallback.onSendFailed(data, code);
                    }
                }
            }
        });
    }

    /**
     * Puts the gift icon back in the slot, sets FEATURE_GIFT, removes the picker panel and, when
     * showPanel is true, schedules the keyboard. It then sends report code 21 if the coin hint is
     * visible or 22 if not, using the same fields as sendMessage.
     */
    public static void resetToGiftEntry(WhisperInputMethod inputMethod, boolean showPanel) {
        inputMethod.state = FEATURE_GIFT;
        inputMethod.funcEntryContainer.removeAllViews();
        inputMethod.funcEntryContainer.addView(inputMethod.giftIcon, 0);
        inputMethod.switchFuncPanel(false);
        if (showPanel) {
            inputMethod.setKeyboardVisible(true);
        }
        if(inputMethod.coinHintLayout.getVisibility() == View.VISIBLE) {
            if (inputMethod.presenter != null) {
                int chatSource = ((WhisperChatPresenter) inputMethod.presenter).isSelfChat() ? 1 : 2;
                String targetUid = "";
                if (((WhisperChatPresenter) inputMethod.presenter).targetAccount != null) {
                    targetUid = ((WhisperChatPresenter) inputMethod.presenter).targetAccount.uid;
                }
                String accountId = UserSession.AccountManagerHolder.getUid();
                String vid = "";
                if(((WhisperChatPresenter) inputMethod.presenter).videoInfo != null) {
                    vid = ((WhisperChatPresenter) inputMethod.presenter).videoInfo.getVid();
                }

                ParamEncoder.report(3, 21, chatSource, targetUid, accountId, vid);
            }
        } else {
            if (inputMethod.presenter != null) {
                int chatSource = ((WhisperChatPresenter) inputMethod.presenter).isSelfChat() ? 1 : 2;
                String targetUid = "";
                if (((WhisperChatPresenter) inputMethod.presenter).targetAccount != null) {
                    targetUid = ((WhisperChatPresenter) inputMethod.presenter).targetAccount.uid;
                }
                String accountId = UserSession.AccountManagerHolder.getUid();
                String vid = "";
                if(((WhisperChatPresenter) inputMethod.presenter).videoInfo != null) {
                    vid = ((WhisperChatPresenter) inputMethod.presenter).videoInfo.getVid();
                }

                ParamEncoder.report(3, 22, chatSource, targetUid, accountId, vid);
            }
        }
    }

    /**
     * Checks run in order: trimmed text empty, sensitive word match, own profile or no chat
     * restriction, first-message restriction, conversation currentIndex of 1, then gift mode with
     * under 20 gold. Only input that passes every check is sent, and the field is then cleared.
     */
    public static class SendClickListener implements View.OnClickListener {
        public final WhisperInputMethod inputMethod;

        public SendClickListener(WhisperInputMethod inputMethod) {
            this.inputMethod = inputMethod;
        }

        @Override
        public void onClick(View v) {
            String text = this.inputMethod.inputEdit.getText().toString();
            // Whitespace-only input such as "   " trims to empty and only shows the empty-content
            // toast.
            if (TextUtils.isEmpty(text.trim())) {
                ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.send_content_empty), Toast.LENGTH_SHORT);
            } else if (WordChecker.getInstance().matchWithMode(text, "", true)) {
                ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.sensitive_word_tip), Toast.LENGTH_SHORT);
            } else if (((WhisperChatPresenter) this.inputMethod.presenter).isOwnProfile() || !LetterChatKeyboardView.isChatRestricted()) {
                EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).countPrivateLetter();
                if (this.inputMethod.presenter == null || !((WhisperChatPresenter) this.inputMethod.presenter).isFirstMsgRestricted()) {
                    FamilyListState conversation = ((WhisperChatPresenter) this.inputMethod.presenter).conversation;
                    // A conversation whose currentIndex is 1 falls through to the rejected toast;
                    // a null conversation is allowed to send.
                    if (conversation == null || conversation.currentIndex != 1) {
                        // In gift mode the balance must be at least 20: 15 gold shows the
                        // not-enough-money toast and keeps the text, while 20 gold sends it.
                        if (((WhisperChatPresenter) this.inputMethod.presenter).canSendGift() && UserSession.AccountManagerHolder.getInstance().gold < 20) {
                            ToastHelper.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.gift_no_souch_money), 1000);
                            return;
                        } else {
                            // Sends the untrimmed text as a type 1 letter, then clears the field
                            // only on this path.
                            WhisperInputMethod.sendMessage(this.inputMethod, 1, this.inputMethod.inputEdit.getText().toString());
                            this.inputMethod.inputEdit.setText("");
                            return;
                        }
                    }
                    ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.letter_chat_tip_rejected), Toast.LENGTH_SHORT);
                } else {
                    ToastHelper.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.letter_chat_tip_too_many), 1000);
                }
            } else {
                ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.letter_chat_tip_too_frequently), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Toggles the entry slot by the identity of its first child, so the icons must be the same
     * instances that initViews created.
     */
    public static class FuncEntryClickListener implements View.OnClickListener {
        public final WhisperInputMethod inputMethod;

        public FuncEntryClickListener(WhisperInputMethod inputMethod) {
            this.inputMethod = inputMethod;
        }

        @Override
        public void onClick(View v) {
            if (this.inputMethod.funcEntryContainer.getChildCount() > 0) {
                View child = this.inputMethod.funcEntryContainer.getChildAt(0);
                if (child == this.inputMethod.giftIcon) {
                    // Sets 1, the FEATURE_KEYBOARD value, while the gift panel opens; dismissPanel
                    // maps 1 to removing the panel.
                    this.inputMethod.state = 1;
                    this.inputMethod.funcEntryContainer.removeAllViews();
                    this.inputMethod.funcEntryContainer.addView(this.inputMethod.keyboardIcon, 0);
                    // Hides the keyboard and cancels any pending show before the picker is placed
                    // in the panel.
                    this.inputMethod.setKeyboardVisible(false);
                    this.inputMethod.switchFuncPanel(true);
                    if (this.inputMethod.presenter != null) {
                        int chatSource = ((WhisperChatPresenter) this.inputMethod.presenter).isSelfChat() ? 1 : 2;
                        String targetUid = "";
                        if (((WhisperChatPresenter) this.inputMethod.presenter).targetAccount != null) {
                            targetUid = ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.uid;
                        }
                        String accountId = UserSession.AccountManagerHolder.getUid();
                        String vid = "";
                        if (((WhisperChatPresenter) this.inputMethod.presenter).videoInfo != null) {
                            vid = ((WhisperChatPresenter) this.inputMethod.presenter).videoInfo.getVid();
                        }
                        // Sends report code 41 when the panel opens, using the same fields as the
                        // send reports.
                        ParamEncoder.report(3, 41, chatSource, targetUid, accountId, vid);
                        // The extra gift report needs both the target account and the video info,
                        // because its fields are read directly from them.
                        if (((WhisperChatPresenter) this.inputMethod.presenter).targetAccount != null && ((WhisperChatPresenter) this.inputMethod.presenter).videoInfo != null) {
                            GiftReporter.instance.reportSendGift(30, -1, 2, 1, "", "", -1, "", "-1", -1, "", ((WhisperChatPresenter) this.inputMethod.presenter).videoInfo.getVid(), ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.uid, ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.anchorLevel, ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.isVerified, ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.verifyFlag, ((WhisperChatPresenter) this.inputMethod.presenter).targetAccount.nickname, "", -1, 2);
                        }
                    }
                } else if (child == this.inputMethod.keyboardIcon) {
                    // With the keyboard icon showing, the click returns to the gift icon and
                    // brings up the keyboard.
                    WhisperInputMethod.resetToGiftEntry(this.inputMethod, true);
                }
            }
        }
    }
}
