package app.world;

import com.app.user.World.WorldCountryListFra;
import com.app.user.World.adapter.CountryAdapter;

/**
 * Holds the fragment; this class adds no selection handling of its own.
 */
public class CountryClickListener implements CountryAdapter.OnCountrySelectListener {
    public final WorldCountryListFra fragment;

    public CountryClickListener(WorldCountryListFra fragment) {
        this.fragment = fragment;
    }
}
