/*
 * Handles the server reply to a coin gift send after GiftSendCallback has posted it to the
 * fragment's handler. Each run first checks that the fragment still has an activity, then closes
 * the panel for animation type 100 gifts whatever the outcome. A reply with code 1 carries a
 * GiftSendResult whose status picks one branch: success updates the coin balance, chat message,
 * task progress, reports and PK ranking, while each known failure status shows its own toast.
 * Non-success paths are reported through GiftReporter with 28 in place of the success value 27,
 * when a target and a selected Gift exist.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.game.pkgame.listener.PKAudienceControl;
import app.gift.request.GiftSendRequest;
import app.gift.model.Gift;
import app.gift.request.GiftReporter;
import app.chat.room.ToastHelper;
import app.task2.TaskManager;
import app.task2.TaskRequester;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.torrovex.video.chat.activity.DailyTaskOpener;

/**
 * Runs once per reply; callback supplies the fragment, the gift that was sent, its target and the
 * count given to GiftSendCallback.
 */
public class GiftSendResultTask implements Runnable {
    public final GiftSendCallback callback;
    /**
     * Reply code; only 1 is read as a GiftSendResult, and any other value goes to the failure
     * branch.
     */
    public final int code;
    /**
     * Reply payload: a GiftSendResult when code is 1, otherwise turned into text for the log and
     * passed to showSendResult.
     */
    public final Object data;

    public GiftSendResultTask(GiftSendCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // The task may run after the fragment has left its activity; without this check the toasts
        // and task consumption below would get a null activity.
        if (callback.owner == null || callback.owner.getActivity() == null) {
            return;
        }

        // 类型 100 的礼物：隐藏面板并重置选择
        if (callback.gift.animationType == 100) {
            // Type 100 gifts close the panel before the reply is read, so this happens on success
            // and failure alike; without a panel listener none of these steps run, the isSending
            // reset included.
            if (callback.owner.panelListener != null) {
                callback.owner.panelListener.onPanelHidden();
                callback.owner.resetSelection();
                callback.owner.collectGiftsByTypeAndId(100, 1);
                callback.owner.refreshGiftTabs();
                // isSending is cleared only in this type 100 branch; other gifts leave it
                // unchanged here.
                callback.owner.isSending = false;
            }
        }

        if (code == 1) {
            // The cast relies on code 1 always arriving with a GiftSendResult; any other payload
            // type throws ClassCastException here.
            GiftSendRequest.GiftSendResult result = (GiftSendRequest.GiftSendResult) data;

            // Logs the raw result text and its combo count under the sendGiftReal tag before any
            // branch acts on the status.
            callback.owner.logSendResult("sendGiftReal", callback.gift.id, code,
                    result == null ? "" : result.toString(), result.comboCount);

            // Status 1 means the send went through; the branches after it map each server status
            // to its toast.
            if (result.status == 1) {
                // 发送成功
                int balance = UserSession.instance.getUserInfo().gold;
                // The local balance only moves down: with 500 gold held and remainValue 400, the
                // session and coin label become 400, but a remainValue of 600 leaves both at 500.
                if (balance >= result.remainValue) {
                    UserSession.instance.setGold(result.remainValue);
                    // Writes the new balance into the coin label through a fresh builder.
                    CommonStrings.setCountText(CommonStrings.newBuilder(""), result.remainValue, callback.owner.coinInfoText);
                }

                // Builds the chat message for this gift from the server result and the target
                // captured when the send started.
                callback.owner.buildGiftMessage(callback.gift, result, callback.target);

                // 显示结果
                if (callback.owner.isPkGiftOther(result.transData)) {
                    // PK sends flagged by isPkGiftOther on transData get an extra toast built from
                    // the gift and the result.
                    ChatGiftFragmentV2.showSupportSendToast(callback.owner, callback.gift, result);
                }

                if (callback.owner.isVcallGift()) {
                    // Video-call gifts report success with false here; the star path passes true
                    // to the same call.
                    callback.owner.reportSendSuccess(callback.gift, false);
                }

                // Consume the gift-send task
                if (TaskManager.getInstance().isGiftBroadcastEnabled(5)) {
                    // Counts this send against task type 5 only while that task is enabled, keyed
                    // by the current user and the activity's hash code.
                    TaskRequester.Holder.instance.consumeTask(UserSession.instance.getUid(), "5", callback.owner.getActivity().hashCode(), null);
                }

                // 上报类型 7500 礼物的发送结果(success)
                if (callback.gift.animationType == 7500) {
                    // Animation type 7500 gifts also log a kewl_cdyq_gifts event with sender,
                    // secondary target, live id, gift id and price.
                    ReportEvent reportEvent = new KewlReport("kewl_cdyq_gifts");
                    String uid = UserSession.instance.getUid();
                    // Each null value is sent as an empty string, so every key is always present
                    // in the event.
                    reportEvent.putSanitizedString("userid2", (uid == null)?"":uid);
                    String targetUid = callback.owner.getSecondaryTargetUid();
                    reportEvent.putSanitizedString("userid3", (targetUid == null)?"":targetUid);
                    String liveId = callback.owner.liveId;
                    reportEvent.putSanitizedString("liveid2", (liveId == null)?"":liveId);
                    String id = callback.gift.id;
                    reportEvent.putSanitizedString("giftid", (id == null)?"":id);
                    String goldText = callback.gift.getGoldText();
                    reportEvent.putSanitizedString("money", (goldText == null)?"":goldText);
                    // issuccess is 1 here and 2 in the game failure branch below; these are the
                    // only two values used.
                    reportEvent.putSanitizedString("issuccess", "1");
                    reportEvent.flush();
                }

                // 上报发送结果
                if (callback.owner.targetInfo != null) {
                    // The report reads the gift selected in the fragment when the reply arrives,
                    // which is not necessarily callback.gift.
                    Object selected = callback.owner.selectedGift;
                    if (selected != null && selected instanceof Gift) {
                        Gift gift = (Gift) selected;
                        // Success report: 27 with -1 as the error value. The tenth argument is 1
                        // here and 2 on the star path, and a combo count of 1 maps to 1 while any
                        // other count maps to 2.
                        GiftReporter.reportSendGift(27,
                                        -1,
                                        1,
                                        2,
                                        callback.owner.getCurrentGiftName(),
                                        callback.owner.getCurrentGiftId(),
                                        callback.owner.calculateGiftPosition(),
                                        gift.id,
                                        gift.getGoldText(),
                                        1,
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
                            // Only in PK mode with a controller present is a rank refresh
                            // scheduled after the gift goes through.
                            control.scheduleRankRefresh();
                        }
                    }
                }
                
            } else if (result.status == 0) {
                // 发送失败，金币不足
                ToastHelper.showToast(callback.owner.getActivity(), 
                    callback.owner.getString(R.string.chat_gift_send_no_money), 1000);
                
                // Status 0 shows the no-money toast, then calls sendGiftWithType with type 0, the
                // original count and null before clearing the combo.
                callback.owner.sendGiftWithType((short) 0, 
                    callback.count, null);
                callback.owner.resetCombo();
            } 
            else if (result.status == 50000) {

                // Status 50000 only shows the low_level toast; unlike the other failure branches,
                // it leaves the combo untouched.
                ToastHelper.showToast(callback.owner.getActivity(),
                        callback.owner.getString(R.string.low_level),
                        1000);

            }
            // 礼物VIP
            else if (result.status == 50004){

                // Status 50004 shows vip_required, opens the VIP dialog for this gift id and ends
                // the combo.
                ToastHelper.showToast(callback.owner.getActivity(),
                        callback.owner.getString(R.string.vip_required),
                        1000);

                callback.owner.showVipForbidDialog(callback.gift.id);
                callback.owner.resetCombo();

            }
            // guardian
            else if (result.status == 50009 || result.status == 50011){
                // Statuses 50009 and 50011 share one guardian toast.
                ToastHelper.showToast(callback.owner.getActivity(),
                        callback.owner.getString(R.string.guanrdian_sendgift_faild),
                        1000);
                callback.owner.resetCombo();
            }

            // fans
            else if (result.status == 50010){
                // Status 50010 gets the fans toast.
                ToastHelper.showToast(callback.owner.getActivity(),
                        callback.owner.getString(R.string.fans_sendgift_faild),
                        1000);
                callback.owner.resetCombo();
            }
            //吃鸡游戏
            else if(result.status == 50008 || result.status == 50013){
                // Statuses 50008 and 50013 share the game toast, and type 7500 gifts also log the
                // same event as on success, with issuccess set to 2.
                ToastHelper.showToast(callback.owner.getActivity(),
                        callback.owner.getString(R.string.eatgame_sendgift_faild),
                        1000);
                callback.owner.resetCombo();
                if (callback.gift.animationType == 7500) {
                    ReportEvent reportEvent = new KewlReport("kewl_cdyq_gifts");
                    String uid = UserSession.instance.getUid();
                    reportEvent.putSanitizedString("userid2", (uid == null)?"":uid);
                    String targetUid = callback.owner.getSecondaryTargetUid();
                    reportEvent.putSanitizedString("userid3", (targetUid == null)?"":targetUid);
                    String liveId = callback.owner.liveId;
                    reportEvent.putSanitizedString("liveid2", (liveId == null)?"":liveId);
                    String id = callback.gift.id;
                    reportEvent.putSanitizedString("giftid", (id == null)?"":id);
                    String goldText = callback.gift.getGoldText();
                    reportEvent.putSanitizedString("money", (goldText == null)?"":goldText);
                    reportEvent.putSanitizedString("issuccess", "2");
                    reportEvent.flush();
                }
            }

            else if(result.status == 50014){
                // Status 50014 gets the family toast.
                ToastHelper.showToast(callback.owner.getActivity(),
                        callback.owner.getString(R.string.family_sendgift_failed),
                        1000);
                callback.owner.resetCombo();
            }
            else {
                // 其他错误码
                ToastHelper.showToast(callback.owner.getActivity(), 
                    callback.owner.getString(R.string.chat_gift_send_failure), 1000);
                // Any status not matched above falls back to the generic failure toast and ends
                // the combo.
                callback.owner.resetCombo();
            }
            // 上报发送结果
            if (result.status != 1 && callback.owner.targetInfo != null) {
                // Runs after every non-success status branch, so each of them is reported with the
                // server status as the error value.
                Object selected = callback.owner.selectedGift;
                if (selected != null && selected instanceof Gift) {
                    Gift gift = (Gift) selected;
                    // 28 marks a failed send; the second argument carries result.status, for
                    // example 50004 in the VIP case.
                    GiftReporter.reportSendGift(28,
                                    result.status,
                                    1,
                                    2,
                                    callback.owner.getCurrentGiftName(),
                                    callback.owner.getCurrentGiftId(),
                                    callback.owner.calculateGiftPosition(),
                                    gift.id,
                                    gift.getGoldText(),
                                    1,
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
            callback.owner.logSendResult("sendGiftReal", callback.gift.id, code,
                    ChatGiftFragmentV2.getStringFromObject(callback.owner, data), 0);
            // With no result to read, data was logged as text with combo count 0 and is now
            // displayed by showSendResult.
            ChatGiftFragmentV2.showSendResult(data);
            callback.owner.resetCombo();

            // 上报发送结果
            if (callback.owner.targetInfo != null) {
                Object selected = callback.owner.selectedGift;
                if (selected != null && selected instanceof Gift) {
                    Gift gift = (Gift) selected;
                    // Here the report's error value is the reply code itself, not a server status.
                    GiftReporter.reportSendGift(
                                    28,
                                    code, 1,
                                    2,
                                    callback.owner.getCurrentGiftName(),
                                    callback.owner.getCurrentGiftId(),
                                    callback.owner.calculateGiftPosition(),
                                    gift.id,
                                    gift.getGoldText(),
                                    1,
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
