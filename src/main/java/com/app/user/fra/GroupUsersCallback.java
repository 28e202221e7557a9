/*
 * Receives the member list for one group and, unless the activity is finishing, posts it to the
 * fragment's mainHandler as a GroupUsersRunnable that keeps the row index and target row list.
 */
package com.app.user.fra;

import app.letter.dataoper.MessageCallback;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;

public class GroupUsersCallback extends MessageCallback {
    public final GroupFra fra;
    public final int tabIndex;
    public final ArrayList initialList;

    public GroupUsersCallback(GroupFra fra, int i, ArrayList initialList) {
        this.fra = fra;
        this.tabIndex = i;
        this.initialList = initialList;
    }

    @Override
    public void onGroupUsers(String s, ArrayList<UserInfo> arrayList) {
        if (fra.isActivityFinishing()) {
            return;
        }
        fra.mainHandler.post(new GroupUsersRunnable(this, s, arrayList));
    }
}
