package base.app.game.layer;

/**
 * A layer floated over the live room (a game or page); the room asks it whether it is showing.
 */
public class FloatLayer {
    public boolean showing;

    public boolean isShowing() {
        return showing;
    }
}
