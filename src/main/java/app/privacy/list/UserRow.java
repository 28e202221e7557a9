/*
 * Pairs a user record with a string key.
 */
package app.privacy.list;

import app.privacy.list.model.UserInfo2;

public class UserRow {
    public String key;
    public UserInfo2 user;

    public UserRow(String key, UserInfo2 user) {
        this.key = key;
        this.user = user;
    }
}
