package app.homepage.card;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.homepage.view.card.ReplayEndVideoCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ImageUtils;

/**
 * Bitmap load callback for verify image in replay end card.
 *
 * Sets the verification badge visibility based on whether the loaded URL
 * matches the worn badge URL for this video.
 */
public class ReplayEndImageListener implements ImageUtils.BitmapLoadCallback {
    public final VideoDataInfo info;
    public final ReplayEndVideoCard.ReplayEndVideoCardHolder holder;

    public ReplayEndImageListener(ReplayEndVideoCard card, VideoDataInfo info, ReplayEndVideoCard.ReplayEndVideoCardHolder holder) {
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
        // The badge shows only for a non-null bitmap whose URL equals this video's worn badge URL.
        // Any other load hides it, and url must not be null.
        if (bitmap == null || !url.equals(info.getWornBadge())) {
            holder.verifyImage.setVisibility(View.GONE);
        } else {
            holder.verifyImage.setVisibility(View.VISIBLE);
            holder.verifyImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(String url, View view, LoadFailure failReason) {
        // Every failure hides the badge, so an earlier bitmap is never left on screen.
        holder.verifyImage.setVisibility(View.GONE);
    }
}
