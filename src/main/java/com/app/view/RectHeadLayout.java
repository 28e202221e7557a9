package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.app.livesdk.R;

public class RectHeadLayout extends FrameLayout {

  public FrescoImageWarpper avatarImage;
  public View livingIcon;
  public View onlineStatusIcon;

  public RectHeadLayout(Context context) {
    super(context);
    inflateViews(context);
  }

  public RectHeadLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflateViews(context);
  }

  public RectHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateViews(context);
  }

  /**
   * Inflated into this view. The three ids must exist in the layout, or later calls throw
   * NullPointerException.
   */
  public final void inflateViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_rect_head, this);
    avatarImage = (FrescoImageWarpper) findViewById(R.id.img_avatar);
    livingIcon = findViewById(R.id.img_living);
    onlineStatusIcon = findViewById(R.id.img_status_online);
  }

  public void setAvatarAndStatus(final String headUrl, int status) {
    avatarImage.loadImage(headUrl, R.drawable.default_bmp);
    // Status 0 shows the living icon, 1 shows the online icon, and any other value hides both.
    if (status == 0) {
      livingIcon.setVisibility(VISIBLE);
      onlineStatusIcon.setVisibility(GONE);
    } else if (status == 1) {
      livingIcon.setVisibility(GONE);
      onlineStatusIcon.setVisibility(VISIBLE);
    } else {
      livingIcon.setVisibility(GONE);
      onlineStatusIcon.setVisibility(GONE);
    }
  }

  public void setHeadImg(int resId) {
    avatarImage.setImageResource(resId);
    // Only the living icon is hidden; the online icon keeps its previous visibility.
    livingIcon.setVisibility(GONE);
  }
}
