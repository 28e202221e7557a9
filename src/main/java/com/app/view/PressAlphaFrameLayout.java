package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PressAlphaFrameLayout extends FrameLayout {

  public PressAlphaFrameLayout(Context context) {
    super(context);
  }

  public PressAlphaFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PressAlphaFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (isPressed()) {
      // While pressed, the layout's own drawing goes into a layer at alpha 128 of 255, about half
      // opacity.
      canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128, Canvas.ALL_SAVE_FLAG);
      super.onDraw(canvas);
      canvas.restore();
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (isPressed()) {
      // The children are drawn here, not in onDraw, so they get the same half-opacity layer.
      canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128, Canvas.ALL_SAVE_FLAG);
      super.dispatchDraw(canvas);
      canvas.restore();
    } else {
      super.dispatchDraw(canvas);
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Made clickable so that touches set the pressed state this view dims on.
    setClickable(true);
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    // Redraws on every press change so the dimming follows the finger.
    invalidate();
  }
}
