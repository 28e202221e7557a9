/*
 * Supplies grid cells for the built-in emoji page. Each cell is an image view filled from a
 * drawable resource id carried in the bound item. Item data and clicks are handled by
 * BaseRecyclerAdapter with the ChatRequestManager passed in.
 */
package com.app.letter.emoji.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.core.support.recycler.ChatRequestManager;
import app.emoji.model2.EmojiItem;

import com.app.chatcommon.R;
import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.view.LowMemImageView;

public class EmojiInnerAdapter extends BaseRecyclerAdapter {

    public EmojiInnerAdapter(Context context, ChatRequestManager itemClickListener) {
        super(context, itemClickListener);
    }

    public EmojiViewHolder createEmojiHolder(ViewGroup viewGroup) {
        return new EmojiViewHolder(inflater.inflate(R.layout.item_emoji_inner, viewGroup, false), context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createEmojiHolder(viewGroup);
    }

    public class EmojiViewHolder extends BaseRecyclerViewHolder<EmojiItem> {
        public LowMemImageView emojiIcon;

        public EmojiViewHolder(View itemView, Context context) {
            super(itemView, context);
            emojiIcon = itemView.findViewById(R.id.iv_emoji_icon);
        }

        @Override
        public void bindPosition(int i) {
            // Here index holds a drawable resource id rather than a list position.
            // EmojiPanelInnerFragment fills it from EmojiLoader.resIds.
            emojiIcon.setImageResource(data.index);
        }

        @Override
        public void recycle() {

        }
    }
}
