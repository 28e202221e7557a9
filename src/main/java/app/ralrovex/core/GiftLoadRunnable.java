/*
 * Delivers a gift list result on the repository's handler. On success it caches the parsed gifts
 * in the repository and passes them to the listener; otherwise it passes null.
 */
package app.ralrovex.core;

import app.gift.model.Gift;

import com.app.ralrovex.LetterChatGiftFragment;

import java.util.List;

public class GiftLoadRunnable implements Runnable {
    public final GiftLoadCallback callback;
    public final int code;
    public final Object data;

    public GiftLoadRunnable(GiftLoadCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    public void run() {
        // code 1 means the request was parsed successfully
        if (this.code == 1) {
            // With code 1 the data must be a GiftListResponse. The cache is written even when no
            // listener is set, so a later loadGifts call answers from memory.
            GiftListRequest.GiftListResponse response = (GiftListRequest.GiftListResponse) this.data;
            this.callback.repository.gifts = response.gifts;
            RalroVexRepository.GiftListCallback listener = this.callback.listener;
            if (listener != null) {
                List<Gift> gifts = this.callback.repository.gifts;
                listener.onGiftsLoaded(gifts);
            }
        } else {
            // On failure the cache is left unchanged; while it stays null, the next loadGifts
            // sends a new request.
            RalroVexRepository.GiftListCallback listener = this.callback.listener;
            if (listener != null) {
                listener.onGiftsLoaded(null);
            }
        }

    }
}
