/*
 * Builds an animated, untitled coin-reward dialog and wires its close and confirm buttons to
 * listeners that receive this wrapper. All setup happens in the constructor, including inflating
 * the layout and keeping the reward-coin text view, so the dialog is ready but not shown once it
 * returns.
 */
package app.task2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.config.AppUtils;

import com.app.livesdk.R;
import com.torrovex.tasksystem.CoinRewardCloseListener;
import com.torrovex.tasksystem.CoinRewardConfirmListener;

public class CoinRewardDialog {
    public Context context;
    public Dialog dialog;
    public Handler handler;
    public CoinDialogListener listener;
    public TextView rewardCoinView;

    public interface CoinDialogListener {
    }

    public CoinRewardDialog(Context context) {
        this.context = context;

        this.handler = AppUtils.getMainHandler(this.context);
        dialog = new ManagedDialog(context, R.style.taskDialogAnimationStyle);
        // Tapping outside the dialog cancels it.
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.getWindow().setWindowAnimations(R.style.dialog_coin_animation);
        // Must come before setContentView, since Android rejects a window feature requested after
        // content is added.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.task_dialog_coin_animation);
        this.rewardCoinView = (TextView) this.dialog.findViewById(R.id.task_dialog_reward_coin);
        if (this.dialog != null) {
            this.dialog.findViewById(R.id.task_dialog_title_close).setOnClickListener(new CoinRewardCloseListener(this));
        }
        if (this.dialog != null) {
            this.dialog.findViewById(R.id.task_dialog_bottom_confirm).setOnClickListener(new CoinRewardConfirmListener(this));
        }
    }
}
