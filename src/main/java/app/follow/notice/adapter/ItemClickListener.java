package app.follow.notice.adapter;

import android.view.View;

/**
 * define item click listener.
 */
public interface ItemClickListener {

  /**
   * Receives the clicked view together with the position that was passed for it.
   */
  void onItemClick(View view, int position);
}
