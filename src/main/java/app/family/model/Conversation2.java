/*
 * Wraps a UserInfo as a chat conversation entry and defines its list order. compareTo ranks higher
 * priority first. On equal priority it puts flagged entries first: a group (userType 4) whose
 * LetterChatHelper group flag is 1, or a single chat (userType 1) with syncState 1. Two flagged
 * entries are ordered by syncTime, and any other pair by compareTime. Every result is -1, 0 or 1,
 * which ConversationList's insertion loops test for directly.
 */
package app.family.model;

import app.letter.chat.LetterChatHelper;

import com.app.letter.data.UserInfo;

import java.util.HashSet;
import java.util.Set;

public class Conversation2 implements Comparable<Conversation2> {
    public Set<UserInfo> members = new HashSet<>();
    public int numUnread;//未读消息条数
    public int priority = 0;// 优先级
    public UserInfo convInfo = new UserInfo();

    public boolean top;

    public boolean isTop() {
        return top;
    }

    public Conversation2(){

    }
    public Conversation2(UserInfo userInfo, int priority) {
        convInfo = userInfo;
        convInfo.unReadNum = priority;
    }

    public Conversation2(UserInfo userInfo) {
        convInfo = userInfo;
    }

    /**
     * Newer lastMsgTime sorts first: 200 against 100 returns -1, so this entry goes ahead; equal
     * times return 0.
     */
    public int compareTime(Conversation2 o) {
        if (this.convInfo.lastMsgTime > o.convInfo.lastMsgTime) {
            return -1;
        } else if (this.convInfo.lastMsgTime == o.convInfo.lastMsgTime) {
            return 0;
        } else {
            return 1;
        }
    }



    @Override
    public String toString() {
        return "MsgBO{" +
                "mNumUnread=" + numUnread +
                ", mPriority=" + priority +
                ", mConvInfo=" + convInfo +
                '}';
    }

    /**
     * Calls LetterChatHelper for each group operand, so sorting queries the group flag on every
     * comparison that involves a group; a null flag counts as unflagged.
     */
    @Override
    public int compareTo(Conversation2 o) {
        if (this.priority > o.priority) {
            return -1;
        } else if (this.priority < o.priority) {
            return 1;
        } else {
            boolean hasInviteThis = false;
            boolean hasInviteO = false;
            if (this.convInfo.userType == 4){
                Integer numUnRead = LetterChatHelper.getInstance().impl.getGroupFlag(this.convInfo.userId);
                if (numUnRead != null && numUnRead == 1){
                    hasInviteThis = true;
                }
            }
            if (o.convInfo.userType == 4){
                Integer numUnRead = LetterChatHelper.getInstance().impl.getGroupFlag(o.convInfo.userId);
                if (numUnRead != null && numUnRead == 1){
                    hasInviteO = true;
                }
            }



            if (this.convInfo.userType == 1 && this.convInfo.syncState == 1){
                hasInviteThis = true;
            }

            if (o.convInfo.userType == 1 && o.convInfo.syncState == 1){
                hasInviteO = true;
            }
            // Example: equal priority, this is a single chat with syncState 1 and o is an
            // unflagged group, so the result is -1 and this sorts first.
            if (hasInviteThis && !hasInviteO){
                return -1;
            } else if (!hasInviteThis && hasInviteO){
                return 1;
            }else if (hasInviteThis && hasInviteO){
                String str = "this top ===" + this.convInfo.syncTime + "this another ===" + this.convInfo.lastMsgTime;
                // When both are flagged, the newer syncTime comes first; equal syncTimes
                // fall back to lastMsgTime.
                if (this.convInfo.syncTime == o.convInfo.syncTime){
                    return this.compareTime(o);
                }else if (this.convInfo.syncTime > o.convInfo.syncTime)
                {
                    return -1;
                }else if (this.convInfo.syncTime == o.convInfo.syncTime){
                    return 0;
                }else {
                    return 1;
                }
            }else {
                return this.compareTime(o);
            }
        }

    }

}
