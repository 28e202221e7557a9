package app.world.country.data;

/**
 * Holds a single position value.
 */
public class PageCursor {

    public int position;

    public PageCursor(int position) {
        this.position = position;
    }
}
