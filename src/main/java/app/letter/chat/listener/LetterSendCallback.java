/*
 * Pairs a presenter with the message it sent, so the upload result is posted to the presenter's
 * handler and applied there by a SendResultRunnable.
 */
package app.letter.chat.listener;

import app.net.callback.ResultCallback;

import com.app.letter.message.rong.BaseMsg;

public class LetterSendCallback implements ResultCallback {

  public final LetterChatPresenter presenter;
  public final BaseMsg msg;

  public LetterSendCallback(LetterChatPresenter chatPresenter, BaseMsg msg) {
    this.presenter = chatPresenter;
    this.msg = msg;
  }

  @Override public void onResult(final int res, final Object json) {
    presenter.handler.post(new SendResultRunnable(this, res, json));
  }
}
