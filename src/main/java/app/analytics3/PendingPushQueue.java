/*
 * Holds push entries waiting to be handled, as one process-wide instance created on the first
 * getInstance call that passes a non-null context. addPush accepts an entry only when it has a
 * non-null target and a positive pushId, and it keeps at most one entry per pushId.
 */
package app.analytics3;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import app.push.handler.PushTarget;

/*
 *      推送消息的待处理队列
 */
public class PendingPushQueue {

    public ArrayList<PendingPush> pendingList = new ArrayList<PendingPush>();

    public static PendingPushQueue instance = null;

    public static synchronized PendingPushQueue getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new PendingPushQueue(context);
        }
        return instance;
    }

    public PendingPushQueue(Context context) {
    }

    public class PendingPush {
        public PushTarget target;
        public int pushId;
        public String tag;

        public PendingPush(PushTarget target, int pushId, int reserved) {
            this.target = target;
            this.pushId = pushId;
        }
    }

    /**
     * Returns true only when the entry was appended. For example, adding pushId 7 twice gives true
     * and then false, even if the second call uses a different target.
     */
    public synchronized boolean addPush(PushTarget target, int pushId) {
        if (target == null || pushId <= 0) {
            return false;
        }
        PendingPush push = new PendingPush(target, pushId, -1);

        // 队列中已有相同pushId时不再加入
        boolean add = true;
        Iterator<PendingPush> iterator = pendingList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().pushId == pushId) {
                add = false;
                break;
            }
        }
        if (add) {
            pendingList.add(push);
        }

        return add;
    }
}
