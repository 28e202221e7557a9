/*
 * Manages a fixed row of emoji slots, where an empty string marks a free slot and filled slots are
 * kept at the front. addEmoji fills the first free slot and removeEmoji clears the last filled
 * one. Tapping a filled slot selects it and shows its close button, and the close button removes
 * that emoji, shifts later ones left and pads the row back to slotCount. selectedIndex and
 * selectedStates track the selection, and clearInvalidSelection drops the index once its slot
 * becomes empty.
 */
package com.app.user.personal.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class SelectEmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //选中的view（默认未选中）
    public int selectedIndex = -1;
    //各位置的表情，空字符串表示空位
    public List<String> emojis = null;
    //各位置的选中状态
    public List<Boolean> selectedStates;

    public int slotCount = 0;

    /**
     * Field initializers run first, so slotCount is 0 here and becomes 5, and emojis starts as
     * five empty strings.
     */
    public SelectEmojiAdapter() {
        if (slotCount <= 0) {
            slotCount = 5;    //没有指定个数，默认为5个
        }
        if (emojis == null) {
            emojis = new ArrayList<>(slotCount);
            for (int i=0; i<slotCount; i++) {
                emojis.add("");
            }
        }
        selectedStates = new ArrayList<>(slotCount);
        for (int i = 0; i < slotCount; i++) {
            selectedStates.add(false); // 初始化所有状态为未选中
        }
    }

    // 添加一个Emoji到emojis列表
    public void addEmoji(String emoji) {
        // When no slot is free the emoji is dropped, but the list is still refreshed.
        int firstEmptyIndex = emojis.indexOf("");
        if (firstEmptyIndex != -1) {
            emojis.set(firstEmptyIndex, emoji);
        }
        notifyDataSetChanged();
    }

    /**
     * A full row returns the live list itself; otherwise a new list holds only the non-empty
     * entries in slot order.
     */
    public List<String> getFilledEmojis() {
        if (!emojis.contains("")) {
            return emojis;
        } else {
            List<String> emptyEmojis = new ArrayList<>();
            for (int i = 0; i < emojis.size(); i++) {
                if (!TextUtils.isEmpty(emojis.get(i))) {
                    emptyEmojis.add(emojis.get(i));
                }
            }
            return emptyEmojis;
        }
    }

    public final void clearInvalidSelection() {
        if (selectedIndex == -1) {
            return;
        }

        if (TextUtils.equals("", emojis.get(selectedIndex))) {
            selectedIndex = -1;
        }
    }

    //移除最后一个Emoji
    public void removeEmoji() {
        // An empty first slot means nothing is filled, since slots fill from the front.
        if (emojis == null || emojis.indexOf("") == 0) {
            return; // 如果emojis为空或没有表情，直接返回
        }
        // With ["a","b","","",""] the first empty index is 2, so index 1 is cleared; a full row
        // clears index slotCount-1 instead.
        int firstEmptyIndex = emojis.indexOf("");
        // 如果emojis中不存在空字符串，找到最后一个非空字符串并设置为空
        if (firstEmptyIndex == -1) {
            emojis.set(slotCount - 1, "");
        } else {
            // 找到第一个空字符串的索引，并设置前一个为空字符串
            emojis.set(firstEmptyIndex - 1, "");
        }
        clearInvalidSelection();
        notifyDataSetChanged(); // 更新UI
    }

    @Override
    public int getItemCount() {
        return slotCount;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions run up to slotCount-1, so any list given to setEmojis needs at least slotCount
        // entries.
        if (emojis == null) {
            return;
        }
        if (holder instanceof SelectEmojiViewHolder) {
            SelectEmojiViewHolder selectEmojiViewHolder = (SelectEmojiViewHolder) holder;
            String currentEmoji = emojis.get(position);

            // 初始化关闭按钮为隐藏状态
            selectEmojiViewHolder.closeButton.setVisibility(View.GONE);
            // 设置 Emoji 文本
            selectEmojiViewHolder.numberText.setText(currentEmoji);

            // 根据 emoji 内容和选中状态设置界面
            if (TextUtils.isEmpty(currentEmoji)) {
                // 如果 emoji 为空，取消选中状态并设置点击无效
                selectEmojiViewHolder.itemView.setClickable(false);
                selectEmojiViewHolder.itemView.setSelected(false);
                selectedStates.set(position, false);
                // An empty listener replaces any handler left on a recycled holder from an earlier
                // filled slot.
                selectEmojiViewHolder.itemView.setOnClickListener(v -> { });
            } else {
                selectEmojiViewHolder.itemView.setSelected(selectedStates.get(position));
                if (selectedStates.get(position)) {
                    selectEmojiViewHolder.closeButton.setVisibility(View.VISIBLE);
                } else {
                    selectEmojiViewHolder.closeButton.setVisibility(View.GONE);
                }
                selectEmojiViewHolder.itemView.setClickable(true);
                selectEmojiViewHolder.itemView.setOnClickListener(v -> {
                    // Tapping the already selected slot does nothing; otherwise the new slot is
                    // marked, the old one unmarked, and the index moved.
                    if (selectedIndex != position && selectedStates != null) {
                        selectedStates.set(position, true);
                        if (selectedIndex != -1) {
                            selectedStates.set(selectedIndex, false);
                        }
                        selectedIndex = position;
                        notifyDataSetChanged(); // Refresh the view
                    }
                });

                // 关闭按钮点击事件
                selectEmojiViewHolder.closeButton.setOnClickListener(v -> {
                    if (position >= slotCount || position < 0 || emojis == null) {
                        return;
                    }
                    // 删除当前emoji
                    if (position < emojis.size()) {
                        // remove shifts later entries left; with ["a","b","c","",""] and position
                        // 1 the list becomes ["a","c","",""], and the loop below pads it back to
                        // five.
                        emojis.remove(position);
                    }
                    if (selectedStates != null) {
                        // After the shift this position holds the entry that followed the removed
                        // one, or is empty, in which case rebinding resets it to unselected.
                        selectedStates.set(position, true);
                    }
                    if (emojis != null && emojis.size() < slotCount) {
                        int size = emojis.size();
                        for (int i = slotCount; i > size; i--) {
                            emojis.add("");
                        }
                    }

                    clearInvalidSelection();

                    notifyDataSetChanged();
                });
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_view, parent, false);
        return new SelectEmojiViewHolder(inflater);
    }

    /**
     * The adapter keeps and later edits this same list object, using empty strings as free slots.
     */
    public void setEmojis(List<String> emojis) {
        this.emojis = emojis;
        notifyDataSetChanged(); // 更新UI
    }



    public static class SelectEmojiViewHolder extends RecyclerView.ViewHolder {

        public TextView numberText;
        public ImageButton closeButton;

        public SelectEmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.select_emoji_number_1);
            closeButton = itemView.findViewById(R.id.select_emoji_close_button);
        }
    }


}
