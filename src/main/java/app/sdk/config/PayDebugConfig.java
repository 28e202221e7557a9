package app.sdk.config;

/**
 * Debug switches of the payment flow.
 */
public class PayDebugConfig {
    /** When set, payment errors are shown as toasts instead of being written to the error log. */
    public static boolean toastErrors;
}
