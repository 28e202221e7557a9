/*
 * Adapts the record view's callbacks to the chat input bar and forwards each call to
 * inputView.recordAudioCallBack when it is set. canStart hides the text field, camera button,
 * right-side group and quick-chat view. stopRecord shows them again, and startRecord and cancel
 * both restore the bar before forwarding.
 */
package app.letter.chat.listener;

import android.view.View;

import com.app.letter.view.chat.LetterChatAudioRecordView;
import com.app.letter.view.chat.LetterChatInputView;

/**
 * 私聊底部录音控件
 */
public class LetterChatInputRecordCallback implements LetterChatAudioRecordView.RecordAudioCallBack {

  public final LetterChatInputView inputView;

  public LetterChatInputRecordCallback(LetterChatInputView inputView) {
    this.inputView = inputView;
  }

  @Override
  public int getVolume() {
    return inputView.recordAudioCallBack == null ? 0 : inputView.recordAudioCallBack.getVolume();
  }

  @Override
  public void startRecord() {
    // The bar is restored first, so the controls return even when no inner callback is set.
    stopRecord();
    if (inputView.recordAudioCallBack != null) {
      inputView.recordAudioCallBack.startRecord();
    }
  }

  @Override
  public boolean canStart() {
    inputView.rightGroup.setVisibility(View.GONE);
    inputView.cameraButton.setVisibility(View.GONE);
    // INVISIBLE rather than GONE keeps the text field's space in the layout.
    inputView.inputEditText.setVisibility(View.INVISIBLE);

    if (inputView.quickChatView != null) {
      inputView.quickChatView.setVisibility(View.GONE);
    }

    // The controls stay hidden even when this returns false, until stopRecord, startRecord or
    // cancel runs.
    return inputView.recordAudioCallBack != null && inputView.recordAudioCallBack.canStart();
  }

  @Override
  public void cancel() {
    stopRecord();
    if (inputView.recordAudioCallBack != null) {
      inputView.recordAudioCallBack.cancel();
    }
  }

  @Override
  public void stopRecord() {
    inputView.rightGroup.setVisibility(View.VISIBLE);
    inputView.cameraButton.setVisibility(View.VISIBLE);
    inputView.inputEditText.setVisibility(View.VISIBLE);

    if (inputView.quickChatView != null) {
      inputView.quickChatView.setVisibility(View.VISIBLE);
    }

  }

}
