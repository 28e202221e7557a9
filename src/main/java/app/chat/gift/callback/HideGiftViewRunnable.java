/*
 * Runnable that reaches the fragment through a GiftBagListener holder and hides its loading view.
 * If that view was never set nothing changes, and running it again has no further effect.
 */
package app.chat.gift.callback;

import android.view.View;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * 隐藏礼物加载视图
 */
public class HideGiftViewRunnable implements Runnable {
    public final ChatGiftFragmentV2.GiftBagListener holder;

    public HideGiftViewRunnable(ChatGiftFragmentV2.GiftBagListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.fragment.loadingView != null) {
            holder.fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
