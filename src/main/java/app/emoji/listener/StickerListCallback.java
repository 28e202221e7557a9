/*
 * Receives the sticker list from EmojiLoader and binds it to the fragment's grid. The list is
 * stored on the fragment before the adapter is built, so StickerItemClickListener, which reads
 * fragment.stickers, resolves tap positions against the same list the adapter shows.
 */
package app.emoji.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import app.emoji.model2.EmojiCallback;
import app.emoji.model2.EmojiItem;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.letter.emoji.ui.EmojiPanelInnerStickerFragment;
import com.app.letter.emoji.ui.EmojiStickerInnerAdapter;

import java.util.ArrayList;

// 贴纸列表加载完成的回调，把贴纸填充到 EmojiPanelInnerStickerFragment 的网格中
public class StickerListCallback implements EmojiCallback {

    // 展示贴纸的面板
    public final EmojiPanelInnerStickerFragment fragment;

    public StickerListCallback(EmojiPanelInnerStickerFragment fragment) {
        this.fragment = fragment;
    }

    // 展示贴纸列表，列表为空时不处理
    public void showStickers(ArrayList<EmojiItem> stickers) {
        // A null or empty list leaves the fragment's stored list and any existing adapter
        // untouched.
        if (stickers != null && stickers.size() > 0) {
            this.fragment.stickers = stickers;

            BaseRecyclerAdapter<EmojiItem, EmojiStickerInnerAdapter.StickerViewHolder> adapter = new EmojiStickerInnerAdapter(this.fragment.activity,
                    new StickerItemClickListener(this));  // 监听贴纸点击
            adapter.setItems(this.fragment.stickers);
            // The grid shows four stickers per row.
            this.fragment.stickerGrid.setLayoutManager(new GridLayoutManager(this.fragment.getContext(), 4));
            this.fragment.stickerGrid.setAdapter(adapter);
        }
    }

}
