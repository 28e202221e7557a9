package com.app.dynamic.presenter.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a feed's comments as CommentListRequest parses it, and the comment state a
 * CommentLoader keeps: the feed's comment count, whether the viewer is blocked from commenting
 * (is_black) and the comments loaded so far, oldest first.
 */
public class CommentConfig {

    public long commentNum;
    public int isBlack;
    public List<CommentBO> items = new ArrayList<>();

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentCount(long count) {
        this.commentNum = count;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public List<CommentBO> getItems() {
        return items;
    }

    public void setCommentList(List<CommentBO> list) {
        this.items = list;
    }
}
