/*
 * Base RecyclerView adapter that keeps items in a list, binds each one to a holder subclass and
 * sends item clicks to a ChatRequestManager. In clickable mode the adapter itself is the click
 * listener of every item view, and it finds the position from a view tag. Otherwise the listener
 * is handed to the holder to handle events itself. Subclasses create the holders, and onItemBound
 * is a hook that runs before bindData.
 */
package com.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.support.recycler.ChatRequestManager;
import app.core.support.recycler.ItemDataSource;

import com.app.common.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH>
        implements ItemDataSource<T>, View.OnClickListener {

    public ArrayList<T> items;
    public final LayoutInflater inflater;
    public ChatRequestManager listener;
    public Context context;
    /**
     * Read at bind and recycle time, so changing it affects only views bound or recycled
     * afterwards.
     */
    public boolean clickable = true;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
        inflater = LayoutInflater.from(context);
    }

    public BaseRecyclerAdapter(Context context, ChatRequestManager listener) {
        this.context = context;
        items = new ArrayList<T>();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);

        // Non-clickable holders received the listener at bind, so it is cleared here before the
        // holder is reused.
        if (!clickable) {
            holder.setItemListener(null);
        }

        holder.recycle();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T data = items.get(position);

        if (clickable) {
            holder.itemView.setOnClickListener(this);
        } else {
            holder.setItemListener(listener);
        }

        // Stores the bound position so that onClick can report which item was tapped.
        holder.itemView.setTag(R.id.base_adapter_position, position);

        onItemBound(holder, position);

        holder.bindData(data, position);
    }

    public void onItemBound(VH holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set or the tag is not an Integer.
        if (listener != null) {
            Object obj = v.getTag(R.id.base_adapter_position);
            if (obj instanceof Integer) {
                listener.onItemClick(v, (Integer) obj);
            }
        }
    }

    public void setItems(List<T> datas) {
        // Old items are removed with a range notification and new ones are inserted from 0; for
        // example, 3 old and 5 new items give remove(0, 3) then insert(0, 5).
        int size = items.size();
        if (size > 0) {
            items.clear();
            notifyItemRangeRemoved(0, size);
        }

        items.addAll(datas);
        notifyItemRangeInserted(0, items.size());
    }
}
