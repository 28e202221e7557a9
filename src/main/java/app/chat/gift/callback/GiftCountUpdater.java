/*
 * Runnable that carries a count to show in the fragment's coin info text.
 */
package app.chat.gift.callback;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

/** 界面仍存在时，更新数量文字 */
public class GiftCountUpdater implements Runnable {
    public final ChatGiftFragmentV2 fragment;
    public final int count;

    public GiftCountUpdater(ChatGiftFragmentV2 fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void run() {
        // The write happens only if the text view exists and the hosting activity is attached, not
        // finishing and not destroyed; otherwise the count is dropped.
        if (fragment.coinInfoText != null && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
            fragment.coinInfoText.setText(String.valueOf(count));
        }
    }
}
