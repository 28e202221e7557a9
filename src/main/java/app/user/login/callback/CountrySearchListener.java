/*
 * Drives the country picker's search box. Each text change hides or shows the letter index bar,
 * reports the first non-empty query once, and filters the adapter by the typed text.
 */
package app.user.login.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.SearchView;

import app.hostcheck.AppHelper;

import com.app.user.login.view.activity.SelectCountryAct;

public class CountrySearchListener implements SearchView.OnQueryTextListener {
    public final SelectCountryAct activity;

    public CountrySearchListener(SelectCountryAct act) {
        activity = act;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit does nothing extra, since filtering already follows every change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            activity.indexBar.setVisibility(View.VISIBLE);
        } else {
            activity.indexBar.setVisibility(View.INVISIBLE);
            // isSearching is never reset here, so the report fires at most once unless other code
            // clears the flag.
            if (!activity.isSearching) {
                activity.isSearching = true;
                AppHelper.reportRegisteredBindMe(1, 17, 0, "");
            }
        }
        // The adapter stays null until the country list has loaded, so typing before then only
        // toggles the bar.
        if (activity.adapter != null) {
            activity.adapter.filterByKeyword(newText);
        }
        return true;
    }
}
