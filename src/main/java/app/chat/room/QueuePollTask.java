/*
 * Takes at most one pending item from the MessageQueue under its lock and sets paused, so later
 * runs return early until paused is cleared. The item goes to the consumer outside the lock, and
 * nothing happens while paused or when the queue is empty.
 */
package app.chat.room;

public class QueuePollTask implements Runnable {
    public final MessageQueue owner;

    public QueuePollTask(MessageQueue messageQueue) {
        this.owner = messageQueue;
    }

    @Override
    public void run() {
        Object item = null;
        synchronized (owner.lock) {
            if (owner.paused) {
                return;
            }
            item = owner.pendingItems.poll();
            if (item == null) {
                return;
            }
            owner.paused = true;
        }
        if (owner.consumer != null) {
            owner.consumer.accept(item);
        }
    }
}
