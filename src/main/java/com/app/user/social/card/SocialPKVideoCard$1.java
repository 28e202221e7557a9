package com.app.user.social.card;

import android.graphics.Bitmap;
import android.view.View;

import app.social.card.PkVideoCard;

import com.app.live.activity.VideoDataInfo;
import app.social.api.SocialApi;
import com.app.view.ListAnimImageView;

/**
 * Click handler for the first video of a PkVideoCard; index 0 is passed to both callbacks.
 */
public class SocialPKVideoCard$1 implements View.OnClickListener {
    public final VideoDataInfo info;
    public final PkVideoCard card;

    public SocialPKVideoCard$1(PkVideoCard card, VideoDataInfo videoDataInfo) {
        this.card = card;
        this.info = videoDataInfo;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a ListAnimImageView, or the cast throws.
        Bitmap imageData = ((ListAnimImageView) v).getCapture();
        if (this.card.dataProvider != null) {
            this.card.dataProvider.onVideoShot(this.info, imageData, 0);
        }
        // When non-null, cardData must be a SubSocialFragment$VideoClickCallback.
        if (this.card.cardData != null) {
            ((SocialApi) this.card.cardData).onItemClick(this.info, imageData, 0);
        }
    }
}
