/*
 * Re-evaluates the input bar's button visibility, the gift red dot and the sticker hint after
 * every text edit, reading selectedTopic from the view.
 */
package app.letter.chat.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.api.UserSession;
import app.context.AppState;
import app.prefs2.PrefsCache;

import com.app.letter.view.chat.LetterChatInputView;

/**
 * 私聊底部输入框 TextWatcher
 * 当输入框文字变化时，更新各按钮的显示隐藏，并处理礼物小红点
 */
public class LetterChatInputTextWatcher implements TextWatcher {

  public final LetterChatInputView inputView;

  public LetterChatInputTextWatcher(LetterChatInputView inputView) {
    this.inputView = inputView;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // 空实现
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // 空实现
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The send button shows when there is text or a selected topic; the emoji button depends only on selectedTopic.
    inputView.sendButton.setVisibility(TextUtils.isEmpty(s) && inputView.selectedTopic == null ? View.GONE : View.VISIBLE);
    inputView.emojiButton.setVisibility(inputView.selectedTopic != null ? View.GONE : View.VISIBLE);
    // 输入框为空时才显示右侧按钮组
    inputView.rightGroup.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
    // 当输入框有值时隐藏语音控件
    inputView.audioRecordView.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);

    // The red dot shows only when the text is empty and the stored per-user gift red-dot flag is
    // set. Any text hides it.
    boolean giftReddotVisible = TextUtils.isEmpty(s) && PrefsCache.getInstance(AppState.application).isGiftRedDot(UserSession.instance.getUserId());
    LetterChatInputView.updateRedDotFromView(inputView, giftReddotVisible);

    // Whitespace-only input counts as non-empty for the visibility checks above, but reaches
    // updateStickerTip as an empty string.
    String trimmedText = s.toString().trim();
    inputView.updateStickerTip(trimmedText);
  }
}
