package app.social.facebook;

/**
 * What every build flavour tells the reports: its business type (the "prodid" sent with them).
 */
public class AppFlavorConfig {

    public String getBusinessType() {
        return "4";
    }
}
