/*
 * Builds a centered dialog shown after a first recharge, with a gold amount, two gift items, a
 * send button and a close button. onCreate inflates the layout, applies window gravity and
 * animation, and binds the views. The view fields stay null until onCreate runs, so code that
 * fills them must wait for it. A send click has the host refresh its gift panel through the
 * listener, and every click handled here closes the dialog.
 */
package com.torrovex.video.chat.gift.bag.first.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class FirstRechargeSuccessDialog extends ManagedDialog implements View.OnClickListener {

    public TextView goldNumText;
    public LowMemImageView giftIcon1;
    public TextView giftNum1;
    public View giftItem2;
    public LowMemImageView giftIcon2;
    public TextView giftNum2;
    public TextView sendButton;

    public RechargeListener listener;
    public ImageView closeButton;

    public FirstRechargeSuccessDialog(Context context) {
        // Uses the anchorDialog theme; position and animation are adjusted later in onCreate.
        super(context, R.style.anchorDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_recharge_success);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        // Changes to the copied LayoutParams only take effect once they are written back with
        // setAttributes.
        window.setAttributes(lp);

        closeButton = (ImageView) findViewById(R.id.dialog_anchor_close);
        closeButton.setOnClickListener(this);

        goldNumText = (TextView) findViewById(R.id.tv_gold_num);
        giftIcon1 = (LowMemImageView) findViewById(R.id.iv_gift_icon_1);
        giftNum1 = (TextView) findViewById(R.id.tv_gift_num_1);
        giftItem2 = findViewById(R.id.ll_gift_item_2);
        giftIcon2 = (LowMemImageView) findViewById(R.id.iv_gift_icon_2);
        giftNum2 = (TextView) findViewById(R.id.tv_gift_num_2);
        sendButton = (TextView) findViewById(R.id.tv_send_button);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            if (listener != null) {
                // The listener must be a ChatFraWatchLive.FirstRechargeCallback. Any other
                // RechargeListener fails this cast.
                ChatFraWatchLive.FirstRechargeCallback callback = (ChatFraWatchLive.FirstRechargeCallback) listener;
                ChatGiftFragmentV2 giftFragment = callback.outer.giftFragment;
                if (giftFragment != null) {
                    // The gift panel is refreshed before the host opens it, so the rewards just
                    // granted show. This step is skipped when the panel fragment does not exist.
                    giftFragment.refreshAfterRecharge();
                }
                // The host panel update runs even when the gift fragment is null.
                callback.outer.updateGiftPanel(false);
            }
        }
        // Both the close and send buttons end here, so the dialog closes even when no listener is
        // set.
        this.dismiss();
    }

    /**
     * A marker interface with no methods. Its only use in this code is as the declared type of
     * listener, which onClick casts to the host's callback.
     */
    public interface RechargeListener {
    }
}
