/*
 * Lets GiftSendController reach the gift panel by asking the held ChatFraBase on each call, so
 * whatever panel the base returns at that moment is used; release frees nothing.
 */
package app.chat.listener;

import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.live.game.GiftSendController;

/**
 * GiftFragmentProvider只持有ChatFraBase，
 * 在回调时，从ChatFraBase获取对应的礼物面板。
 */
public class GiftFragmentProvider implements GiftSendController.GiftHost {
    public final ChatFraBase base;

    public GiftFragmentProvider(ChatFraBase base) {
        this.base = base;
    }

    public ChatGiftFragmentV2 getGiftFragment() {
        return this.base.getGiftFragment();
    }

    public void release() {
    }
}
