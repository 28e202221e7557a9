/*
 * ViewModel that hands out the shared CommentLiveData, fetching the singleton on first access
 * unless a setter supplied another instance.
 */
package com.app.follow.impl.livedata;

import androidx.lifecycle.ViewModel;

public class CommentViewModel extends ViewModel {
    public CommentLiveData commentLiveData;

    public CommentLiveData getCommentLiveData() {
        // Setting null makes the next get fall back to the singleton again.
        if (commentLiveData == null) {
            commentLiveData = CommentLiveData.getInstance();
        }
        return commentLiveData;
    }

    public void setCommentLiveData(CommentLiveData commentLiveData) {
        this.commentLiveData = commentLiveData;
    }
}
