package base.app.live.gift.event;

/**
 * Posted on the EventBus when a system notice changes the user's VIP level; vip is true from
 * level 10 on.
 */
public class VipLevelEvent {
    public boolean vip;

    public VipLevelEvent(boolean vip) {
        this.vip = vip;
    }
}
