package base.app.game.layer;

/**
 * A layer floated over the live room (a game or page); the room asks it whether it is showing.
 * The code names no layer of this kind yet.
 */
public class FloatLayer {
    public boolean showing;

    public boolean isShowing() {
        return showing;
    }

    /** Takes the layer off the room; the room drops it when it turns to landscape. */
    public void hide() {
        showing = false;
    }
}
