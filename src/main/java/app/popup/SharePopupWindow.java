/*
 * A popup for a share-invite reminder, with avatar, title, text, a dismiss label that counts down,
 * and an open button. PopupManager fills the views, wires the two click listeners and starts the
 * countdown. The base class handler then calls refreshCountdown each second to rewrite the dismiss
 * label.
 */
package app.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.context.AppState;
import app.log2.CommonStrings;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.view.StoryRingLayout;

public class SharePopupWindow extends BasePopupWindow {
    public StoryRingLayout avatarRing;
    public TextView contentText;
    public TextView leftText;
    public View rightView;
    public TextView titleText;

    public SharePopupWindow(BaseActivity activity) {
        super(activity);
        // The window is created after super has run initViews, so contentView already exists.
        // Being non-focusable leaves input with the activity underneath.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.top_popupwindow_anim_style);
        CommonStrings.setTransparentBackground(this.popupWindow);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
    }

    /**
     * Runs inside the superclass constructor and keeps references to the views PopupManager fills
     * and wires.
     */
    @Override
    public void initViews() {
        contentView = inflater.inflate(R.layout.layout_popup_share_invite, null);
        contentText = (TextView) contentView.findViewById(R.id.txt_content);
        titleText = (TextView) contentView.findViewById(R.id.txt_title);
        leftText = (TextView) contentView.findViewById(R.id.txt_left);
        rightView = contentView.findViewById(R.id.txt_right);
        avatarRing = (StoryRingLayout) contentView.findViewById(R.id.story_layout);
    }

    /**
     * Shows whole seconds left, truncating, so 2999 ms displays as 2.
     */
    @Override
    public void refreshCountdown() {
        leftText.setText(AppState.application.getString(R.string.remind_dismiss, new Object[]{Integer.valueOf(remainingMillis / 1000)}));
    }
}
