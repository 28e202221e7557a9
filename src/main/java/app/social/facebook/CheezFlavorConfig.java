package app.social.facebook;

import com.app.LiveMeCommonFlavor;

/**
 * The flavour this build is: the Cheez product, its name and pay type, release mode with push on.
 * No app id, app secret or vision licence is configured in this build, so those are empty.
 */
public class CheezFlavorConfig extends FlavorConfig implements LiveMeCommonFlavor.FlavorApi {

    public LiveMeCommonFlavor.Product getProduct() {
        return LiveMeCommonFlavor.Product.Cheez;
    }

    public String getFlavorName() {
        return "cheez";
    }

    public String getPayType() {
        return "1";
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isPushEnabled() {
        return true;
    }

    public boolean IsTestMode() {
        return false;
    }

    public String getAppId() {
        return "";
    }

    public String getAppSecret() {
        return "";
    }

    public String getOrionLicense() {
        return "";
    }

    /** The skin category this flavour asks for: HomePageSkinHelper requests theme category "7". */
    public String getCategoryId() {
        return "7";
    }
}
