/*
 * Shows a banner that slides in a line of text and plays it in the marquee view, then slides out.
 * setFlashText shows the view, sets the text and waits for a layout pass to learn flashLayout's
 * width. It then runs a 300 ms slide from minus that width to 0, driven by FlashTranslateListener
 * and FlashLoopListener. startExitAnimation runs the reverse move. The flashing flag makes
 * setFlashText drop new text while a slide is active, and a click posts a function code chosen by
 * flashType.
 */
package com.torrovex.video.chat.leaderboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AlgDataReporter;
import app.live.leaderboard.FlashTranslateListener;
import app.live.leaderboard.FlashLoopListener;
import app.live.leaderboard.FlashTranslateUpdateListener;
import app.live.leaderboard.FlashAnimatorListener;

import com.app.livesdk.R;
import com.app.view.AnchorLevelView;

public class LeaderBoardFlashView extends FrameLayout implements View.OnClickListener {
    /**
     * Values of flashType that onClick maps to a code for AlgDataReporter.postLmFunction; any
     * other value posts nothing.
     */
    public static final int TYPE_ADD_RESULT = 1;
    public static final int TYPE_BOOST_RESULT = 2;
    public static final int TYPE_ADD_TO_LIST = 3;
    public static final int TYPE_PK_RESULT = 5;

    public MarqueeTextView marqueeText;
    /**
     * Bound to the main looper; every pending callback and message is removed on detach.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public OnFlashDismissListener onFlashDismissListener;
    public View flashLayout;
    public ValueAnimator slideAnimator;
    public ValueAnimator exitAnimator;
    public int flashType;
    public String text = "";
    /**
     * Set true when a slide starts; while it is true, setFlashText ignores new text.
     */
    public boolean flashing;//是否在走slide动画

    public LeaderBoardFlashView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeaderBoardFlashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaderBoardFlashView(@NonNull Context context,
                                @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Starts hidden, and the whole view is registered as its own click target.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_flash, this);

        flashLayout = findViewById(R.id.flash_layout);
        marqueeText = (MarqueeTextView) findViewById(R.id.tv_current_rank);
        AnchorLevelView anchorLevelView = findViewById(R.id.view_anchor_level);
        setFlashVisible(false);
        setOnClickListener(this);

    }

    /**
     * The listener is not stored.
     */
    public void setOnLearerboardFlashClickListener(OnFlashClickListener onLearerboardFlashClickListener) {

    }

    @Override
    public void onClick(View v) {
        switch (flashType) {
            case TYPE_ADD_RESULT:
                AlgDataReporter.postLmFunction(50802);
                break;
            case TYPE_BOOST_RESULT:
                AlgDataReporter.postLmFunction(50801);
                break;
            case TYPE_ADD_TO_LIST:
                AlgDataReporter.postLmFunction(50800);
                break;
            case TYPE_PK_RESULT:
                AlgDataReporter.postLmFunction(50803);
                break;
        }
    }

    /**
     * Cancels both animators and drops them, and clears the handler, so nothing keeps animating a
     * detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        if (exitAnimator != null) {
            exitAnimator.cancel();
            exitAnimator = null;
        }

        handler.removeCallbacksAndMessages(null);
    }

    public void setFlashVisible(boolean visible) {
        this.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is not stored.
     */
    public void setOnFlashDismissListener(OnFlashDismissListener onFlashDismissListener) {

    }

    /**
     * Text is dropped, not queued, when it is empty, when the view is detached, or while a flash
     * is already running.
     */
    public void setFlashText(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (!isAttachedToWindow()) return;
        if (flashing) {
            return;
        }

        if (marqueeText != null) {
            setFlashVisible(true);
            flashing = true;
            this.text = "";

            marqueeText.setText(text);

            // The width is not known until layout, so the slide is set up in a one-shot listener
            // that removes itself on its first callback; later layouts do not restart it.
            flashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    flashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    final int length = flashLayout.getWidth();

                    if (slideAnimator != null) {
                        slideAnimator.cancel();
                        slideAnimator = null;
                    }

                    slideAnimator = new ValueAnimator();
                    slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    slideAnimator.setDuration(300);
                    // Example: with flashLayout 240 px wide, the slide runs from -240 to 0 over
                    // 300 ms.
                    slideAnimator.setFloatValues(-length, 0);
                    slideAnimator.addUpdateListener(new FlashTranslateListener(LeaderBoardFlashView.this));
                    // The loop listener is also given the measured width.
                    slideAnimator.addListener(new FlashLoopListener(LeaderBoardFlashView.this, length));
                    slideAnimator.start();
                }
            });
        }
    }

    /**
     * Runs the exit as the mirror of the slide: from 0 to minus length over 300 ms, with an
     * accelerating interpolator. Any earlier exit animator is cancelled first.
     */
    public static void startExitAnimation(LeaderBoardFlashView view, int length) {
        if (view.exitAnimator != null) {
            view.exitAnimator.cancel();
            view.exitAnimator = null;
        }

        view.exitAnimator = new ValueAnimator();
        view.exitAnimator.setDuration(300);
        view.exitAnimator.setFloatValues(0, -length);
        view.exitAnimator.setInterpolator(new AccelerateInterpolator());
        view.exitAnimator.addUpdateListener(new FlashTranslateUpdateListener(view));
        view.exitAnimator.addListener(new FlashAnimatorListener(view));
        view.exitAnimator.start();
    }


    /** Told when the flash has played out and hidden itself. */
    public interface OnFlashDismissListener {
        void onFlashDismiss();
    }

    public interface OnFlashClickListener {
    }
}
