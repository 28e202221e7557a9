package com.torrovex.video.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.view.PassThroughFrameLayout;

/**
 * Frame layout that passes the back key to a listener before the input method sees it. It also
 * reports when the keyboard shows or hides, judged from height changes.
 */
public class CustomFrameLayout
  extends PassThroughFrameLayout
{
  public CustomFrameLayout.BackKeyListener backKeyListener;
  public CustomFrameLayout.ResizeListener resizeListener;
  
  public CustomFrameLayout(Context paramContext)
  {
    super(paramContext);
  }
  
  public CustomFrameLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public CustomFrameLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  /**
   * Runs before the IME, so a listener can take Back while the keyboard is open. A first down
   * press (no repeats) is tracked and consumed. An up that is tracked and not cancelled returns
   * the listener's result. With no listener or no dispatcher state, the event takes the default
   * path.
   */
  public boolean dispatchKeyEventPreIme(KeyEvent paramKeyEvent)
  {
    String localMessage = "dispatchKeyEventPreIme(" + paramKeyEvent + ")";
    if ((this.backKeyListener != null) && (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK))
    {
      KeyEvent.DispatcherState localState = getKeyDispatcherState();
      if (localState != null)
      {
        if ((paramKeyEvent.getAction() == 0) && (paramKeyEvent.getRepeatCount() == 0))
        {
          localState.startTracking(paramKeyEvent, this);
          return true;
        }
        if ((paramKeyEvent.getAction() == 1) && (!paramKeyEvent.isCanceled()) && (localState.isTracking(paramKeyEvent))) {
          return this.backKeyListener.onBackKeyPressed();
        }
      }
    }
    return super.dispatchKeyEventPreIme(paramKeyEvent);
  }
  
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    return super.dispatchTouchEvent(paramMotionEvent);
  }
  
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    return super.onInterceptTouchEvent(paramMotionEvent);
  }
  
  public void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    if (this.resizeListener != null)
    {
      // The listener must be an MsgInputFragment.InputResizeListener, or this cast throws
      // ClassCastException.
      FragmentActivity localActivity = ((MsgInputFragment.InputResizeListener)this.resizeListener).fragment.getActivity();
      // New height below old height means the soft keyboard took space, so swiping is turned off.
      if ((paramInt2 < paramInt4) && (localActivity != null) && ((localActivity instanceof LiveVideoPlayerActivity))) {
        ((LiveVideoPlayerActivity)localActivity).getCurrentFragment().updateScrollState(false);
      }
      // New height above old height means the keyboard closed, so swiping is allowed again. An
      // equal height changes nothing.
      if ((paramInt2 > paramInt4) && (localActivity != null) && ((localActivity instanceof LiveVideoPlayerActivity))) {
        ((LiveVideoPlayerActivity)localActivity).getCurrentFragment().updateScrollState(true);
      }
    }
  }
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return super.onTouchEvent(paramMotionEvent);
  }
  
  public void setCustomRelativeLayoutInterface(CustomFrameLayout.BackKeyListener paramBackKeyListener)
  {
    this.backKeyListener = paramBackKeyListener;
  }
  
  public void setOnResizeListener(CustomFrameLayout.ResizeListener paramResizeListener)
  {
    this.resizeListener = paramResizeListener;
  }
  
  public interface ResizeListener {}
  
  public interface BackKeyListener
  {
    boolean onBackKeyPressed();
  }
}
