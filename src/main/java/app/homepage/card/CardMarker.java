package app.homepage.card;

/**
 * 标记接口
 */
public interface CardMarker {
}
