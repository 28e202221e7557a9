package app.letter.dataoper;

import com.app.letter.data.PureMsg;

/**
 * Runs off the caller's thread and reads the DataController through the consumer that queued it.
 */
public class PostMsgTask implements Runnable {
    public final PureMsg msg;
    public final PureMsgConsumer q;


    public PostMsgTask(PureMsgConsumer q, PureMsg msg) {
        super();

        this.q = q;
        this.msg = msg;
    }

    @Override
    public void run() {
        // msg.userInfo is passed as is; this task adds no null check.
        q.d.notifyUserInfoRemoved(msg.userInfo);
    }
}
