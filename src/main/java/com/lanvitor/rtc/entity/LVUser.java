/*
 * Pairs a user id with pull URLs copied into an array; a null list yields an empty array, never
 * null.
 */
package com.lanvitor.rtc.entity;

import java.util.List;

public class LVUser {
    public String userId;
    public String[] pullUrls;

    public LVUser(String userId, List<String> pullUrls) {
        this.userId = userId;
        if (pullUrls != null) {
            this.pullUrls = pullUrls.toArray(new String[]{});
        } else {
            this.pullUrls = new String[]{};
        }
    }
}
