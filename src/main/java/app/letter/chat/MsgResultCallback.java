/*
 * Wraps a ResultCallback around a message send: the wrapped callback hears the result first, then
 * the message is settled from it. A what of 1 carries a GiftSendResult, whose status 1 finishes
 * the message.
 */
package app.letter.chat;

import app.net.callback.ResultCallback;
import app.gift.request.GiftSendRequest;

import com.app.letter.message.rong.BaseMsg;

public class MsgResultCallback implements ResultCallback {
    public final ResultCallback delegate;
    public final BaseMsg msg;

    public MsgResultCallback(LetterDispatcher callback, ResultCallback delegate, BaseMsg msg) {
        this.delegate = delegate;
        this.msg = msg;
    }

    @Override
    public void onResult(int what, Object obj) {
        delegate.onResult(what, obj);
        // Status 0, 50005, 50006 and 50007 map to codes 272, 258, 259 and 273; any other status,
        // or a what other than 1, gives 261.
        if (what == 1) {
            GiftSendRequest.GiftSendResult result =(GiftSendRequest.GiftSendResult) obj;
            int status = result.status;
            if (status == 1) {
                msg.onFinish();
            } else if (status == 0) {
                msg.onResult(272, false, null);
            }else if (status == 50005) {
                msg.onResult(258, false, null);
            }else if (status == 50006) {
                msg.onResult(259, false, null);
            }else if (status == 50007) {
                msg.onResult(273, false, null);
            } else {
                msg.onResult(261, false, null);
            }
        } else {
            msg.onResult(261, false, null);

        }


    }

}
