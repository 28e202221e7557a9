package app.homepage.card;

/**
 * Contract for asking whether a list item is currently on screen for the user.
 */
public interface VisibilityProvider {

    /**
     * 当前列表的Item是否可视
     */
    boolean isVisibleToUser();
}
