/*
 * Forwards a list click to the fragment's listener, passing the FilterItem at the clicked position
 * from the fragment's own items list. Nothing happens when no listener is set, and any exception,
 * such as an index past the end of the list, is printed and swallowed.
 */
package app.filter.ui;

import android.view.View;
import android.widget.AdapterView;

import app.api.UserSession;

import com.app.LiveMeCommonFlavor;
import com.app.filter.view.FilterFragment;

public class FilterItemClickListener implements AdapterView.OnItemClickListener {
    public final FilterFragment filterFragment;

    public FilterItemClickListener(FilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            FilterItem filterItem = this.filterFragment.items.get(i);
            UserSession.instance.isLoggedIn();
            LiveMeCommonFlavor.isRestricted();
            if (this.filterFragment.listener != null) {
                this.filterFragment.listener.onFilterItemClick(view, filterItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
