package base.core.app.badge.dialog;

import android.content.DialogInterface;

import com.app.user.badge.dialog.BadgeDisDialog;

/**
 * Drops the badge dialog's reference to its window once it is dismissed.
 */
public class BadgeDisDialogDismissListener implements DialogInterface.OnDismissListener {
    public final BadgeDisDialog owner;

    public BadgeDisDialogDismissListener(BadgeDisDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialog = null;
    }
}
