/*
 * Asks the server to delete a user's videos through /live/delvideo, with a null callback replaced
 * by a no-op one.
 */
package app.api;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.Map;

public class DeleteVideoRequest extends SessionManager.BaseSessionMsg {

    public String userId;

    public String videoIds;

    public DeleteVideoRequest(String userId, String videoIds, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.videoIds = videoIds;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/delvideo");
    }

    @Override
    public String getBaseUrlPath() {
        // The ids go in as given between brackets and neither value is encoded, so userId "7" and
        // videoIds "1,2" give videoids=[1,2]&userid=7.
        String videos = CommonStrings.newBuilder("videoids=[").append(videoIds).append("]").toString();
        final String userIdStr = "&userid=" + userId;
        return videos + userIdStr;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Any reply, even an empty one, counts as success.
     */
    @Override
    public int setVisitorPwd(String response) {
        return 1;
    }
}
