/*
 * Drives a fixed strip of eight tab buttons at the bottom of the emoji panel. Binding a row sets
 * its icon and selected state from the matching EmojiBottomBean. A tap moves the selection through
 * setSelectedPosition, which flips isSelect on the old and new beans and redraws everything, then
 * hands the listener the stable id of that position. selectItemById lets outside code move the
 * selection by mapping an id to a position through idToPosition.
 */
package com.app.user.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.model.EmojiBottomBean;

import com.joyinme.cheezlive.R;

import java.util.List;
import java.util.Map;

public class EmojiPanelBottomAdapter extends RecyclerView.Adapter {

    public List<EmojiBottomBean> items;
    public Map<Long, Integer> idToPosition;
    public OnEmojiClickListener listener;

    /**
     * Both positions start at 0, so item 0 is treated as selected; its bean's isSelect must match,
     * because setSelectedPosition only clears the previous one.
     */
    public int previousPosition = 0;
    public int seletectPosition = 0;

    public interface OnEmojiClickListener {
        /**
         * @param view     clicked view;
         * @param position item id of the clicked emoji button.
         */
        void onItemClick(View view, int position);
    }

    public EmojiPanelBottomAdapter(List<EmojiBottomBean> items, Map<Long, Integer> idToPosition, OnEmojiClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.idToPosition = idToPosition;
        // Stable ids come from the fixed table in getItemId.
        setHasStableIds(true);
    }

    public void selectItemById(long id) {
        if (idToPosition == null) {
            return;
        }
        // An id missing from the map leaves the selection unchanged.
        Integer position = idToPosition.get(id);
        if (position != null) {
            setSelectedPosition(position);
        }
    }

    public final void setSelectedPosition(int position) {
        previousPosition = seletectPosition;
        seletectPosition = position;

        // Reselecting the current position skips the redraw; both positions must be valid indexes
        // into items.
        if (previousPosition != seletectPosition) {
            items.get(previousPosition).isSelect = false;
            items.get(seletectPosition).isSelect = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions 0 to 7 map to fixed ids; any other position falls back to the RecyclerView
        // default, NO_ID.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 441;
            case 2:
                return 561;
            case 3:
                return 673;
            case 4:
                return 877;
            case 5:
                return 953;
            case 6:
                return 1171;
            case 7:
                return 1376;

        }
        return super.getItemId(position);
    }

    @NonNull
    public BottomViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_panel_bottom_view, parent, false);
        BottomViewHolder viewHolder = new EmojiPanelBottomAdapter.BottomViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(@NonNull BottomViewHolder holder, final int position) {
        EmojiBottomBean item = items.get(position);
        holder.button.setImageResource(item.res);
        holder.button.setSelected(item.isSelect);
        holder.button.setOnClickListener(v -> {
            // The position captured at bind time stays valid because the row count is fixed.
            setSelectedPosition(position);
            // The listener receives the item id, not the position: tapping position 3 passes 673.
            listener.onItemClick(v, (int) getItemId(position));
        });

    }

    public int getSelectedPosition() {
        return seletectPosition;
    }

    @Override
    public int getItemCount() {
        // Always eight rows, whatever the size of items, so items needs at least eight entries.
        return 8;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bridges the raw adapter's bind call to the typed overload above.
        onBindViewHolder((BottomViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public final ImageButton button;

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.emoji_bottom_button);
        }
    }
}
