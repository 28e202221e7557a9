/*
 * On cancel of the supporter panel, clears the host's rankPanel through the RankPanelListener
 * callback. It also nulls the panel's dialog, so dismissDialog does nothing afterwards.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import com.app.game.pkgame.PKHostControl;

public class PkRankCancelListener implements DialogInterface.OnCancelListener {

    private final PkRankPanel panel;

    public PkRankCancelListener(PkRankPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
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
