/*
 * Full-screen pager that browses chat pictures and videos handed over through the static
 * browserConfig. That field must be set before the activity starts, because onCreate finishes at
 * once when it is null. onCreate reads the item list and start index from the config, sets up the
 * indicators and the optional custom view, then installs GalleryPagerAdapter, which builds a
 * picture or video fragment for each item. The static pagerRef lets page fragments reach this
 * activity to dismiss it, and onDestroy clears both statics, so a later launch needs a fresh
 * config.
 */
package com.app.letter.view.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.hostcheck.AppHelper;
import app.group.listener.CountInfo;
import app.letter.gallery.listener.GalleryGestureCallback;
import app.letter.gallery.listener.GalleryGestureListener;
import app.letter.gallery.listener.GalleryPageListener;
import app.log2.CommonStrings;

import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.gallery.model.ImageBrowserConfig;
import com.app.letter.view.gallery.view.CircleIndicator;
import com.app.letter.view.gallery.view.LetterGestureView;
import com.app.live.activity.BaseActivity;
import com.app.shortvideo.presenter.VidInfo;
import com.app.view.CustomViewPager;
import com.joyinme.cheezlive.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LetterGalleryActivity extends BaseActivity {
    /**
     * Weak, so the static field does not keep the activity alive. LetterPictureFragment reads it
     * on a tap to start the dismiss animation.
     */
    public static WeakReference<LetterGalleryActivity> pagerRef;
    public static ImageBrowserConfig browserConfig;

    public CustomViewPager viewPager;
    public LetterGestureView gestureView;
    public RelativeLayout blackBackground, indicatorLayout;
    public CircleIndicator circleIndicator;
    public TextView numberIndicator;
    public LinearLayout customViewLayout;
    public GalleryPagerAdapter pagerAdapter;
    public int currentIndex;

    public ImageBrowserConfig.IndicatorType indicatorType;
    public ArrayList<LetterChatInfo> chatInfos;

    /**
     * Page count and content come from chatInfos, which onCreate fills from browserConfig before
     * the adapter is created.
     */
    public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return chatInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            LetterChatInfo chatInfo = chatInfos.get(position);
            // Items for which isSpecialMsgType() is true become picture pages; all others become
            // video pages.
            if (chatInfo.isSpecialMsgType()) {
                // pic
                String imgUrl = "";
                CountInfo countInfo = AppHelper.parseImageInfo(chatInfo.content);

                if (countInfo != null) {
                    // The remote URI is used unless it is empty, in which case the thumbnail is
                    // used. When parsing returns null, the url argument stays "".
                    imgUrl = TextUtils.isEmpty(countInfo.remoteUri) ? countInfo.thumbUri : countInfo.remoteUri;
                }

                Fragment f = new LetterPictureFragment();
                Bundle args = new Bundle();
                args.putString("url", imgUrl);
                f.setArguments(args);
                return f;
            } else {
                // video
                String videoUrl = "";
                String videoCover = "";
                VidInfo vidInfo = AppHelper.parseNormalVidInfo(chatInfo.content);
                videoUrl = vidInfo.videoUrl;
                videoCover =vidInfo.imageUrl;

                if (chatInfo.positionType == 0) {
                    // local copy
                    videoUrl = vidInfo.videoPath;
                    videoCover = CommonStrings.newBuilder("file://").append(vidInfo.coverPath).toString();
                }

                Fragment f = new LetterVideoFragment();
                Bundle args = new Bundle();
                args.putString("url", videoUrl);
                args.putString("coverUrl", videoCover);
                f.setArguments(args);
                return f;

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The app draws the status bar itself in a darkened black instead of leaving it
        // translucent.
        getWindow().setStatusBarColor(AppHelper.darkenColor(Color.BLACK, 112));

        setContentView(R.layout.activity_mnimage_browser);

        // pagerRef is set before the config check, so it also points at an activity that is about
        // to finish.
        pagerRef = new WeakReference<>(this);

        if (browserConfig == null) {
            finish();
            return;
        }

        viewPager = findViewById(R.id.viewPagerBrowser);
        gestureView = findViewById(R.id.mnGestureView);

        blackBackground = findViewById(R.id.rl_black_bg);
        indicatorLayout = findViewById(R.id.rl_indicator);

        circleIndicator = findViewById(R.id.circleIndicator);
        numberIndicator = findViewById(R.id.numberIndicator);
        customViewLayout = findViewById(R.id.ll_custom_view);

        // init visibility
        circleIndicator.setVisibility(View.GONE);
        numberIndicator.setVisibility(View.GONE);
        customViewLayout.setVisibility(View.GONE);

        chatInfos = browserConfig.chatInfos;
        currentIndex = browserConfig.startIndex;
        indicatorType = browserConfig.getIndicatorType();
        // One item or fewer hides the indicator row entirely. With more items, the config's
        // visibility flag decides, and the number style shows a 1-based position: startIndex 2 of
        // 5 items gives "3/5". Any other type shows the circle indicator instead.
        if (chatInfos.size() <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);

            if (!browserConfig.isIndicatorVisible()) {
                // hide indicator
                indicatorLayout.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }

            if (indicatorType == ImageBrowserConfig.IndicatorType.Indicator_Number) {
                numberIndicator.setVisibility(View.VISIBLE);
                String indicatorText = (currentIndex + 1) + "/" + chatInfos.size();
                numberIndicator.setText(String.valueOf(indicatorText));
            } else {
                circleIndicator.setVisibility(View.VISIBLE);
            }
        }

        View customView = browserConfig.customView;
        // A custom view replaces whatever its container held and hides the indicator row, even
        // when the branch above made it visible.
        if (customView != null) {
            customViewLayout.setVisibility(View.VISIBLE);
            customViewLayout.removeAllViews();
            customViewLayout.addView(customView);
            // Hide indicator
            indicatorLayout.setVisibility(View.GONE);
        }

        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The start index is applied after setAdapter so the pager has items to select, and the
        // circle indicator is bound to the pager only after that.
        viewPager.setCurrentItem(currentIndex);
        circleIndicator.setViewPager(viewPager);

        // Page changes, gestures and swipes are each handled by listeners that receive this
        // activity.
        viewPager.addOnPageChangeListener(new GalleryPageListener(this));
        gestureView.setOnGestureListener(new GalleryGestureListener(this));
        gestureView.setOnSwipeListener(new GalleryGestureCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the statics drops the config and the reference, so fragments can no longer
        // reach a destroyed activity.
        pagerRef = null;
        browserConfig = null;
    }

    @Override
    public boolean isTransitionOnCreate() {
        return false;
    }

    @Override
    public boolean isTransitionOnCreateLeft() {
        return false;
    }

    @Override
    public boolean isTransitionOnCreateTop() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. It clears the black background and runs the gesture view's
        // dismiss animation instead; when gestureView is null, only the alpha change happens.
        blackBackground.setAlpha(0f);
        if (gestureView != null) {
            gestureView.animateDismiss(1.0f, 1.0f);
        }
    }
}
