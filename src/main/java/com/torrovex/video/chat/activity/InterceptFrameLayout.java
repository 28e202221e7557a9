/*
 * Frame layout whose onTouchEvent consumes every touch that reaches it, so those touches are not
 * passed on to views beneath. When the close_can_touch attribute is true, touches in a small
 * square at the top-right corner are left unconsumed instead.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class InterceptFrameLayout
  extends FrameLayout
{
  public boolean closeCanTouch = false;
  /**
   * Read once at construction and compared against the touch x as the right edge.
   */
  public int screenWidth = ScreenUtils2.getScreenWidth();
  
  public InterceptFrameLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    ScreenUtils2.getScreenHeight();
    if (attrs != null) {
      TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.interceptView);
      this.closeCanTouch = localTypedArray.getBoolean(R.styleable.interceptView_close_can_touch, false);
      localTypedArray.recycle();
    }
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.closeCanTouch)
    {
      int i = (int)event.getX();
      int j = (int)event.getY();
      // Touches on the 40dp top-right corner pass through to the views below
      if ((i >= this.screenWidth - ScreenUtils2.dpToPx(40.0F)) && (i <= this.screenWidth) && (j >= 0) && (j <= ScreenUtils2.dpToPx(40.0F))) {
        return false;
      }
    }
    return true;
  }
}
