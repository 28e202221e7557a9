/*
 * Forwards a tap on an emoji grid cell to the fragment's selection listener, passing the EmojiItem
 * at that position. It refreshes the fragment's buttons afterwards even when no listener is set.
 */
package app.emoji.listener;

import android.view.View;

import app.core.support.recycler.ChatRequestManager;
import app.letter.chat.listener.EmojiSelectListener;
import app.emoji.model2.EmojiItem;

import com.app.letter.emoji.ui.EmojiPanelInnerFragment;

public class PanelItemClickListener implements ChatRequestManager {

    public final EmojiPanelInnerFragment fragment;

    public PanelItemClickListener(EmojiPanelInnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (this.fragment.listener != null) {
            // position indexes emojiItems directly, so it must follow the same order the adapter
            // shows.
            EmojiItem item = this.fragment.emojiItems.get(position);
            ((EmojiSelectListener) this.fragment.listener).onEmojiSelected(item);
        }
        EmojiPanelInnerFragment.refreshButtons(this.fragment);
    }
}
