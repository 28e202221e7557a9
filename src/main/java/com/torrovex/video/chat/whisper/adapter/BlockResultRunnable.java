/*
 * Acts on a block request's result code. A code of 1 builds a ForbidSpeakMsgContent from the
 * callback's user, user id and type plus the current account, marks it as the local user's own and
 * server-checked, and posts it on the default EventBus; any other code shows the block-failed
 * toast instead.
 */
package com.torrovex.video.chat.whisper.adapter;

import app.api.UserSession;
import app.context.AppState;
import app.util.ToastUtils;

import com.app.letter.data.UserInfo;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.msgcontent.ForbidSpeakMsgContent;

import de.greenrobot.event.EventBus;

public class BlockResultRunnable implements Runnable {

    public final BlockResultCallback callback;
    public final int resultCode;

    public BlockResultRunnable(BlockResultCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Returning right after the post means the failure toast is shown only for codes other
        // than 1.
        if (this.resultCode == 1) {
            UserInfo user = this.callback.user;
            ForbidSpeakMsgContent forbidMsg = new ForbidSpeakMsgContent(user.userNickName, user.icon, this.callback.userId, "", this.callback.type, 1, UserSession.AccountManagerHolder.getUserId(), UserSession.AccountManagerHolder.getAccount().uid);
            forbidMsg.setIsMine(true);
            forbidMsg.setCheckedByServer(1);
            EventBus.getDefault().post(forbidMsg);
            return;
        }
        ToastUtils.showToastRes(AppState.getAppContext(), R.string.added_block_failed, 0);
    }
}
