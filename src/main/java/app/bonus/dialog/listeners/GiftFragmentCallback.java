/*
 * Receives the red packet task list result for a BonusGiftFragment. It posts the work to the
 * fragment's handler, then stores the tasks in fragment.gifts and rebuilds the adapter. Any other
 * code or data type is ignored.
 */
package app.bonus.dialog.listeners;

import app.net.callback.ResultCallback;
import app.gift.request.RedpacketTaskListRequest.RedpacketTaskListResponse;
import com.torrovex.video.chat.bonus.BonusGiftFragment;

public class GiftFragmentCallback implements ResultCallback {

    public final BonusGiftFragment fragment;

    public GiftFragmentCallback(BonusGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // Posting hands the update to the handler's thread instead of whichever thread delivered
        // the result.
        BonusGiftFragment.getHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && data != null && data instanceof RedpacketTaskListResponse) {
                    RedpacketTaskListResponse resp = (RedpacketTaskListResponse) data;
                    fragment.gifts = resp.tasks;
                    fragment.initAdapter();
                }
            }
        });
    }
}
