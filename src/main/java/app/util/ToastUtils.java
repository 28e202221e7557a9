/*
 * Builds Android toasts and, before Android P, swaps each toast's internal handler for a
 * SafeToastHandler that swallows exceptions thrown while the toast's messages are handled. A
 * static block looks up the two private fields once. hookToast reads the toast's inner object
 * through the first field, wraps the handler it reads through the second, and writes the wrapper
 * back. The make and show helpers all use the application context and call hookToast before
 * returning or showing.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Field;

public class ToastUtils {
    public static int sdkVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * These stay null on P and later, or when a lookup fails. In that case hookToast throws a
     * NullPointerException on the first get, which every caller in this class catches.
     */
    public static Field toastTnField;
    public static Field toastHandlerField;

    static {
        boolean needChange = sdkVersion < Build.VERSION_CODES.P;
        if (needChange) {
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            } catch (Exception e) {
                LogHelper.d("ToastUtils",e.getMessage());
                e.printStackTrace();
            }
        }
    }


    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        try {
            // If the hook fails, the plain toast is still returned.
            hookToast(toast);
        } catch (Exception ignored) {
        }
        return toast;
    }


    public static void showToast(Context context, CharSequence text, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
            hookToast(toast);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static Toast makeToastRes(Context context, @StringRes int res, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), res, duration);
        try {
            hookToast(toast);
        } catch (Exception ignored) {
        }
        return toast;
    }


    public static void showToastRes(Context context, @StringRes int res, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), res, duration);
            hookToast(toast);
            toast.show();
        } catch (Exception e) {
            LogHelper.d("ToastUtils",e.getMessage());
            e.printStackTrace();
        }
    }


    public static void hookToast(Toast toast) throws Exception {
        boolean needChange = sdkVersion < Build.VERSION_CODES.P;
        if (needChange) {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) toastHandlerField.get(tn);
            Handler newHandler = new SafeToastHandler(preHandler);
            toastHandlerField.set(tn, newHandler);
        }
    }

    /**
     * A null toast is ignored. A hook failure is dropped but the toast is still shown, and
     * exceptions from show itself reach the caller.
     */
    public static void showToastSafely(Toast toast) {
        if (toast != null) {
            try {
                hookToast(toast);
            } catch (Exception ignored) {
            }
            toast.show();
        }
    }

    public static class SafeToastHandler extends Handler {
        public Handler delegate;

        public SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        /**
         * Wraps the whole normal dispatch, which ends in handleMessage and so in the wrapped
         * handler, so nothing thrown while handling a message escapes.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                delegate.handleMessage(msg);
            } catch (Exception ignored) {
            }
        }
    }

}
