package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutWrapper extends RelativeLayout {

  public interface ActionCallback {
  }

  public void setActionCallback(ActionCallback actionCallback) {
  }

  public RelativeLayoutWrapper(Context context) {
    super(context);
  }

  public RelativeLayoutWrapper(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RelativeLayoutWrapper(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The four-argument superclass constructor exists only from API 21.
   */
  @TargetApi(21)
  public RelativeLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Only delegates; size changes need no extra handling here.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
