/*
 * Holds a single CountryHolder, created when the nested holder class is first loaded; the private
 * constructor stops other instances.
 */
package app.country.util;

public class CountryHolder {
    public static final class InstanceHolder {
        public static final CountryHolder instance = new CountryHolder();
    }

    private CountryHolder() {

    }
}
