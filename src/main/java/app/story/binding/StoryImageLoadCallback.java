/*
 * Puts a loaded bitmap into a story view holder's image and records the source URL on it; load
 * failures change nothing.
 */
package app.story.binding;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.app.user.story.StoryAdapter;

public class StoryImageLoadCallback implements ImageUtils.BitmapLoadCallback {
    public final StoryAdapter.StoryViewHolder holder;

    public StoryImageLoadCallback(StoryAdapter.StoryViewHolder _holder) {
        holder = _holder;
    }

    @Override
    public void onBitmapLoaded(String url, View view, Bitmap loadedImage) {
        holder.image.setImageBitmap(loadedImage);
        // The URL stored as the tag lets other code tell which image the view is now showing.
        holder.image.setTag(url);
    }

    @Override
    public void onBitmapFailed(String url, View view, LoadFailure failCause) {
    }
}
