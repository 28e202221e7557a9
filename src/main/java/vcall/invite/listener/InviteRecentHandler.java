/*
 * Callback that repackages a request result as message 1, with the result in arg1 and the payload
 * in obj. It posts the message to the recent fragment's handler, so the result is processed on
 * that handler's thread.
 */
package vcall.invite.listener;

import android.os.Message;

import app.net.callback.ResultCallback;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteRecentFra;

/**
 * 将请求结果转发到最近列表的 Handler
 */
public class InviteRecentHandler implements ResultCallback {
    private final VcallInviteRecentFra fragment;

    public InviteRecentHandler(VcallInviteRecentFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object obj) {
        Message message = fragment.handler.obtainMessage();
        message.what = 1;
        message.arg1 = result;
        message.obj = obj;
        fragment.handler.sendMessage(message);
    }
}
