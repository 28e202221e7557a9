/*
 * Keeps pending HttpMsg entries in two structures that must stay in step: a sparse array from id
 * to message for lookups, and a heap that orders messages by timeout. Each of add, poll, remove
 * and removeByTag updates both structures. markAllCancelled only flags messages and leaves them
 * queued.
 */
package app.http.queue;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.log2.CommonStrings;

import com.app.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

public class PriorityMsgQueue implements MsgQueue {
    public SparseArray<HttpMsg> msgsById= new SparseArray<>();
    // timeout 值大的排在前面
    public Queue<HttpMsg> priorityQueue = new PriorityQueue<>(11, (a, b) -> {
        if (a.timeout > b.timeout) return -1;
        if (a.timeout < b.timeout) return 1;
        return 0;
    });

    @Override
    public boolean add(int msgId, @NonNull HttpMsg httpMsg) {
        String log = "add msg:" + msgId;
        // A duplicate id is rejected and leaves both structures unchanged.
        if (this.contains(msgId)) {
            return false;
        } else {
            this.msgsById.put(msgId, httpMsg);
            this.priorityQueue.add(httpMsg);
            return true;
        }
    }

    @Override
    public boolean isFull() {
        return false;
    }

    @Override
    public boolean contains(int msgId) {
        HttpMsg httpMsg = this.msgsById.get(msgId);
        return httpMsg != null;
    }

    @Override
    public boolean isEmpty() {
        return this.priorityQueue.isEmpty();
    }

    @Override
    public HttpMsg poll() {
        HttpMsg httpMsg = this.priorityQueue.poll();
        if (httpMsg != null) {
            // This removes by the message's own msgId, so the lookup entry is cleared only when
            // that matches the id passed to add.
            this.msgsById.remove(httpMsg.msgId);
        }
        return httpMsg;
    }

    @Override
    public void remove(int msgId) {
        CommonStrings.logInt("remove:",msgId);
        HttpMsg msg = this.msgsById.get(msgId);
        if (msg != null) {
            this.msgsById.remove(msgId);
            // PriorityQueue.remove finds the message by equals in linear time.
            this.priorityQueue.remove(msg);
        }
    }

    @Override
    public int size() {
        // Size is read from the heap, not from the id array.
        return this.priorityQueue.size();
    }

    @Override
    public void removeByTag(@NonNull String msgTag) {
        String log = "removeByMsgTag:" + msgTag;
        // Matches are collected first because removing from a PriorityQueue while iterating it
        // makes its fail-fast iterator throw.
        List<HttpMsg> dels = new ArrayList<>();
        for (HttpMsg p : priorityQueue) {
            if (p != null && p.parseToken(msgTag)) {
                dels.add(p);
            }
        }
        CommonStrings.newBuilder("removeByMsgTag dels:").append(dels.size()).toString();
        for (HttpMsg delMsg : dels) {
            this.msgsById.remove(delMsg.msgId);
            this.priorityQueue.remove(delMsg);
            HttpMsg.HttpMsgCallback callback = delMsg.callback;
            if (callback != null) {
                // Each message removed by tag has its callback told to pause.
                callback.onPause();
            }
        }
    }

    @Override
    public void markAllCancelled() {
        Iterator<HttpMsg> iterator = this.priorityQueue.iterator();

        while (iterator.hasNext()) {
            HttpMsg value = iterator.next();
            // Messages stay queued, so a later poll still returns them with cancelled set.
            value.cancelled = true;
        }

    }
}
