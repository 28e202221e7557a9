/*
 * Feed list adapter. Each DynamicBean's type picks a text, video or image holder, and every holder
 * gets the listener and holderFactory callbacks once, when it is created. Binding then only passes
 * the bean and its position to the holder. Set the callbacks before the list is shown, because
 * holders that already exist never receive later values.
 */
package com.app.follow.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.ui.FeedCallback;
import app.follow.ui.ActionCallback;

import com.app.follow.DynamicType;
import com.app.follow.bean.DynamicBean;
import com.app.follow.viewholder.DynamicBaseViewHolder;
import com.app.follow.viewholder.DynamicImageViewHolder;
import com.app.follow.viewholder.DynamicVideoViewHolder;
import com.app.homepage.R;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicBaseViewHolder> {
    public List<DynamicBean> items;
    public int spanCount;
    public ActionCallback listener;
    public FeedCallback holderFactory;

    public DynamicAdapter(int spanCount) {
        this.spanCount = spanCount;
        // Stable ids come from getItemId, which uses each bean's hashCode.
        setHasStableIds(true);
    }

    public void setItems(List<DynamicBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place without notifying, so the caller has to refresh the view
     * afterwards.
     */
    public void clearItems() {
        if (items == null)
            return;

        items.clear();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // A view type is the type code plus one. Video (2) gives 3, picture (1) gives 2, and text
        // (0) or any unknown code gives 1.
        if (items.get(position).type == DynamicType.VIDEO.getVal())
            return DynamicType.VIDEO.getVal() + 1;
        else
            return items.get(position).type == DynamicType.PIC.getVal() ? DynamicType.PIC.getVal() + 1 : DynamicType.TEXT.getVal() + 1;
    }

    @NonNull
    @Override
    public DynamicBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DynamicBaseViewHolder holder;
        if (viewType == DynamicType.TEXT.getVal() + 1) {
            // spanCount is passed to every holder along with the inflated layout.
            holder = new DynamicBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_text, parent, false), true, spanCount);
        } else if (viewType == DynamicType.VIDEO.getVal() + 1) {
            holder = new DynamicVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_video, parent, false), true, spanCount);
        } else {
            holder = new DynamicImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_image, parent, false), true, spanCount);
        }
        // Callbacks are wired once at creation; recycled holders keep them across binds.
        holder.setListeners(listener, holderFactory);
        return holder;
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    public void setHolderFactory(FeedCallback holderFactory) {
        this.holderFactory = holderFactory;
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicBaseViewHolder holder, final int position) {
        holder.bind(items.get(position), position);
    }
}
