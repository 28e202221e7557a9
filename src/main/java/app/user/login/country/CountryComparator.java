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
        // Orders by first character only; on a tie it returns 1 if the first name has more than
        // one character, else 0.
        if (entry1.name.charAt(0) == entry2.name.charAt(0)) {
            if (entry1.name.length() > 1) {
                ret = 1;
            }
        } else {
            ret = entry1.name.charAt(0) - entry2.name.charAt(0);
        }
        return ret;
    }
}
