/*
 * Shows a centred confirmation popup whose text fills the bag_renew_confirm_tips string with
 * count. Confirming passes the listener's item data to its outer activity's saveItem. Set count
 * and confirmListener before the dialog is first created, because onCreate reads count only once,
 * when it builds the text.
 */
package com.app.user.bag.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;
import app.net.callback.ScreenUtils2;

import com.app.user.bag.MyBagActivity;
import com.app.user.bag.MyBagActivity.RenewConfirmAction;
import com.joyinme.cheezlive.R;

public class BagRenewConfirmDialog extends ManagedDialog implements View.OnClickListener {

    public interface ConfirmListener {

    }

    /**
     * Read only in onCreate, so changing it after the dialog has been created does not update the
     * shown text.
     */
    public int count;
    public ConfirmListener confirmListener;

    public BagRenewConfirmDialog(@NonNull Context context) {
        super(context, R.style.christmasResultDialog);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.confirm:
                if (this.confirmListener != null) {
                    // Confirm assumes the listener is a RenewConfirmAction; any other
                    // implementation of the empty ConfirmListener interface throws
                    // ClassCastException here.
                    RenewConfirmAction renewConfirmAction = (RenewConfirmAction) confirmListener;
                    renewConfirmAction.outer.saveItem(renewConfirmAction.item, renewConfirmAction.type, renewConfirmAction.gid, renewConfirmAction.extra);
                    // Closes the dialog held by the action before this popup closes itself on the
                    // next step.
                    renewConfirmAction.dialog.dismiss();
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bag_renew_confirm);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 80% of the screen width, for example 1080 px wide gives (int)(1080 * 0.8) = 864
        // px; height wraps the layout.
        params.width = (int) (ScreenUtils2.getScreenWidth() * 0.8f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(params);

        this.findViewById(R.id.close).setOnClickListener(this);
        this.findViewById(R.id.cancel).setOnClickListener(this);
        this.findViewById(R.id.confirm).setOnClickListener(this);

        TextView contentView = (TextView) this.findViewById(R.id.content);
        Resources resources = this.getContext().getResources();
        contentView.setText(resources.getString(R.string.bag_renew_confirm_tips, this.count + ""));
    }
}
