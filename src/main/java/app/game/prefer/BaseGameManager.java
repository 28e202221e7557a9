/*
 * Abstract base for a game shown inside a room: subclasses draw it into a ViewGroup with show,
 * begin it with start and free it with release, reporting through listener.
 */
package app.game.prefer;

import android.view.ViewGroup;

/**
 * 游戏管理类基类
 */
public abstract class BaseGameManager {

    public int gameType;
    public boolean isPrefer;
    public GameContainer.GameListener listener;

    public abstract void show(ViewGroup view, String vid, int score);

    public abstract void start();

    public abstract void release();

    public BaseGameManager(GameContainer.GameListener listener, int gameType, boolean isPrefer) {
        this.listener = listener;
        this.gameType = gameType;
        this.isPrefer = isPrefer;
    }

}
