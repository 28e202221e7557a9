/*
 * Implements ItemTypeMarker with a view type of 0 for every position and item, so all items share
 * one type.
 */
package app.follow.notice.adapter;

import androidx.annotation.NonNull;

public final class DefaultViewTypeResolver<T> implements ItemTypeMarker<T> {

  public int getItemViewType(int position, @NonNull T t) {
    return 0;
  }

}
