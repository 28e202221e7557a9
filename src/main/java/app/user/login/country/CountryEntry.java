/*
 * One row of the country list. Type 0 is a letter header whose name is that letter, and type 1 is
 * a country with its local name, dial code and region code.
 */
package app.user.login.country;

public class CountryEntry {

    public final int type;
    public final String name;
    public final String localName;
    public final String dialCode;
    public final String regionCode;

    public CountryEntry(int type, String name, String localName, String dialCode, String regionCode) {
        this.type = type;
        this.name = name;
        this.localName = localName;
        this.dialCode = dialCode;
        this.regionCode = regionCode;
    }
}
