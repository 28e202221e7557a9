/*
 * Conversation entry that carries unread counters for each category.
 */
package app.family.model;

import java.util.ArrayList;

public class ConversationSummary  extends Conversation2 {

    public long atCount;
    public long replyCount;
    public long likeCount;
    public long giftCount;
    public long systemCount;
    public long noticeCount;
    public long inviteCount;
    public long otherCount;

    /**
     * Uses userId "-1" and userType -1, so isGroup and isSingle are false for it and its list key
     * is "-1_-1".
     */
    public ConversationSummary() {
        new ArrayList<>();
        convInfo.userId = "-1";
        convInfo.userType = -1;
    }

    /**
     * Sums only the system, notice, invite and other counts; the at, reply, like and gift counts
     * affect only hasUnread.
     */
    public long totalCount() {
        return systemCount + noticeCount + inviteCount + otherCount;
    }

    public boolean hasUnread() {
        return atCount > 0 || replyCount > 0 || likeCount > 0 
            || giftCount > 0 || systemCount > 0
            || noticeCount > 0 || inviteCount > 0 || otherCount > 0;
    }
}
