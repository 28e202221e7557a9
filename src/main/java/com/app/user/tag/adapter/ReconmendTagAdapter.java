/*
 * Shows candidate tags as tappable name chips in a RecyclerView. A tap removes that item from the
 * adapter's list, redraws everything, and then reports the item and its bound position to the
 * OnItemClickListener. The activity uses that callback to move the tag into the selection.
 * setItems keeps the caller's list by reference, so these removals change that list too.
 */
package com.app.user.tag.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.feature.tag.model.TagItem;
import app.widget.layout.inflate.InflateUtils;

import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class ReconmendTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    public interface OnItemClickListener {
        void onItemClick(View view, TagItem tagInfo, int position);
    }

    public static class ReconmendTagViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public ReconmendTagViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.select_tag_item_name);

        }

        public void bind(TagItem item) {
            if (item == null) {
                return;
            }
            nameView.setText(item.tagName);

        }
    }

    public List<TagItem> items = new ArrayList<>();
    public ReconmendTagAdapter.OnItemClickListener listener;


    public void setListener(ReconmendTagAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each holder comes from createViewHolder, so this branch handles every row.
        if (holder instanceof ReconmendTagViewHolder) {
            TagItem info = items.get(position);
            ((ReconmendTagViewHolder) holder).bind(info);
            holder.itemView.setOnClickListener(v -> {
                // The contains check makes a second tap on a stale row do nothing once its item is
                // gone.
                if (info != null && items.contains(info)) {
                    items.remove(info);
                    notifyDataSetChanged();
                    if (listener != null) {
                        // position is the index captured at bind time, not the item's current
                        // index after the removal.
                        listener.onItemClick(v, info, position);
                    }


                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public void setItems(List<TagItem> items) {
        this.items = items;
    }


    @NonNull
    public ReconmendTagViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new ReconmendTagViewHolder(InflateUtils.inflate(parent, R.layout.reconmend_tag_item, parent, false));
    }
}
