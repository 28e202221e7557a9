package com.app.homepage.view.card;

import android.view.View;

import app.homepage.card.VideoCardCallback;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.activity.VideoDataInfo;

/**
 * Reports card event 25 with the type of the card's current item. It then plays with the cover's
 * drawing cache as the bitmap.
 */
public class HomeVideoShortCard$2 implements View.OnClickListener {
    public final FeedBO feed;
    public final HomeVideoShortCard.HomeVideoShortCardHolder holder;
    public final int position;
    public final HomeVideoShortCard card;

    public HomeVideoShortCard$2(HomeVideoShortCard card, FeedBO feed, HomeVideoShortCard.HomeVideoShortCardHolder holder, int position) {
        this.card = card;
        this.feed = feed;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BaseCard card = this.card;
        VideoCardCallback listener = card.listener;
        if(listener != null) {
            listener.onCardEvent((byte)25, this.feed, card.currentItem.type);
        }

        HomeVideoShortCard.play(this.card, this.feed, 0, this.holder.coverImage.getDrawingCache());
        // The provider gets its own VideoDataInfo built from the feed, separate from the one
        // playVideo launched.
        if(this.card.dataProvider != null) {
            VideoDataInfo info = FeedBO.fillVideoDataInfo(null, this.feed);
            info.reload();
            info.setExtraTitle(this.feed.getExtraA());
            info.setFlagA(true);
            this.card.dataProvider.onVideoShot(info, null, this.position);
        }

    }
}
