/*
 * Builds a centered 288dp-wide dialog announcing a family level: a badge image, level text and one
 * or two privilege rows, all looked up by level from AppState.config. The constructor wires the
 * view and close buttons and reports the display; onClick reports the tap and dismisses, and a
 * view tap also calls UpgradeListener.onUpgradeClick. The dialog is built but not shown here.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.net.callback.ScreenUtils2;
import app.config.ChatWindowHost;
import app.context.AppState;

import com.app.chatview.R;
import com.app.notification.NotiShowConfig;
import com.app.view.ServerImageView;

public class FamilyUpgradeDialog implements View.OnClickListener {
    public ManagedDialog dialog;
    public ServerImageView badgeImage;
    public TextView levelText;
    public TextView titleText1;
    public ImageView iconImage1;
    public TextView titleText2;
    public ImageView iconImage2;
    public View levelLayout;
    public View divider;
    public View viewButton;
    public View closeButton;
    public UpgradeListener listener;
    public String userId;
    /**
     * Sent as the second argument of every report here, in the slot FamilyGuideDialog fills with
     * its source id.
     */
    public int level;

    public FamilyUpgradeDialog(Context context, String userId, int level, UpgradeListener listener) {
        this.listener = listener;
        this.userId=userId;
        this.level=level;
        dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_family_upgrade);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = ScreenUtils2.dpToPx(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        viewButton = dialog.findViewById(R.id.txt_view);
        closeButton = dialog.findViewById(R.id.img_close);
        badgeImage = dialog.findViewById(R.id.img_badge);
        levelText=dialog.findViewById(R.id.txt_fam_level);
        levelLayout=dialog.findViewById(R.id.layout_2);
        divider=dialog.findViewById(R.id.line);
        titleText1=dialog.findViewById(R.id.txt_1);
        titleText2=dialog.findViewById(R.id.txt_2);
        iconImage1=dialog.findViewById(R.id.img_1);
        iconImage2=dialog.findViewById(R.id.img_2);


        viewButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // AppState.config must be a ChatWindowHost for the badge, level text and privilege lookups.
        badgeImage.setImageUrl(((ChatWindowHost) AppState.config).getFamilyBadgeUrl(level));
        levelText.setText(((ChatWindowHost) AppState.config).getFamilyLevelText(level));

        // Parallel arrays of string and drawable resource ids; both need at least one element, and
        // icon needs as many entries as string uses.
        int[] string=((ChatWindowHost) AppState.config).getPrivilegeTexts(level);
        int[] icon=((ChatWindowHost) AppState.config).getPrivilegeIcons(level);

        titleText1.setText(string[0]);
        iconImage1.setImageResource(icon[0]);

        // Exactly one privilege hides the second row and its divider; any longer array fills only
        // the first two rows.
        if (string.length==1) {
            levelLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            titleText2.setText(string[1]);
            iconImage2.setImageResource(icon[1]);
        }

        // Display report, sent once per construction.
        NotiShowConfig.reportFamClick(userId,level,6,1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            NotiShowConfig.reportFamClick(userId,level,8,2);
            dialog.dismiss();
        } else if (id == R.id.txt_view) {
            NotiShowConfig.reportFamClick(userId,level,7,2);
            // Called after the report and before dismiss; listener must be non-null for a view
            // tap.
            listener.onUpgradeClick();
            dialog.dismiss();
        }
    }

    /** Told when the user taps "view" to open the family's upgrade page. */
    public interface UpgradeListener {
        void onUpgradeClick();
    }
}
