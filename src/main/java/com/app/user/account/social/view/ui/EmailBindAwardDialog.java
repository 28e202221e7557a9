package com.app.user.account.social.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.joyinme.cheezlive.R;

/**
 * Tells the user that binding an email earned the bind award; shown once the email bind screen
 * reports success.
 */
public class EmailBindAwardDialog extends Dialog {

    public EmailBindAwardDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView message = new TextView(context);
        message.setText(R.string.email_bind_award);
        setContentView(message);
        setCanceledOnTouchOutside(true);
    }
}
