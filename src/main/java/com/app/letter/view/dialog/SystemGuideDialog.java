/*
 * Guide dialog, 303 dp wide, that sends the user to the app's system settings screen. onCreate
 * inflates the layout, wires the go and close buttons and reports function 1404. Go opens the app
 * settings and reports 1405 only while the activity passed to the constructor is still active.
 * Every click then dismisses.
 */
package com.app.letter.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.alertdialog.ManagedDialog;
import app.config.AlgDataReporter;
import app.net.callback.ScreenUtils2;

import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;

public class SystemGuideDialog extends ManagedDialog implements View.OnClickListener {

    public Activity activity;

    public SystemGuideDialog(Activity context) {
        super(context, R.style.christmasResultDialog);
        this.activity = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_system_guide);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ScreenUtils2.dpToPx(303);
        // The height follows the layout.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        findViewById(R.id.btn_go).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);

		// Dialog.onCreate runs once per instance, so this is reported on the first show only.
		AlgDataReporter.postLmFunction(1404);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go) {
            // An inactive activity skips opening settings and the report, but the dialog still
            // closes.
            if (isActivityActive(activity)) {
                PermissionUtil.openAppSettings(activity);
				AlgDataReporter.postLmFunction(1405);
            }
            dismiss();
        } else if (id == R.id.close_btn) {
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
