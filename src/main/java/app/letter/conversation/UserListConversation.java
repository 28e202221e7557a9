/*
 * A Conversation2 preset with a fixed user id, user type and priority 10001 that carries a list of
 * UserSummary entries.
 */
package app.letter.conversation;

import app.family.model.Conversation2;

import java.util.ArrayList;

/**
 * 会话列表中的新用户入口
 *
 */
public class UserListConversation extends Conversation2 {


    public ArrayList<UserSummary> users;

    public UserListConversation() {
        super();

        convInfo.userId = "-4";
        convInfo.userType = -6;
        priority = 10001;
    }

}
