/*
 * Finishes a publish by reporting the server result to a PublishVidInfo.
 */
package app.bgm;

import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VidInfo;

public class PublishCallback implements ResultCallback {
    public final PublishVidInfo publishInfo;

    public PublishCallback(PublishVidInfo pi) {
        this.publishInfo = pi;
    }

    @Override
    public void onResult(int code, Object data) {
        // Code 1 always calls notifyComplete first; a FeedBO payload is then marked a success, and
        // any other payload a PUBLISH_ERROR.
        if (code == 1) {
            this.publishInfo.notifyComplete();
            boolean ok = data != null && data instanceof FeedBO;
            if (ok) {
                // Tag lists and the published flag are copied into the FeedBO only when published
                // is true and at least one tag list is non-null.
                if (!(this.publishInfo.followTags == null && this.publishInfo.topicTags == null)) {
                    if (this.publishInfo.published) {
                        ((FeedBO) data).hashTags = this.publishInfo.followTags;
                        ((FeedBO) data).mentionTags = this.publishInfo.topicTags;
                        ((FeedBO) data).anonymous = this.publishInfo.published;
                    }
                }
                this.publishInfo.markSuccess((FeedBO) data);
                return;
            } else {
                this.publishInfo.markError(VidInfo.ErrorCode.PUBLISH_ERROR, VidInfo.ErrorCode.PUBLISH_ERROR.msg);
                return;
            }
        }
        // Code 2 is a publish error; any other code leaves publishInfo untouched.
        if (code == 2) {
            this.publishInfo.markError(VidInfo.ErrorCode.PUBLISH_ERROR, VidInfo.ErrorCode.PUBLISH_ERROR.msg);
        }
    }
}
