/*
 * Adds the sender of one group message to a group's @me list when user info arrives.
 * onUserInfoChanged builds a GroupDetailBo from the info and parses its extra info. It returns
 * early if the sender's uid is already in the list. Otherwise it appends an entry stamped with the
 * message's sent time and passes the detail to LetterChatHelper's impl.
 */
package app.group.listener;

import android.text.TextUtils;

import app.letter.chat.LetterChatHelper;
import app.letter.dataoper.MessageCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.view.BO.GroupDetailBo;

import java.util.List;

/**
 * 专门用于刷新群会话内的@我列表
 */

public class GroupAtMeListener extends MessageCallback {

    public final GroupMsg groupMsg;

    public GroupAtMeListener(GroupMsg message) {
        groupMsg = message;
    }

    @Override
    public void onUserInfoChanged(int type, UserInfo info, String remark) {
        // A null info is ignored and nothing is updated.
        if(info != null) {
            GroupDetailBo detail = new GroupDetailBo();
            detail.setUserInfo(info);
            detail.parseExtraInfo();

            List<GroupDetailBo.AtMeInfo> atMeList = detail.atMeList;
            for(int index = 0; index < atMeList.size(); index++) {
                GroupDetailBo.AtMeInfo atMeInfo = atMeList.get(index);
                if(TextUtils.equals(groupMsg.senderId, atMeInfo.uid)) {
                    return;
                }
            }

            GroupDetailBo.AtMeInfo atMeInfo = new GroupDetailBo.AtMeInfo();
            atMeInfo.uid = groupMsg.senderId;
            // sentTime is parsed with no catch, so a value that is not a plain number throws
            // before the update call.
            atMeInfo.timestamp = Long.parseLong(groupMsg.sentTime);
            atMeList.add(atMeInfo);

            detail.atMeList = atMeList;
            LetterChatHelper.getInstance()
                    .impl
                    .updateGroupDetail(detail);
        }
    }


}
