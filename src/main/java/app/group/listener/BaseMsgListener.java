/*
 * Common parent for message callbacks: each instance registers itself with LetterChatHelper's impl
 * through addListener as soon as it is constructed. The visitor and detail listener lists stay
 * null until their setters run. onImState and onMsgMap do nothing here, and the MsgCallback
 * methods are left to subclasses.
 */
package app.group.listener;

import app.letter.chat.LetterChatHelper;
import app.letter.chat.MsgVisitor;
import app.letter.chat.MsgListener;

import com.app.letter.message.rong.BaseMsg;
import com.live.imutil.IMManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息回调的公共父类
 */

public abstract class BaseMsgListener implements MsgCallback, MsgMarker {

    /**
     * Null until setListeners runs; the setter stores the caller's list reference itself, so later
     * changes to that list are seen here.
     */
    public List<MsgVisitor> listeners = null;

    public List<MsgListener> detailListeners = null;

    public BaseMsgListener() {
        LetterChatHelper.getInstance().impl.addListener(this);
    }

    public void setListeners(List<MsgVisitor> listeners) {
        this.listeners = listeners;
    }

    public void setDetailListeners(List<MsgListener> detailListeners) {
        this.detailListeners = detailListeners;
    }

    public void onImState(IMManager.ConnectionState state) {
        // do nothing;
    }

    public void onMsgMap(ConcurrentHashMap<String, BaseMsg> msgMap) {
        // do nothing;
    }

}
