package app.recharge;

/**
 * 支付充值结果
 */
public class RechargeResultEvent {
    public boolean success;

    public RechargeResultEvent(boolean success) {
        this.success = success;
    }
}
