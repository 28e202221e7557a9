/*
 * Handles sent PureMsg products: it marks the message's user with ridSendToSid 1, passes the
 * message to DataController.handleSentMessage, then queues a PostMsgTask on BackgroundExecutor.
 */
package app.letter.dataoper;

import app.analytics2.PureMsgListener;
import app.task.BackgroundExecutor;

import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;

public class PureMsgConsumer implements PureMsgListener.Consumer {
    public final DataController controller;

    public PureMsgConsumer(DataController controller) {
        this.controller = controller;
    }

    @Override
    public void consumeProduct(Object product) {
        PureMsg m = (PureMsg) product;
        if (m != null) {
            // Set before handleSentMessage so the controller sees the flag.
            m.userInfo.ridSendToSid = 1;
            controller.handleSentMessage(m);
            BackgroundExecutor.execute(new PostMsgTask(this, m));
        }
    }
}
