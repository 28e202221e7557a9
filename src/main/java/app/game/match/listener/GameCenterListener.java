/*
 * Receives the game list result for GameCenterActivity and updates its views. A result code of 1
 * together with a List hands the games to the adapter. Anything else hides the list and shows the
 * empty notice.
 */
package app.game.match.listener;

import android.view.View;

import app.net.callback.ResultCallback;

import com.app.game.match.GameCenterActivity;

import java.util.List;

public class GameCenterListener implements ResultCallback {
    public final GameCenterActivity activity;

    public GameCenterListener(GameCenterActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onResult(int req, Object data) {
        // The failure branch is applied through runOnUiThread, while the success branch is posted
        // to the activity's handler.
        if (req != 1 || !(data instanceof List)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameCenterListener.this.activity.gameList.setVisibility(View.GONE);
                    GameCenterListener.this.activity.emptyNotice.setVisibility(View.VISIBLE);
                }
            });
        } else {
            GameCenterActivity.getHandler(this.activity).post(new Runnable() {
                @Override
                public void run() {
                    // The cast is unchecked, so setGames receives the List exactly as it was
                    // delivered.
                    GameCenterListener.this.activity.gameAdapter.setGames((List) data);
                }
            });
        }
    }
}
