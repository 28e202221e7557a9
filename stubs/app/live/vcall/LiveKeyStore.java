package app.live.vcall;

/**
 * Stand-in for the RTC engine's app key store (the key material is not part of the project): it
 * holds a placeholder key of the same form as the "YOUR_APP_ID" placeholder LVRTCLive passes.
 */
public class LiveKeyStore {
    private static final LiveKeyStore INSTANCE = new LiveKeyStore();

    private String appKey;

    public static LiveKeyStore getInstance() {
        return INSTANCE;
    }

    /** Loads the app key; until then getAppKey answers null. */
    public void load() {
        appKey = "YOUR_APP_KEY";
    }

    public String getAppKey() {
        return appKey;
    }
}
