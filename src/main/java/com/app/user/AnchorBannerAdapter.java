/*
 * Feeds a ViewPager with anchor poster pages, each an image that can also carry a video player.
 * setPosters copies the list and collects image URLs, so an image tap can open a gallery at the
 * right index. instantiateItem builds each page; for video posters it adds a VideoView whose
 * listeners restore the play button and stop progress polling. The shared video fields describe at
 * most one video page, and they are updated whenever such a page is built or tapped.
 * progressPoller, pauseVideo and onPageChanged act only on that tracked page. The poller reposts
 * itself every 500 ms until one of them, or a completion or error listener, removes it.
 */
package com.app.user;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import app.util.ToastUtils;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.user.account.AccountPoster;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over anchor posters: type 1 is an image, type 2 a video. The video fields point at the
 * most recently instantiated or tapped video page.
 */
public class AnchorBannerAdapter extends PagerAdapter {

    public Context context;
    public int placeholderRes = R.drawable.bg_anchor_header_def;
    public ArrayList<AccountPoster> posters = new ArrayList<>();
    /**
     * URLs of image posters only, in poster order; an image tap opens the gallery over this list.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    public VideoView videoView;
    public MediaController mediaController = null;
    public View videoContainer;
    public View progressView;
    public View playButton;
    /**
     * Set in onPrepared and released when page 0 is destroyed while it holds a video.
     */
    public MediaPlayer mediaPlayer = null;

    public Handler handler = new Handler();

    /**
     * The poller reposts itself before checking, so an exception from the player does not stop
     * polling. Once the tracked video is playing past position 0, it swaps the spinner for the
     * video container.
     */
    public Runnable progressPoller = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(progressPoller, 500);
            try {
                if (videoView != null && videoView.isPlaying() && videoView.getCurrentPosition() > 0) {
                    progressView.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // judge isPlaying && getCurrentPosition maybe throw exception
                e.printStackTrace();
            }
        }
    };

    public AnchorBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces both lists from the argument; the pager is not notified here. For example, types
     * [2, 1, 1] give three posters and two image URLs, and the second poster opens the gallery at
     * index 0.
     */
    public void setPosters(List<AccountPoster> posters) {
        this.posters.clear();
        imageUrls.clear();
        //1image  2video
        for (int x = 0; x < posters.size(); x++) {
            if (posters.get(x).type == 1) {
                imageUrls.add(posters.get(x).posterUrl);
            }
            this.posters.add(posters.get(x));
        }
    }

    /**
     * Stops the tracked video, rewinds it to the start and shows the play button again. It does
     * nothing until a video page has been built.
     */
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
            videoView.seekTo(0);
            videoContainer.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            handler.removeCallbacks(progressPoller);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so comparing identity is enough
        // here.
        return view == o;
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Only position 0, and only while it holds a video, releases the player, matching
        // onPageChanged, which looks for the video at index 0.
        if (position == 0 && ((ViewGroup) ((View) object).findViewById(R.id.video_player_back)).getChildCount() > 0) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AccountPoster poster = posters.get(position);
        // The page is inflated without a parent and is attached to the container at the end of
        // this method.
        View view = LayoutInflater.from(context).inflate(R.layout.anchor_header_image_item, null);
        final LowMemImageView show = (LowMemImageView)view.findViewById(R.id.iv_image_item);
        show.loadImage(poster.posterUrl, placeholderRes);
        final View vidoePlayBt = view.findViewById(R.id.img_video_play);
        final View progressBar = view.findViewById(R.id.img_video_progress);
        final FrameLayout backContainer;
        // Video posters get a VideoView on the application instance's context. Image posters leave
        // video null, and the type-1 click branch never touches it.
        final VideoView video = poster.type == 2 ? new VideoView(BloodEyeApplication.instance) : null;
        if (poster.type == 2) {
            FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            vParams.gravity = Gravity.CENTER;
            video.setLayoutParams(vParams);
            backContainer = (FrameLayout) view.findViewById(R.id.video_player_back);
            backContainer.addView(video);
            vidoePlayBt.setVisibility(View.VISIBLE);
            mediaController = new MediaController(context);
            mediaController.setMediaPlayer(video);
            // The controller is created but hidden, so the only start() call is the one in the tap
            // handler below.
            mediaController.setVisibility(View.GONE);
            video.setMediaController(mediaController);
            video.setVideoPath(poster.posterUrl);
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion the video container is hidden, the play button returns and
                    // polling stops; the player is not rewound here.
                    backContainer.setVisibility(View.GONE);
                    vidoePlayBt.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressPoller);
                }
            });

            video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    video.stopPlayback();
                    backContainer.setVisibility(View.GONE);
                    vidoePlayBt.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    handler.removeCallbacks(progressPoller);
                    ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.net_err, 0);
                    // Returning true marks the error as handled, so VideoView neither shows its
                    // own error dialog nor calls the completion listener.
                    return true;
                }
            });
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Keeps the player so destroyItem can release it.
                    AnchorBannerAdapter.this.mediaPlayer = mediaPlayer;
                }
            });

            // The pager builds neighbouring pages ahead of time, so these fields end up pointing
            // at the last video page built, which may not be the one on screen. A tap rebinds
            // them.
            videoView = video;
            videoContainer = backContainer;
            playButton = vidoePlayBt;
            progressView = progressBar;
        }

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (poster.type == 1) {
                    // The gallery index is looked up by URL, so duplicate image URLs open at the
                    // first match. The context is cast to Activity, so the adapter needs an
                    // Activity for image taps to work.
                    ShowImageActivity.start((Activity) context, imageUrls, imageUrls.indexOf(poster.posterUrl));
                } else {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.net_err, 0);
                        return;
                    }
                    // Taps while the video is playing are ignored. Otherwise the tapped page
                    // becomes the tracked one before the poller starts, so the poller and
                    // pauseVideo act on this video.
                    if (!video.isPlaying()) {
                        videoView = video;
                        // The parent is the container that the VideoView was added to when the
                        // page was built.
                        videoContainer = (View) video.getParent();
                        playButton = vidoePlayBt;
                        progressView = progressBar;
                        handler.post(progressPoller);
                        video.requestFocus();
                        video.start();
                        vidoePlayBt.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * Only a video at index 0 is paused. The method returns when page 0 itself is shown and when
     * the first poster is an image. For example, with posters [video, image], a swipe to page 1
     * pauses and rewinds the tracked video. It calls posters.get(0), so the list must not be empty
     * when page is not 0.
     */
    public void onPageChanged(int page) {
        if (page == 0) {
            return;
        }
        if (posters.get(0).type == 1) {
            return;
        }

        if (videoView != null) {
            videoView.pause();
            videoView.seekTo(0);
            videoContainer.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            handler.removeCallbacks(progressPoller);
        }
    }

}
