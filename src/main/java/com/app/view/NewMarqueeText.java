package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scrolls by posting itself as a Runnable every 100 ms. It keeps rescheduling only while resetFlag
 * is false.
 */
public class NewMarqueeText extends TextView implements Runnable {

  public int scrollOffset;     // 当前滚动的偏移量
  public AtomicBoolean resetFlag;        // 是否重置滚动标志
  public boolean textMeasured; // 文字长度是否已测量完毕
  public int threshold;              // 滚动的距离临界值
  public int stepSize;              // 每次滚动的步长
  public int textWidth;      // 文本的宽度

  public boolean reverse;

  public NewMarqueeText(Context context) {
    super(context);
    scrollOffset = 0;
    resetFlag = new AtomicBoolean(true);
    textMeasured = false;
    threshold = -1;
    stepSize = ScreenUtils2.dpToPx(2.0f);
    reverse = false;
  }

  public NewMarqueeText(Context context, AttributeSet attrs) {
    super(context, attrs);
    scrollOffset = 0;
    resetFlag = new AtomicBoolean(true);
    textMeasured = false;
    threshold = -1;
    stepSize = ScreenUtils2.dpToPx(2.0f);
    reverse = false;
  }

  public NewMarqueeText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    scrollOffset = 0;
    resetFlag = new AtomicBoolean(true);
    textMeasured = false;
    threshold = -1;
    stepSize = ScreenUtils2.dpToPx(2.0f);
    reverse = false;
  }

  private void getTextWidth() {
    Paint paint = this.getPaint();
    String str = getText().toString();
    textWidth = (int) paint.measureText(str);
  }

  public void resetScroll() {
    // Zeroes the offset only on a false-to-true change, so repeated resets are harmless and leave
    // run() stopped.
    if (resetFlag.compareAndSet(false, true)) {
      scrollOffset = 0;
    }
  }

  public float getScrollTime() {
    // Available width is the screen width minus 102 dp.
    int acSpace = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(102.0f);
    float rtn = 0;
    if (textWidth == 0) {
      getTextWidth();
    }

    if (textWidth <= acSpace) {
      return 0;
    } else {
      rtn = 1.0f * (textWidth - acSpace);
      // Overflow divided by step gives the number of steps, each taking 100 ms. Example: 400 px
      // overflow with step 4 gives 10000.
      return 100.0f / stepSize * rtn;
    }
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    resetScroll();
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!textMeasured) {
      getTextWidth();
      textMeasured = true;
    }
  }

  public void run() {
    if (reverse) {
      // Reverse mode starts from the real scrollX rather than scrollOffset.
      scrollOffset = this.getScrollX() - stepSize;
      scrollTo(scrollOffset, 0);
    } else {
      scrollOffset += stepSize;
      scrollTo(scrollOffset, 0);
    }
    // The step above is applied before this check, so one last move still happens after a reset.
    if (resetFlag.get()) {
      return;
    }
    // threshold starts at -1, so this reset never fires unless threshold is set above textWidth.
    if (threshold > textWidth) {
      resetScroll();
    }
    postDelayed(this, 100);
  }

  public void setStep(int value) {
    stepSize = value;
  }

  @Override public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
    // Forces onDraw to measure again. getScrollTime measures only when textWidth is 0.
    textMeasured = false;
  }
}
