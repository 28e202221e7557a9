/*
 * Shows a small tips dialog for a fans card. onCreate inflates the layout, wires both the OK text
 * and the close icon to dismiss the dialog, and picks an icon image from the card's closeValue,
 * which is read only there.
 */
package com.app.user.fanscard.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.fans.model.card.FansCardData;
import app.alertdialog.ManagedDialog;

import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;

public class FansCardTipsDialog extends ManagedDialog 	implements View.OnClickListener{
	public TextView ok_tv;
	public ImageView cancel_iv;
	public FansCardData fansInfo;
	public ServerFrescoImage fans_icon;

	public FansCardTipsDialog(@NonNull Context context, FansCardData m) {
		super(context, R.style.christmasResultDialog);
		this.fansInfo=m;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fans_card_tips);

		ok_tv = (TextView) findViewById(R.id.ok_tv);
		cancel_iv = (ImageView) findViewById(R.id.close_iv);
		fans_icon= (ServerFrescoImage) findViewById(R.id.fans_icon);
		ok_tv.setOnClickListener(this);
		cancel_iv.setOnClickListener(this);
		// Tapping outside the dialog also cancels it, so the two buttons are not the only way to
		// close it.
		setCanceledOnTouchOutside(true);

		// Only closeValue 100, 200 and 500 load an image, and 100 and 500 share one file. Any
		// other value, a missing icon view or null card data leaves the icon unloaded.
		if(fans_icon!=null&&fansInfo!=null){
			switch (fansInfo.closeValue){
				case 100:
					fans_icon.loadImage("fans_card_dialog_desc_fans_100_500_icon.png");
					break;
				case 200:
					fans_icon.loadImage("fans_card_dialog_desc_fans_200_icon.png");
					break;
				case 500:
					fans_icon.loadImage("fans_card_dialog_desc_fans_100_500_icon.png");
					break;

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok_tv:
				dismiss();
				break;
			case R.id.close_iv:
				dismiss();
				break;
			default:
				break;
		}
	}
}
