/*
 * Frame layout that lets a back-key listener take the Back key before the input method sees it. It
 * also tells the live player's current fragment to stop or resume swiping when the layout's own
 * height shrinks or grows. Both listeners sit in public fields set through the two setters. With
 * neither set, key and size events go to the parent class unchanged, and the touch overrides only
 * defer to the parent.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.view.PassThroughFrameLayout;

public class CustomFrameLayout
  extends PassThroughFrameLayout
{
  public CustomFrameLayout.BackKeyListener backKeyListener;
  public CustomFrameLayout.ResizeListener resizeListener;
  
  public CustomFrameLayout(Context context)
  {
    super(context);
  }
  
  public CustomFrameLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  /**
   * Back is tracked from its first down event and reported only on a matching up event that was
   * not cancelled, so repeats of a held key don't reach the listener. The listener's return value
   * is returned as is. Other keys, a missing listener or a null dispatcher state fall through to
   * the parent.
   */
  public boolean dispatchKeyEventPreIme(KeyEvent event)
  {
    String localMessage = "dispatchKeyEventPreIme(" + event + ")";
    if ((this.backKeyListener != null) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK))
    {
      KeyEvent.DispatcherState localState = getKeyDispatcherState();
      if (localState != null)
      {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0))
        {
          // Tracking must start here so that isTracking matches the later up event; returning true
          // consumes the down.
          localState.startTracking(event, this);
          return true;
        }
        if ((event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled()) && (localState.isTracking(event))) {
          return this.backKeyListener.onBackKeyPressed();
        }
      }
    }
    return super.dispatchKeyEventPreIme(event);
  }
  
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    return super.dispatchTouchEvent(event);
  }
  
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    return super.onInterceptTouchEvent(event);
  }
  
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if (this.resizeListener != null)
    {
      // The listener must be an MsgInputFragment.InputResizeListener, or this cast throws
      // ClassCastException.
      FragmentActivity localActivity = ((MsgInputFragment.InputResizeListener)this.resizeListener).fragment.getActivity();
      // New height below old height means the soft keyboard took space, so swiping is turned off.
      if ((h < oldh) && (localActivity != null) && ((localActivity instanceof LiveVideoPlayerActivity))) {
        ((LiveVideoPlayerActivity)localActivity).getCurrentFragment().updateScrollState(false);
      }
      // New height above old height means the keyboard closed, so swiping is allowed again. An
      // equal height changes nothing.
      if ((h > oldh) && (localActivity != null) && ((localActivity instanceof LiveVideoPlayerActivity))) {
        ((LiveVideoPlayerActivity)localActivity).getCurrentFragment().updateScrollState(true);
      }
    }
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    return super.onTouchEvent(event);
  }
  
  public void setCustomRelativeLayoutInterface(CustomFrameLayout.BackKeyListener backKeyListener)
  {
    this.backKeyListener = backKeyListener;
  }
  
  public void setOnResizeListener(CustomFrameLayout.ResizeListener resizeListener)
  {
    this.resizeListener = resizeListener;
  }
  
  /**
   * Declares no methods; onSizeChanged reaches the fragment through a cast instead of calling
   * anything on it.
   */
  public interface ResizeListener {}
  
  /**
   * The result goes straight back from dispatchKeyEventPreIme, so true consumes the Back release
   * before the input method gets it.
   */
  public interface BackKeyListener
  {
    boolean onBackKeyPressed();
  }
}
