package app.homepage.card;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.homepage.view.card.SearchInterestCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ImageUtils;

/**
 * Bitmap load callback for verify image in search interest card.
 *
 * Sets the verification badge visibility based on whether the loaded URL
 * matches the worn badge URL for this video.
 */
public class SearchInterestImageListener implements ImageUtils.BitmapLoadCallback {
    public final VideoDataInfo info;
    public final SearchInterestCard.SearchInterestCardHolder holder;

    public SearchInterestImageListener(SearchInterestCard card,
            VideoDataInfo info, SearchInterestCard.SearchInterestCardHolder holder) {
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
        // The badge stays visible only when a bitmap arrived and its URL matches the current worn
        // badge. A null bitmap or another URL hides it, and url must be non-null.
        if (bitmap == null || !url.equals(info.getWornBadge())) {
            holder.verifyImage.setVisibility(View.GONE);
        } else {
            holder.verifyImage.setVisibility(View.VISIBLE);
            holder.verifyImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(String url, View view, LoadFailure failReason) {
        // A failed load always hides the badge, whatever the reason.
        holder.verifyImage.setVisibility(View.GONE);
    }
}
