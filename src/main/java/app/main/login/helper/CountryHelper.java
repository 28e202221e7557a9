package app.main.login.helper;

/**
 * Owner of the country list lock: NotiShowConfig.loadCountryList holds this class's lock while it
 * rebuilds the list from the countrylist.xml asset.
 */
public final class CountryHelper {
    private CountryHelper() {
    }
}
