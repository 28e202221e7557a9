/*
 * Runs on the fragment's mainHandler: it drops the reply if the activity is finishing, otherwise
 * it wraps the group id and members in a UserGroup and passes them, with the callback's row list,
 * to GroupFra.onGroupUsersLoaded, which matches the row by id.
 */
package com.app.user.fra;

import app.family.model.UserGroup;

import java.util.ArrayList;

public class GroupUsersRunnable implements Runnable {
    public final GroupUsersCallback callback;
    public final String groupId;
    public final ArrayList users;

    public GroupUsersRunnable(GroupUsersCallback callback, String groupId, ArrayList users) {
        this.callback = callback;
        this.groupId = groupId;
        this.users = users;
    }

    @Override
    public void run() {
        if (callback.fra.isActivityFinishing()) {
            return;
        }
        UserGroup group = new UserGroup();
        GroupUsersCallback owner = callback;
        int tabIndex = owner.tabIndex;
        group.name = groupId;
        group.members = users;
        GroupFra.onGroupUsersLoaded(owner.fra, group, owner.initialList);
    }
}
