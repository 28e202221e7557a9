/*
 * Fills the gift panel's tab UI for a ChatGiftFragmentV2 once tab data exists. It stops while
 * giftTabs is null or while the fragment can no longer touch its views.
 */
package app.chat.gift.callback;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.log2.CommonStrings;

public class FillUiRunnable implements Runnable {
    public final ChatGiftFragmentV2 fragment;

    public FillUiRunnable(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // log text is built but not used
        StringBuilder builder = CommonStrings.newBuilder("ChatGiftFragmentV2::fillUi tabSize=");
        builder.append(this.fragment.giftTabs == null ? "-1" : Integer.valueOf(this.fragment.giftTabs.size()));
        builder.toString();
        if (this.fragment.giftTabs == null) {
            return;
        }
        // Stops when the host activity is gone, finishing or destroyed, or when the fragment is
        // detached.
        if (this.fragment.hostActivity == null || this.fragment.hostActivity.isFinishing() || this.fragment.hostActivity.isDestroyed() || !this.fragment.isAdded()) {
            return;
        }
        // Hiding the eat-game tab runs before fillGiftTabUI, so the tab is already hidden when the
        // UI is filled.
        if (!this.fragment.eatGameEnabled) {
            this.fragment.hideEatGameTab();
        }
        this.fragment.fillGiftTabUI();
    }
}
