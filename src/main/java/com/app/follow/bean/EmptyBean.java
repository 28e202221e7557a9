/*
 * Placeholder item that CommentReplyAdapter shows with an EmptyCard; it carries one emptyTag
 * string.
 */
package com.app.follow.bean;

import java.io.Serializable;

public class EmptyBean implements Serializable {
    public String emptyTag;
}
