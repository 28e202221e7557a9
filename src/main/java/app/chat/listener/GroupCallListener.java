/*
 * Callback contract through which a group voice call reports user actions, messages, joins, layout
 * and mic changes, and closing to its implementer. The interface declares no call order.
 */
package app.chat.listener;

import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import app.recharge.model.PendingOrder;

/**
 * 组群语音回调接口
 */
public interface GroupCallListener {
    void onUserAction(String entityId,String userId,int key);
    void onAudioOperMsg(GroupAudioOperMsgContent content);
    void onJoin(String entityId,int groupId,String userId,int isSystem);
    void onNotice(String entityId);
    void onMessage(PendingOrder message);
    void onOperation(int mType,String entityId,int operationType);
    void onToggle(String entityId,boolean islandscape);
    void onMicStateChanged(boolean isEnableMic);
    void onClose();
}
