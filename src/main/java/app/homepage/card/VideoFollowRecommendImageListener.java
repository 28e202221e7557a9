/*
 * Bitmap callback for a follow-recommend card's verification badge: the badge is shown with the
 * loaded bitmap only when that bitmap exists and came from the video's worn-badge URL, and it is
 * hidden in every other case, including a failed load.
 */
package app.homepage.card;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.homepage.view.card.VideoFollowRecommendCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ImageUtils;

/**
 * Image load callback for verification badge in VideoFollowRecommendCard.
 *
 * Sets the verification badge visibility based on whether the loaded URL
 * matches the video's worn badge URL.
 */
public class VideoFollowRecommendImageListener implements ImageUtils.BitmapLoadCallback {
    public final VideoDataInfo info;
    public final VideoFollowRecommendCard.VideoFollowRecommendCardHolder holder;

    public VideoFollowRecommendImageListener(VideoFollowRecommendCard card,
            VideoDataInfo info, VideoFollowRecommendCard.VideoFollowRecommendCardHolder holder) {
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
        // e.g. a non-null bitmap from a URL other than getWornBadge(), or a null worn badge, hides
        // the badge; url must be non-null, as equals is called on it.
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
