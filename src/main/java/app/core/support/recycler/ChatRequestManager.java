package app.core.support.recycler;

import android.view.View;

/**
 * Receives taps on the items of a BaseRecyclerAdapter list.
 */
public interface ChatRequestManager {
    void onItemClick(View view, int position);
}
