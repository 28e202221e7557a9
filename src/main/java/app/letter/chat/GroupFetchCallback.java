/*
 * Turns a fetched group detail into an outgoing group message, or schedules another fetch when the
 * result is unusable. LetterDispatcher.fetchGroupInfo creates this callback with a retry count. On
 * result code 1 with a GroupDetailBo, onResult fills a GroupMsg of type 1048617 from the signed-in
 * account and the group detail, then hands it to the dispatcher's sendBaseMsg. On any other
 * result, while the count is below 3, a RetryFetchRunnable runs after 3000 ms and calls
 * fetchGroupInfo again with the count plus one.
 */
package app.letter.chat;

import app.api.UserSession;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.family.model.GroupInfo;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.AccountInfo;

public class GroupFetchCallback implements ResultCallback {
    public final LetterDispatcher dispatcher;
    public final GroupInfo groupInfo;
    /**
     * Retries already made. Starting from 0, the chain makes at most four requests: counts 0, 1
     * and 2 each schedule another try, and 3 does not.
     */
    public final int retryCount;

    public GroupFetchCallback(LetterDispatcher letterDispatcher, GroupInfo groupInfo2, int i) {
        dispatcher = letterDispatcher;
        groupInfo = groupInfo2;
        retryCount = i;
    }


    @Override
    public void onResult(int resultCode, Object data) {
        if (resultCode == 1 && data instanceof GroupDetailBo) {
            GroupDetailBo detail = (GroupDetailBo) data;
            UserInfo userInfo = detail.getUserInfo();
            AccountInfo info = UserSession.AccountManagerHolder.getAccount();
            BaseMsg groupMsg = new GroupMsg();
            groupMsg.messageType = 1048617;
            groupMsg.senderId = info.uid;
            // The group id serves as both groupId and receiverId. sendBaseMsg takes a GroupMsg's
            // target from groupId.
            groupMsg.groupId = detail.getUserInfo().userId;
            groupMsg.receiverId = detail.getUserInfo().userId;
            groupMsg.groupIcon = detail.getUserInfo().icon;
            groupMsg.groupName = detail.getUserInfo().userNickName;
            groupMsg.role = detail.getRole();
            groupMsg.localTime = System.currentTimeMillis();
            // sentTime is the same millisecond value as localTime, written as text.
            groupMsg.sentTime = CommonStrings.appendLong(new StringBuilder(), groupMsg.localTime, "");
            groupMsg.userName = info.nickname;
            groupMsg.level = (int) info.level;
            groupMsg.sex = info.gender;
            groupMsg.face = info.face;
            groupMsg.verify = info.isVerified;
            groupMsg.atUserIds = null;
            groupMsg.atAll = false;
            groupMsg.version = 1;
            groupMsg.miniVersion = 1;
            groupMsg.inBubble = ((ChatWindowHost) AppState.config).getCounter();
            groupMsg.wornBadge = UserSession.AccountManagerHolder.getAccount().badgeUrl;
            groupMsg.primeFamilyId = LetterDispatcher.getInstance().getCurrentGid();
            // The GroupInfo's JSON, given at construction, is carried in extra1.
            groupMsg.extra1 = groupInfo.json;
            groupMsg.content = LetterChatHelper.getInstance().impl.getMsgText(1048617);
            dispatcher.sendBaseMsg(groupMsg, userInfo, null);
        } else if (retryCount < 3) {
            // Failure codes and results of the wrong type are treated the same way. Once the count
            // reaches 3, the callback silently gives up.
            BackgroundExecutor.executeDelayed(new RetryFetchRunnable(this), 3000L);
        }
    }
}
