package app.user.guardin.ui;

import android.app.Activity;

/**
 * Buys a guard stage for the given price and currency; the callback is told of the purchase.
 */
public class GuardPurchaseTask {

    public final Activity activity;
    public final String currencyCode;
    public final int price;
    public final GuardChargeInfo.StageGroup stage;

    /**
     * Told of the purchase (GuardPurchaseOwner).
     */
    public Callback callback;

    public GuardPurchaseTask(Activity activity, String currencyCode, int price, GuardChargeInfo.StageGroup stage) {
        this.activity = activity;
        this.currencyCode = currencyCode;
        this.price = price;
        this.stage = stage;
    }

    /**
     * Told of a guard purchase.
     */
    public interface Callback {
    }
}
