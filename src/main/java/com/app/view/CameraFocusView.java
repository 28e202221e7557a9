/*
 * Shows the camera_auto_focus image as a marker centred on a point and plays a chain of nine timed
 * scale and alpha animations on it. showAt places the view through FrameLayout margins, hides it
 * at zero scale and alpha, and starts step 0. When each step ends normally, its listener calls
 * runStep, which calls animateStep with the next number, until step 9 reaches the default case and
 * the chain stops. setBounds should be called before showAt so the overflow checks use the real
 * area. The view's layout params are cast to FrameLayout.LayoutParams.
 */
package com.app.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.livesdk.R;

public class CameraFocusView extends ImageView {
    /**
     * Intrinsic size of the marker drawable, read by every constructor and used to centre the
     * marker on the point.
     */
    public int drawableWidth;
    public int drawableHeight;

    /**
     * Area the marker must fit in, set by setBounds. Both stay 0 until then, so any point at
     * non-negative coordinates counts as overflowing and gets negative end and bottom margins.
     */
    public int boundWidth;
    public int boundHeight;

    // Starts the next animation step when the current one ends, unless it was cancelled.
    public class FocusAnimatorListener implements Animator.AnimatorListener {
        public int nextStep;
        /**
         * Animator calls onAnimationEnd after onAnimationCancel, so this flag is what stops a
         * cancelled step from starting the next one.
         */
        public boolean cancelled = false;

        public FocusAnimatorListener(int step) {
            // The listener for step 3, for example, starts step 4 when its animation ends.
            this.nextStep = step + 1;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!cancelled) {
                CameraFocusView.runStep(CameraFocusView.this, nextStep);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Lets the inner listener re-enter animateStep on its outer view.
     */
    public static void runStep(CameraFocusView view, int step) {
        view.animateStep(step);
    }

    public final void loadDrawableSize() {
        Drawable drawable = getResources().getDrawable(R.drawable.camera_auto_focus);
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
    }

    public CameraFocusView(Context context) {
        super(context);
        loadDrawableSize();
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawableSize();
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawableSize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadDrawableSize();
    }

    public void setBounds(int width, int height) {
        boundWidth = width;
        boundHeight = height;
    }

    public void showAt(float x, float y) {

        setVisibility(INVISIBLE);
        // Cancelling fires the running step's onAnimationCancel, so the old chain stops instead of
        // running alongside the new one.
        animate().cancel();

        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) getLayoutParams();
        // drawableWidth / 2 is integer division done before the float subtraction: x = 300 with a
        // width of 80 gives a start margin of 260.
        int startMargin = (int) (x - drawableWidth / 2);
        param.setMarginStart(startMargin);
        param.topMargin = (int) (y - drawableHeight / 2);
        // With boundWidth 320, 260 + 80 = 340 passes the bound, so the end margin becomes 320 -
        // 340 = -20, the amount of overflow.
        if (startMargin + drawableWidth > boundWidth) {
            param.setMarginEnd(boundWidth - (startMargin + drawableWidth));
        }
        // The same overflow rule on the vertical axis gives a negative bottom margin.
        if (param.topMargin + drawableHeight > boundHeight) {
            param.bottomMargin = boundHeight - (param.topMargin + drawableHeight);
        }
        setLayoutParams(param);

        // Starting from zero scale and alpha lets step 0 grow and fade the marker in from nothing.
        setScaleX(0);
        setScaleY(0);
        setAlpha(0F);
        setVisibility(VISIBLE);

        animateStep(0);
    }

    /**
     * Steps 0 to 2 (200 ms each) take the scale to 1.2, then 0.9, then 1.0. Steps 3 to 6 (500 ms
     * each) pulse alpha between 0.5 and 1.0 twice. Steps 7 and 8 (200 ms each) grow to 1.2 and
     * then shrink to zero, about 3 seconds in all.
     */
    public final void animateStep(int step) {
        FocusAnimatorListener listener = new FocusAnimatorListener(step);
        switch (step) {
            case 0:
                animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .alpha(0.5f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            case 1:
                animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .alpha(0.9f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();

                break;
            case 2:
                animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(0.9f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            case 3:
                animate().alpha(0.5f).setDuration(500).setListener(listener).start();
                break;
            case 4:
                animate().alpha(1.0f).setDuration(500).setListener(listener).start();
                break;
            case 5:
                animate().alpha(0.5f).setDuration(500).setListener(listener).start();
                break;
            case 6:
                animate().alpha(1.0f).setDuration(500).setListener(listener).start();
                break;
            case 7:
                animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .alpha(0.7f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            case 8:
                animate()
                        .scaleX(0.0f)
                        .scaleY(0.0f)
                        .alpha(0.0f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            default:
                // After step 8 the chain arrives here with step 9. Nothing new is started, so the
                // marker stays VISIBLE but at zero scale and alpha.
                animate().cancel();
        }
    }
}
