package com.app.game.livestar.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.alertdialog.ManagedDialog;

import com.app.game.livestar.LuckyView;

import java.util.ArrayList;

/**
 * Shows what a lucky draw won (results); dismissListener hears when it closes, so that the page
 * can let the next result dialog open.
 */
public class DrawResultDia extends ManagedDialog {
    public ArrayList<LuckyView.AwardItem> results;
    public DialogInterface.OnDismissListener dismissListener;

    public DrawResultDia(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        setOnDismissListener(dismissListener);
        super.show();
    }
}
