/*
 * Index callback that sets a tab fragment's page size from the chosen position.
 */
package app.chat.gift.callback;

import app.gift.request.GiftIndexCallback;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftTabFragmentV2;

/**
 * 根据选中位置设置每页数量：位置为 2 时为 7，否则为 8。
 */
public class TabModeListener implements GiftIndexCallback {
    public final ChatGiftTabFragmentV2 tab;

    public TabModeListener(ChatGiftTabFragmentV2 tab) {
        this.tab = tab;
    }

    @Override
    public void onIndexSelected(int position) {
        // Only position 2 gets the smaller page size; every other value, including negatives, gets
        // 8. Example: 0 gives 8, and 2 gives 7.
        if (position == 2) {
            tab.pageSize = 7;
        } else {
            tab.pageSize = 8;
        }
    }
}
