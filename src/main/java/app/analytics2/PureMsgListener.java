package app.analytics2;

import java.util.LinkedList;

/**
 * A queue of messages handed to its consumer on a worker thread of its own. The thread is started
 * by the first message and ends once no message came for timeout milliseconds; the next message
 * starts a new one.
 */
public class PureMsgListener {
    /** Takes the queued messages one by one, on the queue's thread. */
    public interface Consumer {
        void consumeProduct(Object product);
    }

    public final LinkedList<Object> messages = new LinkedList<>();
    public long timeout;
    public Consumer consumer;
    public ReportQueueThread thread;

    public void onPureMsg(Object msg) {
        synchronized (messages) {
            messages.add(msg);
            if (thread == null) {
                thread = new ReportQueueThread(this, "PureMsgListener");
                thread.start();
            } else {
                messages.notify();
            }
        }
    }

    /** How many messages wait. */
    public int count() {
        synchronized (messages) {
            return messages.size();
        }
    }

    /** Sets up a queue; the builder can be reused for more queues. */
    public static class Builder<T> {
        public long timeout;
        public Consumer consumer;

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public PureMsgListener build() {
            PureMsgListener listener = new PureMsgListener();
            listener.timeout = timeout;
            listener.consumer = consumer;
            return listener;
        }
    }
}
