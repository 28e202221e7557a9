/*
 * A base class for top-anchored popups that hold a content view, close on an upward fling and can
 * run a once-per-second countdown. The constructor calls the subclass's initViews to build
 * contentView, then routes touches on that view through a GestureDetector. A subclass must also
 * create popupWindow before showAtTop is called. Setting remainingMillis and calling
 * startCountdown drives refreshCountdown on the main looper. dismiss stops pending ticks and
 * clears the window and activity references, so an instance is not reused after it.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.api.UserSession.AccountManagerHolder;
import app.context.AppState;
import app.prefs2.PrefsCache;

import com.app.live.activity.BaseActivity;
import com.app.user.dialog.DialogSdkUtil;

public abstract class BasePopupWindow implements View.OnTouchListener, GestureDetector.OnGestureListener {
    public PopupWindow popupWindow;
    public BaseActivity activity;
    public LayoutInflater inflater;
    public View contentView;
    public GestureDetector gestureDetector;
    public int remainingMillis;
    // Counts down once per second and refreshes the countdown label
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Each tick subtracts one second before refreshing, so a popup started at 5000
                // shows 4, 3, 2, 1 and then 0. At 0 the check below fails and no further tick is
                // queued.
                remainingMillis -= 1000;
                refreshCountdown();
                if (remainingMillis >= 1000) {
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    /**
     * initViews runs here, inside the superclass constructor, so it must assign contentView, or
     * the setOnTouchListener call throws. Subclass fields that initViews sets must not have
     * initializers, because those run after super returns and would overwrite the values.
     */
    public BasePopupWindow(BaseActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) AppState.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
        gestureDetector = new GestureDetector(this);
        contentView.setOnTouchListener(this);
    }

    public abstract void initViews();

    public abstract void refreshCountdown();

    /**
     * The popup is placed with top gravity, at the parent's on-screen y coordinate and x offset 0.
     */
    public void showAtTop(View parent) {
        int[] pos = new int[2];
        parent.getLocationOnScreen(pos);
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, pos[1]);
    }

    /**
     * The window is only dismissed while the activity is alive, but ticks are always cancelled and
     * the references are always cleared. A second call finds popupWindow null and only clears
     * again.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing() && this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handler.removeCallbacksAndMessages(null);
        popupWindow = null;
        activity = null;
    }

    /**
     * Below one second no tick is queued, so the label keeps whatever text was set before.
     */
    public void startCountdown() {
        if (remainingMillis >= 1000) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Returning true on the down event makes onTouch consume it, so the detector keeps receiving
     * the rest of the gesture and can see flings.
     */
    @Override
    public boolean onDown(final MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    /**
     * Only a mostly vertical upward swipe of more than 70 pixels closes the popup. For example,
     * offY -100 with offX 20 dismisses it, while offY -100 with offX 150 does not.
     */
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        final float offX = e2.getX() - e1.getX();
        final float offY = e2.getY() - e1.getY();
        if (Math.abs(offY) > Math.abs(offX) && offY < -70) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Shows the fill-info dialog when isFinishFillInfo is true for the current uid, and returns
     * whether the dialog was shown.
     */
    public boolean showSdkDialogIfNeeded(Activity activity) {
        if (PrefsCache.getInstance(AppState.application).isFinishFillInfo(AccountManagerHolder.getUid())) {
            DialogSdkUtil.createFillInfoDialog(activity).show();
            return true;
        }
        return false;
    }
}
