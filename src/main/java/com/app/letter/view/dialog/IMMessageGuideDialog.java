/*
 * Guide dialog that asks the user to turn on message notifications. onCreate inflates a 303 dp
 * wide layout, wires the go and close buttons and reports function 1402. Go works only when the
 * stored flag says notifications are not yet opened and the activity is active. It then sets that
 * flag, requests the message state for the current account's uid and reports 1403. Every click
 * ends by dismissing.
 */
package com.app.letter.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.config.AlgDataReporter;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;

import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;

public class IMMessageGuideDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * The activity passed to the constructor, checked with isActivityActive before go acts.
     */
    public Activity activity;

    public IMMessageGuideDialog(Activity context) {
        super(context, R.style.christmasResultDialog);
        this.activity = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_im_guide);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ScreenUtils2.dpToPx(303);
        // The height follows the layout.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        findViewById(R.id.btn_go).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);

		// Dialog.onCreate runs once per instance, so this is reported on the first show only, not
		// on later shows of the same dialog.
		AlgDataReporter.postLmFunction(1402);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go) {
            // Once the flag is set, go only dismisses, so the request is sent at most once while
            // the flag stays stored.
            if (!PrefsCache.getInstance(AppState.getAppContext()).isNotifiOpened()) {
                // An inactive activity skips the flag and the request, leaving them for a later
                // attempt.
                if(isActivityActive(activity)) {

                    PrefsCache.getInstance(AppState.getAppContext()).setNotifiManagerOpened(true);
                    String session = UserSession.AccountManagerHolder.getAccount().uid;
                    NotiShowConfig.requestUserMessageState(session, 1, null, null);
					AlgDataReporter.postLmFunction(1403);
                }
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
