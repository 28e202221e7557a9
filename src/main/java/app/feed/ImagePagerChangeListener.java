/*
 * Keeps ShowImageActivity's pager in step with its image list. Each newly selected page updates
 * the position counter and loads that page's image, showing the loading bar until the load
 * succeeds or fails. Scroll callbacks are ignored. The code relies on imageUrls and the adapter's
 * image views sharing the same indexes.
 */
package app.feed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.app.user.ShowImageActivity;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.R;

public class ImagePagerChangeListener implements ViewPager.OnPageChangeListener {

    public final ShowImageActivity activity;

    public ImagePagerChangeListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Shows a 1-based counter, so position 0 of 5 images reads "1 / 5".
        activity.hintText.setText((position + 1) + " / " + activity.imageUrls.size());

        // A null or empty URL gets the default icon directly and leaves the loading bar as it was.
        if (TextUtils.isEmpty(activity.imageUrls.get(position))) {
            LowMemImageView imageView = activity.adapter.getImageViews().get(position);
            imageView.setImageResource(R.drawable.default_icon);
        } else {
            activity.loadingBar.setVisibility(View.VISIBLE);
            LowMemImageView imageView = activity.adapter.getImageViews().get(position);
            imageView.loadImageWithListener(activity.imageUrls.get(position), 0, new ImageUtils.BitmapLoadCallback() {
                // Both outcomes hide the bar, so a failed load does not leave it showing.
                @Override
                public void onBitmapLoaded(String uri, View view, Bitmap bitmap) {
                    activity.loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onBitmapFailed(String uri, View view, LoadFailure failResult) {
                    activity.loadingBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
