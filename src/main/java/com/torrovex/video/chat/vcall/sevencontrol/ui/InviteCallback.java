/*
 * Receives the invite-friends request result and posts it as an InviteResultTask on the dialog's
 * main-looper handler, keeping the sent text so the task can report it.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import app.net.callback.ResultCallback;

public class InviteCallback implements ResultCallback {
    public final VcallInviteEditDialog dialog;
    public final String content;

    public InviteCallback(VcallInviteEditDialog dialog, String content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void onResult(int resultCode, Object object) {
        dialog.handler.post(new InviteResultTask(this, resultCode));
    }
}
