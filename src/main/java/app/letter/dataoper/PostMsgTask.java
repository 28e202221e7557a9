/*
 * Runnable that passes the message's userInfo to the consumer's DataController through
 * notifyUserInfoRemoved; PureMsgConsumer queues it on BackgroundExecutor.
 */
package app.letter.dataoper;

import com.app.letter.data.PureMsg;

public class PostMsgTask implements Runnable {
    public final PureMsg msg;
    public final PureMsgConsumer consumer;


    public PostMsgTask(PureMsgConsumer consumer, PureMsg msg) {
        super();

        this.consumer = consumer;
        this.msg = msg;
    }

    @Override
    public void run() {
        consumer.controller.notifyUserInfoRemoved(msg.userInfo);
    }
}
