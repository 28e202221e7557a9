package com.app.follow.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.notice.adapter.BinderMarker;
import app.follow.notice.adapter.BinderRegistry;
import app.follow.notice.adapter.DefaultViewTypeResolver;
import app.follow.notice.adapter.ItemBinder;
import app.follow.notice.adapter.ItemClickListener;
import app.follow.notice.adapter.ItemTypeMarker;
import app.follow.notice.adapter.UnregisteredBinderException;

import java.util.Collections;
import java.util.List;

/**
 * The view type is an index into the registry's parallel class, binder and marker lists; every
 * lookup relies on that index.
 */
public class DynamicRecyclerAdapter <T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull public List<?> items;
    @NonNull public BinderRegistry viewTypes;
    public ItemClickListener itemClickListener;
    public BinderMarker itemLongClickListener;

    public DynamicRecyclerAdapter() {
        super();
        // Empty until setItems, so the item count is 0 before registration finishes.
        items = Collections.emptyList();
        viewTypes = new BinderRegistry();
    }

    /**
     * Called when an item view is attached to the window; forwarded to the item's binder.
     */
    @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder h) {
        //noinspection unchecked
        ((ItemBinder<Object, RecyclerView.ViewHolder>) viewTypes.getBinder(h.getItemViewType()))
                .onAttached();
    }

    /**
     * Called when an item view is detached from the window; forwarded to the item's binder.
     */
    @Override public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder h) {
        //noinspection unchecked
        ((ItemBinder<Object, RecyclerView.ViewHolder>) viewTypes.getBinder(h.getItemViewType()))
                .onDetached();
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup p, int itemViewType) {
        LayoutInflater inflater = LayoutInflater.from(p.getContext());
        // itemViewType is used directly as the binder index.
        return viewTypes.binders.get(itemViewType).createViewHolder(inflater, p);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    /**
     * Binds the item at the given position with the binder of its view type and
     * installs the click listeners on the item view.
     */
    @Override public final void onBindViewHolder(
            final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // Positions past the list are skipped without binding.
        if (position > items.size() - 1) {
            return;
        }
        final Object item = items.get(position);
        ItemBinder node = ((ItemBinder) viewTypes.getBinder(holder.getItemViewType()));
        node.bindViewHolder(holder, item);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    if (holder.itemView != null) {
                        // Reports the position captured at bind time, not one read again at click
                        // time.
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                BinderMarker listener = itemLongClickListener;
                // Always consumes the long press.
                return true;
            }
        });
    }

    @Override public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the index of the binder registered for the item's class.
     */
    @Override public int getItemViewType(int position) {
        // Throws UnregisteredBinderException when neither the item's class nor any supertype is
        // registered.
        return resolveViewType(position, items.get(position));
    }

    /**
     * Stable ids are not supported; always returns -1.
     */
    @Override public final long getItemId(int position) {
        Object item = items.get(position);
        int viewType = getItemViewType(position);
        ItemBinder<Object, RecyclerView.ViewHolder> binder = (ItemBinder<Object, RecyclerView.ViewHolder>) viewTypes.getBinder(viewType);
        binder.getItemId();
        return -1L;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Registers every class, binder and type marker held by the given registry.
     */
    public void registerAll(@NonNull BinderRegistry list) {
        // Iterates by class count, so the binder and marker lists need at least as many entries.
        for (int i = 0, count = list.classes.size(); i < count; i++) {
            registerType((Class) list.classes.get(i), (ItemBinder) list.getBinder(i),
                    (ItemTypeMarker) list.typeMarkers.get(i));
        }
    }

    /**
     * Registers the given {@code objectType} with its binder and type marker,
     * and attaches the binder to this adapter.
     */
    public <T> void registerType(
            @NonNull Class<? extends T> objectType, @NonNull ItemBinder<T, ?> binder,
            @NonNull ItemTypeMarker<T> marker) {
        // Entries are only appended, never deduplicated. Lookup takes the first match, so a binder
        // registered again for the same class is never used.
        viewTypes.classes.add(objectType);
        viewTypes.binders.add(binder);
        viewTypes.typeMarkers.add(marker);

        // A binder points at the last adapter it was registered with.
        binder.adapter = this;
    }

    /** Update the underlying item collection. */
    public void setItems(@NonNull List<?> newItems) {
        // Keeps the caller's list, so later changes to that list are seen here; the caller must
        // still notify.
        items = newItems;
    }

    /**
     * Resolves the view type as the index of the registered class matching the item:
     * an exact class match first, otherwise the first registered supertype.
     */
    public int resolveViewType(int position, @NonNull Object object) throws UnregisteredBinderException {
        BinderRegistry list = viewTypes;
        Class clazz = object.getClass();
        int i = list.classes.indexOf(clazz);
        if (i == -1) {
            i = 0;
            while (true) {
                if (i >= list.classes.size()) {
                    i = -1;
                    break;
                }
                if (list.classes.get(i).isAssignableFrom(clazz)) {
                    break;
                }
                i++;
            }
        }
        if (i == -1) {
            throw new UnregisteredBinderException(object.getClass());
        }
        ((DefaultViewTypeResolver) viewTypes.typeMarkers.get(i)).getItemViewType(position, object);
        // Only the index is returned. The marker's result is discarded, and the cast above
        // requires every marker to be a DefaultViewTypeResolver.
        return i + 0;
    }
}
