/*
 * Runs a chat input panel: a text box with a send button, a switch between plain and danmaku
 * sending, a fan tag chip that opens a fans board, a world message input and a horizontal list of
 * admin messages. The panel moves among idle, keyboard and fans states through setInputState,
 * which shows or hides the soft keyboard, the fans board and the admin list. toggleDanmakuMode
 * flips the send mode, and updateDanmakuStyle and updateInputHint restyle the switch, background
 * and hint from an effect id that the ChatCallback reports or that ProductEffectManager supplies
 * as a fallback. Values given through setters before onViewCreated are applied there, and sends
 * leave through listeners held in fields. tagListener keeps the fan tag chip current; it is
 * registered in onViewCreated and removed in onDestroy.
 */
package com.torrovex.video.chat.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.api.UserSession;
import app.bag.ProductEffectManager;
import app.syvifen.SyviFenManager;
import app.syvifen.model.FanTag;
import app.gift.request.GiftListManager;

import com.app.letter.view.adapter.AdminInputMsgListAdapter;
import com.app.letter.view.adapter.AdminMsgListAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.syviFen.FansBoardView;
import com.app.user.syviFen.SyviFenView;
import com.app.user.fra.BaseFra;
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.activity.CustomFrameLayout;
import com.torrovex.video.chat.emoji.view.WorldMsgInputView;

import java.util.List;

public class MsgInputFragment extends BaseFra implements View.OnClickListener {
    /**
     * Shared by every instance; onConfigurationChanged copies it into layoutMode when the device
     * turns to landscape.
     */
    public static int landscapeMode;
    /**
     * Public field with no setter here; the send button and the IME send action call it only while
     * danmakuMode is true.
     */
    public View.OnClickListener danmakuSendListener;
    public View emojiLayout;
    public WorldMsgInputView.MsgListener worldMsgListener;
    public FrescoImageWarpper syviFenDefault;
    public View syviFenLayout;
    public SyviFenView syviFenView;
    public View inputAreaLayout;
    /**
     * Set through setKeyboardHidden and read only by getInputText.
     */
    public boolean keyboardHidden;
    public View.OnClickListener normalSendListener;
    public TextView.OnEditorActionListener editorActionListener;
    public ChatCallback chatCallback;
    public ChatBridge chatBridge;
    public StateListener stateListener;
    public ChatFraSdk chatSdk;
    public CustomFrameLayout resizeLayout;
    /**
     * When false, onViewCreated hides the emoji layout.
     */
    public boolean inputVisible;
    public String hostId;
    public String sessionId;
    /**
     * Read once in onViewCreated to show or hide the fan tag layout.
     */
    public boolean syviFenEnabled;
    public boolean transparentBg;
    public boolean danmakuSwitchVisible;

    public ImageView thinkLeaf;
    public CheckBox danmakuSwitch;
    public TextView sendButton;
    public EditText inputEdit;

    private static final int INPUT_STATE_IDLE = 0;
    private static final int INPUT_STATE_KEYBOARD = 1;
    private static final int INPUT_STATE_FANS = 2;
    /**
     * The current panel state; setInputState returns early when asked for the state already held.
     */
    public int inputMode = INPUT_STATE_IDLE;
    public boolean danmakuMode = false;
    /**
     * Time of the last accepted danmaku switch click, used for the 500 ms click guard in onClick.
     */
    public long lastSwitchClickTime = 0L;
    public WorldMsgInputView worldMsgInput;
    /**
     * 1 outside landscape; only while it is 1 does entering the keyboard state reveal a hidden
     * send button.
     */
    public int layoutMode = 1;
    /**
     * WORLD_MESSAGE_INPUT sends keyboard focus to the world message view instead of the main box;
     * going back to idle resets it to 0.
     */
    public int inputType = 0;
    private static final int WORLD_MESSAGE_INPUT = 1;
    public RecyclerView msgRecycler = null;
    public AdminInputMsgListAdapter adminAdapter;
    public View inputArea;

    public FansBoardView fansBoardView;
    public View fansBoardDivider;

    /** Told which admin message was picked in the admin message list. */
    public interface InputSelectListener extends AdminInputMsgListAdapter.SelectionListener {
        void onAdminMsgSelected(AdminMsgListAdapter.AdminMsgItem item);
    }

    /**
     * Once the activity is gone the change is ignored; otherwise the fan tag chip and fans board
     * are refreshed.
     */
    public SyviFenManager.ChangeListener tagListener = new SyviFenManager.ChangeListener() {
        @Override
        public void onChanged() {
            if (!isActivityAlive()) return;
            updateSyviFen();
        }
    };

    /**
     * Supplies the danmaku effect id that drives styling and hint text, and is told the new mode
     * on each toggle; any id above 0 makes the hint the free one.
     */
    public interface ChatCallback {
        int getDanmakuType();

        void setDanmakuMode(boolean enabled);
    }

    /** Held by the chat room for input events; declares no calls yet. */
    public interface InputListener {
    }

    /** Held by the chat room for input panel state; declares no calls yet. */
    public interface StateListener {
    }

    /**
     * Decides whether the admin message list appears: only for a co-host or with super mode on,
     * and only when getMsgList returns a non-empty list.
     */
    public interface ChatBridge {
        boolean isCoHost();

        boolean isSuperModeOn();

        List<AdminMsgListAdapter.AdminMsgItem> getMsgList();
    }

    /**
     * Picks the switch drawable and input background and hides thinkLeaf. The callback id is
     * checked first for 175, 176 and 1; any other id, including 0 when no callback is set, falls
     * through to the ProductEffectManager effect for type "1". The transparent background step at
     * the end then overrides the background.
     */
    public final void updateDanmakuStyle() {
        int danmakuEffectId = 0;
        if (this.chatCallback != null) {
            danmakuEffectId = this.chatCallback.getDanmakuType();
        }

        if (danmakuEffectId == 175) {
            this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
            this.thinkLeaf.setVisibility(View.GONE);
            this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_valentine1_danmaku);
        } else if (danmakuEffectId == 176) {
            this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
            this.thinkLeaf.setVisibility(View.GONE);
            this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_valentine2_danmaku);
        } else if (danmakuEffectId == 1) {
            this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_colorful);
            this.thinkLeaf.setVisibility(View.GONE);
            this.inputAreaLayout.setBackgroundResource(this.transparentBg ? R.drawable.chat_edittext_bg : R.drawable.chat_edittext_bg_1);
        } else {
            // Example: callback id 0 and fallback 3020 lead to the horn-on drawable and the lv9
            // background.
            int danmakuEffectIdFallback = ProductEffectManager.getInstance().getEffectByType("1");
            // Builds the log text; the result is not used
            new StringBuilder("MsgInputFragment::ChangeStyle currentDanmakuEffect ").append(danmakuEffectIdFallback).toString();
            // A fallback of 0 or 3010 skips the branch chain and takes the plain colorful look at
            // the else below.
            if (danmakuEffectIdFallback != 0 && danmakuEffectIdFallback != 3010) {
                if (danmakuEffectIdFallback == 3050) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                    this.thinkLeaf.setVisibility(View.GONE);
                    this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_lv115_danmaku);
                } else if (danmakuEffectIdFallback == 3003) {
                    this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_vip_danmaku);
                    this.danmakuSwitch.setButtonDrawable(R.drawable.vip_live_input_barrage_open);
                    this.thinkLeaf.setVisibility(View.GONE);
                } else if (danmakuEffectIdFallback == 3020) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                    this.thinkLeaf.setVisibility(View.GONE);
                    this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_lv9_danmaku);
                } else if (danmakuEffectIdFallback == 3030) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                    this.thinkLeaf.setVisibility(View.GONE);
                    this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_lv100_danmaku);
                } else if (danmakuEffectIdFallback == 3040) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                    this.thinkLeaf.setVisibility(View.GONE);
                    this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_fans_danmaku);
                } else if (UserSession.instance.getAccount().isVip()) {
                    this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_vip_danmaku);
                    this.danmakuSwitch.setButtonDrawable(R.drawable.vip_live_input_barrage_open);
                    this.thinkLeaf.setVisibility(View.GONE);
                } else {
                    // level only ever ends as 1 or 3020 and just records whether the privilege
                    // check passed.
                    int level = 1;
                    if (AccountInfo.hasPrivilege(UserSession.instance.getInstance().getCurrentAccount(), 2)) {
                        level = 3020;
                    }
                    if (level == 3020) {
                        this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                        this.thinkLeaf.setVisibility(View.GONE);
                        this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_lv9_danmaku);
                    } else {
                        this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_colorful);
                        this.thinkLeaf.setVisibility(View.GONE);
                        this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_danmaku);
                    }
                }
            } else {
                this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_colorful);
                this.thinkLeaf.setVisibility(View.GONE);
                this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_danmaku);
            }
        }

        // With a transparent background the input background is always chat_edittext_bg whatever
        // branch ran, and ids 175 and 176 switch back to the colorful drawable.
        if (this.transparentBg) {
            if (danmakuEffectId == 175 || danmakuEffectId == 176) {
                this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_colorful);
            }
            this.inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg);
        }
    }

    /**
     * Returns "" when the fragment is not added or the edit box does not exist yet; otherwise the
     * stripped box text, for example "  hi\n" gives "hi".
     */
    public String getInputText() {
        if (isAdded() && this.inputEdit != null) {
            String text = this.inputEdit.getText().toString();
            if (this.keyboardHidden || TextUtils.isEmpty(text)) {
                return stripNewlines(text);
            }
            return stripNewlines(text);
        }
        return "";
    }

    /**
     * Removes every newline before trimming, so "a\nb " becomes "ab"; null is returned unchanged.
     */
    public static String stripNewlines(String text) {
        if (text != null) {
            text = text.replace("\n", "").trim();
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_button) {
            // In danmaku mode the keyboard is hidden before sending whenever the panel is not
            // idle.
            if (this.danmakuMode && this.inputMode != INPUT_STATE_IDLE) {
                hideSoftKeyboard();
            }

            // Exactly one of the two send listeners runs, chosen by danmakuMode, and nothing runs
            // if that listener is null.
            if (!this.danmakuMode && this.normalSendListener != null) {
                this.normalSendListener.onClick(this.sendButton);
            }

            if (this.danmakuMode && this.danmakuSendListener != null) {
                this.danmakuSendListener.onClick(this.sendButton);
            }

            // Plain sends always clear the box; in danmaku mode the box is cleared only if its
            // stripped text is already empty, so typed text stays after a danmaku send.
            if (!this.danmakuMode || TextUtils.isEmpty(getInputText())) {
                this.inputEdit.setText("");
            }
        } else if (id == R.id.danmaku_switch_checkbox) {
            // Clicks within 500 ms of the last accepted one are dropped without updating the time,
            // for example clicks at 1000 and 1300 ms accept only the first.
            if (System.currentTimeMillis() - this.lastSwitchClickTime < 500L) return;
            this.lastSwitchClickTime = System.currentTimeMillis();
            toggleDanmakuMode();
        } else if (id == R.id.fans_tag_view || id == R.id.fans_tag_default) {
            setInputState(INPUT_STATE_FANS);
        }
    }

    /**
     * Does nothing when the fragment is not attached; otherwise flips the mode, reports it to the
     * callback, then restyles for the new mode.
     */
    public void toggleDanmakuMode() {
        if (!isAdded()) return;
        danmakuMode = !danmakuMode;
        if (this.chatCallback != null) {
            this.chatCallback.setDanmakuMode(danmakuMode);
        }
        if (danmakuMode) {
            updateDanmakuStyle();
            // Chat listeners on the SDK are set up only when danmaku turns on while the panel is
            // idle.
            if (inputMode == INPUT_STATE_IDLE && this.chatSdk != null) {
                this.chatSdk.setupChatListeners();
            }
            updateInputHint();
        } else {
            // Turning danmaku off restores the horn-off drawable and the plain or transparent
            // background.
            danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_off_1);
            updateInputHint();
            inputAreaLayout.setBackgroundResource(transparentBg ? R.drawable.chat_edittext_bg : R.drawable.chat_edittext_bg_1);
            thinkLeaf.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the text colour to dark on every call. Plain mode just sets the chat hint; danmaku
     * mode may switch to white for ids 175 and 176, then picks the hint.
     */
    public final void updateInputHint() {
        inputEdit.setTextColor(0xFF171717);
        if (!danmakuMode) {
            inputEdit.setHint(R.string.chat_hint);
            return;
        }

        int danmakuEffectId = 0;
        if (this.chatCallback != null) {
            danmakuEffectId = this.chatCallback.getDanmakuType();
        }

        if (danmakuEffectId == 175 || danmakuEffectId == 176) {
            inputEdit.setTextColor(0xFFFFFFFF);
        } else if (danmakuEffectId == 1) {
            inputEdit.setTextColor(0xFF171717);
        } else {
            int danmakuEffectIdFallback = ProductEffectManager.getInstance().getEffectByType("1");
            // Builds the log text; the result is not used
            new StringBuilder("MsgInputFragment::setInputEditHintText currentDanmakuEffect ").append(danmakuEffectIdFallback).toString();
            if (danmakuEffectIdFallback == 3030) {
                inputEdit.setTextColor(0xFF171717);
            }
        }

        // Only the callback id decides the hint: with no callback the id is 0, so the cost hint
        // appears even if the fallback effect is set; the cost comes from GiftListManager's
        // danmakuGold.
        if (danmakuEffectId > 0) {
            inputEdit.setHint(R.string.danmaku_hint_free);
        } else {
            int danmakuCost = GiftListManager.getInstance().danmakuGold;
            inputEdit.setHint(getString(R.string.danmaku_hint, danmakuCost));
        }
    }

    public void activateInput() {
        setInputState(INPUT_STATE_KEYBOARD);
    }

    /**
     * Refreshes the hint before hiding the keyboard; any exception, such as a missing activity, is
     * caught and printed, so callers continue.
     */
    public final void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            updateInputHint();
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setInputState calls this on entering idle; the body is empty.
     */
    public void notifyInputStateChanged(int state) {
    }

    /**
     * Keyboard state focuses the main box or world view, forces the keyboard up, shows the
     * matching input area, hides the fans board, may show the admin list and asks for the fans
     * list. Fans state hides the keyboard, shows the board and hides the list. Idle hides the
     * keyboard, resets inputType, restyles, notifies, and hides the board and list.
     */
    public final void setInputState(int state) {
        if (inputMode == state) return;
        if (state != INPUT_STATE_IDLE) {
            if (state == INPUT_STATE_KEYBOARD) {
                try {
                    // Keyboard errors are caught here so inputMode still becomes the keyboard
                    // state below.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    updateInputHint();
                    // The world message view gets focus only when inputType is WORLD_MESSAGE_INPUT
                    // and the view exists; otherwise the main box does.
                    if (inputType != WORLD_MESSAGE_INPUT || worldMsgInput == null) {
                        inputEdit.requestFocus();
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        worldMsgInput.getEditText().requestFocus();
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                inputMode = INPUT_STATE_KEYBOARD;
                if (this.inputType == WORLD_MESSAGE_INPUT) {
                    if (this.inputArea != null) this.inputArea.setVisibility(View.GONE);
                    if (this.worldMsgInput != null) this.worldMsgInput.setVisibility(View.VISIBLE);
                } else {
                    if (this.inputArea != null) this.inputArea.setVisibility(View.VISIBLE);
                    if (this.worldMsgInput != null) this.worldMsgInput.setVisibility(View.GONE);
                    if (danmakuMode) {
                        updateDanmakuStyle();
                    } else {
                        inputAreaLayout.setBackgroundResource(transparentBg ? R.drawable.chat_edittext_bg : R.drawable.chat_edittext_bg_1);
                    }
                    // setTransparentBg can hide the send button; it comes back here only while
                    // layoutMode is 1.
                    if (sendButton.getVisibility() == View.GONE && layoutMode == 1) {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                }
                if (fansBoardView != null) fansBoardView.setVisibility(View.GONE);
                updateMsgList(true);
                // Each entry into the keyboard state requests the fans list with the current host
                // and session ids.
                SyviFenManager.getInstance().requestFansList(hostId, sessionId);
            } else if (state == INPUT_STATE_FANS) {
                hideSoftKeyboard();
                inputMode = INPUT_STATE_FANS;
                if (fansBoardView != null) fansBoardView.setVisibility(View.VISIBLE);
                updateMsgList(false);
            }
        } else {
            hideSoftKeyboard();
            inputMode = INPUT_STATE_IDLE;
            // Resets the type so the next keyboard entry uses the main box unless setInputType is
            // called again.
            setInputType(0);
            if (danmakuMode) {
                updateDanmakuStyle();
            } else {
                inputAreaLayout.setBackgroundResource(transparentBg ? R.drawable.chat_edittext_bg : R.drawable.chat_edittext_bg_1);
            }
            notifyInputStateChanged(INPUT_STATE_IDLE);
            if (fansBoardView != null) fansBoardView.setVisibility(View.GONE);
            updateMsgList(false);
        }
    }

    /**
     * Shows the list only when isInputActive is true, a bridge is set, it reports co-host or super
     * mode, and its list is non-empty; then the adapter takes that list. Every other case hides
     * the list and clears the adapter. msgRecycler and adminAdapter are created in onViewCreated,
     * so this needs the view to exist.
     */
    public final void updateMsgList(boolean isInputActive) {
        boolean show = false;
        if (isInputActive && this.chatBridge != null && (this.chatBridge.isCoHost() || this.chatBridge.isSuperModeOn())) {
            if (this.chatBridge != null && this.chatBridge.getMsgList() != null && this.chatBridge.getMsgList().size() > 0) {
                show = true;
            }
        }

        if (show) {
            this.msgRecycler.setVisibility(View.VISIBLE);
            this.adminAdapter.replaceItems(this.chatBridge.getMsgList());
        } else {
            this.msgRecycler.setVisibility(View.GONE);
            this.adminAdapter.clearItems();
        }
    }

    /**
     * Moves the caret to the end after appending; a null value or missing box is ignored.
     */
    public void appendText(CharSequence val) {
        if (this.inputEdit != null && val != null) {
            this.inputEdit.append(val);
            this.inputEdit.setSelection(this.inputEdit.getText().length());
        }
    }

    /**
     * Also used when an admin message is picked, replacing the box text with its title.
     */
    public void setInputText(String val) {
        if (this.inputEdit != null && val != null) {
            this.inputEdit.setText(val);
        }
    }

    public void setChatCallback(ChatCallback chatCallback) {
        this.chatCallback = chatCallback;
    }

    public void setWorldMsgText(String val) {
        if (this.worldMsgInput != null) {
            this.worldMsgInput.setText(val);
        }
    }

    public void setChatHostId(String id) {
        this.hostId = id;
    }

    public void setChatBridge(ChatBridge chatBridge) {
        this.chatBridge = chatBridge;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setInputType(int type) {
        this.inputType = type;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEmojiLayoutVisibility(int visibility) {
        if (this.emojiLayout != null) {
            this.emojiLayout.setVisibility(visibility);
        }
    }

    public boolean isEmojiShowing() {
        return this.emojiLayout != null && this.emojiLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The layout must be non-null: a resize listener holding this fragment is attached to it at
     * once.
     */
    public void initInput(ChatFraSdk chatFraSdk, CustomFrameLayout customFrameLayout, boolean showInput) {
        this.chatSdk = chatFraSdk;
        this.resizeLayout = customFrameLayout;
        this.inputVisible = showInput;
        this.resizeLayout.setOnResizeListener(new InputResizeListener(this));
    }

    /**
     * Returns early until the chip views exist. With no active tag the default image shows;
     * otherwise the chip is set to 36 dp high, measured and bound to the tag. The fans board is
     * refreshed in both cases.
     */
    public final void updateSyviFen() {
        if (syviFenDefault == null || syviFenView == null) return;
        FanTag tag = SyviFenManager.getInstance().getActiveTag();
        if (tag == null) {
            syviFenDefault.setVisibility(View.VISIBLE);
            syviFenView.setVisibility(View.GONE);
        } else {
            syviFenDefault.setVisibility(View.GONE);
            syviFenView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = syviFenView.getLayoutParams();
            params.height = ScreenUtils2.dp2px(36.0F);
            syviFenView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
            syviFenView.bindTag(tag);
        }
        if (fansBoardView != null) {
            fansBoardView.refreshBoard();
        }
    }

    public void setNormalSendListener(View.OnClickListener onClickListener) {
        this.normalSendListener = onClickListener;
    }

    public void setWorldMsgListener(WorldMsgInputView.MsgListener msgListener) {
        this.worldMsgListener = msgListener;
    }

    public boolean isInputActive() {
        return inputMode != INPUT_STATE_IDLE;
    }

    public boolean isDanmakuMode() {
        return danmakuMode;
    }

    public boolean isSyviFenShowing() {
        return fansBoardView != null && inputMode == INPUT_STATE_FANS;
    }

    public void setSyviFenEnabled(boolean enabled) {
        this.syviFenEnabled = enabled && !CommonsSDK.isCheezProduct();
    }

    public void setKeyboardHidden(boolean val) {
        this.keyboardHidden = val;
    }

    /**
     * Turning it on hides the divider and a visible send button and sets the plain background;
     * turning it off restores the emoji layout background and divider but leaves the send button
     * and input background as they are.
     */
    public void setTransparentBg(boolean val) {
        this.transparentBg = val;
        if (emojiLayout != null) {
            int bgRes = val ? R.drawable.transparent_drawable : R.drawable.letter_act_dialog_title_bg;
            emojiLayout.setBackgroundResource(bgRes);
        }
        if (fansBoardDivider != null) {
            fansBoardDivider.setVisibility(val ? View.GONE : View.VISIBLE);
        }
        if (inputAreaLayout != null && val) {
            inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg);
        }
        if (sendButton != null && val && sendButton.getVisibility() == View.VISIBLE) {
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * The edit box left margin is set to 6 dp whether the switch is shown or hidden.
     */
    public void setDanmakuSwitchVisible(boolean visible) {
        this.danmakuSwitchVisible = visible;
        if (this.danmakuSwitch != null) {
            this.danmakuSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (this.inputEdit != null &&
                this.inputEdit.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.inputEdit.getLayoutParams();
            params.leftMargin = ScreenUtils2.dp2px(6.0F);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape takes the shared landscapeMode value; any other orientation gives 1.
        layoutMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeMode : 1;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.emoj_input_view_constraint, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SyviFenManager.getInstance().removeListener(tagListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests the fans list again with the stored host and session ids.
        SyviFenManager.getInstance().requestFansList(hostId, sessionId);
    }

    /**
     * Looks up and wires every view, so anything that touches views needs this to have run.
     * setDanmakuSwitchVisible runs before inputEdit is looked up, so here it only applies the
     * switch visibility.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thinkLeaf = view.findViewById(R.id.emoji_think_leaf);
        thinkLeaf.setAlpha(20);
        danmakuSwitch = view.findViewById(R.id.danmaku_switch_checkbox);
        danmakuSwitch.setOnClickListener(this);
        setDanmakuSwitchVisible(this.danmakuSwitchVisible);

        fansBoardDivider = view.findViewById(R.id.fansBoardLine);
        inputAreaLayout = view.findViewById(R.id.emoji_input_area_layout);
        inputEdit = view.findViewById(R.id.emoji_input_view);
        // ACTION_DOWN enters the keyboard state; returning false lets the edit box still handle
        // the touch itself.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Builds the log text; the result is not used
                    new StringBuilder("onTouch ==  ").append(System.currentTimeMillis()).toString();
                    setInputState(INPUT_STATE_KEYBOARD);
                }
                return false;
            }
        });

        // Handles only the IME send action. A plain send always clears the box; a danmaku send
        // clears it only if the stripped text is empty. Returning false leaves the IME default
        // handling in place.
        editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!danmakuMode && normalSendListener != null) {
                        normalSendListener.onClick(sendButton);
                        inputEdit.setText("");
                    }

                    if (danmakuMode && danmakuSendListener != null) {
                        danmakuSendListener.onClick(sendButton);
                    }

                    if (TextUtils.isEmpty(getInputText())) {
                        inputEdit.setText("");
                    }
                }
                return false;
            }
        };
        inputEdit.setOnEditorActionListener(editorActionListener);
        inputEdit.requestFocus();
        sendButton = view.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        syviFenLayout = view.findViewById(R.id.fans_tag_view_layout);
        syviFenLayout.setVisibility(syviFenEnabled ? View.VISIBLE : View.GONE);
        syviFenView = view.findViewById(R.id.fans_tag_view);
        syviFenDefault = view.findViewById(R.id.fans_tag_default);
        fansBoardView = view.findViewById(R.id.fans_board_view);
        fansBoardView.setOnFansBoardListener(new FansBoardView.FansBoardListener() {
        });
        // The host id is passed to the board only here, so it must be set before the view is
        // created.
        fansBoardView.setHostId(hostId);
        syviFenView.setOnClickListener(this);
        syviFenDefault.setOnClickListener(this);
        // The chip is brought up to date first, then the listener is registered for later changes.
        updateSyviFen();
        SyviFenManager.getInstance().addListener(tagListener);

        emojiLayout = view.findViewById(R.id.emoji_input_view_layout);
        // Every new view starts idle, whatever state the previous view held.
        this.inputMode = INPUT_STATE_IDLE;
        if (!inputVisible) {
            setEmojiLayoutVisibility(View.GONE);
        }
        inputArea = view.findViewById(R.id.input_area);
        worldMsgInput = view.findViewById(R.id.worldmsg_input);
        // A world message send is forwarded to the outside listener, then the panel returns to
        // idle.
        worldMsgInput.setMsgListener(new WorldMsgInputView.MsgListener() {
            @Override
            public void onSend(String text) {
                if (worldMsgListener != null) {
                    worldMsgListener.onSend(text);
                }
                resetInputState();
            }
        });
        msgRecycler = view.findViewById(R.id.recycler_msg);
        msgRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Picking an admin message replaces the input text with the item's title; null items are
        // ignored.
        adminAdapter = new AdminInputMsgListAdapter(getContext(), new InputSelectListener() {
            @Override
            public void onAdminMsgSelected(AdminMsgListAdapter.AdminMsgItem item) {
                if (item != null) {
                    setInputText(item.title);
                }
            }
        });
        msgRecycler.setAdapter(adminAdapter);
    }

    public void resetInputState() {
        setInputState(INPUT_STATE_IDLE);
    }

    /**
     * Given to the room's resizing layout by the input fragment; its fragment field is the fragment, whose
     * activity the layout reads when it resizes.
     */
    public static class InputResizeListener implements CustomFrameLayout.ResizeListener {
        public final MsgInputFragment fragment;

        public InputResizeListener(MsgInputFragment fragment) {
            this.fragment = fragment;
        }
    }
}
