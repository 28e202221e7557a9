/*
 * Callbacks handed to the UI control by startGame, for leaving the link, the settlement result, a
 * head click and a sent invite.
 */
package app.live.pk.ui;

import app.live.pk.host.data.PkResult;

import com.torrovex.video.chat.recycler.HeadIcon;

public interface PKControlListener {
    //本端退出连接
    void onDismiss();

    //结算结果回调
    void onResult(PkResult result);

    //头像点击回调
    void onUserClick(HeadIcon user);

    void onInviteSent(String uid,String nickname,String randomUid);
}
