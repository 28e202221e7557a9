package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.app.user.ShowImageActivity;
import com.joyinme.cheezlive.R;

/**
 * Handles image-load completion or failure by hiding a loading indicator
 * in {@link ShowImageActivity}; failures also show a message.
 */
public class ShowImageLoadListener implements ImageUtils.BitmapLoadCallback {

    private final ShowImageActivity activity;

    public ShowImageLoadListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
        // A successful load only hides the indicator.
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onBitmapFailed(String imageUri, View view, LoadFailure failure) {
        // A failed load hides the indicator as well, so it never keeps spinning, and shows the
        // connect_failure message.
        activity.loadingBar.setVisibility(View.GONE);
        activity.showToastRes(R.string.connect_failure);
    }
}
