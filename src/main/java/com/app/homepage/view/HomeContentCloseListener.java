/*
 * Click handler that only dismisses the HomeContentDialog given at construction; it keeps no other
 * state.
 */
package com.app.homepage.view;

import android.view.View;

import app.homepage.dialog.HomeContentDialog;

public class HomeContentCloseListener
    implements View.OnClickListener
{

    public final HomeContentDialog dialog;

    public HomeContentCloseListener(HomeContentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
