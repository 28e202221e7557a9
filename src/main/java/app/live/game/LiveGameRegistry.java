package app.live.game;

import app.context.AppState;
import app.prefs2.PrefsCache;

import com.app.game.LiveGame;
import com.app.livesdk.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds the state of the live games.
 */
public class LiveGameRegistry {

    public HashMap<LiveGame, LiveGameState> gameStates;

    /**
     * Keeps insertion order for iteration.
     */
    public HashMap<LiveGame, LiveGameState> orderedGameStates;

    /**
     * The declared type is HashMap, but the LinkedHashMap instance is what makes iteration follow
     * insertion order.
     */
    public LiveGameRegistry() {
        gameStates = new HashMap<LiveGame, LiveGameState>();
        orderedGameStates = new LinkedHashMap<LiveGame, LiveGameState>();

        LiveGame defaultGame = LiveGame.GAMEPK;
        AppState.application.getString(R.string.pkgame_host_dialog_title);

        LiveGameState state = new LiveGameState();
        state.name = defaultGame.getName();
        gameStates.put(LiveGame.GAMEPK, state);
        orderedGameStates.put(LiveGame.GAMEPK, state);

        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
        prefs.getBoolean("pk_game_red_point_show", false);
    }

    /**
     * Returns the first game whose status is 1, or null.
     */
    public LiveGame getActiveGame() {
        // Since iteration follows insertion order, the earliest inserted game with status 1 wins;
        // returns null when no game has status 1.
        Iterator<LiveGame> iterator = orderedGameStates.keySet().iterator();
        while (iterator.hasNext()) {
            LiveGame key = iterator.next();
            if (orderedGameStates.get(key).status == 1) {
                return key;
            }
        }
        return null;
    }

    /**
     * Look up the state of a game; null when the game is null or unknown.
     */
    public LiveGameState getGameState(LiveGame game) {
        // Reads orderedGameStates, not gameStates.
        return (game == null) ? null : orderedGameStates.get(game);
    }

}
