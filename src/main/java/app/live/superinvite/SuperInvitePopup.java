/*
 * Shows an invite popup from the top that fills the screen width and wraps its height; it is
 * touchable but neither focusable nor closed by outside touches, so the screen behind keeps key
 * focus. initViews inflates the layout and binds the title, content, two buttons and story ring,
 * and refreshCountdown rewrites the left button with the seconds left.
 */
package app.live.superinvite;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.view.StoryRingLayout;

import app.context.AppState;
import app.log2.CommonStrings;
import app.popup.BasePopupWindow;

public class SuperInvitePopup extends BasePopupWindow {
  public TextView leftButton;
  public View rightButton;
  public StoryRingLayout storyLayout;
  public TextView contentText;
  public TextView titleView;

  /**
   * contentView is passed to the PopupWindow here, so initViews must already have assigned it by
   * the time super returns.
   */
  public SuperInvitePopup(BaseActivity activity) {
    super(activity);
    // full width, height wraps the content
    popupWindow =
        new PopupWindow(
            contentView,
            -1,
            -2,
            false);
    popupWindow.setAnimationStyle(R.style.top_popupwindow_anim_style);
    CommonStrings.setTransparentBackground(popupWindow);
    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setFocusable(false);
    popupWindow.update();
  }

  public static BaseActivity activityOf(SuperInvitePopup popup) {
    return popup.activity;
  }

  @Override
  public void initViews() {
    contentView = inflater.inflate(R.layout.layout_popup_super_invite, null);
    contentText = (TextView) contentView.findViewById(R.id.txt_content);
      titleView = (TextView) contentView.findViewById(R.id.txt_title);
      leftButton = (TextView) contentView.findViewById(R.id.txt_left);
    rightButton = contentView.findViewById(R.id.txt_right);
    storyLayout = (StoryRingLayout) contentView.findViewById(R.id.story_layout);
  }

  @Override
  public void refreshCountdown() {
    // Integer division floors the time, so 4999 remaining milliseconds shows as 4 seconds.
    leftButton.setText(
        AppState.application.getString(R.string.remind_dismiss, remainingMillis / 1000));
  }
}
