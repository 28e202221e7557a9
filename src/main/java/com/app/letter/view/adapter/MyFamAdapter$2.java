package com.app.letter.view.adapter;

import android.text.TextUtils;
import android.view.View;

import app.api.UserSession;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.FamItemClickListener;
import com.app.letter.view.chat.MyFamAct;

/**
 * 点击已加入的联盟，进入群聊或联盟详情
 */
public class MyFamAdapter$2 implements View.OnClickListener {
    public final MyFamAdapter adapter;
    public final MyFamInfo info;

    public MyFamAdapter$2(MyFamAdapter adapter, MyFamInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        MyFamAdapter.ActionListener listener = adapter.actionListener;
        if (listener != null) {
            GroupDetailBo group = info.group;
            FamItemClickListener clickListener = (FamItemClickListener) listener;
            clickListener.activity.needsReset = true;
            // With a negative role, when ownerUid is set and differs from the session uid, the
            // group info page opens instead of chat. The click is not reported in that case.
            if (group.getMyRole() < 0) {
                String ownerUid = clickListener.activity.targetUserId;
                if (ownerUid != null && !TextUtils.isEmpty(ownerUid)
                        && !clickListener.activity.targetUserId.equals(UserSession.instance.getUid())) {
                    GroupInfoActivity.start(clickListener.activity, group.getUserInfo().userId, 1);
                    return;
                }
            }
            UserInfo userInfo = group.getUserInfo();
            // These fields are written onto the object getUserInfo returns, before it is handed to
            // the chat screen.
            userInfo.userType = 4;
            userInfo.level = group.getLevel();
            userInfo.memberCount = group.getMemberCount();
            userInfo.ownerId = group.getAnnouncement();
            LetterChatAct.launch(clickListener.activity, 201, userInfo, 3, false);
            MyFamAct.logFamEvent5((byte) 2);
        }
    }
}
