package app.group.listener;

/**
 * 消息回调类的标记接口, 消息的回调见 {@link MsgCallback}
 */

public interface MsgMarker {

}
