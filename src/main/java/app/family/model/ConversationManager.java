/*
 * Splits conversations between primaryList and secondaryList by isSpecial, which reads
 * convInfo.lastMsgType at call time. Writers add to the matching list and remove the same object
 * from the other, so an entry moves when its lastMsgType changes. Removal also picks the list by
 * the current lastMsgType. Lookups by id always build the key with type 1, whatever type the
 * caller passes.
 */
package app.family.model;

/**
 * Keeps conversations in two lists; those whose lastMsgType is 2 go to the secondary list.
 */
public class ConversationManager {
    public ConversationList primaryList = new ConversationList();
    public final ConversationList secondaryList = new ConversationList();

    /**
     * userType only selects the list: 1 means primaryList, and any other value means
     * secondaryList.
     */
    public Conversation2 getConversation(int userType, String userId) {
        return userType == 1 ? primaryList.getByKey(1, userId) :
                secondaryList.getByKey(1, userId);
    }

    public Conversation2 findByKey(String userId) {
        Conversation2 cv = primaryList.getByKey(1, userId);
        return cv != null ? cv : secondaryList.getByKey(1, userId);
    }

    /**
     * Returns removeItem's result from the list that matches the current lastMsgType; an entry
     * whose lastMsgType changed since it was stored is searched in the other list and gives false.
     */
    public boolean removeFromAny(Conversation2 conversation2) {
        if (conversation2 == null) {
            return false;
        }

        return isSpecial(conversation2)
                ? secondaryList.removeItem(conversation2)
                : primaryList.removeItem(conversation2);
    }

    public boolean isSpecial(Conversation2 conversation2) {
        if (conversation2 == null) {
            return false;
        }

        return conversation2.convInfo.lastMsgType == 2;
    }

    public void removeEntry(Conversation2 conversation) {
        if (isSpecial(conversation)) {
            secondaryList.removeConversation(conversation);
        } else {
            primaryList.removeConversation(conversation);
        }
    }

    public Conversation2 getAt(int userType, int offset) {
        return userType == 1 ? primaryList.get(offset) : secondaryList.get(offset);
    }

    public void moveBetweenLists(Conversation2 conversation) {
        if (conversation == null) {
            return;
        }

        if (isSpecial(conversation)) {
            primaryList.removeConversation(conversation);
            secondaryList.addSorted(conversation);
        } else {
            secondaryList.removeConversation(conversation);
            primaryList.addSorted(conversation);
        }
    }

    /**
     * Adds first, then drops the object from the other list. addSorted ignores an entry whose key
     * is already in the target list, so an existing entry keeps its position.
     */
    public void updateConversation(Conversation2 conversation) {
        if (conversation == null) {
            return;
        }
        String str = "=============" + conversation.convInfo.toString();

        if (isSpecial(conversation)) {
            secondaryList.addSorted(conversation);

            if (primaryList.containsKey(1, conversation.convInfo.userId)) {
                primaryList.removeConversation(conversation);
            }
        } else {
            primaryList.addSorted(conversation);

            if (secondaryList.containsKey(1, conversation.convInfo.userId)) {
                secondaryList.removeConversation(conversation);
            }
        }
    }

    public int sizeOf(int userType) {
        return userType == 1 ? primaryList.size() : secondaryList.size();
    }

    public boolean containsKey(String uid) {
        return primaryList.containsKey(1, uid)
                || secondaryList.containsKey(1, uid);
    }

    /**
     * Sets unReadNum on the entry for uid in each list that has one; neither list is re-sorted.
     */
    public void setPriority(String uid, int numUnread) {
        Conversation2 item = primaryList.getByKey(1, uid);
        if (item != null) {
            item.convInfo.unReadNum = numUnread;
        }

        item = secondaryList.getByKey(1, uid);
        if (item != null) {
            item.convInfo.unReadNum = numUnread;
        }
    }
}
