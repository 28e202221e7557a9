package app.user.login.country;

import java.util.Comparator;

public class CountryComparator implements Comparator {

    public CountryComparator(CountryListAdapter adapter) {
    }

    @Override
    public int compare(Object object1, Object object2) {
        CountryEntry entry1 = (CountryEntry) object1;
        CountryEntry entry2 = (CountryEntry) object2;
        int ret = 0;
        // Orders by first character only; on a tie a one-character name sorts before longer
        // names, and longer names compare as equal.
        if (entry1.name.charAt(0) == entry2.name.charAt(0)) {
            ret = (entry1.name.length() > 1 ? 1 : 0) - (entry2.name.length() > 1 ? 1 : 0);
        } else {
            ret = entry1.name.charAt(0) - entry2.name.charAt(0);
        }
        return ret;
    }
}
