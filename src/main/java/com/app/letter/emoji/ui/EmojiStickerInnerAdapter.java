/*
 * Supplies grid cells for the sticker page, loading each sticker image from the bound item's URL
 * instead of from a bundled resource. Item data and clicks come from BaseRecyclerAdapter and the
 * ChatRequestManager passed in.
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

public class EmojiStickerInnerAdapter extends BaseRecyclerAdapter {

    public EmojiStickerInnerAdapter(Context context, ChatRequestManager itemClickListener) {
        super(context, itemClickListener);
    }

    public StickerViewHolder createStickerHolder(ViewGroup viewGroup) {
        // The sticker cell layout reuses the iv_emoji_icon view id, so the same lookup code works
        // for both adapters.
        return new StickerViewHolder(inflater.inflate(R.layout.item_emoji_sticker_inner, viewGroup, false), context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createStickerHolder(viewGroup);
    }

    public class StickerViewHolder extends BaseRecyclerViewHolder<EmojiItem> {
        public LowMemImageView stickerIcon;

        public StickerViewHolder(View itemView, Context context) {
            super(itemView, context);
            stickerIcon = itemView.findViewById(R.id.iv_emoji_icon);
        }

        @Override
        public void bindPosition(int i) {
            // Uses the item's url field, which EmojiPanelInnerFragment leaves unset for built-in
            // emoji, so only sticker items should be bound here.
            stickerIcon.loadImage(data.url, 0);
        }

        @Override
        public void recycle() {

        }
    }
}
