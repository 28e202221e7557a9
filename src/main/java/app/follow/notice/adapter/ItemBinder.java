/*
 * Base for objects that build and fill one kind of RecyclerView row. Subclasses create the holder
 * and bind an item to it, and they may override the id and attach hooks, which default to -1 and
 * no-ops. The adapter field is set from outside, and subclasses such as LoadMoreBinder rely on it
 * being set before they refresh the list.
 */
package app.follow.notice.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.notification.DynamicRecyclerAdapter;

public abstract class ItemBinder<T, V extends RecyclerView.ViewHolder> {

  /**
   * Stays null until set externally; LoadMoreBinder.setLoadState throws while it is null.
   */
  public DynamicRecyclerAdapter adapter;

  public long getItemId() {
    return -1;
  }

  public void onAttached() {

  }

  public void onDetached() {

  }

  @NonNull
  public abstract V createViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent);

  public abstract void bindViewHolder(@NonNull V holder, @NonNull T item);
}
