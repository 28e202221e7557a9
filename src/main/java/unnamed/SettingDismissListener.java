/*
 * Closes a ChatWindowHost's managed dialog on click and records the first dismissal in PrefsCache.
 * Modes 1 and 2 mark it unconditionally. Mode 0 marks it and shows the host's dismiss tip only
 * when the stored flag reads true, then closes the dialog like the others.
 */
package unnamed;

import android.view.View;

import app.alertdialog.ManagedDialog;
import app.core.game.pkgame.listener.ChatWindowHost;
import app.prefs2.PrefsCache;

public final class SettingDismissListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SettingDismissListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    throw null;
                }
                PrefsCache.getInstance(((ChatWindowHost) this.target).context).markFirstDismissDone();
                ManagedDialog dialog = ((ChatWindowHost) this.target).dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            PrefsCache.getInstance(((ChatWindowHost) this.target).context).markFirstDismissDone();
            ManagedDialog dialog = ((ChatWindowHost) this.target).dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        PrefsCache prefs = PrefsCache.getInstance(((ChatWindowHost) this.target).context);
        // Reads the key with true as the fallback value; only a true result marks the preference
        // and shows the tip.
        if (prefs.getBoolean("frist_dissmiss_setting_pk", true)) {
            PrefsCache.getInstance(((ChatWindowHost) this.target).context).markFirstDismissDone();
            ((ChatWindowHost) this.target).showDismissTip();
        }
        // With no dialog on the host, the click still updates the preference but closes nothing.
        ManagedDialog dialog = ((ChatWindowHost) this.target).dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
