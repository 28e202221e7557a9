/*
 * Takes PureMsg products from a PureMsgListener and passes each non-null one to
 * DataController.handleReceivedMessage on the calling thread; a product of another type throws
 * ClassCastException.
 */
package app.letter.dataoper;

import app.analytics2.PureMsgListener;

import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;

public class PureMsgSaver implements PureMsgListener.Consumer {

    public final DataController controller;

    public PureMsgSaver(DataController controller) {

        this.controller = controller;
    }

    @Override
    public void consumeProduct(Object product) {
        PureMsg m = (PureMsg) product;
        if (m != null) {
            controller.handleReceivedMessage(m);
        }
    }
}
