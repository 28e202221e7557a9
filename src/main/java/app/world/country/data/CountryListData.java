package app.world.country.data;

import java.util.List;

/**
 * Pairs a list of InterRegion items with a total count.
 */
public class CountryListData {

    public List<InterRegion> items;
    public int total;
}
