/*
 * Centered confirm dialog, 303 dp wide with the height of its content, showing a message and
 * close, cancel and ok buttons. Close and cancel only dismiss. Ok dismisses and then calls
 * onConfirm on the callback given to setCallback, which must be set before the click. Back or a
 * touch outside also cancels it without calling onConfirm.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.net.callback.ScreenUtils2;

import com.joyinme.cheezlive.R;

public class KindomUpdateDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Found in onCreate, so it is null until the dialog has been created; callers set the message
     * text after that.
     */
    public TextView messageTv;
    public TextView cancelBtn;
    public KindomUpdateCallback callback;

    public KindomUpdateDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kindom_update_dialog);

        messageTv = findViewById(R.id.tv_message_kindom);

        cancelBtn = findViewById(R.id.cancel_btn);
        findViewById(R.id.btn_close).setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        findViewById(R.id.ok_btn).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Zero offsets keep the window exactly at the center gravity.
            params.x = 0;
            params.y = 0;

            params.width = ScreenUtils2.dpToPx(303);
            // The height follows the layout.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }


        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setCallback(KindomUpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the ok button triggers onConfirm.
     */
    public interface KindomUpdateCallback {
        public void onConfirm();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.cancel_btn) {
            dismiss();
        } else if (id == R.id.ok_btn) {
            // The dialog is dismissed before onConfirm runs, and a null callback just closes it.
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }
}
