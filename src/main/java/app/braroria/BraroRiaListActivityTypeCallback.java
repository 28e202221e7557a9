/*
 * Handles the game-type list reply for BraroRiaListActivity on the activity's handler. It appends
 * any returned types to activity.gameTypes, puts an "all" entry with id 0 in front, and then
 * builds the pager.
 */
package app.braroria;

import com.app.BloodEyeApplication;
import com.app.record.game.BraroRiaListActivity;
import com.joyinme.cheezlive.R;

import app.net.callback.ResultCallback;

public class BraroRiaListActivityTypeCallback implements ResultCallback {

    public final BraroRiaListActivity activity;

    public BraroRiaListActivityTypeCallback(BraroRiaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int result, final Object data) {
        BraroRiaListActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                // Replies that arrive once the activity is finishing or destroyed are dropped, so
                // setupPager does not run on it.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (result == 1) {
                    if (data != null && data instanceof GameTypeListRequest.Response2) {
                        GameTypeListRequest.Response2 response2 = (GameTypeListRequest.Response2) data;
                        if (response2.types != null && response2.types.size() > 0) {
                            activity.gameTypes.addAll(response2.types);
                        }
                    }
                }
                // This runs on success and on failure, so the pager always gets at least the "all"
                // tab. For example, a reply with three types yields four tabs.
                activity.gameTypes.add(0, new GameType(0, BloodEyeApplication.instance.getResources().getString(R.string.live_game_game_type_all)));
                activity.setupPager();
            }
        });
    }
}
