/*
 * Turns the loaded message-user list into an MSG_USERS message on the fragment's handler, so it is
 * handled on that handler's thread one at a time with the group replies.
 */
package com.app.user.fra;

import android.os.Message;

import app.letter.dataoper.MessageCallback;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;

public class UsersCallback extends MessageCallback {
    public final GroupFra fra;

    public UsersCallback(GroupFra fra) {
        this.fra = fra;
    }

    @Override
    public void onUsersLoaded(ArrayList<UserInfo> list) {
        Message message = fra.handler.obtainMessage();
        message.what = GroupFra.MSG_USERS;
        message.obj = list;
        fra.handler.sendMessage(message);
    }
}
