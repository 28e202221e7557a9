/*
 * Shows a PK popup about another user and gives the host two buttons that end the PK. showDialog
 * inflates the layout, finds the views, starts a loading-text loop on handler and requests the
 * user's account info. PkInfoMessenger posts the reply back to handler as what 1, which swaps the
 * loading text for gender and age. PkInfoDismissListener and PkInfoCancelListener empty handler
 * and drop the host's pkInfoDialog reference when the window closes. The surrender button opens a
 * yes/no confirmation kept in dialogRef, and the end button closes the popup and sends the over
 * request.
 */
package app.game.pkgame.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.context.AppState;
import app.chat.room.DialogStatsReporter;
import app.alertdialog.AlertDialog2;

import com.app.LiveMeCommonFlavor;
import com.app.game.pkgame.PKHostControl;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;

public class PkInfoDialog {
    /**
     * Built in showDialog and set back to null by the dismiss and cancel listeners. dismissDialog
     * depends on that null to do nothing after a close.
     */
    public ManagedDialog dialog;
    public Context context;
    public String roomId;
    public String pkType;
    public String anchorId;
    /**
     * Each listener that reads this casts it to PKHostControl.InfoDialogListener, so another
     * implementation fails there with a ClassCastException. The close listeners set it to null.
     */
    public PkInfoCallback callback;
    public TextView loadingText;
    public View footerView;
    public ImageView genderIcon;
    public View genderBackground;
    public TextView ageText;
    public TextView nameText;
    public RoundImageView avatarView;
    public TextView badgeText;
    public ImageView badgeIcon;
    public View infoContainer;
    public View bottomView;
    public View spacerView;
    public TextView extraText;
    public View extraView1;
    /**
     * The surrender confirmation while it is open. A non-null value stops SurrenderClickListener
     * from opening a second one, and it is cleared by the No button and by any dismiss of that
     * confirmation.
     */
    public ManagedDialog dialogRef;

    /**
     * Declares no methods. The listeners reach the host by casting callback, not through this
     * type.
     */
    public interface PkInfoCallback {
    }

    public PkInfoDialog(Context context, String roomId, String anchorId, String pkType, PkInfoCallback callback) {
        this.context = context;
        this.roomId = roomId;
        this.pkType = pkType;
        this.anchorId = anchorId;
        this.callback = callback;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this object. The account reply and the loading text are both applied through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Only a reply with flag 1 that carries an AccountInfo is applied. Any other
                    // reply leaves the loading text looping.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof AccountInfo) {
                        AccountInfo info = (AccountInfo) msg.obj;
                        // The info replaces the loading text, whose loop (what 2) ends here.
                        removeMessages(2);
                        loadingText.setVisibility(View.GONE);
                        infoContainer.setVisibility(View.VISIBLE);
                        // The codes "1", "0" and "-1" pick the male, female and secret styles. Any
                        // other value leaves the layout's default background and icon.
                        if (info.gender.equals("1")) {
                            genderBackground.setBackgroundResource(R.drawable.bg_gender_male);
                            genderIcon.setVisibility(View.VISIBLE);
                            genderIcon.setImageResource(R.drawable.male);
                        } else if (info.gender.equals("0")) {
                            genderBackground.setBackgroundResource(R.drawable.bg_gender_female);
                            genderIcon.setVisibility(View.VISIBLE);
                            genderIcon.setImageResource(R.drawable.female);
                        } else if (info.gender.equals("-1")) {
                            genderBackground.setBackgroundResource(R.drawable.bg_gender_secret);
                            genderIcon.setVisibility(View.GONE);
                        }
                        ageText.setText(String.valueOf(info.age));

                        boolean isBlocked = LiveMeCommonFlavor.isBlocked();
                        if (isBlocked) {
                            extraView1.setVisibility(View.GONE);
                            extraText.setVisibility(View.GONE);
                        } else {
                            extraView1.setVisibility(View.GONE);
                            extraText.setVisibility(View.GONE);
                        }

                        boolean isRestricted = LiveMeCommonFlavor.isRestricted();
                        if (isRestricted) {
                            bottomView.setVisibility(View.GONE);
                        } else {
                            bottomView.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 2: {
                    // arg1 counts up and its remainder by 4 gives 0 to 3 dots. After 3 dots the
                    // next message carries 4, which wraps back to no dots, so arg1 never grows
                    // past 4.
                    int dotCount = msg.arg1 % 4;
                    // The text is rebuilt from the string resource on each tick, so dots never
                    // accumulate.
                    StringBuilder loadingPp = new StringBuilder(AppState.application.getString(R.string.pk_info_top));
                    for (int count = 0; count < dotCount; count++) {
                        loadingPp.append(".");
                    }
                    loadingText.setText(loadingPp.toString());
                    // Reschedules itself every second. The loop stops when the account info
                    // arrives (what 1) or when PkInfoDismissListener or PkInfoCancelListener calls
                    // removeCallbacksAndMessages.
                    Message newMessage = handler.obtainMessage(2, dotCount + 1, 0);
                    sendMessageDelayed(newMessage, 1000);
                    break;
                }
            }
        }
    };

    /**
     * Opens the dialog for the user PKHostControl.showNoScreenInfo passes (roomId, anchorId and
     * pkType hold that uid, nickname and face url): name and face at once, the loading text until
     * the user's account info reaches handler.
     */
    public void showDialog() {
        dialog = new ManagedDialog(context, R.style.cashDialogStyle);
        // The title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pk_info);
        // A touch outside cancels the popup, which runs PkInfoCancelListener. Its cleanup matches
        // PkInfoDismissListener's, so running both leaves the same state.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new PkInfoDismissListener(this));
        dialog.setOnCancelListener(new PkInfoCancelListener(this));
        // All views are looked up before the loading loop and the account request start, because
        // handler uses them as soon as those messages arrive.
        avatarView = (RoundImageView) dialog.findViewById(R.id.img_head);
        avatarView.loadImage(pkType);
        nameText = (TextView) dialog.findViewById(R.id.txt_name);
        nameText.setText(anchorId);
        infoContainer = dialog.findViewById(R.id.layout_info);
        genderBackground = dialog.findViewById(R.id.layout_gender);
        genderIcon = (ImageView) dialog.findViewById(R.id.img_gender);
        ageText = (TextView) dialog.findViewById(R.id.txt_age);
        loadingText = (TextView) dialog.findViewById(R.id.txt_loading);
        extraView1 = dialog.findViewById(R.id.view_line);
        extraText = (TextView) dialog.findViewById(R.id.txt_extra);
        bottomView = dialog.findViewById(R.id.layout_bottom);
        dialog.findViewById(R.id.txt_surrender).setOnClickListener(new SurrenderClickListener(this));
        dialog.findViewById(R.id.txt_pk_end).setOnClickListener(new InfoClickListener(this));
        // Starts the loading text loop (what 2) with no dots.
        handler.sendMessage(handler.obtainMessage(2, 0, 0));
        // The reply comes back through PkInfoMessenger as a what 1 message, so it is applied on
        // the handler's thread.
        NotiShowConfig.requestAccountInfo(roomId, "", new PkInfoMessenger(this));
        dialog.show();
    }

    /**
     * Does nothing before showDialog or after a close listener has nulled dialog, so repeated
     * calls have no further effect.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Asks the host to confirm surrendering the PK.
     */
    public static class SurrenderClickListener implements View.OnClickListener {
        public final PkInfoDialog dialog;

        public SurrenderClickListener(PkInfoDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            // Opens the confirmation only when none is showing, so repeated taps do not stack
            // dialogs.
            if (this.dialog.dialogRef == null) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(this.dialog.context);
                builder.params.message = AppState.application.getString(R.string.pk_end_surrend);
                // Yes goes to PkInfoConfirmListener, which sends the over request. No only clears
                // dialogRef.
                builder.setPositiveButton(R.string.yes, new PkInfoConfirmListener(this.dialog));
                builder.setNegativeButton(R.string.no, new PkInfoClickListener(this.dialog));
                this.dialog.dialogRef = builder.create();
                // Any dismiss of the confirmation frees dialogRef, not only the No button.
                this.dialog.dialogRef.setOnDismissListener(new PkInfoDismissClearListener(this.dialog));
                this.dialog.dialogRef.setCanceledOnTouchOutside(true);
                this.dialog.dialogRef.show();
            }
        }
    }

    /**
     * Closes the info dialog for the host and ends the PK: the over request closes the PK panel
     * once the server has taken it.
     */
    public static class InfoClickListener implements View.OnClickListener {
        public final PkInfoDialog dialog;

        public InfoClickListener(PkInfoDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * The dialog is dismissed and the over request sent only while the host still holds the
         * dialog. The stats report runs whenever a callback is set.
         */
        public void onClick(View v) {
            if (this.dialog.callback != null) {
                PKHostControl.InfoDialogListener hostCallback = (PKHostControl.InfoDialogListener) this.dialog.callback;
                if (hostCallback.outer.pkInfoDialog != null) {
                    hostCallback.outer.pkInfoDialog.dismissDialog();
                    PKHostControl.sendPkOver(hostCallback.outer, true);
                }
                DialogStatsReporter.reportPageAction(38, 1, hostCallback.outer.getChannelId(), 0);
            }
        }
    }
}
