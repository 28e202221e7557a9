/*
 * One page of replies, plus the has_more int from the data.
 */
package com.app.follow.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class CommentReplayBean implements Serializable {
    public LinkedList<CommentReplayInfo> data;
    public int has_more;

}
