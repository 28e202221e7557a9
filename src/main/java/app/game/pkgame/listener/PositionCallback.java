/*
 * Takes a position response and hands it to the audience controller on the controller's handler.
 * Only a successful result parsed into a room-type-6 PKGamePositionData payload reaches
 * handlePositionData, always with false as the second argument.
 */
package app.game.pkgame.listener;

import app.beam.BeamRequest;
import app.net.callback.ResultCallback;

import com.app.game.pkgame.data.PKGamePositionData;

public class PositionCallback implements ResultCallback {
    public final PKAudienceControl presenter;

    public PositionCallback(PKAudienceControl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final int flag,final Object obj) {
        // Posting defers both the checks and the update to the handler's thread, so
        // handlePositionData runs there whichever thread delivered the result; flag and obj are
        // final so the Runnable can capture them.
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (flag == 1 && obj != null && obj instanceof BeamRequest.ParseResult) {
                    BeamRequest.ParseResult r = (BeamRequest.ParseResult) obj;
                    if (r.data != null && r.roomType == 6 && r.data instanceof PKGamePositionData) {
                        presenter.handlePositionData((PKGamePositionData) r.data, false);
                    }
                }
            }
        });

    }
}
