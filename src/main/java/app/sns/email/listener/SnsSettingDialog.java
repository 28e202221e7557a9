/*
 * Builds, and when possible shows, a settings sheet anchored to the bottom of the screen for one
 * linked social account. The constructor does all the work. It sizes the window, attaches a single
 * SnsSettingClickListener to the disconnect, privacy and cancel rows, and sets each row's
 * visibility from the account and the current login type. The listener receives the dialog itself,
 * whose context, info, listener and resultCallback are held in public fields.
 */
package app.sns.email.listener;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.api.UserSession.AccountManagerHolder;
import app.net.callback.ResultCallback;
import social.bind.BindHandler;

import com.app.notification.NotiShowConfig;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.account.social.view.ui.SnsSettingClickListener;
import com.joyinme.cheezlive.R;

public class SnsSettingDialog extends ManagedDialog {
    public Context context = null;
    public SnsAccountBO info = null;
    public BindHandler listener = null;
    public ResultCallback resultCallback = null;

    public ViewGroup disconnectLayout = null;
    public ViewGroup privateLayout = null;
    public ViewGroup selectCancelLayout = null;

    public TextView privateText = null;
    /**
     * When true, the disconnect row is hidden whatever the login type is.
     */
    public boolean hideDisconnect;

    public SnsSettingDialog(Context context2, SnsAccountBO info2, BindHandler listener2, ResultCallback resultCallback2, boolean hideDisconnect2) {
        super(context2, R.style.PhoneEmailDialog);
        // resultCallback may be null. If context, info or listener is null, nothing is set up:
        // every field keeps its default and the constructor shows nothing.
        if (context2 != null && info2 != null && listener2 != null) {
            this.context = context2;
            this.info = info2;
            this.listener = listener2;
            this.resultCallback = resultCallback2;
            this.hideDisconnect = hideDisconnect2;
            // The title feature has to be requested before setContentView, or the
            // platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_sns_setting);
            // Touching outside the sheet cancels it.
            setCanceledOnTouchOutside(true);
            // Full-width dialog anchored to the bottom of the screen
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            // Zero offsets keep the window flush with the bottom edge chosen by the gravity.
            lp.x = 0;
            lp.y = 0;
            // The dialog spans the full width and
            // fits its content in height.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // One listener instance is shared by all three rows.
            SnsSettingClickListener btnListener = new SnsSettingClickListener(this);
            disconnectLayout = (ViewGroup) findViewById(R.id.layout_disconnect);
            disconnectLayout.setOnClickListener(btnListener);
            // This code only sets the row to GONE or VISIBLE. When no branch applies, the row
            // keeps the visibility given in the layout file.
            if (hideDisconnect2) {
                disconnectLayout.setVisibility(View.GONE);
            } else if (AccountManagerHolder.getInstance().loginType.type == 108 || !info2.getSnsName().equals(NotiShowConfig.snsCodeToName(AccountManagerHolder.getInstance().loginType.type + ""))) {
                disconnectLayout.setVisibility(View.VISIBLE);
            }
            privateLayout = (ViewGroup) findViewById(R.id.layout_private);
            privateLayout.setOnClickListener(btnListener);
            privateText = (TextView) findViewById(R.id.txt_private);
            // Phone and Email accounts never get the privacy row from this code. For other
            // accounts, a publicFlag of 1 labels the row with the only-you-can-see option, and any
            // other value labels it with the public option.
            if (!this.info.getSnsName().equals(SocialConst.SnsName.Phone.name) && !this.info.getSnsName().equals(SocialConst.SnsName.Email.name)) {
                privateLayout.setVisibility(View.VISIBLE);
                if (this.info.getPublicFlag().equals("1")) {
                    privateText.setText(R.string.set_as_only_you_can_see);
                } else {
                    privateText.setText(R.string.set_as_public);
                }
            }
            selectCancelLayout = (ViewGroup) findViewById(R.id.layout_select_cancel);
            selectCancelLayout.setOnClickListener(btnListener);
            // show is called only for a host Activity that is not finishing, and only when the
            // dialog is not already showing. In any other case the dialog is built but stays
            // hidden.
            if (this.context != null && (this.context instanceof Activity) && !((Activity) this.context).isFinishing() && !isShowing()) {
                show();
            }
        }
    }
}
