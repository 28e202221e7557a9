package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import app.alertdialog.ManagedDialog;

import com.app.livesdk.R;

public class DialogSdkUtil {
    public static int lastAction;

    /**
     * Shared result for the picker listeners: 1 after camera, 2 after gallery, 3 from the listener
     * that only dismisses.
     */
    public static class SdkResultHolder {
        public int result;
    }

    public static Dialog createFillInfoDialog(final Activity activity) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fill_info);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        // Changes to wl take effect only once written back through setAttributes below.
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppNavigator) ServiceLocator.getInstance().navigator).openFillInfo(activity, 1);
                dialog.dismiss();
            }
        });
        return dialog;
    }

}
