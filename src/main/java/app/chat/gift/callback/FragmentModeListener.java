/*
 * Sets the bag fragment's pageSize from the selected index: index 2 gives 7 and any other index
 * gives 8.
 */
package app.chat.gift.callback;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftBagFragmentV2;

import app.gift.request.GiftIndexCallback;

public class FragmentModeListener implements GiftIndexCallback {
    public final ChatGiftBagFragmentV2 fragment;

    public FragmentModeListener(ChatGiftBagFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexSelected(int position) {
        // Only exactly 2 takes the smaller size; negative or out-of-range indexes fall to 8.
        if (position == 2) {
            this.fragment.pageSize = 7;
        } else {
            this.fragment.pageSize = 8;
        }
    }
}
