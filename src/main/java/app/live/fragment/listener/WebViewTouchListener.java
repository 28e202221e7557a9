/*
 * Touch listener that calls fragment.handleBack() on every touch event, moves included; when that
 * returns true the touch is consumed, otherwise the view goes on handling it.
 */
package app.live.fragment.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.live.activity.fragment.WebViewFragment;

public class WebViewTouchListener implements View.OnTouchListener
{
  public final WebViewFragment fragment;
  
  public WebViewTouchListener(WebViewFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return fragment.handleBack();
  }
}
