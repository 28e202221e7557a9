/*
 * Adjusts the gravity of the fragment's tab layout whenever the index callback fires, so the tab
 * strip's alignment follows the selected index.
 */
package app.chat.gift.callback;

import android.view.Gravity;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.gift.request.GiftIndexCallback;

public class GiftLayoutGravityListener implements GiftIndexCallback {
    public final ChatGiftFragmentV2 fragment;

    public GiftLayoutGravityListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexSelected(int position) {
        // Index 2 centres the tabs, all others centre them vertically. Nothing happens while tabLayout is null.
        if (position == 2) {
            // tabLayout is checked at call time, so a layout created later keeps its gravity until
            // the next selection.
            if (this.fragment.tabLayout != null) {
                this.fragment.tabLayout.setGravity(Gravity.CENTER);
            }
        } else if (this.fragment.tabLayout != null) {
            this.fragment.tabLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
    }
}
