package app.live.pk.host.data;

import android.text.TextUtils;

import com.app.game.pkgame.data.PKGameUserData;
import com.app.game.pkgame_nonscreen.PKNonscreenEndMsgContent;

public class PkResult {
    public int result;
    public PKGameUserData selfUser = null;
    public PKGameUserData opponentUser = null;
    public String gameId;
    public int stopStatus;

    /**
     * Returns null for null content, and also unless the list yields both a uid-matched user and
     * at least one other user.
     */
    public static PkResult fromEndMessage(PKNonscreenEndMsgContent content, String uid) {
        if (content == null) return null;

        PkResult pkResult = new PkResult();
        for (int i = 0; i < content.getmPkUserList().size(); i++) {
            // The uid-matched entry becomes selfUser and every other entry opponentUser. With
            // several non-matching entries, the last one is kept.
            if (TextUtils.equals(uid, content.getmPkUserList().get(i).getUid())) {
                pkResult.selfUser = content.getmPkUserList().get(i);
            } else {
                pkResult.opponentUser = content.getmPkUserList().get(i);
            }
        }
        if (pkResult.opponentUser == null || pkResult.selfUser == null) return null;

        // 2: both sides have the same outcome, 1: the user matching uid won, 0: otherwise
        if (pkResult.opponentUser.isWin() == pkResult.selfUser.isWin()) {
            pkResult.result = 2;
        } else if (pkResult.selfUser.isWin() && !pkResult.opponentUser.isWin()) {
            pkResult.result = 1;
        } else {
            pkResult.result = 0;
        }

        pkResult.gameId = content.getGameid();
        pkResult.stopStatus = content.getStopStatus();

        return pkResult;
    }

    public boolean isStopped() {
        // Only stopStatus 2 counts as stopped.
        return stopStatus == 2;
    }
}
