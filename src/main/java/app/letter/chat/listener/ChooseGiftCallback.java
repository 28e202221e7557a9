/*
 * Handles the result of sending a gift from the letter-chat gift chooser. On success it lowers the
 * cached gold balance to the server's remaining value, adds the result's msgValue to the session
 * experience, and reports a send event when both the chat partner and the gift are known. On
 * failure it does nothing unless the fragment is resumed; otherwise it shows a toast picked by
 * error code or result status and reports the failure with the same gift and partner fields. Both
 * paths read and write the shared account held by UserSession.instance.
 */
package app.letter.chat.listener;

import app.api.UserSession;
import app.chat.room.ToastHelper;
import app.gift.model.Gift;
import app.gift.request.GiftReporter;
import app.gift.request.GiftSendRequest;
import app.log2.CommonStrings;

import com.app.letter.view.chat.LetterChatChooseGiftFragment;
import com.app.user.account.AccountInfo;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * 送礼界面回调
 * 接收送礼成功还是送礼失败的回调，成功则更新自己的金币数，并上报送礼数据
 */
public class ChooseGiftCallback implements LetterChatPresenter.SendCallback {

  /**
   * Supplies the coin text view, the partner's userInfo, the report source and the resumed flag
   * used below.
   */
  public final LetterChatChooseGiftFragment fragment;
  /**
   * The gift being sent; when null, the result is still applied to the account but nothing is
   * reported.
   */
  public final Gift target;

  public ChooseGiftCallback(LetterChatChooseGiftFragment fragment, Gift target) {
    this.fragment = fragment;
    this.target = target;
  }

  @Override
  public void onSendSuccess(Object data) {
    if (data == null) {
      return;
    } else {
      Gift gift;
      GiftSendRequest.GiftSendResult result = (GiftSendRequest.GiftSendResult) data;
      // The balance is only ever lowered here. For example, with cached gold 50 and remainValue
      // 80, both the cached gold and the coin text stay unchanged.
      if (UserSession.instance.getAccountInfo().gold >= result.remainValue) {
        UserSession.instance.setGold(result.remainValue);
        CommonStrings.setCountText(CommonStrings.newBuilder(""), result.remainValue, fragment.myCoinsView);
      }

      // The sum is done in long and then cast to int. For example, userExp 120 plus msgValue 30
      // gives 150, which is written back through setCurrentAccount.
      int userExp = (int) (UserSession.instance.getAccountInfo().userExp + result.msgValue);
      AccountInfo accountInfo = UserSession.instance.getAccountInfo();
      accountInfo.userExp = userExp;
      UserSession.instance.setCurrentAccount(accountInfo);

      if (fragment.userInfo == null || (gift = target) == null) {
        return;
      } else {
        // Event code 33 marks a successful send. It is the only report that passes fragment.source
        // rather than the fixed value 2.
        GiftReporter.instance.reportSendGift(33, -1, fragment.source, 1,
                "", "", -1, gift.id, String.valueOf(gift.getGoldText()), gift.isFinan102() ? 2 : 1, gift.imgUrl, "",
                fragment.userInfo.userId, -1L, fragment.userInfo.verifyType, fragment.userInfo.level, "", "", -1, 2);
      }
    }
  }

  @Override
  public void onSendFailed(Object data, int code) {
    Gift gift;
    // Toasts need getActivity and getString, so nothing is shown or reported while the fragment is
    // not resumed.
    if (!fragment.resumed) {
      return;
    } else {
      // Code 4101 only shows the visitor toast and sends no report.
      if (code == 4101) {
        ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.visitor_cant_receive_gift), 1000);
      } else {
        if (data != null && data instanceof GiftSendRequest.GiftSendResult) {
          GiftSendRequest.GiftSendResult result = (GiftSendRequest.GiftSendResult) data;
          int status = result.status;
          // Status 0 means not enough money. It reports event 32 here, and then the shared block
          // after the chain also reports event 34, so this case sends two reports.
          if (status == 0) {
            ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.gift_no_souch_money), 1000);
            if (fragment.userInfo != null && (gift = target) != null) {
              GiftReporter.instance.reportSendGift(32, 0, 2, 1,
                      "", "", -1, gift.id, String.valueOf(gift.getGoldText()), gift.isFinan102() ? 2 : 1, gift.imgUrl, "",
                      fragment.userInfo.userId, -1L, fragment.userInfo.verifyType, fragment.userInfo.level, "", "", -1, 2);
            }

          } else if (status == 50005) {
            ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.letter_chat_send_fail_block_self), 1000);
          } else if (status == 50006) {
            ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.letter_chat_send_fail_block_others), 1000);
          } else if (status == 50007) {
            // Statuses 50006 and 50007 show the same message.
            ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.letter_chat_send_fail_block_others), 1000);
          } else {
            // Any other status is handed to the v2 gift fragment, which shows the result.
            ChatGiftFragmentV2.showSendResult(data);
          }

          if (fragment.userInfo != null && (gift = target) != null) {
            GiftReporter.instance.reportSendGift(34, status, 2, 1,
                    "", "", -1, gift.id, String.valueOf(gift.getGoldText()), gift.isFinan102() ? 2 : 1, gift.imgUrl, "",
                    fragment.userInfo.userId, -1L, fragment.userInfo.verifyType, fragment.userInfo.level, "", "", -1, 2);
          }

        } else {
          // A null or non-result data object still goes to showSendResult, and the report uses a
          // fixed status of 2 in place of a server status.
          ChatGiftFragmentV2.showSendResult(data);
          if (fragment.userInfo != null && (gift = target) != null) {
            GiftReporter.instance.reportSendGift(34, 2, 2, 1,
                    "", "", -1, gift.id, String.valueOf(gift.getGoldText()), gift.isFinan102() ? 2 : 1, gift.imgUrl, "",
                    fragment.userInfo.userId, -1L, fragment.userInfo.verifyType, fragment.userInfo.level, "", "", -1, 2);
          }

        }
      }
    }
  }
}
