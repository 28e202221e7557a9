package com.app.game.livestar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    /** Lists the prizes won, one name a line. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (LuckyView.AwardItem item : results) {
            TextView name = new TextView(getContext());
            name.setText(item.name);
            list.addView(name);
        }
        setContentView(list);
    }

    @Override
    public void show() {
        setOnDismissListener(dismissListener);
        super.show();
    }
}
