/*
 * Routes PkRankAdapter row events for the top list dialog. Head taps go to the dialog's listener
 * when one is set, follow taps go to PKGameTopListDialog.toggleFollow, and thank taps are ignored.
 */
package app.game.pkgame.listener;

import com.app.game.pkgame.PkRankAdapter;
import com.app.game.pkgame.ui.PKGameTopListDialog;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.pk.request.PkSupportAllRequest;

public class PkRankListener implements PkRankAdapter.OnPkRankListener {
    private final PKGameTopListDialog dialog;

    public PkRankListener(PKGameTopListDialog dialog) {
        this.dialog = dialog;
    }

  @Override
  public void onHeadClick(HeadIcon headIcon) {
    // With no listener set on the dialog, the head tap is dropped.
    if (dialog.listener != null) {
      dialog.listener.onHeadIconSelected(headIcon);
    }
  }

    @Override
    public void onFollow(PkSupportAllRequest.PkUserInfo pkUserInfo) {
        PKGameTopListDialog.toggleFollow(dialog, pkUserInfo);
    }

    @Override
    public void onThank(PkSupportAllRequest.PkUserInfo pkUserInfo) {

    }

}
