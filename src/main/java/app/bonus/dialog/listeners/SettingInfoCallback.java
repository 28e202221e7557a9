/*
 * Preselects a gift in BonusSettingDialog from the red packet task list. On the dialog's
 * uiHandler, a successful response with a non-empty list whose first item is a Gift stores the
 * list in giftList. It then selects that first gift by id and image URL, and does nothing for any
 * other result.
 */
package app.bonus.dialog.listeners;

import app.net.callback.ResultCallback;
import app.gift.request.RedpacketTaskListRequest.RedpacketTaskListResponse;
import app.gift.model.Gift;
import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class SettingInfoCallback implements ResultCallback {

    public final BonusSettingDialog dialog;

    public SettingInfoCallback(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        dialog.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && data != null && data instanceof RedpacketTaskListResponse) {
                    RedpacketTaskListResponse resp = (RedpacketTaskListResponse) data;
                    // Only the first element's type is checked before the whole list is stored.
                    if (resp.tasks != null && resp.tasks.size() > 0 &&
                            resp.tasks.get(0) instanceof Gift) {
                        dialog.giftList = resp.tasks;
                        Gift gift = (Gift) dialog.giftList.get(0);
                        dialog.onGiftSelected(gift.id, gift.imgUrl);
                    }
                }
            }
        });
    }
}
