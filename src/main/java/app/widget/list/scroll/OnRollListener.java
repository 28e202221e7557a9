package app.widget.list.scroll;

/**
 * Told when a list is scrolled and when a scroll comes to its end.
 */
public interface OnRollListener {
    void onRollEnd();

    void onScrolled(int dx, int dy, boolean byUser);
}
