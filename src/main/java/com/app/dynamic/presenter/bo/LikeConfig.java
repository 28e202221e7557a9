package com.app.dynamic.presenter.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a feed's likes as LikeListRequest parses it, and the like state a LikeManager keeps:
 * the total number of likes and the likers loaded so far, oldest first.
 */
public class LikeConfig {

    public long likeCount;
    public List<LikeBO> likeList = new ArrayList<>();

    public long getLikeCount() {
        return likeCount;
    }

    public void setTotal(long total) {
        this.likeCount = total;
    }

    public List<LikeBO> getLikeList() {
        return likeList;
    }

    public void setList(List<LikeBO> list) {
        this.likeList = list;
    }
}
