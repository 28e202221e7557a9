/*
 * Implements ResultCallback and takes an AdminMsgEditDialog in its constructor, so it can be
 * passed wherever a request reports a code and a result.
 */
package app.letter.dialog.listener;

import app.net.callback.ResultCallback;

import com.app.letter.view.dialog.AdminMsgEditDialog;

public class AdminMsgEditCallback implements ResultCallback {

    public AdminMsgEditCallback(AdminMsgEditDialog dialog) {
    }

    @Override
    public void onResult(int code, Object result) {
    }
}
