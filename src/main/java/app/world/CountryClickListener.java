/*
 * Connects the country adapter's selection callback to the country list fragment.
 */
package app.world;

import com.app.user.World.WorldCountryListFra;
import com.app.user.World.bean.CountryBean;
import com.app.user.World.adapter.CountryAdapter;

/**
 * Records the tapped country as the country list's selection.
 */
public class CountryClickListener implements CountryAdapter.OnCountrySelectListener {
    public final WorldCountryListFra fragment;

    public CountryClickListener(WorldCountryListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountrySelect(CountryBean bean) {
        // Overwrites any earlier selection; no view or list is updated here.
        fragment.selectedCountry = bean;
    }
}
