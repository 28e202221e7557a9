/*
 * Callback for a tap on the item at a position.
 */
package app.gallery.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
