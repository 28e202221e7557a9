/*
 * Shows or hides a view holder's verifyImage from a bitmap load result. The image is set only when
 * a bitmap arrives for the exact URL this listener was built with. A mismatched URL, a null bitmap
 * or a failed load hides the view.
 */
package app.user.topic.image;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.utils.ImageUtils;
import app.share.LoadFailure;
import com.app.user.topic.adapter.TopicVideoHorizontalScrollAdapter;

/**
 * 话题视频图片监听
 */
public class TopicVideoImageListener implements ImageUtils.BitmapLoadCallback {

    public final String imageUrl;
    public final TopicVideoHorizontalScrollAdapter.TopicVideoViewHolder holder;

    public TopicVideoImageListener(TopicVideoHorizontalScrollAdapter topicVideoHorizontalScrollAdapter, String imageUrl, TopicVideoHorizontalScrollAdapter.TopicVideoViewHolder topicVideoViewHolder) {
        this.imageUrl = imageUrl;
        this.holder = topicVideoViewHolder;
    }

    @Override
    public void onBitmapLoaded(String url, View v, Bitmap b) {
        // A null bitmap or one for a different URL hides the view rather than showing a wrong
        // image.
        if (b != null && (url.equals(imageUrl))) {
            holder.verifyImage.setVisibility(View.VISIBLE);
            holder.verifyImage.setImageBitmap(b);
        } else {
            holder.verifyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBitmapFailed(String imageUri, View vi, LoadFailure reason) {
        holder.verifyImage.setVisibility(View.GONE);
    }

}
