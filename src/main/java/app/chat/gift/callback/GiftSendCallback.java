/*
 * Network callback for sending a bag gift, bound at construction to the fragment, request data,
 * count, gift, target and a source label. Every result is reposted to the fragment's handler so
 * all UI work runs there. Nothing happens if the fragment has lost its activity by that time. Code
 * 1 with a send result is switched on its status, while code 50008 and all other codes are logged
 * and shown as failures. Every failure path ends in resetCombo.
 */
package app.chat.gift.callback;

import de.greenrobot.event.EventBus;
import app.api.UserSession;
import app.chat.room.ToastHelper;
import b.a.a.config.ConfigManager;
import app.gift.model.Gift;
import app.gift.model.GiftData;
import app.gift.request.GiftListManager;
import app.gift.request.GiftSendRequest;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.livesdk.R;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.msgcontent.DanmakuMsgContent;
import com.live.immsgmodel.BaseContent;

/**
 * 背包礼物发送结果回调：在界面线程处理响应。
 * 成功时更新背包数量并按需发送首充弹幕，失败时给出提示。
 */
public class GiftSendCallback implements ResultCallback {
    public final ChatGiftFragmentV2 fragment;
    public final GiftData request;
    public final int count;
    public final Gift gift;
    public final SendGiftTargetInfo target;
    public final String source;

    public GiftSendCallback(ChatGiftFragmentV2 fragment, GiftData request, int count,
                            Gift gift, SendGiftTargetInfo target, String source) {
        this.fragment = fragment;
        this.request = request;
        this.count = count;
        this.gift = gift;
        this.target = target;
        this.source = source;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // Posting moves the work to the handler's thread. code and data are final so the anonymous
        // Runnable can capture them.
        ChatGiftFragmentV2.getHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                if (fragment == null || fragment.getActivity() == null) return;
                // Code 1 alone is not enough: data must also be a GiftSendResult, otherwise the
                // result falls through to the generic branch at the end.
                if (code == 1 && data != null && data instanceof GiftSendRequest.GiftSendResult) {
                    final GiftSendRequest.GiftSendResult result = (GiftSendRequest.GiftSendResult) data;
                    fragment.logSendResult("sendGiftBagReal", request.getGiftId(), code, result.toString(), count);
                    switch (result.status) {
                        case 0: // FAIL
                            ToastHelper.showToast(fragment.getActivity(),
                                    fragment.getString(R.string.chat_gift_send_failure), 1000);
                            fragment.resetCombo();
                            break;
                        case 1: // SUCCESS
                            // Special gifts reset the panel instead of building a chat gift
                            // message.
                            if (gift.isSpecialGift()) {
                                fragment.onPanelReset();
                            } else {
                                fragment.buildGiftMessage(gift, result, target);
                            }
                            if (fragment.isPkGiftOther(result.transData)) {
                                ChatGiftFragmentV2.showSupportSendToast(fragment, gift, result);
                            }
                            // The request is updated in place before the preview, with remainValue
                            // copied into index and minExpr into timestamp. This way showPreview
                            // receives the new remainder.
                            request.index = result.remainValue;
                            request.timestamp = result.minExpr;
                            if (fragment.giftObservable != null) {
                                fragment.giftObservable.showPreview(request, source);
                            }
                            // When the fragment's bag flag is set, a danmaku text is built from
                            // the sender's nickname; for vcall gifts it also includes the target's
                            // name. The message is marked as the user's own, posted on the
                            // EventBus, and the first-send bag setting in the config is then
                            // turned off.
                            if (fragment.hasBagGiftFlag) {
                                String danmaku;
                                if (fragment.isVcallGift()) {
                                    danmaku = fragment.getString(R.string.first_recharge_union_danmaku,
                                            UserSession.instance.getAccount().nickname, fragment.targetInfo.getName());
                                } else {
                                    danmaku = fragment.getString(R.string.first_recharge_system_danmaku,
                                            UserSession.instance.getAccount().nickname);
                                }
                                BaseContent msg = new DanmakuMsgContent(danmaku,
                                        UserSession.instance.getUid(), "Castory assistant",
                                        CommonStrings.concatBuilder(new StringBuilder(),
                                                "/small/castory/21ff1063ac380e05ce1509ca22920e54_icon.jpeg"),
                                        GiftListManager.getInstance().danmakuGold,
                                        2);
                                msg.setIsMine(true);
                                EventBus.getDefault().post(msg);
                                ConfigManager.getInstance().setFirstSendGiftBag(false);
                            }
                            // A remainder below 1 refreshes the bag list and clears both the combo
                            // and the selection. Example: remainValue 0 triggers all three steps,
                            // while 1 keeps the selection.
                            if (result.remainValue < 1) {
                                fragment.refreshBagFragment();
                                fragment.resetCombo();
                                fragment.resetSelection();
                            }
                            // Success is reported only for vcall gifts, after all other success
                            // steps.
                            if (fragment.isVcallGift()) {
                                fragment.reportSendSuccess(gift, false);
                            }
                            break;
                        case 688: // NOT_ENOUGH
                            ToastHelper.showToast(fragment.getActivity(),
                                    fragment.getString(R.string.bag_gift_send_not_enough), 1000);
                            fragment.resetCombo();
                            break;
                        default:
                            ToastHelper.showToast(fragment.getActivity(),
                                    fragment.getString(R.string.chat_gift_send_failure), 1000);
                            fragment.resetCombo();
                            break;
                    }
                } else if (code == 50008) {
                    fragment.logSendResult("sendGiftBagReal", request.getGiftId(), code,
                            ChatGiftFragmentV2.getStringFromObject(fragment, data), count);
                    ToastHelper.showToast(fragment.getActivity(),
                            fragment.getString(R.string.eatgame_sendgift_faild), 1000);
                    fragment.resetCombo();
                } else {
                    fragment.logSendResult("sendGiftBagReal", request.getGiftId(), code,
                            ChatGiftFragmentV2.getStringFromObject(fragment, data), count);
                    ChatGiftFragmentV2.showSendResult(data);
                    fragment.resetCombo();
                }
            }
        });
    }
}
