/*
 * Sends one kewl_H5Game analytics event per call, tagged with the entry source, the current user
 * id, the page, the action and the game id.
 */
package app.game.match.listener;

import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.api.UserSession;

public class GameEventReporter {
    /**
     * Shared and mutable: every later report carries whatever value this holds, which is 101 until
     * something changes it.
     */
    public static byte entrySource = 101;

    public static final void reportGameEvent(byte page, int act, String gameId) {
        String userid = "";
        ReportEvent reportEvent = new KewlReport("kewl_H5Game");
        reportEvent.values.put("pkgame_entrance", Byte.valueOf(entrySource));
        // A null user id or a null game id is sent as "".
        String currentUid = UserSession.instance.getUserId();
        if (currentUid != null) {
            userid = currentUid;
        }
        reportEvent.putSanitizedString("userid2", userid);
        reportEvent.values.put("page", Byte.valueOf(page));
        reportEvent.values.put("act", Integer.valueOf(act));
        reportEvent.putSanitizedString("game_id", gameId != null ? gameId : "");
        reportEvent.flush();
    }
}
