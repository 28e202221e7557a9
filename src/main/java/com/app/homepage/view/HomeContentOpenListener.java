/*
 * Click handler for a HomeContentDialog. It opens the dialog's subtitle through ActivityAct in the
 * dialog's context with the flag true, then dismisses the dialog, in that order.
 */
package com.app.homepage.view;

import android.view.View;

import app.homepage.dialog.HomeContentDialog;

import com.app.notification.ActivityAct;

public class HomeContentOpenListener
    implements View.OnClickListener
{

    public final HomeContentDialog dialog;

    public HomeContentOpenListener(HomeContentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        ActivityAct.openActivity(dialog.getContext(), dialog.subtitle, true);
        dialog.dismiss();
    }
}
