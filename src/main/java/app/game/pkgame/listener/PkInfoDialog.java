package app.game.pkgame.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.context.AppState;

import com.app.LiveMeCommonFlavor;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;

/**
 * Holds the PK info dialog's views. handler fills them from account info (what 1) and animates the
 * loading text (what 2).
 */
public class PkInfoDialog {
    public ManagedDialog dialog;
    public Context context;
    public String roomId;
    public String pkType;
    public String anchorId;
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
     * Set to null by PkInfoClickListener and PkInfoDismissClearListener.
     */
    public ManagedDialog dialogRef;

    public interface PkInfoCallback {
    }

    public PkInfoDialog(Context context, String roomId, String anchorId, String pkType, PkInfoCallback callback) {
        this.context = context;
        this.roomId = roomId;
        this.pkType = pkType;
        this.anchorId = anchorId;
        this.callback = callback;
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Only a successful result (arg1 1) carrying an AccountInfo fills the views;
                    // anything else leaves them untouched.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof AccountInfo) {
                        AccountInfo info = (AccountInfo) msg.obj;
                        infoContainer.setVisibility(View.VISIBLE);
                        // gender must not be null. "1", "0" and "-1" each choose a style; any
                        // other value keeps the previous background and icon.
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
                    // The dot count cycles through 0 to 3. For example, arg1 3 gives "..." and the
                    // next message carries 4, which gives no dots.
                    int dotCount = msg.arg1 % 4;
                    StringBuilder loadingPp = new StringBuilder(AppState.application.getString(R.string.pk_info_top));
                    for (int count = 0; count < dotCount; count++) {
                        loadingPp.append(".");
                    }
                    loadingText.setText(loadingPp.toString());
                    // Reschedules itself every second. The loop stops only when
                    // PkInfoDismissListener or PkInfoCancelListener calls
                    // removeCallbacksAndMessages.
                    Message newMessage = handler.obtainMessage(2, dotCount + 1, 0);
                    sendMessageDelayed(newMessage, 1000);
                    break;
                }
            }
        }
    };

    /**
     * Does nothing once the dismiss or cancel listener has set dialog to null.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
