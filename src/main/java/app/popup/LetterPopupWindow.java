/*
 * A popup that previews one incoming letter message at the top of the screen, with avatar, sender
 * name, text and time. PopupManager fills its views after construction and attaches a click
 * listener that calls onMessageClicked. There is no countdown label, so refreshCountdown does
 * nothing. onDown returns false here, unlike the base class, so the content view's own click
 * handling is not starved of the down event.
 */
package app.popup;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config.AppNavigator;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.log2.CommonStrings;
import app.navigation.ServiceLocator;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterMsg;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.view.StoryRingLayout;

public class LetterPopupWindow extends BasePopupWindow {
    public StoryRingLayout avatarView;
    public TextView contentText;
    public TextView nameText;
    public TextView timeText;

    public LetterPopupWindow(BaseActivity activity) {
        super(activity);
        // Created after super, which has already inflated contentView through initViews. It is
        // full width and wrapped height, and not focusable, so the activity underneath
        // keeps input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.top_popupwindow_anim_style);
        CommonStrings.setTransparentBackground(this.popupWindow);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
    }

    /**
     * Called from the superclass constructor before the popupWindow below exists. This inflates
     * the letter layout and keeps references to the four views PopupManager fills.
     */
    @Override
    public void initViews() {
        contentView = inflater.inflate(R.layout.layout_popup_letter_msg, null);
        contentText = (TextView) contentView.findViewById(R.id.txt_content);
        nameText = (TextView) contentView.findViewById(R.id.txt_name);
        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        avatarView = (StoryRingLayout) contentView.findViewById(R.id.img_head);
    }

    /**
     * Left empty because this layout has no countdown label, though ticks still run if a countdown
     * is started.
     */
    @Override
    public void refreshCountdown() {
    }

    /**
     * Dismisses first, so the popup closes even when there is no top activity to open a chat from.
     * The sender's id and name are copied into an AccountInfo, converted to UserInfo and marked
     * userType 1 before the chat is opened.
     */
    public void onMessageClicked(LetterMsg letterMsg, View view) {
        dismiss();
        Activity topActivity = ((ChatWindowHost) AppState.config).getTopActivity();
        if (topActivity == null) {
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.uid = letterMsg.senderId;
        accountInfo.nickname = letterMsg.userName;
        UserInfo fromAccountInfo = UserInfo.fromAccountInfo(accountInfo);
        fromAccountInfo.userType = 1;
        ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(topActivity, 32, fromAccountInfo, 12);
    }

    /**
     * Returning false leaves the down event unconsumed by the touch listener, so the view's own
     * touch handling, including the click listener, also receives it.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }
}
