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
     * Opens the purchase confirmation for the stage; confirming it sends the purchase, whose result
     * goes to callback.
     */
    public void execute() {
        GuardPurchaseDialog2 dialog = new GuardPurchaseDialog2(activity, currencyCode, price, stage);
        dialog.setPurchaseListener(callback);
        dialog.show();
    }

    /**
     * Told of a guard purchase; it is the confirmation dialog's purchase listener.
     */
    public interface Callback extends GuardPurchaseDialog2.PurchaseListener {
    }
}
