/*
 * Forwards a result to the family screen's message handler as message 101, with the type in arg1
 * and the payload in obj, so that handler's thread processes it.
 */
package app.letter.chat.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.chat.MyFamAct;

//将结果以 what=101 转发给 MyFamAct 的 Handler
public class MyFamMessageForwarder implements ResultCallback {
    public final MyFamAct activity;

    public MyFamMessageForwarder(MyFamAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int type, Object result) {
        Message msg = this.activity.messageHandler.obtainMessage();
        msg.what = 101;
        msg.arg1 = type;
        msg.obj = result;
        this.activity.messageHandler.sendMessage(msg);
    }
}
