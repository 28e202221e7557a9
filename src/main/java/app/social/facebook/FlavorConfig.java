package app.social.facebook;

/**
 * Build-flavour settings shared by the start-up, payment, sticker and gift code: platform id,
 * channel type, payment result code and lowest API level, request retries, engine logging.
 */
public class FlavorConfig extends AppFlavorConfig {

    public String getPlatformId() {
        return "94";
    }

    public String getChannelType() {
        return "1";
    }

    public int getSuccessCode() {
        return 1;
    }

    public int getMinApiLevel() {
        return 21;
    }

    public int getRetryCount() {
        return 0;
    }

    /** Extra parameters this flavour hands to its web recharge page; it has none. */
    public String getExtraParam() {
        return "";
    }

    public boolean isLoggingEnabled() {
        return false;
    }

    /** Loads the flavour's engine resources; this flavour bundles none. */
    public void load() {
    }

    /** Drops what load() set up. */
    public void reset() {
    }
}
