/*
 * A banner that starts hidden and slides a line of text in from the left. setFlashText shows the
 * view and sets the text. After the next layout pass gives the banner its width, it runs a 300 ms
 * enter animation from minus that width to 0. startExitAnimation runs the reverse slide, from 0 to
 * minus the width. While showing is true, new text is only stored in pendingText. Detaching
 * cancels both animators and everything queued on the handler.
 */
package com.torrovex.video.chat.taskbonus;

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

import app.chatroom.flash.FlashEndListener;
import app.chatroom.flash.FlashRestartListener;
import app.chatroom.flash.FlashTranslationListener;
import app.chatroom.flash.FlashTranslationUpdater;

import com.app.livesdk.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.leaderboard.MarqueeTextView;

/**
 * 任务宝箱走马灯提示，滑入显示文字
 */
public class TaskBonusFlashView extends FrameLayout {

  public MarqueeTextView marqueeText;

  public ValueAnimator enterAnimator;
  public ValueAnimator exitAnimator;
  public boolean showing;
  /**
   * Holds the latest text that arrived while a flash was showing. Each new arrival replaces the
   * one before, and starting a flash clears it.
   */
  public String pendingText = "";

  /**
   * Posts to the main thread; onDetachedFromWindow drops everything queued on it.
   */
  public Handler handler = new Handler(Looper.getMainLooper());
  public FlashListener listener;

  public View flashLayout;

  public TaskBonusFlashView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public TaskBonusFlashView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public TaskBonusFlashView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * The view starts hidden, so it takes no space until setFlashText runs. Passing null to
   * setOnClickListener still marks the view clickable, so touches on it are consumed.
   */
  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_task_bonus_flash, this);
    SimpleDraweeView bonusImage = (SimpleDraweeView) findViewById(R.id.task_bonus_img);
    marqueeText = (MarqueeTextView) findViewById(R.id.tv_current_rank);
    flashLayout = findViewById(R.id.flash_layout);
    setShow(false);
    setOnClickListener(null);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancelling and dropping both animators stops them from driving a view that has left the
    // window.
    if (enterAnimator != null) {
      enterAnimator.cancel();
      enterAnimator = null;
    }
    if (exitAnimator != null) {
      exitAnimator.cancel();
      exitAnimator = null;
    }
    handler.removeCallbacksAndMessages(null);
  }

  public void setShow(boolean show) {
    LogHelper.d("LeaderBoardFlashView", "show = " + show);
    setVisibility(show ? VISIBLE : GONE);
  }

  public void setFlashText(String text) {
    // Null or empty text is ignored and leaves pendingText unchanged.
    if (TextUtils.isEmpty(text)) {
      return;
    }

    if (showing) {  // 正在显示，暂存
      pendingText = text;
      return;
    }

    if (marqueeText == null) {
      return;
    }

    setShow(true);
    showing = true;
    pendingText = "";

    marqueeText.setText(text);
    // The width is only known after layout, so the animation is set up in a one-shot global layout
    // listener that removes itself on its first call. For example, a 400 px wide banner starts at
    // -400 and slides to 0.
    flashLayout.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            flashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            int parentWidth = flashLayout.getWidth();
            // Any earlier enter animation is cancelled before the new one replaces it.
            if (enterAnimator != null) {
              enterAnimator.cancel();
              enterAnimator = null;
            }
            enterAnimator = new ValueAnimator();
            enterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            enterAnimator.setDuration(300);
            enterAnimator.setFloatValues(-parentWidth, 0);
            enterAnimator.addUpdateListener(new FlashTranslationListener(TaskBonusFlashView.this));
            enterAnimator.addListener(new FlashRestartListener(TaskBonusFlashView.this, parentWidth));
            enterAnimator.start();
          }
        });
  }

  /**
   * 开始退出的动画
   */
  public static void startExitAnimation(TaskBonusFlashView flashView, int parentWidth) {
    // Any exit animation already running is cancelled first, so only one animator moves the view
    // at a time.
    if (flashView.exitAnimator != null) {
      flashView.exitAnimator.cancel();
      flashView.exitAnimator = null;
    }

    flashView.exitAnimator = new ValueAnimator();
    flashView.exitAnimator.setDuration(300);
    flashView.exitAnimator.setFloatValues(0, -parentWidth);
    // The slide out speeds up as it goes, unlike the eased entry.
    flashView.exitAnimator.setInterpolator(new AccelerateInterpolator());
    flashView.exitAnimator.addUpdateListener(new FlashTranslationUpdater(flashView));
    flashView.exitAnimator.addListener(new FlashEndListener(flashView));
    flashView.exitAnimator.start();
  }

  public interface FlashListener {

  }
}
