package app.gesture;

/**
 *         标记接口
 */
public interface ResultMarker {
}
