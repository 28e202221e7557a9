/*
 * Reacts to gift animation events for a CommonRedPacketDialog. When an animation has played, it
 * posts a RedPacketRefreshTask to the dialog's handler, which hides the frame animation view and
 * updates layout visibility.
 */
package app.live.game;

import app.chat.gift.anim.GiftAnimHandler;
import app.chat.gift.anim.GiftOffset;
import app.live.gift.bonus.GiftItem;

import com.app.game.CommonRedPacketDialog;

/**
 * Red packet event listener: refreshes the red packet dialog once an animation has played.
 */
public class RedPacketEventListener implements GiftAnimHandler.Listener {

    public final CommonRedPacketDialog dialog;

    public RedPacketEventListener(CommonRedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGiftPlayed(GiftItem gift, GiftOffset offset) {
        dialog.handler.post(new RedPacketRefreshTask(dialog));
    }

    @Override
    public void onGiftSelected(GiftItem gift) {}

    @Override
    public boolean isAnimating() {
        return true;
    }
}
