/*
 * Shows the publisher avatar of a short-video card when its bitmap loads, and hides it otherwise.
 */
package app.homepage.card;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.view.card.HomeVideoShortCard;
import com.app.live.utils.ImageUtils;

/**
 * 视频流加载图像监听
 */
public class VideoShortImageListener implements ImageUtils.BitmapLoadCallback {
    public final FeedBO feedBo;
    public final HomeVideoShortCard.HomeVideoShortCardHolder holder;

    public VideoShortImageListener(HomeVideoShortCard card, FeedBO feedBO, HomeVideoShortCard.HomeVideoShortCardHolder holder) {
        this.feedBo = feedBO;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
        // The avatar is shown only when a bitmap arrived and its URI equals the feed's content. A
        // null bitmap, or a result for a different URI, hides the avatar instead of showing that
        // image.
        if (bitmap != null && imageUri.equals(feedBo.getContent())) {
            holder.publisherAvatar.setVisibility(View.VISIBLE);
            holder.publisherAvatar.setImageBitmap(bitmap);
        } else {
            holder.publisherAvatar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBitmapFailed(String s, View view, LoadFailure loadFailure) {
        // A failed load always hides the avatar.
        holder.publisherAvatar.setVisibility(View.GONE);
    }
}
