/*
 * Handles the result of a push request sent by LetterChatPresenter.sendChatInfo. It starts a time
 * check, stamps the chat item with the request's timestamp, tells the view the status and bumps
 * the presenter's success or fail counter. It holds the item's local time from before the send so
 * the check can compare it with the request's times.
 */
package app.letter.chat.listener;

import app.im.request.ConversePushRequest;
import app.letter.chat.ChatMsgHandler;
import app.letter.dataoper.MessageCallback;

import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatInfo;

public class SendResultCallback implements ChatMsgHandler {
  public final LetterChatPresenter presenter;
  public final long sendTime;
  public final LetterChatInfo chatInfo;

  public SendResultCallback(LetterChatPresenter presenter, long sendTime, LetterChatInfo chatInfo) {
    this.presenter = presenter;
    this.sendTime = sendTime;
    this.chatInfo = chatInfo;
  }

  @Override public UserInfo onResult(int result, ConversePushRequest params) {
    DataController.getInstance()
        .requestMessageTimeCheck(1, params.receiverId, sendTime, params.time,
            params.timestamp, params.content, result, new MessageCallback() {
              @Override public void onStateChanged(boolean result) {

              }
            });
    // Both times take the request's timestamp, which sendChatInfo set to the moment of sending.
    chatInfo.severTime = chatInfo.localTime = params.timestamp;
    if (result == 262) {
      if (presenter.view != null) {
        presenter.view.onSendStatus(262, params);
      }
      // the relation changed: flush the stats collected for the previous one
      boolean reportStats =
          presenter.lastFuncType != -1 && params.relation != -1 && params.relation != presenter.lastFuncType;
      if (reportStats) {
        presenter.reportSendStats();
        presenter.successCount = 0;
        presenter.failCount = 0;
        // Counting restarts under the new relation; while lastFuncType is -1 this branch never
        // runs, so it stays -1.
        presenter.lastFuncType = params.relation;
      }
      LetterChatPresenter.nextSuccessCount(presenter);
    } else {
      if (presenter.view != null) {
        presenter.view.onSendStatus(result, params);
      }
      LetterChatPresenter.nextFailCount(presenter);
    }
    return null;
  }
}
