/*
 * A dialog that shows a title and two lines of text from a CoinInfo, and closes when the close
 * icon or the OK button is tapped.
 */
package com.app.user.checkin.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.checkin.legacy.CoinInfo;
import b.a.a.dialog.CheckInDialog;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

public class CheezAutoCheckinDialog extends CheckInDialog implements View.OnClickListener {
    public CoinInfo checkinInfo;

    public TextView okButton;

    public LowMemImageView closeButton;

    public TextView titleText;
    public TextView content1Text;
    public TextView content2Text;

    /**
     * checkinInfo is only read in onCreate, so it must be non-null by the time the dialog is first
     * shown.
     */
    public CheezAutoCheckinDialog(Context context, CoinInfo checkinInfo) {
        super(context, 0);
        this.checkinInfo = checkinInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cheez_auto_checkin);

        closeButton = (LowMemImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        okButton = (TextView) findViewById(R.id.tv_checkin_ok);
        okButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_checkin_title);
        content1Text = (TextView) findViewById(R.id.tv_checkin_content1);
        content2Text = (TextView) findViewById(R.id.tv_checkin_content2);

        titleText.setText(checkinInfo.title);
        content1Text.setText(checkinInfo.subtitle1);
        content2Text.setText(checkinInfo.subtitle2);
    }

    /**
     * Both buttons share this listener, so any click on either of them only dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
