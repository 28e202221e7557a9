/*
 * Picks one of two coin labels after layout: if the text and the first label together are wider
 * than the root width less a 37dp margin, the second label replaces the first.
 */
package app.live.dialog.helper;

import android.view.View;
import app.net.callback.ScreenUtils2;

import com.app.live.activity.dialog.InviteDialog;

public class InviteLayoutUpdater implements Runnable {
    public final InviteDialog dialog;

    public InviteLayoutUpdater(InviteDialog inviteDialog) {
        dialog = inviteDialog;
    }

    @Override
    public void run() {
        // getWidth returns 0 before layout, so this must run once the views are measured; for
        // example, with a limit of 300, text 180 plus label 150 gives 330 and the second label
        // shows.
        dialog.rootWidth = dialog.rootView.getWidth();
        dialog.getTextWidth = dialog.getText.getWidth();
        dialog.freeCoins1Width = dialog.freeCoins1.getWidth();
        if (dialog.getTextWidth + dialog.freeCoins1Width > dialog.rootWidth - ScreenUtils2.dpToPx(37.0f)) {
            // Exactly one of the two labels shows.
            dialog.freeCoins1.setVisibility(View.GONE);
            dialog.freeCoins2.setVisibility(View.VISIBLE);
            return;
        }
        dialog.freeCoins1.setVisibility(View.VISIBLE);
        dialog.freeCoins2.setVisibility(View.GONE);
    }
}
