/*
 * Recycler view that asks its parent to stop intercepting at each touch-down, so the whole gesture
 * stays with the list instead of being taken by the parent. A null event is refused without
 * dispatch.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LiveRecyclerView
  extends RecyclerView
{
  public LiveRecyclerView(Context context)
  {
    this(context, null);
  }
  
  public LiveRecyclerView(Context context, @Nullable AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public LiveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    if (event == null) {
      return false;
    }
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // The framework clears this request when the gesture ends, so it is set again at every down;
      // the request also passes up through the parent's own ancestors.
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return super.dispatchTouchEvent(event);
  }
}
