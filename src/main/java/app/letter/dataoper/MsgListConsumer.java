/*
 * Takes products from a PureMsgListener, treats each one as a list of offline messages and passes
 * non-null ones to DataController.handleOfflineMessages.
 */
package app.letter.dataoper;

import app.analytics2.PureMsgListener;

import com.app.letter.data.DataController;

import java.util.ArrayList;

public class MsgListConsumer implements PureMsgListener.Consumer {
    public final DataController controller;

    public MsgListConsumer(DataController controller) {
        this.controller = controller;
    }

    @Override
    public void consumeProduct(Object product) {
        // A product that is not an ArrayList throws ClassCastException here.
        ArrayList offmsgs = (ArrayList) product;
        if (offmsgs != null) {
            controller.handleOfflineMessages(offmsgs);
        }
    }
}
