package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import app.net.callback.ScreenUtils2;

import de.greenrobot.event.EventBus;

/**
 * Every constructor and every show registers with EventBus.getDefault(), unless already registered.
 * Only dismiss() unregisters, so a window that is never dismissed stays registered.
 */
public class RTLPopupWindow extends PopupWindow {
  public RTLPopupWindow() {
    super();
    registerEventBus();
  }

  public RTLPopupWindow(View contentView) {
    super(contentView);
    registerEventBus();
  }

  public RTLPopupWindow(int width, int height) {
    super(width, height);
    registerEventBus();
  }

  public RTLPopupWindow(View contentView, int width, int height) {
    super(contentView, width, height);
    registerEventBus();
  }

  public RTLPopupWindow(View contentView, int width, int height, boolean focusable) {
    super(contentView, width, height, focusable);
    registerEventBus();
  }

  public RTLPopupWindow(Context context, AttributeSet attrs) {
    super(context, attrs);
    registerEventBus();
  }

  public RTLPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    registerEventBus();
  }

  public final void registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff) {
    registerEventBus();
    super.showAsDropDown(anchor, xoff, yoff);
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
    registerEventBus();
    super.showAsDropDown(anchor, xoff, yoff, gravity);
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    registerEventBus();
    super.showAtLocation(parent, gravity, x, y);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(String str) {
    // On this event, a showing window is resized to the full screen width and keeps its height.
    if ("onConfigurationChanged".equals(str)) {
      if (isShowing()) {
        update(ScreenUtils2.getScreenWidth(), getHeight());
      }
    }
  }

  @Override
  public void setContentView(View contentView) {
    super.setContentView(contentView);
    if (contentView != null) {
      // Content is always laid out left-to-right whatever the locale. Null content is skipped.
      contentView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }
  }
}
