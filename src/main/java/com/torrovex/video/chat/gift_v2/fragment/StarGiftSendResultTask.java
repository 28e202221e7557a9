/*
 * Handles the server reply to a gift paid with stars, posted to the fragment's handler by
 * StarGiftSendCallback. A reply counts as a result only when code is 1 and data is a
 * GiftSendResult; anything else, including code 1 with another payload, takes the failure branch.
 * Success refreshes the user session rather than setting a balance locally, then updates the star
 * label, reports, and pings PK ranking. Status 0 and all other statuses show toasts and end the
 * combo. Reports match the coin path except that 2 is passed where that path passes 1.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.api.UserSession;
import app.game.pkgame.listener.PKAudienceControl;
import app.gift.request.GiftSendRequest;
import app.gift.model.Gift;
import app.gift.request.GiftReporter;
import app.chat.room.ToastHelper;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.torrovex.video.chat.activity.DailyTaskOpener;

public class StarGiftSendResultTask implements Runnable {
    public final StarGiftSendCallback callback;
    /**
     * Reply code; 1 alone does not select the result path, because data must also be a
     * GiftSendResult.
     */
    public final int code;
    public final Object data;

    public StarGiftSendResultTask(StarGiftSendCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // Stops once the fragment is gone or detached, since the toasts below need its activity.
        if (callback.owner == null || callback.owner.getActivity() == null) {
            return;
        }

        // Code 1 with any other payload type is handled as a failure below and reported with code
        // 1.
        if (code == 1 && data != null && data instanceof GiftSendRequest.GiftSendResult) {
            GiftSendRequest.GiftSendResult result = (GiftSendRequest.GiftSendResult) data;

            // Logged under sendStarReal, which keeps star sends apart from coin sends in the log.
            callback.owner.logSendResult("sendStarReal", callback.gift.id, code,
                    result.toString(), result.comboCount);

            if (result.status == 1) {
                // 发送成功
                UserSession.instance.refresh();

                // After the session refresh, the fragment is told the send succeeded; this path
                // does not set the gold balance directly as the coin path does.
                callback.owner.onGiftSentSuccessfully();

                // 显示结果
                if (callback.owner.isPkGiftOther(result.transData)) {
                    // PK sends flagged by isPkGiftOther get the same extra toast as on the coin
                    // path.
                    ChatGiftFragmentV2.showSupportSendToast(callback.owner, callback.gift, result);
                }

                if (callback.owner.isVcallGift()) {
                    // true marks this as a star send in the video-call report.
                    callback.owner.reportSendSuccess(callback.gift, true);
                }

                // The star label may be absent; only when it is present is it set to remainValue.
                if (callback.owner.starInfoText != null) {
                    CommonStrings.setCountText(CommonStrings.newBuilder(""), result.remainValue, callback.owner.starInfoText);
                }

                // 上报发送结果
                if (callback.owner.targetInfo != null) {
                    Object selected = callback.owner.selectedGift;
                    if (selected != null && selected instanceof Gift) {
                        Gift gift = (Gift) selected;
                        // The success report matches the coin path except that the tenth argument
                        // is 2.
                        GiftReporter.reportSendGift(27,
                                        -1,
                                        1,
                                        2,
                                        callback.owner.getCurrentGiftName(),
                                        callback.owner.getCurrentGiftId(),
                                        callback.owner.calculateGiftPosition(),
                                        gift.id,
                                        gift.getGoldText(),
                                        2,
                                        gift.imgUrl,
                                        callback.owner.targetInfo.getVid(),
                                        callback.owner.targetInfo.getUid(),
                                        callback.owner.targetInfo.getTimestamp(),
                                        callback.owner.targetInfo.getCount(),
                                        callback.owner.targetInfo.getSequence(),
                                        callback.owner.targetInfo.getRoomId(),
                                        callback.owner.targetInfo.getExtraInfo(),
                                        callback.owner.targetInfo.getComboCount() == 1 ? 1 : 2,
                                        callback.owner.getSourceType());
                    }
                }
                
                // 通知 PK 观众控制
                if (callback.owner.liveCallback != null) {
                    // The cast requires liveCallback to be a DailyTaskOpener whenever it is set;
                    // any other type throws ClassCastException.
                    DailyTaskOpener opener = (DailyTaskOpener) callback.owner.liveCallback;
                    if (opener.watchLive.isPkMode()) {
                        PKAudienceControl control = opener.watchLive.pkController;
                        if (control != null) {
                            // A rank refresh is scheduled only in PK mode with a controller
                            // present.
                            control.scheduleRankRefresh();
                        }
                    }
                }
                
            } else if (result.status == 0) {
                // 发送失败，星星不足
                ToastHelper.showToast(callback.owner.getActivity(), 
                    callback.owner.getString(R.string.chat_gift_send_no_star), 1000);
                // Status 0 shows the no-star toast and calls notifyLiveGiftSent before ending the
                // combo; unlike the coin path, it does not call sendGiftWithType.
                callback.owner.notifyLiveGiftSent();
                callback.owner.resetCombo();
            } else {
                // 其他错误码
                ToastHelper.showToast(callback.owner.getActivity(), 
                    callback.owner.getString(R.string.chat_gift_send_failure), 1000);
                // Every other status, with no special codes on this path, gets the generic failure
                // toast.
                callback.owner.resetCombo();
            }

            // 上报发送结果
            if (result.status != 1 && callback.owner.targetInfo != null) {
                // Each status other than 1 is reported with 28 and that status as the error value.
                Object selected = callback.owner.selectedGift;
                if (selected != null && selected instanceof Gift) {
                    Gift gift = (Gift) selected;
                    GiftReporter.reportSendGift(28,
                                    result.status,
                                    1,
                                    2,
                                    callback.owner.getCurrentGiftName(),
                                    callback.owner.getCurrentGiftId(),
                                    callback.owner.calculateGiftPosition(),
                                    gift.id,
                                    gift.getGoldText(),
                                    2,
                                    gift.imgUrl,
                                    callback.owner.targetInfo.getVid(),
                                    callback.owner.targetInfo.getUid(),
                                    callback.owner.targetInfo.getTimestamp(),
                                    callback.owner.targetInfo.getCount(),
                                    callback.owner.targetInfo.getSequence(),
                                    callback.owner.targetInfo.getRoomId(),
                                    callback.owner.targetInfo.getExtraInfo(),
                                    callback.owner.targetInfo.getComboCount() == 1 ? 1 : 2,
                                    callback.owner.getSourceType());
                }
            }
        } else {
            // 发送失败，显示错误信息
            callback.owner.logSendResult("sendStarReal", callback.gift.id, code,
                    ChatGiftFragmentV2.getStringFromObject(callback.owner, data), 0);
            // With no result to read, data was logged as text with combo count 0; it is shown
            // through showSendResult and the combo is reset.
            ChatGiftFragmentV2.showSendResult(data);
            callback.owner.resetCombo();

            // 上报发送结果
            if (callback.owner.targetInfo != null) {
                Object selected = callback.owner.selectedGift;
                if (selected != null && selected instanceof Gift) {
                    Gift gift = (Gift) selected;
                    // The reply code takes the place of a server status as the error value.
                    GiftReporter.reportSendGift(
                                    28,
                                    code, 1,
                                    2,
                                    callback.owner.getCurrentGiftName(),
                                    callback.owner.getCurrentGiftId(),
                                    callback.owner.calculateGiftPosition(),
                                    gift.id,
                                    gift.getGoldText(),
                                    2,
                                    gift.imgUrl,
                                    callback.owner.targetInfo.getVid(),
                                    callback.owner.targetInfo.getUid(),
                                    callback.owner.targetInfo.getTimestamp(),
                                    callback.owner.targetInfo.getCount(),
                                    callback.owner.targetInfo.getSequence(),
                                    callback.owner.targetInfo.getRoomId(),
                                    callback.owner.targetInfo.getExtraInfo(),
                                    callback.owner.targetInfo.getComboCount() == 1 ? 1 : 2,
                                    callback.owner.getSourceType());
                }
            }
        }
    }
}
