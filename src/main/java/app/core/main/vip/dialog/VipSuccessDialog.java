package app.core.main.vip.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.alertdialog.ManagedDialog;

import com.joyinme.cheezlive.R;

/**
 * Tells the user that the VIP subscription is now active; OK closes it.
 */
public class VipSuccessDialog extends ManagedDialog {

    public VipSuccessDialog(Context context) {
        super(context, R.style.PhoneEmailDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_success);
        findViewById(R.id.vip_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
