package base.app.game;

/**
 * An action a room web page can ask for: its type, the key it is matched by, the page it opens and
 * an extra value (for type 4, whether the page shows full screen).
 */
public class H5Action {
    public int type;
    public String key;
    public String url;
    public Object extra;
}
