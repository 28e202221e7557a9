package app.account.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import app.letter.dataoper.MsgTableNames;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.PureMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.view.chat.LetterChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the group (family) messages (table group_msg of the account): the rows of the letter
 * table keyed by the group id, with the sender of each message.
 */
public class GroupMsgDao extends MsgRecordDao {
    public static volatile GroupMsgDao groupInstance = null;

    public static GroupMsgDao getInstance() {
        if (groupInstance == null) {
            synchronized (GroupMsgDao.class) {
                if (groupInstance == null) {
                    groupInstance = new GroupMsgDao();
                }
            }
        }
        return groupInstance;
    }

    @Override
    public String getTableName() {
        return MsgTableNames.getTableName(4);
    }

    @Override
    BaseMessage readMessage(Cursor cursor) {
        BaseMessage m = super.readMessage(cursor);
        m.groupId = m.friendId;
        m.friendId = cursor.getString(cursor.getColumnIndex("sender"));
        return m;
    }

    /** Adds the group message and updates the group's conversation. */
    public boolean addGroupMsg(PureMsg pureMsg) {
        return addRecord(pureMsg.userInfo, pureMsg.baseMessage);
    }

    public long[] getLastDisplayOnlineTime(String groupId) {
        return getRecordTimes(groupId);
    }

    public void putLastDisplayOnlineTime(String groupId, long time) {
        putRecordTime(groupId, time);
    }

    public int getUnReadMsgNum() {
        return countUnRead(0);
    }

    public boolean markGroupsRead(List<String> groupIds) {
        return updateReadStatus(groupIds, null);
    }

    public MessageRecord getGroupMsgPage(String groupId, int sendRec, int status, int limit, int offset) {
        return getRecordPage(groupId, sendRec, status, limit, offset);
    }

    /** Removes one message of the group, found by its time and text. */
    public int deleteMsg(String groupId, String senderId, long time, String text) {
        return insertMessage(groupId, time, text);
    }

    /** The latest message of each group. */
    public ArrayList<BaseMessage> getLatestMsgTime(List<String> groupIds) {
        return getRecordsByUsers(groupIds);
    }

    public int deleteGroupMsg(List<String> groupIds, boolean deleteText) {
        return deleteRecords(groupIds, deleteText);
    }

    /** Writes the extra1 of a stored group message again, from the message or its chat item. */
    public void updateExtra1(Parcelable parcelable) {
        ContentValues cv = new ContentValues();
        String groupId;
        String time;
        if (parcelable instanceof GroupMsg) {
            GroupMsg msg = (GroupMsg) parcelable;
            groupId = msg.groupId;
            time = msg.sentTime;
            cv.put("extra1", msg.extra1);
        } else if (parcelable instanceof LetterChatInfo) {
            LetterChatInfo info = (LetterChatInfo) parcelable;
            groupId = info.groupId;
            time = String.valueOf(info.severTime);
            cv.put("extra1", info.extra1);
        } else {
            return;
        }
        getProvider().update(getTableName(), cv, "uid=? AND online_time=?", new String[]{groupId, time});
    }
}
