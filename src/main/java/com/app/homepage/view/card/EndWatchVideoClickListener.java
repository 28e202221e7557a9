/*
 * Click listener tied to one video of an EndWatchCard. A tap sends event 37 with that video and
 * its index to the card's callback, which is read at tap time; nothing happens when the callback
 * is null.
 */
package com.app.homepage.view.card;

import android.view.View;

import app.homepage.card.EndWatchCard;
import app.homepage.card.VideoCardCallback;

import com.app.live.activity.VideoDataInfo;

public class EndWatchVideoClickListener implements View.OnClickListener {
    public final EndWatchCard card;
    public final VideoDataInfo info;
    public final int index;

    public EndWatchVideoClickListener(EndWatchCard card, VideoDataInfo info, int index) {
        this.card = card;
        this.info = info;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        VideoCardCallback callback = card.callback;
        if (callback != null) {
            callback.onCardEvent((byte) 37, info, index);
        }
    }
}
