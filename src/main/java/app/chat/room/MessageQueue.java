/*
 * Buffers items in a blocking queue and posts a new QueuePollTask to the given Handler on every
 * enqueue and every resume, so polling runs on that Handler's thread. The lock guards offers and
 * clears. The consumer is not assigned here, and paused is only reset, by resume.
 */
package app.chat.room;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;

public class MessageQueue {

    public MessageConsumer consumer;
    public Handler handler;
    public LinkedBlockingQueue<Object> pendingItems;
    public boolean paused = false;
    public Object lock;

    public MessageQueue(Handler handler) {
        this.lock = new Object();
        this.pendingItems = new LinkedBlockingQueue<>();
        this.handler = handler;
    }

    public void enqueue(Object item) {
        synchronized (lock) {
            pendingItems.offer(item);
        }
        //启动一个队列轮询任务
        handler.post(new QueuePollTask(this));
        return;
    }

    public void resume() {
        paused = false;
        handler.post(new QueuePollTask(this));
    }

    public void clearQueue() {
        synchronized (lock) {
            if (pendingItems != null) {
                pendingItems.clear();
            }
        }
    }

    public interface MessageConsumer {
        void accept(Object item);
    }


}
