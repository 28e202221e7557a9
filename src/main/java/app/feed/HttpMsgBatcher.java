/*
 * Groups batchable session requests by batch id and sends each group as one BatchHttpMessage. A
 * caller opens a group with createBatch, offers messages with tryBatch, and closes it with
 * removeBatch, which sends what remains; tryBatch never opens a group itself. pendingBatches is
 * shared by these three methods, which change it under the instance lock.
 */
package app.feed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.SessionManager.BaseSessionMsg;
import app.http.queue.IdSequence;
import app.jsbridge.batch.BatchHttpMessage;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpMsgBatcher implements HttpManager.HttpListener {

    public static final HttpMsgBatcher instance = new HttpMsgBatcher();

    public Map<String, List<BaseSessionMsg>> pendingBatches = new HashMap<String, List<BaseSessionMsg>>();

    /**
     * Registers with HttpManager only if batching is enabled at construction time.
     */
    public HttpMsgBatcher() {
        if(CommonsSDK.isMsgBatchEnabled()) {
            HttpManager.getInstance().setListener(this);
        }
    }

    /**
     * Returns true when the message joined an open group; returns false, leaving it unqueued, for
     * null, non-session messages, an empty tag2, canBatch false, batching disabled, or no group
     * opened for that id.
     */
    public boolean tryBatch(HttpMsg msg){
        if(null == msg || !(msg instanceof BaseSessionMsg)){
            return false;
        }
        BaseSessionMsg sMsg = (BaseSessionMsg)msg;

        String batchId = sMsg.tag2;
        if(!TextUtils.isEmpty(batchId) && sMsg.canBatch){
            if(!CommonsSDK.isMsgBatchEnabled()){
                return false;
            }
            synchronized (this) {
                if(pendingBatches.containsKey(batchId)){
                    List<BaseSessionMsg> list = pendingBatches.get(batchId);
                    list.add(sMsg);
                    // A group flushes at 8 messages: the 8th add sends all eight and empties the
                    // list, so the 9th starts a fresh batch under the same id.
                    if (list.size() >= 8) {
                        sendBatch(list);
                        list.clear();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends any queued messages, then drops the group; later tryBatch calls with this id return
     * false until createBatch opens it again.
     */
    public synchronized void removeBatch(@NonNull String batchId){
        if(pendingBatches.containsKey(batchId)){
            List<BaseSessionMsg> list = pendingBatches.get(batchId);
            if(!list.isEmpty()){
                sendBatch(list);
            }
            pendingBatches.remove(batchId);
        }
    }

    public synchronized void createBatch(@NonNull String batchId){
        // Calling twice keeps the existing list and its queued messages.
        if(!pendingBatches.containsKey(batchId)){
            pendingBatches.put(batchId, new ArrayList<BaseSessionMsg>());
        }
    }

    /**
     * Each message gets a new id from IdSequence before the batch is built, and the batch goes out
     * with timeout 10; an empty list sends nothing.
     */
    public final void sendBatch(List<BaseSessionMsg> list){
        if(!list.isEmpty()){
            for(BaseSessionMsg sMsg: list){
                sMsg.msgId = IdSequence.nextId();
            }
            BatchHttpMessage httpMessage = new BatchHttpMessage(false, list);
            httpMessage.timeout = 10;
            HttpManager.getInstance().send(httpMessage);
        }
    }

}
