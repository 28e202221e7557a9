/*
 * Displays a list of emoji strings as one text item each, with the item count taken from the list
 * and zero when none is set.
 */
package com.app.user.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.joyinme.cheezlive.R;

import java.util.List;

public class ShowEmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> emojis;

    public ShowEmojiAdapter() {
    }

    /**
     * The list is kept by reference; changes made to it afterward show up only after a refresh
     * such as setEmojis.
     */
    public ShowEmojiAdapter(List<String> emojis) {
        this.emojis = emojis;
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShowEmojiViewHolder) {
            ShowEmojiViewHolder emojiViewHolder = (ShowEmojiViewHolder) holder;
            // getItemCount keeps positions within the list's size, so a replaced list must go
            // through setEmojis to keep the count in step.
            String currentEmoji = emojis.get(position);
            emojiViewHolder.emojiText.setText(currentEmoji);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_emoji_item, parent, false);
        return new ShowEmojiViewHolder(view);
    }

    public static class ShowEmojiViewHolder extends RecyclerView.ViewHolder {
        public TextView emojiText;

        public ShowEmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(R.id.emoji_text);
        }
    }

}
