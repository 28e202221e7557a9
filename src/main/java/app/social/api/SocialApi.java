package app.social.api;

import android.graphics.Bitmap;

import com.app.live.activity.VideoDataInfo;

/**
 * Told when a video of a social card is tapped: the video, its captured preview and its index in
 * the card.
 */
public interface SocialApi {
    void onItemClick(VideoDataInfo videoInfo, Bitmap aniBitmap, int pos);
}
