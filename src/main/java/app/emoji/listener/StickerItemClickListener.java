/*
 * Forwards a tap on a sticker grid cell to the selection listener of the sticker fragment, reached
 * through the StickerListCallback that built the grid, and passes the sticker at that position.
 */
package app.emoji.listener;

import android.view.View;

import app.core.support.recycler.ChatRequestManager;
import app.letter.chat.listener.EmojiSelectListener;
import app.emoji.model2.EmojiItem;

import com.app.letter.emoji.ui.EmojiPanelInnerStickerFragment;

public class StickerItemClickListener implements ChatRequestManager {

    public final StickerListCallback fragment;

    public StickerItemClickListener(StickerListCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        EmojiPanelInnerStickerFragment inner = this.fragment.fragment;
        // With no listener the tap is dropped. position indexes the stickers list that
        // showStickers stored on the fragment.
        if (inner.listener != null) {
            EmojiItem item = inner.stickers.get(position);
            ((EmojiSelectListener) this.fragment.fragment.listener).onEmojiSelected(item);
        }
    }

}
