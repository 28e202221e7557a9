package app.follow.notice.adapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps three public lists that callers fill directly; the class itself adds nothing and only
 * looks up binders by position.
 */
public class BinderRegistry {

  @NonNull
  public final List<Class<?>> classes = new ArrayList<>();
  @NonNull
  public final List<ItemBinder<?, ?>> binders = new ArrayList<>();
  @NonNull
  public final List<ItemTypeMarker<?>> typeMarkers = new ArrayList<>();

  @NonNull
  public ItemBinder<?, ?> getBinder(int index) {
    return binders.get(index);
  }
}
