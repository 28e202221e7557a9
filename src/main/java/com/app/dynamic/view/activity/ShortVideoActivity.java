/*
 * Plays a posted short video full screen. start passes a DynamicBean as "dynamic_video", and
 * onCreate takes the video URL and cover from its content.video and adds a ShortVideoUIFragment
 * that gets the same bean under "VIDEO_DYNAMIC". When a URL exists, it builds a
 * KewlPlayerVideoHolder hosted in the player area with loading and progress listeners. onResume
 * starts the player, onStop pauses it and onDestroy detaches its listeners and resets it. Back
 * returns the bean as the result; activity results and the permission results for codes 123, 125
 * and 2 are passed on to the fragments.
 */
package com.app.dynamic.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.dynamic.detail.callback.ShortVideoPlayerListener;
import app.dynamic.detail.callback.ShortVideoProgressListener;

import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.VideoInfo;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.BaseActivity;
import com.app.user.view.ShortLoadingView;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

/**
 * 短视频全屏显示页
 */
public class ShortVideoActivity extends BaseActivity implements View.OnClickListener {

    public DynamicBean dynamicBean;
    public String videoUrl;          // 短视频地址
    public KewlPlayerVideoHolder player;
    public FrameLayout playerArea;  // 播放区域
    public ShortVideoUIFragment uiFragment;  // 视频相关UI处理
    public Intent launchIntent;
    public ShortLoadingView loadingView;

    public LowMemImageView loadingImage;
    public VideoInfo videoInfo;
    public View backView;

    public ShortVideoActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_video_activity);
        this.launchIntent = this.getIntent();

        // 获取视频参数
        if (null != this.launchIntent) {
            // videoInfo and videoUrl stay null when the extra or the bean's video is absent, and
            // the player is then not built.
            this.dynamicBean = (DynamicBean) this.launchIntent.getSerializableExtra("dynamic_video");

            if (null != this.dynamicBean) {
                this.videoInfo = this.dynamicBean.content.video;
                if (null != this.videoInfo) {
                    this.videoUrl = this.videoInfo.video_url;
                }
            }
        }

        // 视频播放区域
        this.playerArea = this.findViewById(R.id.player_area);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ShortVideoUIFragment fragment = new ShortVideoUIFragment();
        Bundle args = new Bundle();
        args.putSerializable("VIDEO_DYNAMIC", this.dynamicBean);
        fragment.setArguments(args);
        this.uiFragment = fragment;

        ft.add(R.id.ui_area, this.uiFragment);
        ft.commit();

        // 播放视频
        if (!TextUtils.isEmpty(this.videoUrl)) {
            // A new holder is built when none exists; an existing one is stopped if playing and
            // removed from its old parent before reuse.
            if (null == player) {
                player = new KewlPlayerVideoHolder(this,null,false,false);
            } else {
                if (player.isPlaying()) {
                    player.resetPlayback();
                }

                if (null != player.getParent()) {
                    ((ViewGroup) player.getParent()).removeView(player);
                }
            }

            player.setVideoPath(videoUrl);
            // Plays once rather than repeating.
            player.setLooping(false);
            player.setParentView(playerArea);
            player.setLoadingCallback(new ShortVideoPlayerListener(this));
            player.setCallback(new ShortVideoProgressListener(this));
        }
        // The loading overlay is shown straight away and stays until a showLoading(false) call,
        // whether or not a player was built.
        showLoading(true);

        this.backView = this.findViewById(R.id.short_video_back);
        this.backView.setOnClickListener(this);
    }

    /**
     * Static entry to showLoading for code that holds the activity.
     */
    public static void setLoading(ShortVideoActivity activity, boolean isLoading) {
        activity.showLoading(isLoading);
    }

    /**
     * The first show finds the views and loads the cover with a default placeholder. Hiding sets
     * loadingView to null, so the next show looks the views up and loads the cover again.
     */
    public final void showLoading(boolean isLoading) {
        if (!isActivityDestroyed()) {
            if (isLoading) {
                if (null == this.loadingView) {
                    this.loadingView = this.findViewById(R.id.loading_short);
                    this.loadingImage = this.findViewById(R.id.loading_img);
                    this.loadingImage.loadImage(this.videoInfo.cover_url, R.drawable.video_shot_default);
                }
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingImage.setVisibility(View.VISIBLE);
                this.loadingView.startLoading();
            } else {

                if (null != this.loadingView) {
                    this.loadingView.setVisibility(View.GONE);
                    this.loadingView.stopLoading();
                    this.loadingView = null;
                }
                if (null != this.loadingImage) {
                    this.loadingImage.setVisibility(View.GONE);
                }
                // The back view is hidden whenever loading ends, which leaves only the system back
                // press to leave the page.
                this.backView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Every fragment in the manager receives each activity result, not only the UI fragment.
        if (getSupportFragmentManager().getFragments() != null &&
                getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(reqCode, resCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       // Only starts when not already playing, so returning to the page resumes playback without
       // restarting it.
       if (null != player && !player.isPlaying()) {
           player.start();
       }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != player) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.showLoading(false);

        if (null != player) {
            // Listeners are cleared before the reset so no loading or progress callback reaches
            // the destroyed activity.
            player.setLoadingCallback(null);
            player.setCallback(null);
            player.resetPlayback();
            player = null;
        }
    }


    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK with the bean back under "dynamic_video", in the launch
        // intent itself.
        this.launchIntent.putExtra("dynamic_video", this.dynamicBean);
        setResult(Activity.RESULT_OK, this.launchIntent);
        super.onBackPressed();
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only these three request codes reach the UI fragment; any other result is ignored.
        if (requestCode == 125
                || requestCode == 123
                || requestCode == 2) {

            if (null != uiFragment) {
                uiFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Unlike the system back, this path finishes without setting a result.
        if (v == this.backView) {
            finish();
        }
    }

    /**
     * The bean must be Serializable for putExtra, and onCreate reads it back under the same key.
     */
    public static void start(Context context, DynamicBean dbean) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("dynamic_video", dbean);
        context.startActivity(intent);
    }

}
