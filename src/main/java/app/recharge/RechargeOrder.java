package app.recharge;

public class RechargeOrder {
    public String orderId;

    public RechargeOrder(String orderId, int paySuccess) {
        this.orderId = orderId;
    }
}
