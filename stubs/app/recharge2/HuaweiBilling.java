package app.recharge2;

/**
 * Stand-in for the Huawei in-app purchase service (HMS IAP), which is not served here. It answers
 * that the service is unavailable, so recharge falls back to the other payment paths.
 */
public class HuaweiBilling {

    /** Whether HMS in-app purchase can be used on this device; never here. */
    public static boolean isAvailable() {
        return false;
    }
}
