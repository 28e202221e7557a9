/*
 * Turns a PK start response into a PKGameHostRankContent carrying the result's hosts and type, and
 * passes it to setHostRank on the audience controller's handler. Failed flags and null or
 * differently typed results are dropped without notice.
 */
package app.game.pkgame.listener;

import app.net.callback.ResultCallback;
import app.pk.request.PkStartRequest;

import com.app.game.pkgame.message.PKGameHostRankContent;

public class RankCallback implements ResultCallback {
    public final PKAudienceControl presenter;

    public RankCallback(PKAudienceControl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final int flag, final Object obj) {
        // Both the type check and setHostRank run on the handler's thread, whichever thread called
        // onResult.
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (flag == 1 && obj != null && obj instanceof PkStartRequest.PkStartResult) {
                    PkStartRequest.PkStartResult result = (PkStartRequest.PkStartResult) obj;
                    if (result != null) {
                        // A new content object is built for each result; only hosts and type are
                        // copied, and the other fields keep their defaults.
                        PKGameHostRankContent c = new PKGameHostRankContent();
                        c.hosts = result.hosts;
                        c.type = result.type;
                        presenter.setHostRank(c);
                    }
                }
            }
        });

    }
}
