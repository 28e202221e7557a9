package app.world.country.data;

/**
 * A single region entry that holds only its display name.
 */
public class RegionItem {
    public String name;
}
