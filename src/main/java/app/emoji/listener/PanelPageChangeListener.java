/*
 * Keeps the emoji panel's two bottom tab icons in step with the ViewPager. Page 0 shows the emoji
 * icon as selected and the sticker icon as unselected, and page 1 shows the reverse.
 */
package app.emoji.listener;

import androidx.viewpager.widget.ViewPager;

import com.app.chatcommon.R;
import com.app.letter.emoji.ui.EmojiPanelFragment;

public class PanelPageChangeListener implements ViewPager.OnPageChangeListener {

    public final EmojiPanelFragment panel;

    public PanelPageChangeListener(EmojiPanelFragment panel) {
        this.panel = panel;
    }

    /**
     * Scroll progress is not used; only the page that ends up selected changes the icons.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pageNum) {
        // Any page number other than 0 or 1 leaves both icons as they were.
        if (pageNum == 0) {
            panel.bottomEmojiIcon.setImageResource(R.drawable.icon_emoji_selected);
            panel.bottomStickerIcon.setImageResource(R.drawable.icon_emoji_sticker_unselected);
        } else if (pageNum == 1) {
            panel.bottomEmojiIcon.setImageResource(R.drawable.icon_emoji_unselected);
            panel.bottomStickerIcon.setImageResource(R.drawable.icon_emoji_sticker_selected);
        }
    }
}
