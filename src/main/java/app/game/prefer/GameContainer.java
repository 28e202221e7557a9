package app.game.prefer;

import android.view.ViewGroup;

import com.app.game.problem.prefer.PreferGameManager;
import com.app.game.problem.truth.TruthOrDareGameManager;
import com.google.android.gms.common.util.ArrayUtils;

public class GameContainer {
    // 1: truth or dare, 2: prefer
    public static final int[] validGameTypes = {1, 2};
    public String gameName = "";
    public BaseGameManager gameManager;
    public int gameMode = 0;
    public GameListener listener;

    /** The room a game runs in: told when a game starts and ends, and shows the game's messages. */
    public interface GameListener {
        void onGameStart(String gameId);

        void onGameEnd();

        /** The live the game is played in. */
        com.app.live.activity.VideoDataInfo getVideoInfo();

        /** Shows a game message in the room's chat. */
        void showMessage(String msg);

        /** Leaves the game. */
        void exitGame();
    }

    public GameContainer(String name, int mode, boolean isPrefer){
        gameName = name;
        gameMode = mode;
    }

    /**
     * Returns false and creates nothing when the type is not 1 or 2 or the view is null.
     */
    public boolean showGame(int gameType, ViewGroup view, boolean isPrefer){

        if (!ArrayUtils.contains(validGameTypes, gameType) || null == view) {
            return false;
        }

        switch (gameType){
            case 1:
                // A manager already held is shown again rather than replaced; only clearGame drops
                // it.
                if (gameManager == null){
                    gameManager = new TruthOrDareGameManager(listener, 1, isPrefer);
                }
                gameManager.show(view, gameName, gameMode);
                break;
            case 2:
                if (gameManager == null){
                    gameManager = new PreferGameManager(listener, 2, isPrefer);
                }
                gameManager.show(view, gameName, gameMode);
                break;
            // Only reached for types outside validGameTypes, which the check above already
            // rejects.
            default:

                return false;
        }


        return true;
    }

    /**
     * Empties the view, then releases and drops the manager so the next showGame builds a new one;
     * always returns true.
     */
    public boolean clearGame(ViewGroup view) {

        if (null != view) {
            view.removeAllViews();
        }

        if (gameManager != null) {
            gameManager.release();
            gameManager = null;
        }

        return true;
    }
}
