package app.chat.listener;

/**
 * 标记接口
 */
public interface ChatViewMarker {

}
