/*
 * Keeps at most one toast on screen with a static Toast reused across calls. showToast skips
 * destroyed or finishing activities and replaces the text of a live toast instead of creating
 * another. Each call restarts a timer that cancels and clears the toast after duration
 * milliseconds.
 */
package app.chat.room;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.log2.CommonStrings;
import app.util.ToastUtils;

/**
 * Toast帮助类，只显示一个Toast，后面的Toast是覆盖，显示当前的文字
 */

public class ToastHelper {
    public static Toast toast = null;
    public static Handler handler = new Handler();

    public static Runnable dismissToast = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    };

    public static void showToast(Context context, String text, int duration) {
        boolean show = true;
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()){
                show = false;
            }
        }
        if (show) {

            CommonStrings.newBuilder(  " mToast = ").append(toast).toString();

            // The pending dismiss is removed first, so each call extends the display time.
            // Example: with duration 2000, calls at 0 ms and 1500 ms dismiss the toast at 3500 ms.
            // The toast is created with LENGTH_LONG, so duration only decides when it is
            // cancelled.
            handler.removeCallbacks(dismissToast);

            if (toast != null) {
                toast.setText(text);
            } else {
                toast = ToastUtils.makeToast(context, text, Toast.LENGTH_LONG);
            }
            handler.postDelayed(dismissToast, duration);

            try {
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToastRes(Context context, int headRespId, int duration) {
        showToast(context, context.getResources().getString(headRespId), duration);
    }
}
