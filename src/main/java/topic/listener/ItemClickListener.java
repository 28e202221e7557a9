/*
 * Callback contract for a click on a view at a given position.
 */
package topic.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
