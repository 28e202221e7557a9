/*
 * Rounded frame that holds a center-cropped image and stops any player holder child once the frame
 * leaves view. A nonzero index from OnIndexChangeListener, a non-visible visibility change, or
 * detaching from the window all lead to stopPlayer. stopPlayer resets playback, restores the cover
 * image, hides the progress bar, notifies the callback and removes the holder. The stopVisible
 * flag suppresses the index and visibility triggers but not detach. The cover, progress bar and
 * callback are optional and are set through setters.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.media.proxy.PlayerEventListener;
import app.widget.rounded.OnIndexChangeListener;

import com.app.kewlplayer.KewlPlayerVideoHolder;

public class VisibilityFrameLayout extends RoundFrameLayout implements OnIndexChangeListener, PlayerEventListener {

    public LowMemImageView imageView;
    public ProgressBar videoProgress;
    public DetachedImageView coverImage;
    public PlayerProgressCallBack playerProgressCallBack;
    public boolean stopVisible;

    public VisibilityFrameLayout(Context context) {
        this(context, null);
    }

    public VisibilityFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The image view is built with the same attrs and style,
     * fills the frame, and is added as the first child.
     */
    public VisibilityFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageView = new LowMemImageView(context, attrs, defStyle);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
    }

    public void loadImage(String listImage, int default_res) {
        imageView.loadImage(listImage, default_res);
    }


    @Override
    public void onIndexChanged(int index) {
        // Index 0 keeps playing; for example, a change to index 2 stops the player unless
        // stopVisible is set.
        if (index != 0) {
            if (!stopVisible) {
                stopPlayer();
            }
        }
    }

    public final void stopPlayer() {
        // Only the first player holder is handled; the break after removeView also keeps the loop
        // from reading shifted child indexes.
        if (getChildCount()>0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null && child instanceof KewlPlayerVideoHolder) {
                    ((KewlPlayerVideoHolder) child).resetPlayback();
                    // Each collaborator is optional; a null one is skipped.
                    if (coverImage != null) {
                        coverImage.setVisibility(View.VISIBLE);
                    }
                    if (videoProgress != null) {
                        videoProgress.setVisibility(View.GONE);
                    }
                    if (playerProgressCallBack != null) {
                        playerProgressCallBack.onPlayerStopped();
                    }
                    removeView(child);
                    break;
                }
            }
        }
    }

    public LowMemImageView getImageView() {
        return imageView;
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayer();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // View.onVisibilityChanged also reports ancestors being hidden or shown; INVISIBLE and
        // GONE both stop the player.
        if (visibility != View.VISIBLE && !stopVisible) {
            stopPlayer();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onTimeUpdate(long position, long duration) {

    }

    @Override
    public void onStart3() {

    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onBufferUpdate(int precent, int total) {

    }

    public void setPlayerProgressCallBack(PlayerProgressCallBack callBack) {
        playerProgressCallBack = callBack;
    }

    public void setScaleType(ImageView.ScaleType centerCrop) {
        imageView.setScaleType(centerCrop);
    }

    public void setStopVisible(boolean stopVisible) {
        this.stopVisible = stopVisible;
    }

    public void setVideoProgress(ProgressBar videoProgress) {
        this.videoProgress = videoProgress;
    }

    /**
     * The image made visible again whenever the player is stopped.
     */
    public void setVideoResum(DetachedImageView coverImage) {
        this.coverImage = coverImage;
    }

    public interface PlayerProgressCallBack {
        void onPlayerStopped();
    }
}
