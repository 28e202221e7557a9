/*
 * Shows the selected tags as chips, with position 0 always drawn as an add entry whose click opens
 * the activity's tag input. getSelectedTags turns the TagItem list into name strings and skips
 * empty names, which leaves out the leading add entry that the activity creates with an empty
 * name. Delete taps go through removeItem, which drops the item and tells the listener. The
 * listener must be a SelectTagItemClickListener, because both the add click and removal cast it to
 * that type to reach the activity.
 */
package com.app.user.tag.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tag.select.listener.SelectTagItemClickListener;
import app.base.feature.tag.model.TagItem;
import app.widget.layout.inflate.InflateUtils;

import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface OnTagRemoveListener {
        void onTagRemoved(View view, TagItem tagInfo, int pos);
    }

    public class SelectTagViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public LowMemImageView deleteView;

        public SelectTagViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.select_tag_item_name);
            deleteView = itemView.findViewById(R.id.img_delele);
        }

        /**
         * position is fixed at bind time; notifyDataSetChanged after each change rebinds every row
         * so the captured positions are refreshed.
         */
        public void bind(TagItem item, int position) {
            if (item == null) {
                return;
            }
            nameView.setText(item.tagName);
            deleteView.setOnClickListener(v -> {
                SelectTagAdapter.this.removeItem(v, item, position);
            });
        }
    }

    public class AddTagViewHolder extends RecyclerView.ViewHolder {

        public AddTagViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Does nothing until a listener is set, since the listener is the only route to the
         * activity's input layout.
         */
        public void onAddClick(View v) {
            if (listener != null) {
                //弹出输入框
                ((SelectTagItemClickListener) listener).activity.binding.addTagLayout.showInput();
            }
        }
    }


    /**
     * Builds a new list on each call. For example, items named "", "a", "b" give [a, b].
     */
    public ArrayList<String> getSelectedTags() {
        ArrayList<String> selectTags = new ArrayList<>();
        for (TagItem item : items) {
            if (!TextUtils.isEmpty(item.tagName)) {
                selectTags.add(item.tagName);
            }
        }
        return selectTags;
    }

    public List<TagItem> items = new ArrayList<>();
    public SelectTagAdapter.OnTagRemoveListener listener;


    public void setListener(OnTagRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only normal rows bind a name and delete button; the add row only gets a click handler.
        if (holder instanceof SelectTagViewHolder) {
            TagItem info = items.get(position);
            ((SelectTagViewHolder) holder).bind(info, position);

        }
        if (holder instanceof AddTagViewHolder) {
            AddTagViewHolder addTagViewHolder = (AddTagViewHolder) holder;
            addTagViewHolder.itemView.setOnClickListener(v -> addTagViewHolder.onAddClick(v));

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 2 is what getItemViewType returns for position 0.
        if (viewType == 2) {
            return new AddTagViewHolder(InflateUtils.inflate(parent, R.layout.add_tag_item, parent, false));
        }
        return new SelectTagViewHolder(InflateUtils.inflate(parent, R.layout.select_tag_item, parent, false));
    }

    public void setItems(List<TagItem> items) {
        this.items = items;
    }


    /**
     * Appends after existing rows with no duplicate or size check; the activity's addTag enforces
     * the 12-tag limit.
     */
    public void addItem(TagItem tagInfo) {
        this.items.add(tagInfo);
        notifyDataSetChanged();
    }

    /**
     * Flips the item's selected flag, removes it, redraws, and then passes the removed item and
     * its bind-time position to the listener. An item no longer in the list is ignored.
     */
    public final void removeItem(View v, TagItem info, int position) {
        if (info != null && items.contains(info)) {
            info.selected = !info.selected;

            items.remove(info);


            notifyDataSetChanged();
            if (listener != null) {
                ((SelectTagItemClickListener) listener).onTagRemoved(v, info, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // 返回加号布局的 ID
            return 2;
        } else {
            // 返回普通布局的 ID
            return 1;
        }
    }
}
