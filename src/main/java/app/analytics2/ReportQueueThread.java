/*
 * Worker thread that drains a PureMsgListener's message queue, passing each message to its
 * consumer, and exits once the queue stays empty through the timeout.
 */
package app.analytics2;

import app.util.PriorityThread;

public class ReportQueueThread extends PriorityThread {

    public final PureMsgListener queue;

	public ReportQueueThread(PureMsgListener queue, String name) {
		super(name);
		this.queue = queue;
	}

    @Override
    public void run() {
        for ( ; ; ) {
            Object msg = null;
            synchronized (queue.messages) {
                // Waits only when the queue is empty; if it is still empty after the wait, or the
                // wait is interrupted, it clears queue.thread and ends.
                if (queue.messages.isEmpty()) {
                    try {
                        queue.messages.wait(queue.timeout);
                        if (queue.messages.isEmpty()) {
                            queue.thread = null;
                            return;
                        }
                    } catch (InterruptedException e) {
                        queue.thread = null;
                        return;
                    }
                }
                msg = queue.messages.poll();
            }
            // The consumer runs outside the lock, so producers can keep adding; with no consumer
            // the polled message is dropped.
            if (queue.consumer != null) {
                queue.consumer.consumeProduct(msg);
            }
        }
    }
}
