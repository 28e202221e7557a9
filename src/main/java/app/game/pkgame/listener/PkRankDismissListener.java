/*
 * On any dismiss of the supporter panel, clears the host's rankPanel through the RankPanelListener
 * callback. It also nulls the panel's dialog, so dismissDialog does nothing afterwards.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import com.app.game.pkgame.PKHostControl;

public class PkRankDismissListener implements DialogInterface.OnDismissListener {

    private final PkRankPanel panel;

   public PkRankDismissListener(PkRankPanel panel) {
       this.panel =panel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no callback, only the panel's own dialog field is cleared.
        if (panel.callback != null) {
            PKHostControl control = ((PKHostControl.RankPanelListener) panel.callback).outer;
            if (control.rankPanel != null) {
                control.rankPanel = null;
            }
        }
        panel.dialog = null;
    }
}
