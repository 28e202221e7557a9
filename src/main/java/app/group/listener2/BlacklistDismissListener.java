/*
 * Dismiss listener that clears the blacklist adapter's dialogShowing flag when the dialog closes,
 * by any button or by cancelling.
 */
package app.group.listener2;

import android.content.DialogInterface;

import com.app.letter.view.adapter.BlacklistAdapter;

public class BlacklistDismissListener implements DialogInterface.OnDismissListener {
    public final BlacklistAdapter adapter;

    public BlacklistDismissListener(BlacklistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, so the flag drops back to false however the dialog was closed.
        adapter.dialogShowing = false;
    }

}
