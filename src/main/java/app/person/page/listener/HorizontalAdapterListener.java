/*
 * Wraps a line view holder as a HorizontalListener without overriding any method, so it adds no
 * behaviour of its own.
 */
package app.person.page.listener;

import com.app.person.page.HorizontalAdapter;
import com.app.person.page.InterLineAdapter;

public class HorizontalAdapterListener implements HorizontalAdapter.HorizontalListener {
    public final InterLineAdapter.LineViewHolder listener;

    public HorizontalAdapterListener(InterLineAdapter.LineViewHolder listener) {
        this.listener = listener;
    }
}
