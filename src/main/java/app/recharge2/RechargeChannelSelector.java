package app.recharge2;

import com.torrovex.money.view.RechargeListFragment;

/**
 * Remembers which payment channel the user picked in the recharge channel list (1 Google Play,
 * 2 Huawei in-app purchase) and whether a payment on it is waiting to start.
 */
public class RechargeChannelSelector {
    /** The picked channel index; 0 while none is picked. */
    public int selectedChannel;
    /** Set once a channel is picked, until the payment starts. */
    public boolean payPending;

    public void selectChannel(int channel) {
        selectedChannel = channel;
    }

    /** The channel list's listener, tied to the selector it reports picks to. */
    public static class ChannelListener implements RechargeListFragment.RechargeListener {
        public RechargeChannelSelector outer;

        public ChannelListener(RechargeChannelSelector outer) {
            this.outer = outer;
        }
    }
}
