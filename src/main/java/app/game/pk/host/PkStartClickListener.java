package app.game.pk.host;

import android.content.DialogInterface;

import app.image.AppUtils;

import com.app.game.pkgame.PKHostControl;

public class PkStartClickListener implements DialogInterface.OnClickListener {
    public final PKHostControl host;

    public PkStartClickListener(PKHostControl control) {
        host = control;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.endDialog = null;
        // isGameVisible is read before handlePkState runs, and this earlier value decides the starter
        // type in the report.
        boolean developer = host.isGameVisible();
        host.handlePkState(true, true, false);

        // The report needs callback, session, game info and opponent all present. endReported is
        // set first, so repeated clicks report at most once.
        if (host.callback != null && host.pkSession != null
                && host.gameInfo != null && host.opponent != null && !host.endReported) {
            host.endReported = true;
            AppUtils.reportPkGamePlaying(host.gameInfo.getMode() != 2 ? 5 : 2,
                    (developer ? 1 : host.inviteMode == 1 ? 2 : 4),
                    host.getChannelId(), host.gameInfo.getGameId(),
                    host.callback.getPosition(), (int) host.callback.getCallTime(),
                    (int) host.pkSession.getElapsedSeconds(),
                    host.opponent.getUid(), 0, 0, 0,
                    host.gameInfo.getPkTitle(), host.gameInfo.getPunish(),
                    (int) host.gameInfo.getTtl(), (int) host.gameInfo.getPunishTtl(),
                    host.linkFlag);
        }
    }
}
