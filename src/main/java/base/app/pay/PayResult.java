package base.app.pay;

/**
 * The result of a payment made from a live room.
 */
public class PayResult {
}
