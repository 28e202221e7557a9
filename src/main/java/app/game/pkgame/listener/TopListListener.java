/*
 * Listens to the top-list dialog and, on dismiss, clears the audience controller's topListDialog
 * reference so the controller no longer holds the closed dialog.
 */
package app.game.pkgame.listener;

import com.app.game.pkgame.ui.PKGameTopListDialog;
import com.torrovex.video.chat.recycler.HeadIcon;

public class TopListListener implements PKGameTopListDialog.DialogListener {
    public final PKAudienceControl presenter;

    public TopListListener(PKAudienceControl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHeadIconSelected(HeadIcon icon) {
        PKAudienceControl.PKAudienceListener listener = presenter.listener;
    }

    @Override
    public void onDismiss() {
        presenter.topListDialog = null;
    }
}
