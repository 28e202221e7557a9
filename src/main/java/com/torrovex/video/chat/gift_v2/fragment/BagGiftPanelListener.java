/*
 * Keeps a reference to the gift fragment it serves as the bag panel listener.
 */
package com.torrovex.video.chat.gift_v2.fragment;

public class BagGiftPanelListener implements ChatGiftBagFragmentV2.GiftBagListener {
    public final ChatGiftFragmentV2 owner;

    public BagGiftPanelListener(ChatGiftFragmentV2 fragment) {
        this.owner = fragment;
    }
}
