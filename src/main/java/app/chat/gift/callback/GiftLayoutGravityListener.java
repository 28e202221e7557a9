package app.chat.gift.callback;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.gift.request.GiftIndexCallback;

public class GiftLayoutGravityListener implements GiftIndexCallback {
    public final ChatGiftFragmentV2 fragment;

    public GiftLayoutGravityListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexSelected(int position) {
        // Index 2 sets gravity 17 and all others 16. Nothing happens while tabLayout is null.
        if (position == 2) {
            if (this.fragment.tabLayout != null) {
                this.fragment.tabLayout.setGravity(17);
            }
        } else if (this.fragment.tabLayout != null) {
            this.fragment.tabLayout.setGravity(16);
        }
    }
}
