/*
 * Reacts to combo counts from the combo manager by reporting a gift send and then switching the
 * fragment into combo state.
 */
package app.chat.gift.callback;

import com.torrovex.video.chat.gift_v2.ComboManagerV2;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.gift.model.Gift;
import app.gift.request.GiftReporter;

public class GiftComboListener implements ComboManagerV2.ComboHost {
    public final ChatGiftFragmentV2 fragment;

    public GiftComboListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComboCount(int count) {
        // Counts of zero or below are ignored, as are a missing target and a selected item that is
        // not a Gift.
        if (count > 0 && this.fragment.targetInfo != null && this.fragment.selectedGift != null && (this.fragment.selectedGift instanceof Gift)) {
            Gift gift = (Gift) this.fragment.selectedGift;
            // Gift details come from the cast Gift and room and user data from targetInfo;
            // isFinan102 maps to 2, else 1, and a combo count of exactly 1 gives 1, anything else
            // 2. getSourceType() is evaluated here, before sourceType is set to 4.
            GiftReporter.instance.reportSendGift(26, -1, 1, 2, this.fragment.getCurrentGiftName(), this.fragment.getCurrentGiftId(), this.fragment.calculateGiftPosition(), gift.id, gift.getGoldText(), gift.isFinan102() ? 2 : 1, gift.imgUrl, this.fragment.targetInfo.getVid(), this.fragment.targetInfo.getUid(), this.fragment.targetInfo.getTimestamp(), this.fragment.targetInfo.getCount(), this.fragment.targetInfo.getSequence(), this.fragment.targetInfo.getRoomId(), this.fragment.targetInfo.getExtraInfo(), this.fragment.targetInfo.getComboCount() == 1 ? 1 : 2, this.fragment.getSourceType());
            // comboState and sourceType change before reportGiftPanel is called.
            this.fragment.comboState = 1;
            this.fragment.sourceType = 4;
            this.fragment.reportGiftPanel();
        }
    }
}
