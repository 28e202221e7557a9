/*
 * Lets the user drag a gallery page downward to close the gallery activity. onInterceptTouchEvent
 * records the raw touch point and current translation on ACTION_DOWN, then on single-finger moves
 * translates and shrinks this view while fading the activity's black background and status-bar
 * tint. It always returns false, so children still receive the events it watches. On ACTION_UP or
 * ACTION_CANCEL, a drag past a fixed translation runs animateDismiss, which finishes the activity
 * when the animation ends; otherwise the view, indicator and background are restored. The activity
 * is reached by casting swipeListener to GalleryGestureCallback whenever gestureListener is
 * non-null, so both listeners must be set together.
 */
package com.app.letter.view.gallery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.net.callback.ScreenUtils2;
import app.net.callback.ScreenUtils2;

import app.hostcheck.AppHelper;
import app.letter.gallery.listener.GalleryGestureCallback;
import app.letter.gallery.listener.GalleryGestureListener;
import com.app.letter.view.gallery.LetterGalleryActivity;
import com.app.letter.view.gallery.model.ImageBrowserConfig;
import com.app.live.utils.CommonsSDK;
import com.joyinme.cheezlive.R;

public class LetterGestureView extends RelativeLayout {

    /**
     * Read once when the class loads; it is the denominator that turns drag distance into a scale
     * factor.
     */
    public static final int screenHeight = ScreenUtils2.getScreenHeight();

    public GestureListener gestureListener;
    public OnSwipeListener swipeListener;

    /**
     * Raw screen coordinates of ACTION_DOWN, not view-relative ones, because this view's own
     * translation and scale change during the drag and would skew view-local positions.
     */
    public float downY;

    public float downX;

    /**
     * Translation at gesture start; each move adds the drag offset to it instead of adding to the
     * current translation.
     */
    public float startTranslationY;

    public float startTranslationX;

    /**
     * Pixel fallback, replaced in the constructor by the system's scaled touch slop when a
     * ViewConfiguration is available; a swipe starts only after twice this distance.
     */
    public int touchSlop = 8;

    /**
     * Set when a secondary pointer lifts; blocks drag handling and the dismiss check until the
     * next UP or CANCEL clears it.
     */
    public boolean multiTouched;// 多指触摸

    /**
     * Once true, later moves keep dragging even if they no longer pass the downward-direction
     * test.
     */
    public boolean swiping;// 下拉关闭中

    public LetterGestureView(Context context) {
        this(context, null);
    }

    public LetterGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (CommonsSDK.getViewConfiguration() != null) {
            touchSlop = CommonsSDK.getViewConfiguration().getScaledTouchSlop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationY = this.getTranslationY();
                startTranslationX = this.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                final float disX = currentX - downX;
                final float disY = currentY - downY;

                if (gestureListener != null) {
                    GalleryGestureListener galleryGestureListener = (GalleryGestureListener) gestureListener;
                }
                if (event.getPointerCount() == 1 && !multiTouched) {
                    //向下滑动&&向下滑动的距离大于2倍touchSlop&&((移动的距离/2)>手指在X轴上移动的距离)
                    if (disY > 0 && Math.abs(disY) > touchSlop * 2 && Math.abs(disX) < Math.abs(disY) / 2 || swiping) {
                        if (gestureListener != null) {
                            LetterGalleryActivity activity = ((GalleryGestureCallback) swipeListener).activity;
                            activity.indicatorLayout.setVisibility(View.GONE);
                            activity.customViewLayout.setVisibility(View.GONE);
                            // Background fades with distance: disY 200 gives 0.6, and from 350 on
                            // it is clamped to 0.3. An upward drag while swiping makes disY
                            // negative, so alpha exceeds 1 and is clamped to 1.
                            float alpha = 1.0F - disY / 500.0F;
                            if (alpha < 0.3) {
                                alpha = 0.3F;
                            }
                            if (alpha > 1.0F) {
                                alpha = 1.0F;
                            }
                            activity.blackBackground.setAlpha(alpha);
                            ImageBrowserConfig config = LetterGalleryActivity.browserConfig;
                            // Only outside full-screen mode, the status bar area is tinted black
                            // with the same alpha, scaled to 0..255.
                            if (config != null && !config.fullScreen) {
                                // 状态栏颜色随下拉距离渐变
                                int statusBarAlpha = (int) (alpha * 255.0F);
                                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                                AppHelper.applyFitsSystemWindows(activity);
                                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                                // Reuses the tint view by its id so repeated moves update one
                                // view; the first time, a view of status-bar height is created and
                                // given that id.
                                View statusBarView = contentView.findViewById(R.id.statusbarutil_translucent_view);
                                if (statusBarView != null) {
                                    if (statusBarView.getVisibility() == View.GONE) {
                                        statusBarView.setVisibility(View.VISIBLE);
                                    }
                                    statusBarView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
                                } else {
                                    View newStatusBarView = new View(activity);
                                    newStatusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusBarHeight(activity)));
                                    newStatusBarView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
                                    newStatusBarView.setId(R.id.statusbarutil_translucent_view);
                                    contentView.addView(newStatusBarView);
                                }
                            }
                        }
                        // Clears this view's own black fill so the activity background fading
                        // behind it shows through.
                        setBackgroundColor(0x00000000);
                        swiping = true;
                        setTranslationY(startTranslationY + disY);
                        setTranslationX(startTranslationX + disX);
                        // Example: screenHeight 2000 and disY 400 give scale 0.8; drags beyond
                        // half the screen stay at the 0.5 floor.
                        float percent = 1 - disY / screenHeight;
                        if (percent < 0.5f) {
                            percent = 0.5f;
                        }
                        setScaleX(percent);
                        setScaleY(percent);
                    }
                    //向上移动时复位
                    if (disY < 0) {
                        setAlpha(1.0f);
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1f);
                        setScaleY(1f);
                        setBackgroundColor(0xFF000000);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 多指触摸
                multiTouched = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (swiping && !multiTouched) {
                    swiping = false;

                    float height = screenHeight;
                    //下拉距离超过阈值时关闭
                    if (getTranslationY() > 166.0F) {
                        // Recomputes the scale from the final raw Y, with the same formula and 0.5
                        // floor as the move handler, so the dismiss animation starts from the size
                        // last shown.
                        float percent = 1 - (event.getRawY() - downY) / height;
                        if (percent < 0.5f) {
                            percent = 0.5f;
                        }
                        if (gestureListener != null) {
                            ((GalleryGestureCallback) swipeListener).activity.blackBackground.setAlpha(0.0F);
                        }
                        animateDismiss(percent, percent);
                        // Returns before the restore block so the view stays where the dismiss
                        // animation begins.
                        return false;
                    }
                }
                // Restores the full-size, opaque, black-backed state after a short drag, a
                // multi-finger gesture or a plain tap.
                multiTouched = false;
                setAlpha(1.0f);
                setTranslationX(0);
                setTranslationY(0);
                setScaleX(1f);
                setScaleY(1f);
                setBackgroundColor(0xFF000000);
                if (gestureListener != null) {
                    LetterGalleryActivity activity = ((GalleryGestureCallback) swipeListener).activity;
                    // The indicator ends up visible only with more than one chat item and a config
                    // whose indicatorVisible is set.
                    if (activity.chatInfos.size() <= 1) {
                        activity.indicatorLayout.setVisibility(View.GONE);
                    } else {
                        activity.indicatorLayout.setVisibility(View.VISIBLE);
                        ImageBrowserConfig config = LetterGalleryActivity.browserConfig;
                        if (config != null && config.indicatorVisible) {
                            activity.indicatorLayout.setVisibility(View.VISIBLE);
                        } else {
                            activity.indicatorLayout.setVisibility(View.GONE);
                        }
                    }
                    activity.blackBackground.setAlpha(1.0F);
                }
                break;
        }
        return false;
    }

    /**
     * Runs a 250 ms animation shrinking toward 0.3, fading to transparent and sliding translation
     * back to 0, then finishes the activity when it ends.
     */
    public void animateDismiss(float startScaleX, float startScaleY) {
        final ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, SCALE_X, startScaleX, 0.3F);
        final ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, SCALE_Y, startScaleY, 0.3F);
        final ObjectAnimator animAlpha = ObjectAnimator.ofFloat(this, ALPHA, 1F, 0F);
        final ObjectAnimator animTransX = ObjectAnimator.ofFloat(this, TRANSLATION_X, this.getTranslationX(), 0F);
        final ObjectAnimator animTransY = ObjectAnimator.ofFloat(this, TRANSLATION_Y, this.getTranslationY(), 0F);

        final AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.play(animScaleX).with(animScaleY).with(animAlpha).with(animTransX).with(animTransY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (gestureListener != null) {
                    LetterGalleryActivity activity = ((GalleryGestureCallback) swipeListener).activity;
                    activity.customViewLayout.setVisibility(View.GONE);
                    activity.indicatorLayout.setVisibility(View.GONE);
                    activity.blackBackground.setAlpha(0.0F);
                    activity.finish();
                    // Zero enter and exit animations keep the window transition from playing on
                    // top of the shrink.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });

        set.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event that reaches this view itself, so a DOWN not taken by any child
        // still makes this view the gesture's target.
        return true;
    }

    public void setOnGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Has no methods; the code uses a set listener only by casting it, to GalleryGestureListener
     * here and GalleryGestureCallback for swipeListener.
     */
    public interface GestureListener {
    }

    public interface OnSwipeListener {
    }
}
