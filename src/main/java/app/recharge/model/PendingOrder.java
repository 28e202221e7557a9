package app.recharge.model;

/**
 * A new order starts at state 0, with no attempts and priority 1.
 */
public class PendingOrder {
    public int state = 0;

    public int attempts = 0;
    public int errorCode;
    public String orderId;
    public int priority = 1;
    /** The host's and the video's currency counts, when the body answers a host currency request. */
    public int hostCurrencyNum;
    public int videoCurrencyNum;
}
