/*
 * Builds a centered 288dp-wide dialog showing a family badge image with OK, view and close
 * actions. The constructor inflates and sizes the window, wires the three buttons to onClick,
 * loads the badge and reports the display; it does not show the dialog. Each tap reports its own
 * event through NotiShowConfig.reportFamClick with the same user and source ids, then dismisses,
 * and view also calls the listener.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.alertdialog.ManagedDialog;
import app.net.callback.ScreenUtils2;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatAct;
import com.app.notification.NotiShowConfig;
import com.app.view.LowMemImageView;

public class FamilyGuideDialog implements View.OnClickListener {
    public ManagedDialog dialog;
    public LowMemImageView badgeImage;
    public View okButton;
    public View viewButton;
    public View closeButton;
    public GuideListener listener;
    public String userId;
    /**
     * Passed unchanged to every report this dialog sends.
     */
    public int sourceId;

    public FamilyGuideDialog(Context context, String badgeUrl, String userId, int sourceId, GuideListener listener) {
        this.listener = listener;
        this.userId = userId;
        this.sourceId=sourceId;
        dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        // Has to come before setContentView, since window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_family_guide);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = ScreenUtils2.dpToPx(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the modified width and height; changing the attributes object alone would not
        // resize the window.
        win.setAttributes(params);

        okButton = dialog.findViewById(R.id.txt_ok);
        viewButton = dialog.findViewById(R.id.txt_view);
        closeButton = dialog.findViewById(R.id.img_close);
        badgeImage = (LowMemImageView) dialog.findViewById(R.id.img_badge);

        okButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        badgeImage.loadImage(badgeUrl, 0);
        // Display report, sent once per construction whether or not the dialog is later shown.
        NotiShowConfig.reportFamClick(userId,sourceId,2,1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_ok) {
            NotiShowConfig.reportFamClick(userId,sourceId,3,2);
            dialog.dismiss();
        } else if (id == R.id.img_close) {
            NotiShowConfig.reportFamClick(userId,sourceId,5,2);
            dialog.dismiss();
        } else if (id == R.id.txt_view) {
            ((LetterChatAct.FamilyGuideHandler) listener).onViewFamilyClick();
            NotiShowConfig.reportFamClick(userId,sourceId,4,2);
            dialog.dismiss();
        }
    }

    public interface GuideListener {
    }
}
