package app.user.vip.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;

import com.joyinme.cheezlive.R;

/**
 * A VIP purchase dialog offering both ways to pay: the store price (title) and the coin cost
 * (content). VipDialogHolder pairs one with its activity so that the chosen way can dismiss it and
 * then act on the activity.
 */
public class VipPurchaseDialog extends ManagedDialog implements View.OnClickListener {
    public CharSequence titleText;
    public CharSequence content;
    public DialogListener confirmListener;

    public VipPurchaseDialog(Context context) {
        super(context, R.style.PhoneEmailDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText = title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_purchase);
        TextView official = (TextView) findViewById(R.id.vip_purchase_official);
        TextView coin = (TextView) findViewById(R.id.vip_purchase_coin);
        official.setText(titleText);
        coin.setText(content);
        official.setOnClickListener(this);
        coin.setOnClickListener(this);
        findViewById(R.id.vip_purchase_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vip_purchase_official && confirmListener != null) {
            confirmListener.onOfficialPay();
        } else if (id == R.id.vip_purchase_coin && confirmListener != null) {
            confirmListener.onCoinPay();
        } else {
            dismiss();
        }
    }

    /**
     * Told which way of paying the user picked.
     */
    public interface DialogListener {
        void onOfficialPay();

        void onCoinPay();
    }
}
