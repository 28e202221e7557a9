/*
 * Shows the result of a mall purchase in a full-width dialog whose content onCreate picks from
 * resultType. Callers use create, which also lets a tap outside close it. Type 1 shows success,
 * with a button that opens the bag page for bagType and an OK button. Any other type shows a
 * failure image and a single full-width button, and type 2 turns that button into a way to
 * recharge. The close icon, the view button and the OK button each dismiss the dialog.
 */
package com.app.market.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UserSession;
import app.live.game.CallbackDialog;
import app.activity.report.MallReport;
import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.app.user.bag.MyBagActivity;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargActivity;

public class BuyResultDialog extends CallbackDialog implements View.OnClickListener {

    public Activity activity;
    /**
     * Passed to MyBagActivity.launchMenuType when the user chooses to view the bag after a
     * successful purchase.
     */
    public int bagType;
    /**
     * 1 means success. 2, 3 and 4 pick specific failure messages, and any other value shows the
     * generic failure text.
     */
    public int resultType;
    public BuyResultListener listener;

    public LowMemImageView headImage;
    public TextView titleView;
    public TextView contentView;
    public TextView viewButton;
    public TextView okButton;

    public interface BuyResultListener {

    }

    public BuyResultDialog(Activity activity, int type, int resultType, final BuyResultListener listener) {
        super(activity, R.style.mallDialog);
        this.activity = activity;
        this.bagType = type;
        this.resultType = resultType;
        this.listener = listener;
    }

    /**
     * Prefer this over the constructor, because only create turns on dismissal by touching
     * outside.
     */
    public static BuyResultDialog create(Activity activity, int type, int resultType, final BuyResultListener listener) {
        BuyResultDialog buyResultDialog = new BuyResultDialog(activity, type, resultType, listener);
        buyResultDialog.setCanceledOnTouchOutside(true);
        return buyResultDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_iv) {
            super.dismiss();
        }else if (id == R.id.result_view) {
            UserSession.AccountManagerHolder.getAccountInfo();
            // The bag page is launched with the dialog's context. The dialog closes right after,
            // and the click is reported with id 7.
            MyBagActivity.launchMenuType(getContext(), bagType);
            // The purchased item was already copied onto the detail page by BuyResultUpdater
            // before this dialog was shown.
            super.dismiss();
            MallReport.reportMallClick(7);
        }else if (id == R.id.result_ok) {
            // Result type 2 means the balance was too low: offer a recharge
            if (resultType == 2) {
                // Recharge starts only if the host activity exists and is not destroyed. The
                // dialog closes on OK in every case, whether or not recharge started.
                if (this.activity != null && !this.activity.isDestroyed()) {
                    RechargActivity.start(this.activity, 1001, 8, 203, null);
                    MallReport.reportMallClick(8);
                }
            }
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before the findViewById calls below; until then they have
        // no views to find.
        this.setContentView(R.layout.dialog_market_buy_result);
        View container = this.findViewById(R.id.result_container);
        ((LowMemImageView) this.findViewById(R.id.close_iv)).setOnClickListener(this);
        headImage = this.findViewById(R.id.head_iv);
        titleView = this.findViewById(com.facebook.R.id.title);
        contentView = this.findViewById(R.id.result_content);
        viewButton = this.findViewById(R.id.result_view);
        viewButton.setOnClickListener(this);
        okButton = this.findViewById(R.id.result_ok);
        okButton.setOnClickListener(this);
        // Example: resultType 3 goes to the else branch. It shows the failure image and title,
        // hides the view button, zeroes the OK button's margins so it fills the row alone, and
        // sets the limit message while the button keeps the OK text.
        if (this.resultType == 1) {
            this.headImage.setImageResource(R.drawable.submit_success);
            this.titleView.setText(BloodEyeApplication.instance.getString(R.string.market_buy_title_succ));
            this.contentView.setText(BloodEyeApplication.instance.getString(R.string.market_buy_content_succ));
            this.viewButton.setVisibility(View.VISIBLE);
            this.okButton.setVisibility(View.VISIBLE);
            this.viewButton.setText(R.string.market_buy_btn_more);
            this.okButton.setText(R.string.market_buy_btn_ok);
        } else {
            this.headImage.setImageResource(R.drawable.market_buy_fail);
            this.titleView.setText(BloodEyeApplication.instance.getString(R.string.market_buy_title_faile));
            this.okButton.setVisibility(View.VISIBLE);
            this.viewButton.setVisibility(View.GONE);
            this.okButton.setText(R.string.market_buy_btn_ok);
            // The cast requires the OK button's parent to be a LinearLayout. Start and end margins
            // are cleared along with left and right, because when start and end are set they take
            // precedence in right-to-left layouts.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.okButton.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            // Type 2 is the only failure type that changes the button text. This matches onClick,
            // where only type 2 starts recharge.
            if (this.resultType == 2) {
                this.contentView.setText(BloodEyeApplication.instance.getString(R.string.market_buy_content_money));
                this.okButton.setText(R.string.market_buy_btn_recharge);
            } else if (this.resultType == 3) {
                this.contentView.setText(BloodEyeApplication.instance.getString(R.string.market_buy_content_limit));
            } else if (this.resultType == 4) {
                this.contentView.setText(BloodEyeApplication.instance.getString(R.string.market_buy_content_out));
            } else {
                this.contentView.setText(BloodEyeApplication.instance.getString(R.string.mall_buy_fail));
            }
        }
        // Sizing the window here overrides the style's default size the first time the dialog is
        // shown: full screen width and matching the parent's height.
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils2.getScreenWidth();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }
}
