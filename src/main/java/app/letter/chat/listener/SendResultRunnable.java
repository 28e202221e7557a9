/*
 * Applies an upload result on the presenter's handler thread: it sets the message's status in the
 * view, notifies the presenter's sendCallback and bumps its success or fail counter. Code 1 means
 * obj is a parsed GiftSendResult whose status decides the outcome; any other code counts as a
 * failure, with obj being a raw JSON string or null.
 */
package app.letter.chat.listener;

import org.json.JSONObject;

import app.gift.request.GiftSendRequest;

public class SendResultRunnable implements Runnable {
  public final LetterSendCallback outer;
  public final int code;
  public final Object obj;

  public SendResultRunnable(LetterSendCallback outer, int code, Object obj) {
    this.outer = outer;
    this.code = code;
    this.obj = obj;
  }

  @Override public void run() {
    if (code == 1) {
      GiftSendRequest.GiftSendResult result = (GiftSendRequest.GiftSendResult) obj;
      if (result.status == 1) {
        if (outer.presenter.view != null) {
          outer.presenter.view.onMsgStatus(262, outer.msg, -1);
        }
        if (outer.presenter.sendCallback != null) {
          outer.presenter.sendCallback.onSendSuccess(result);
        }
        LetterChatPresenter.nextSuccessCount(outer.presenter);
      } else {
        // Known result statuses map to view status codes, so 50005 gives 258, for example; any
        // other status that is not 1 keeps 261.
        int status = 261;
        if (result.status == 0) {
          status = 272;
        } else if (result.status == 50005) {
          status = 258;
        } else if (result.status == 50006) {
          status = 259;
        } else if (result.status == 50007) {
          status = 273;
        }
        if (outer.presenter.view != null) {
          outer.presenter.view.onMsgStatus(status, outer.msg, -1);
        }
        if (outer.presenter.sendCallback != null) {
          outer.presenter.sendCallback.onSendFailed(result, 0);
        }
        LetterChatPresenter.nextFailCount(outer.presenter);
      }
    } else {
      if (outer.presenter.view != null) {
        outer.presenter.view.onMsgStatus(261, outer.msg, -1);
      }
      // When the body parses, type takes its status field, or 261 if that field is absent; with no
      // body or a parse failure, type stays 0 and the result stays empty.
      int type = 0;
      GiftSendRequest.GiftSendResult result = new GiftSendRequest.GiftSendResult();
      if (obj != null) {
        try {
          JSONObject json = new JSONObject((String) obj);
          result = GiftSendRequest.parseSendResult((String) obj);
          type = json.optInt("status", 261);
        } catch (Exception e) {
        }
      }
      if (outer.presenter.sendCallback != null) {
        outer.presenter.sendCallback.onSendFailed(result, type);
      }
      LetterChatPresenter.nextFailCount(outer.presenter);
    }
  }
}
