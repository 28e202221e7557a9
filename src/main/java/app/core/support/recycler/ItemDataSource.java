package app.core.support.recycler;

import java.util.List;

/**
 * A list adapter whose rows can be replaced as a whole (BaseRecyclerAdapter).
 */
public interface ItemDataSource<T> {
    void setItems(List<T> items);
}
