/*
 * Handles a tap on a group banner by opening the captured URL through ActivityAct with the card's
 * context. It then tells the card's listener, if there is one, about the tap.
 */
package com.app.homepage.view.card;

import android.view.View;

import app.homepage.data.HomeDataItem;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.GroupBannerCard;

import com.app.notification.ActivityAct;

public class GroupBannerClickListener implements View.OnClickListener {
    public final GroupBannerCard card;
    public final String url;
    public final HomeDataItem item;

    public GroupBannerClickListener(GroupBannerCard card, String url, HomeDataItem item) {
        this.card = card;
        this.url = url;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ActivityAct.openActivity(this.card.context, this.url, true);
        BaseCard baseCard = this.card;
        VideoCardCallback listener = baseCard.listener;
        if(listener != null) {
            // The event uses code -1 with the captured item, but the type comes from the card's
            // current item at tap time.
            listener.onCardEvent((byte) -1, this.item, baseCard.currentItem.type);
        }
    }
}
