package com.app.follow.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A reply to a comment, with author, time, comment and reply ids, text and at-mentions;
 * CommentReplyAdapter draws it as a reply card.
 */
public class CommentReplayInfo implements Serializable {
    public UserInfo user;
    public long create_time;
    public String comment_id;
    public String reply_id;
    public int type;
    public CommentContentInfo content;
    public HashMap<String, DynamicAtBean> mAtMap;
}
