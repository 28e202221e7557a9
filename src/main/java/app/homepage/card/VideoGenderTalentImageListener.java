/*
 * Bitmap callback for a gender and talent card's verification badge: the badge shows the loaded
 * bitmap only when it is non-null and its URL equals the video's worn badge, and it is hidden
 * otherwise or when loading fails.
 */
package app.homepage.card;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.homepage.view.card.VideoGenderTalentCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ImageUtils;

/**
 * Bitmap load callback for verify image in gender + talent card.
 *
 * Same pattern as ReplayEndImageListener and SearchInterestImageListener.
 */
public class VideoGenderTalentImageListener implements ImageUtils.BitmapLoadCallback {
    public final VideoDataInfo info;
    public final VideoGenderTalentCard.VideoGenderTalentCardHolder holder;

    public VideoGenderTalentImageListener(VideoGenderTalentCard card,
            VideoDataInfo info, VideoGenderTalentCard.VideoGenderTalentCardHolder holder) {
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
        // e.g. a bitmap loaded from a URL that differs from getWornBadge(), or a null worn badge,
        // hides the badge; url must be non-null for equals.
        if (bitmap == null || !url.equals(info.getWornBadge())) {
            holder.verifyImage.setVisibility(View.GONE);
        } else {
            holder.verifyImage.setVisibility(View.VISIBLE);
            holder.verifyImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(String url, View view, LoadFailure failReason) {
        // Hiding on failure keeps a badge from an earlier bind from staying visible.
        holder.verifyImage.setVisibility(View.GONE);
    }
}
