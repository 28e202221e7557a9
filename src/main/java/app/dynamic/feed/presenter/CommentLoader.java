/*
 * Keeps one feed and the comment list held for it; postComment sends a CommentAddRequest through
 * HttpManager with a PostingCallback that carries this loader and a fresh done flag.
 */
package app.dynamic.feed.presenter;

import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;
import com.app.dynamic.presenter.bo.FeedBO;

import app.dynamic.request.CommentAddRequest;

import java.util.List;

public class CommentLoader {
    public CommentConfig config = null;
    public FeedBO feed = null;

    public CommentLoader(FeedBO feedBO) {
        this.feed = feedBO;
        this.config = new CommentConfig();
    }

    public void postComment(String content, String replyToId, ResultCallback callback) {
        // A one-element array so PostingCallback and PostedResult share a flag they can both
        // change; each post gets its own.
        boolean[] isCallbackDone = {false};
        CommentAddRequest request = new CommentAddRequest(
                this.feed,
                content,
                replyToId,
                new PostingCallback(this, isCallbackDone, callback)
        );
        HttpManager.getInstance().send(request);
    }

    /**
     * Returns the list inside config itself, so pages prepended by CommentCallback show here.
     */
    public List<CommentBO> getComments() {
        return config.getItems();
    }
}
