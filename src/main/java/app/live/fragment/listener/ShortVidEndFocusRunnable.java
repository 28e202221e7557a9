/*
 * Runnable that moves input focus to the fragment's title edit box when it runs.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.ShortVidEndFra;

public class ShortVidEndFocusRunnable implements Runnable
{
  public final ShortVidEndFra fragment;
  
  public ShortVidEndFocusRunnable(ShortVidEndFra fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    fragment.titleEdit.requestFocus();
  }
}
