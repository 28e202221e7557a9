/*
 * Updates the short-video fragment's choose preview once a cut attempt finishes. A result with a
 * URI shows the clip image with 24 dp rounded corners and a framed background. A missing result
 * restores the upload icon and clears the background.
 */
package app.live.fragment.listener;

import android.os.Build;

import app.net.callback.ScreenUtils2;
import app.shortvideo.ShortCutVideoManager.ShortCutCallback;
import com.app.live.activity.fragment.ShortVidFra;
import com.app.live.activity.fragment.ViewNewSelectBean;
import com.joyinme.cheezlive.R;

public class ShortVidCutCallback implements ShortCutCallback {
    public final ShortVidFra fragment;

    public ShortVidCutCallback(ShortVidFra fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onResult(Object result) {
        // The cast assumes a ViewNewSelectBean is delivered, and any other type throws
        // ClassCastException. A null passes the cast and takes the reset branch.
        ViewNewSelectBean bean = (ViewNewSelectBean) result;
        if (bean == null || bean.getUri() == null) {
            this.fragment.chooseFsView.setCornerRadii(0.0f, 0.0f, 0.0f, 0.0f);
            this.fragment.chooseFsView.setImageResource(R.drawable.live_shootvideo_recording_upload);
            this.fragment.chooseBgLayout.setBackgroundResource(0);
            return;
        }
        // Only on API 29 (Android 10) is the bitmap carried in the bean shown. Every other level
        // loads the URI.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            this.fragment.chooseFsView.setImageBitmap(bean.getBitmap());
        } else {
            this.fragment.chooseFsView.setImageURI(bean.getUri());
        }
        // The same 24 dp radius, converted to pixels, rounds all four corners.
        float radius = ScreenUtils2.dpToPx(24.0f);
        this.fragment.chooseFsView.setCornerRadii(radius, radius, radius, radius);
        this.fragment.chooseBgLayout.setBackgroundResource(R.drawable.bg_short_video_cutvideo);
    }

    @Override
    public void onNoResult(boolean error) {
        // Unlike onResult, this path posts the reset to the fragment's handler, so it runs later
        // on that handler's thread. It also leaves the corner radii as they were.
        ShortVidFra.handlerFor(this.fragment).post(new Runnable() {
            @Override
            public void run() {
                ShortVidCutCallback.this.fragment.chooseFsView.setImageResource(R.drawable.live_shootvideo_recording_upload);
                ShortVidCutCallback.this.fragment.chooseBgLayout.setBackgroundResource(0);
            }
        });
    }
}
