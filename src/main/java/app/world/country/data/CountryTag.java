/*
 * Carries a single name; InterRegion lists these as its regions.
 */
package app.world.country.data;

public class CountryTag {
    public CountryTag() {

    }

    public String name;

}
