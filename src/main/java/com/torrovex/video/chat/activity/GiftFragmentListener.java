/*
 * Holds the chat fragment for the gift bag callback; the caller sets chatFra.
 */
package com.torrovex.video.chat.activity;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class GiftFragmentListener implements ChatGiftFragmentV2.GiftBagCallback {
    public ChatFraBase chatFra;

}
