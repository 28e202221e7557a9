/*
 * Callbacks for a card's video: data changes, a loaded video shot bitmap with its position, and
 * the start of an image animation.
 */
package app.homepage.card;

import android.graphics.Bitmap;

import app.homepage.data.HomeDataItem;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;

public interface VideoPlayCallback {

    @Deprecated
    void onCardDataChanged(HomeDataItem item, int position);

    void onVideoShot(VideoDataInfo video, Bitmap bitmap, int position);

    void onAnimationStart(ListAnimImageView.ImageRequestInfo videoInfo);
}
