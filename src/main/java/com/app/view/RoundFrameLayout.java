package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.widget.rounded.RoundedViewHelper;

import com.app.livesdk.R;

public class RoundFrameLayout extends FrameLayout {

  /**
   * 圆角绘制辅助类
   */
  public RoundedViewHelper roundHelper;

  /**
   * roundHelper is always null at this point, so each constructor creates exactly one helper.
   */
  public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    /**
     * 初始化圆角绘制辅助类
     */
    if (roundHelper == null) {
      roundHelper = new RoundedViewHelper(this);
      initAttrs(context, attrs);
    }
  }

  public RoundFrameLayout(Context context) {
    super(context);
    /**
     * 初始化圆角绘制辅助类
     */
    if (roundHelper == null) {
      roundHelper = new RoundedViewHelper(this);
      initAttrs(context, null);
    }
  }

  public RoundFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    /**
     * 初始化圆角绘制辅助类
     */
    if (roundHelper == null) {
      roundHelper = new RoundedViewHelper(this);
      initAttrs(context, attrs);
    }
  }

  /**
   * 读取参数
   */
  public final void initAttrs(Context context, AttributeSet attrs) {
    /**
     * 默认圆角半径为0
     */
    if (attrs != null) {
      TypedArray a =
          context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
      // Read as whole pixels, defaulting to 0 (square corners). Without attrs the helper keeps its
      // own default radius.
      float radius = a.getDimensionPixelSize(
          R.styleable.roundRectImageView_roundRadius, 0);
      a.recycle();
      roundHelper.radius = radius;
      View view = roundHelper.view;
      if (view != null) {
        view.invalidate();
      }
    }
  }

  @Override
  public void draw(Canvas canvas) {
    /**
     * 画出想要切去的图像区域 圆角矩形或者圆形
     */
    canvas.saveLayer(roundHelper.rect, roundHelper.maskPaint, Canvas.ALL_SAVE_FLAG);
    canvas.drawRoundRect(roundHelper.rect, roundHelper.radius, roundHelper.radius,
        roundHelper.maskPaint);

    /**
     * 在绘制得图像区域内画图
     */
    canvas.saveLayer(roundHelper.rect, roundHelper.clipPaint, Canvas.ALL_SAVE_FLAG);
    super.draw(canvas);

    /**
     * 恢复画布中断的图像区域
     */
    // One restore for each saveLayer above: the clip layer first, then the mask layer.
    canvas.restore();
    canvas.restore();
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    int width = getWidth();
    int height = getHeight();
    // The mask follows the view's size and is rebuilt on every layout pass.
    roundHelper.rect.set(0, 0, width, height);
  }

  public void setRadius(float radius) {
    roundHelper.radius = radius;
    View view = roundHelper.view;
    if (view != null) {
      // Invalidates the helper's view and then this view, so a changed radius redraws at once.
      view.invalidate();
    }
    invalidate();
  }
}
