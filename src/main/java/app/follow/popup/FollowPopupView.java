/*
 * Builds and manages a top-anchored popup with a user's avatar, name and a button that opens a
 * letter chat with that user. The constructor inflates the layout, wires the button and a gesture
 * detector, reports "kewl_followed_act" with act 1 and configures the PopupWindow. showAt places
 * the popup and dismiss closes it. Touches go through onTouch to the GestureDetector, where only
 * an upward fling acts.
 */
package app.follow.popup;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.config.AppNavigator;
import app.config.ChatWindowHost;
import app.navigation.ServiceLocator;
import app.api.UserSession;
import app.context.AppState;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;
import com.app.view.StoryRingLayout;

public class FollowPopupView implements View.OnTouchListener, GestureDetector.OnGestureListener {
    public Activity activity;
    public View   popupView;
    public StoryRingLayout   headImage;
    public TextView   nameText;
    public TextView       okText;

    /**
     * dismiss sets this to null whether or not the window was showing, so showAt must not be
     * called after dismiss.
     */
    public PopupWindow    popupWindow;

    public GestureDetector gestureDetector;

    public FollowPopupView(Activity activity, String headUrl, String name, final String userId,
                           int hasLiving) {
        Context context = AppState.application;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);

        popupView = layoutInflater
            .inflate(R.layout.layout_popup_follow, null);

        headImage = (StoryRingLayout) popupView.findViewById(R.id.img_head);
        nameText = (TextView) popupView.findViewById(R.id.txt_name);
        okText = (TextView) popupView.findViewById(R.id.txt_ok);
        // Opens a letter chat with the user, dismisses the popup and reports the click.
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat opens on the config's current top activity, which may differ from the
                // constructor's activity. With no top activity the chat is skipped, but the popup
                // still closes and the click is still reported.
                Activity topActivity = ((ChatWindowHost) AppState.config).getTopActivity();
                if (topActivity != null) {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.uid = userId;
                    accountInfo.nickname = name;
                    accountInfo.badgeUrl = headUrl;
                    UserInfo userInfo = UserInfo.fromAccountInfo(accountInfo);
                    userInfo.userType = 1;
                    ((AppNavigator) ServiceLocator.getInstance().navigator).openLetterChat(topActivity, 25, userInfo, 11);
                }
                dismiss();
                // Uses the same event name as the report in the constructor; act 2 here and act 1
                // there tell the two apart.
                ReportEvent report = HiveReport.createHiveReport("kewl_followed_act");
                report.putString("userid2", userId == null ? "" : userId);
                String currentUserId = UserSession.instance.getCurrentAccount().uid;
                report.putString("f_userid", currentUserId == null ? "" : currentUserId);
                report.params.put("act", Integer.valueOf(2));
                report.flush();
            }
        });
        // Taps on the popup body are taken here and do nothing.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The third argument is true only when hasLiving is 1.
        headImage.setAvatar(headUrl, 2, hasLiving == 1);
        nameText.setText(name);
        popupView.setOnTouchListener(this);

        HiveReport report = HiveReport.createHiveReport("kewl_followed_act");
        if (userId == null) {
            report.putSanitizedString("userid2", "");
        } else {
            report.putSanitizedString("userid2", userId);
        }
        String myUid = UserSession.instance.getUserId();
        if (myUid != null) {
            report.putSanitizedString("f_userid", myUid);
        } else {
            report.putSanitizedString("f_userid", "");
        }
        CommonStrings.putIntAndReport(1, report.values, "act", report);


        this.activity = activity;
        gestureDetector = new GestureDetector(this);
        // The true argument makes the window focusable, and setFocusable(false) below overrides
        // it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.top_popupwindow_anim_style);
        CommonStrings.preparePopup(popupWindow);
        popupWindow.setTouchable(true);
        // Outside touches do not close the popup, and because the popup takes no focus the window
        // behind keeps key input.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
    }

    public void showAt(View targetView) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        // Example: a target whose top is 200 px from the screen top puts the popup's top edge at y
        // 200.
        popupWindow.showAtLocation(targetView, Gravity.TOP, 0, location[1]);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here leaves ACTION_DOWN unconsumed by onTouch. popupView is still
        // clickable through its empty click listener, so it takes the whole gesture and later
        // events still reach the detector.
        return false;
    }

    // An upward swipe closes the popup
    @Override
    public boolean onFling(MotionEvent beginEvent, MotionEvent endEvent, float velocityX,
                           float velocityY) {
        // Example: a fling that ends 100 px higher and 20 px to the right gives y -100 and x 20,
        // which closes the popup; a 50 px upward fling is ignored.
        float x = endEvent.getX() - beginEvent.getX();
        float y = endEvent.getY() - beginEvent.getY();
        if (Math.abs(y) > Math.abs(x) && y < -70.0f) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void dismiss() {
        // Only a showing window of a live, unfinished activity is dismissed, but both references
        // are cleared in every case, so isShowing then returns false and later dismiss calls do
        // nothing.
        if (popupWindow != null && popupWindow.isShowing() && this.activity != null && !this.activity.isFinishing()
            && !this.activity.isDestroyed()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        popupWindow = null;
        this.activity = null;
    }
}
