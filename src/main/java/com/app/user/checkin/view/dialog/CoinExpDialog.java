/*
 * Builds the reward dialog shown after a check-in. It fills in the day label and the experience
 * and coin gains, then uses a type code to pick the main button's text and whether a link to the
 * level page shows. Each button tap sends a kewl_task_click report with a kid value naming the
 * button. showCoinExpDialog only builds and returns the dialog; the caller must show it.
 */
package com.app.user.checkin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.api.UserSession;
import b.a.a.dialog.CheckInDialog;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;

import com.app.livesdk.R;
import com.app.user.LevelActivity;

public class CoinExpDialog extends CheckInDialog {

    public CoinExpDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns null for a null context. type 1 gives an OK button without the level link, 2 gives a
     * watch-broadcasts button with the link, and 3 gives an OK button with the link. Any other
     * value leaves both views as the layout defines them.
     */
    public static Dialog showCoinExpDialog(Context context, int checkin_day, int addexp,
                                           int addcoins, final int type) {
        if (context == null) {
            return null;
        }
        CoinExpDialog dialog = new CoinExpDialog(context, R.style.TransparentBgDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_coin_exp);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ViewGroup layoutEx = (ViewGroup) dialog.findViewById(R.id.layout_exp);
        TextView txt_adex = (TextView) dialog.findViewById(R.id.txt_exp);
        // A row is only made visible for a nonzero amount; otherwise its visibility stays as in
        // the layout. For example, addexp 20 shows +20.
        if (addexp != 0) {
            layoutEx.setVisibility(View.VISIBLE);
            txt_adex.setText("+" + addexp);
        }

        ViewGroup layoutCoins = (ViewGroup) dialog.findViewById(R.id.layout_coins);
        TextView txt_addcoins = (TextView) dialog.findViewById(R.id.txt_coins);
        if (addcoins != 0) {
            layoutCoins.setVisibility(View.VISIBLE);
            txt_addcoins.setText("+" + addcoins);
        }

        TextView txt_day = (TextView) dialog.findViewById(R.id.txt_day);
        txt_day.setText("DAY " + checkin_day);
        
        final TextView txt_next = (TextView) dialog.findViewById(R.id.txt_next);
        final TextView txt_bottom = (TextView) dialog.findViewById(R.id.txt_bottom_level);
        
        txt_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kid 3 marks the level-link tap, and a missing user id is sent as an empty
                // string.
                ReportEvent event = new KewlReport("kewl_task_click");
                String userId = UserSession.AccountManagerHolder.getUserId();
                event.putSanitizedString("userid2", (userId != null) ? userId : "");
                event.values.put("kid", 3);
                event.flush();

                // Closes the dialog before starting the level page.
                dialog.dismiss();
                LevelActivity.openLevelPage(context);
            }
        });

        if (type == 3) {
            txt_next.setText(R.string.ok);
            txt_bottom.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            txt_next.setText(R.string.ok);
            txt_bottom.setVisibility(View.GONE);
        } else if (type == 2) {
            txt_next.setText(R.string.watch_broadcasts);
            txt_bottom.setVisibility(View.VISIBLE);
        }

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kid 1 marks the watch-broadcasts button. kid 2 marks the button for every other
                // type, including 1 and 3.
                if (type == 2) {
                    ReportEvent event = new KewlReport("kewl_task_click");
                    String userId = UserSession.AccountManagerHolder.getUserId();
                    event.putSanitizedString("userid2", (userId != null) ? userId : "");
                    event.values.put("kid", 1);
                    event.flush();
                } else {
                    ReportEvent event = new KewlReport("kewl_task_click");
                    String userId = UserSession.AccountManagerHolder.getUserId();
                    event.putSanitizedString("userid2", (userId != null) ? userId : "");
                    event.values.put("kid", 2);
                    event.flush();
                }
                // Only dismisses a dialog that is still on screen.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }

}
