/*
 * Runnable that passes a finished purchase to the GooglePayManager's callback forwarder, always
 * marking it consumed and passing the stored success flag and message.
 */
package app.recharge2;

public class RechargeCallbackTask implements Runnable {
    public final GooglePayManager listener;
    public final boolean success;
    public final String message;

    public RechargeCallbackTask(GooglePayManager googlePayManager, boolean z, String str) {
        this.listener = googlePayManager;
        this.success = z;
        this.message = str;
    }

    @Override
    public void run() {
        this.listener.callbackForwarder.onFinished(this.success, true, this.message);
    }
}
