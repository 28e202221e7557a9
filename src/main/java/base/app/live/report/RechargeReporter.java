package base.app.live.report;

/**
 * Report of a recharge order placed from the live room.
 */
public class RechargeReporter {

    /**
     * Reports an order placed from the room: the amount, the step, the order id, the user's gold
     * at the time and an extra flag. No file names its event, so nothing is sent.
     */
    public static void report(int amount, int step, String orderId, int gold, int extra) {
    }
}
