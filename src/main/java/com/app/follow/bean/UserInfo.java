/*
 * Profile data of a user, shared by posts, comments, replies and notices; flags such as is_follow
 * and live_status are ints.
 */
package com.app.follow.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{
    public String uid;
    public String short_id;
    public String nickname;
    public String signature;
    public String sex;
    public String face;
    public String region;
    public int live_status;
    public int is_follow;
    public int is_story_ring;
}
