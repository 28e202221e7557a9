/*
 * Collects batchable session messages and hands them out either singly or merged into one batch
 * message. add files each message in three places under one lock: msgsById for id lookups,
 * pendingQueue ordered by the comparator, and enqueueTimes, which keeps insertion order and the
 * nanoTime of each add. Every removal path clears all three together. poll waits up to mTimeout
 * for one type, keyed by retryCount2, to gather 8 messages and takes those. Once the wait runs out
 * it takes the oldest message and up to 7 more of its type, and add signals notEmpty so a waiting
 * poll checks again at once.
 */
package app.jsbridge.batch;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.api.SessionManager.BaseSessionMsg;
import app.http.queue.IdSequence;
import app.http.queue.MsgQueue;

import com.app.common.http.HttpMsg;
import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class HttpBatchQueue implements MsgQueue {
    /**
     * Together with mTimeout, the longest a poll waits for a full batch, counted from when the
     * oldest pending message was added; the constructor sets 10 milliseconds.
     */
    public TimeUnit mTimeUnit;
    public long mTimeout;
    private final Comparator<BaseSessionMsg> timeComparator = new TimeoutComparator();
    /**
     * Id index used by contains and remove; its size after a take becomes the batch's queueSize.
     */
    public final SparseArray<BaseSessionMsg> msgsById = new SparseArray();
    /**
     * Scratch grouping by retryCount2, cleared and refilled on each takeSameTypeBatch call, so it
     * holds nothing between calls.
     */
    public final SparseArray<List<BaseSessionMsg>> batchesByType = new SparseArray();
    public final Queue<BaseSessionMsg> pendingQueue = new PriorityQueue(11, this.timeComparator);
    /**
     * A LinkedHashMap keeps insertion order, so its first entry is the earliest added message
     * still pending; the value is System.nanoTime at add.
     */
    public final Map<BaseSessionMsg, Long> enqueueTimes = new LinkedHashMap();
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled by add; awaitBatch sleeps on it while no type has 8 messages.
     */
    public final Condition notEmpty = this.lock.newCondition();

    // Orders messages by descending timeout.
    static class TimeoutComparator implements Comparator<BaseSessionMsg> {
        TimeoutComparator() {
        }

        @Override
        public int compare(BaseSessionMsg first, BaseSessionMsg second) {
            // Example: timeouts 30 and 10 give -1, so the message with 30 sorts ahead in
            // pendingQueue; equal timeouts tie at 0 with no further ordering.
            if (first.timeout > second.timeout) {
                return -1;
            }
            if (first.timeout < second.timeout) {
                return 1;
            }
            return 0;
        }
    }

    public HttpBatchQueue() {
        this.mTimeout = 10;
        this.mTimeUnit = TimeUnit.MILLISECONDS;
    }

    @Override
    public void markAllCancelled() {
        // Only sets the cancelled flag on each pending message; none are removed, so they still
        // count in size and can still be taken into a batch.
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (BaseSessionMsg msg : this.pendingQueue) {
                msg.cancelled = true;
            }
            this.pendingQueue.size();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean contains(int msgId) {
        ReentrantLock lock = this.lock;
        lock.lock();
        // Needs the lock for outside callers; add calls this while already holding it, which
        // ReentrantLock allows.
        try {
            BaseSessionMsg msg = this.msgsById.get(msgId);
            if (msg != null) {
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    // Takes up to 8 of the oldest messages that share the type of the oldest one.
    public final HttpMsg takeFirstBatch() {
        boolean isFirst = true;
        int msgType = 0;
        List<BaseSessionMsg> batch = null;
        // The list is created only when at least one entry exists; with nothing pending it stays
        // null and buildBatch returns null.
        LinkedList linkedList = null;
        // Walks enqueueTimes in insertion order, so the earliest added message fixes the type;
        // other types are skipped, not removed. Example: pending types A, B, A, A give a batch of
        // the three A messages and B stays queued.
        for (Map.Entry<BaseSessionMsg, Long> entry : this.enqueueTimes.entrySet()) {
            if (isFirst) {
                linkedList = new LinkedList();
                msgType = entry.getKey().retryCount2;
                isFirst = false;
            }
            if (entry.getKey().retryCount2 == msgType) {
                linkedList.add(entry.getKey());
                // Stops at 8, the same count takeSameTypeBatch waits for.
                if (linkedList.size() >= 8) {
                    break;
                }
            }
        }
        batch = linkedList;
        return buildBatch(batch);
    }

    // Returns a batch only once one type has collected 8 pending messages.
    public final HttpMsg takeSameTypeBatch() {
        // Grouping starts fresh on each call, since messages may have been added or taken since
        // the last one.
        this.batchesByType.clear();
        int count = 0;
        List<BaseSessionMsg> batch = null;
        // PriorityQueue iteration follows no particular order, so which type reaches 8 first
        // depends on the heap layout. count is the largest group so far and can only reach 8 in
        // the group just added to, so exactly those 8 are returned.
        for (BaseSessionMsg msg : this.pendingQueue) {
            int type = msg.retryCount2;
            batch = this.batchesByType.get(type);
            if (batch == null) {
                batch = new LinkedList();
                this.batchesByType.put(type, batch);
            }
            batch.add(msg);
            count = Math.max(count, batch.size());
            if (count >= 8) {
                return buildBatch(batch);
            }
        }
        // No type has 8 yet; buildBatch(null) returns null, which keeps awaitBatch waiting.
        batch = null;
        return buildBatch(batch);
    }

    /**
     * Removes every task from all three structures before building, so a taken message is no
     * longer found by contains, remove or removeByTag.
     */
    public final HttpMsg buildBatch(List<BaseSessionMsg> tasks) {
        if (tasks == null) {
            return null;
        }
        HttpMsg resultMsg = null;
        for (HttpMsg task : tasks) {
            this.msgsById.remove(task.msgId);
            this.pendingQueue.remove(task);
            this.enqueueTimes.remove(task);
        }
        // A single message is returned as it is, with canBatch cleared so add rejects it if it is
        // offered to this queue again.
        if (tasks.size() == 1) {
            resultMsg = (HttpMsg) tasks.get(0);
            ((BaseSessionMsg) resultMsg).canBatch = false;
        } else {
            // Several messages are wrapped in one BatchHttpMessage with a fresh id from
            // IdSequence; queueSize is how many messages stay pending after this take.
            BatchHttpMessage batchMsg = new BatchHttpMessage(true, tasks);
            batchMsg.queueSize = this.msgsById.size();
            batchMsg.msgId = IdSequence.nextId();
            new StringBuilder("sam 返回任务. size :").append(tasks.size()).toString();
            resultMsg = batchMsg;
        }
        return resultMsg;
    }

    @Override
    public boolean add(int msgId, @NonNull HttpMsg msg) {
        // Returns false when batching is turned off, the message is not a BaseSessionMsg, or it
        // opts out through canBatch; false means this queue did not take the message.
        if (!CommonsSDK.isMsgBatchEnabled()) {
            return false;
        }
        if (!(msg instanceof BaseSessionMsg)) {
            return false;
        }
        if (!((BaseSessionMsg) msg).canBatch) {
            return false;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // A second add with an id already pending keeps the first message and still reports
            // true.
            if (contains(msgId)) {
                return true;
            }
            this.msgsById.put(msgId, (BaseSessionMsg) msg);
            this.pendingQueue.add((BaseSessionMsg) msg);
            this.enqueueTimes.put((BaseSessionMsg) msg, Long.valueOf(System.nanoTime()));
            // Wakes one thread waiting in awaitBatch so it can check whether this add completed a
            // group of 8.
            this.notEmpty.signal();
            String text = "sam 成功添加 http2.0 接口合并任务. id : " + msg.msgId;
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public HttpMsg poll() {
        HttpMsg msg = null;
        long t = this.mTimeout;
        // An interrupt while waiting for the lock or the condition is printed, and poll then
        // returns null.
        try {
            msg = awaitBatch(t, this.mTimeUnit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public final HttpMsg awaitBatch(long timeout, TimeUnit unit) throws InterruptedException {
        HttpMsg batch = null;
        boolean isFirst = true;
        // Example: a 10 ms budget with the oldest message added 4 ms ago leaves 6 ms of waiting;
        // if it was added 12 ms ago the budget is already spent.
        long nanos = unit.toNanos(timeout);
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            long delayNanos = 0;
            Iterator<Map.Entry<BaseSessionMsg, Long>> it = this.enqueueTimes.entrySet().iterator();
            // The oldest message's waiting time counts against the timeout.
            while (isFirst && it.hasNext()) {
                Map.Entry<BaseSessionMsg, Long> entry = it.next();
                delayNanos = System.nanoTime() - entry.getValue().longValue();
                isFirst = false;
                String text = "sam 休眠等待. delayNanostime : " + java.util.concurrent.TimeUnit.NANOSECONDS.toMillis(delayNanos);
            }
            nanos -= delayNanos;
            // The group check runs at least once even with no budget left, so a full group of 8 is
            // still preferred over the oldest-first take.
            while (true) {
                batch = takeSameTypeBatch();
                if (batch != null || nanos <= 0) {
                    break;
                }
                // awaitNanos returns the time still left, or zero or less once it runs out; a
                // wakeup from add, or a spurious one, just repeats the group check.
                nanos = this.notEmpty.awaitNanos(nanos);
            }
            // With no full group by the end of the wait, falls back to the oldest message and its
            // same-type followers, or null when nothing is pending.
            return batch == null ? takeFirstBatch() : batch;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove(int msgId) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            BaseSessionMsg msg = this.msgsById.get(msgId);
            // Unknown ids are ignored.
            if (msg != null) {
                this.msgsById.remove(msgId);
                this.pendingQueue.remove(msg);
                this.enqueueTimes.remove(msg);
                String text = "sam 删除 http2.0 接口合并任务. msgId : " + msgId;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void removeByTag(@NonNull String tag) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Matches are gathered first and removed afterwards, since removing from pendingQueue
            // while iterating it would end the iteration with a ConcurrentModificationException.
            List<BaseSessionMsg> list = new ArrayList();
            for (BaseSessionMsg msg : this.pendingQueue) {
                if (!(msg == null || !TextUtils.equals(tag, msg.tag))) {
                    list.add(msg);
                }
            }
            for (BaseSessionMsg msg : list) {
                this.msgsById.remove(msg.msgId);
                this.pendingQueue.remove(msg);
                this.enqueueTimes.remove(msg);
                // Each removed message that has a callback is told through onPause.
                if (msg.callback != null) {
                    msg.callback.onPause();
                }
                String text = "sam 删除 http2.0 接口合并任务. tag : " + tag;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isFull() {
        // Always throws, so callers must not ask this queue whether it is full.
        throw new RuntimeException("Don't call canWait for HttpBatchBlockingQueue.");
    }

    @Override
    public boolean isEmpty() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return this.pendingQueue.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        // Reads the size without taking the lock, unlike isEmpty.
        return this.pendingQueue.size();
    }
}
