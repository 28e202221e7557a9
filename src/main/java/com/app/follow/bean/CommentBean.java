/*
 * Serializable data for one comment: author, time, like state and count, text, a page of replies
 * and an at-mention map keyed by string.
 */
package com.app.follow.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CommentBean implements Serializable {
    public UserInfo user;
    public long create_time;
    public String like_count;
    public String comment_id;
    public int is_like;
    public int type;
    public CommentContentInfo content;
    public CommentReplayBean reply_list;
    public HashMap<String, DynamicAtBean> mAtMap;
}
