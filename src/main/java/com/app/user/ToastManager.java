/*
 * Shows a popup message near the bottom of an Activity window and dismisses it after a delay,
 * through a lazily created process-wide singleton. The constructor reads the screen size once from
 * the application's window service. createPopup sizes the popup to four fifths of the screen width
 * and places it a seventh of the screen height above the bottom. show creates the popup on the
 * main thread, either directly or through a posted Runnable, then posts a DismissRunnable after
 * delay ms. Tapping the popup's button runs the caller's listener and dismisses the popup at once.
 */
package com.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppUtils;
import app.context.AppState;
import app.task.BackgroundExecutor;

import com.app.livesdk.R;

/**
 * toast manager
 */
public class ToastManager {

    /**
     * volatile together with the double-checked lock in getInstance, so other threads only ever
     * see a fully built instance.
     */
    public volatile static ToastManager instance = null;
    public int screenHeight = 0;
    public int screenWidth = 0;

    /**
     * Dismisses only while the owning Activity is not finishing and the popup is still showing;
     * the context must be an Activity. Any exception, such as a failed cast, is printed and
     * swallowed.
     */
    public static class DismissRunnable implements Runnable {

        public Context context = null;
        public PopupWindow popupWindow = null;

        public DismissRunnable(Context context, PopupWindow popupWindow) {
            this.context = context;
            this.popupWindow = popupWindow;
        }

        @Override
        public void run() {
            if (context != null) {
                try {
                    if (!((Activity) context).isFinishing() && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ToastManager() {
        Application application = AppState.application;
        WindowManager wm = (WindowManager) application
                .getSystemService(Context.WINDOW_SERVICE);

        // Captured once at construction and not refreshed afterwards.
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the Activity is finishing or showing the popup throws, so callers must
     * check for null; the context must be an Activity.
     */
    public final PopupWindow createPopup(final Context context, CharSequence str, View.OnClickListener listener) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        TextView textView = (TextView) contentView.findViewById(R.id.content);
        textView.setText(str);

        final PopupWindow popupWindow = new PopupWindow(contentView, screenWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        ((RelativeLayout) contentView.findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(contentView);
                }
                // Dismisses right away on the click; the delayed DismissRunnable that show posted
                // still runs later and finds the popup no longer showing.
                new DismissRunnable(context, popupWindow).run();
            }
        });
        try {
            if (((Activity) context).isFinishing()) {
                return null;
            }
            // The offset is measured up from the bottom edge; for example, a 1920-pixel screen
            // height gives 274 px.
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, screenHeight * 1 / 7);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
        } catch (Exception e) {
            return null;
        }

        return popupWindow;
    }

    /**
     * Example: ("404", "not found") gives "Err: 404" and, on the next line, "msg: not found".
     */
    public static SpannableStringBuilder buildErrorMessage(String errCode, String errMsg) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        strBuilder.append("Err: ").append(errCode).append("\n");
        strBuilder.append("msg: ").append(errMsg);
        return strBuilder;
    }

    public void show(final Context context, final CharSequence str, final long delay, final View.OnClickListener listener) {
        // Non-Activity contexts are rejected up front because createPopup and DismissRunnable both
        // cast the context to Activity.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("your context maybe not instance of Activity");
        }

        BackgroundExecutor executor = null;

        if (executor.isMainThread()) {
            final PopupWindow popupWindow = createPopup(context, str, listener);
            if (popupWindow == null) {
                return;
            }
            // delay is in milliseconds; the dismissal is queued on the main handler.
            AppUtils.getMainHandler(context).postDelayed(new DismissRunnable(context, popupWindow), delay);
        } else {
            // Off the main thread, the whole creation is posted to the main handler, because views
            // must be built and shown on that thread.
            AppUtils.getMainHandler(context).post(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = createPopup(context, str, listener);
                    if (popupWindow == null) {
                        return;
                    }
                    AppUtils.getMainHandler(context).postDelayed(new DismissRunnable(context, popupWindow), delay);
                }
            });
        }
    }
}
