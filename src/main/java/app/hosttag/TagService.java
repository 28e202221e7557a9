/*
 * Fronts the anchor tag endpoints and a per-session tag cache. fetchTags sends FetchTagsRequest
 * with the caller's callback wrapped in TagListHandler, which filters the parsed list before
 * passing it on. saveTags sends SaveTagsRequest with the callback unchanged. cacheTags and
 * getCachedTags use ConfigManager's host-tag storage. Their key is built from the anchor id, a ';'
 * and the current session token, so a changed token finds nothing cached.
 */
package app.hosttag;

import app.api.UserSession;
import b.a.a.config.ConfigManager;
import app.hosttag.request.FetchTagsRequest;
import app.hosttag.request.SaveTagsRequest;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.user.hostTag.model.TagModel;

import java.util.List;

public class TagService {
    private TagService() {
    }

    public void cacheTags(String tagIds, String anchorId) {
        ConfigManager.getInstance().setHostTag(tagIds, CommonStrings.concatBuilder(anchorId, ";").append(UserSession.instance.getToken()).toString());
    }

    public String getCachedTags(String anchorId) {
        return ConfigManager.getInstance().getHostTag(CommonStrings.concatBuilder(anchorId, ";").append(UserSession.instance.getToken()).toString());
    }

    public void saveTags(String vid, String tags, String anchorId, ResultCallback callback) {
        SaveTagsRequest msg = new SaveTagsRequest(vid, anchorId, tags, callback);
        HttpManager.getInstance().send(msg);
    }

    public void fetchTags(String anchorId, TagListCallback callback) {
        HttpManager.getInstance().send(new FetchTagsRequest(anchorId, new TagListHandler(this, callback)));
    }

    /**
     * The JVM creates instance the first time the holder class is used, so construction is lazy,
     * happens once, and needs no locking.
     */
    public static final class TagServiceHolder {
        public static final TagService instance = new TagService();
    }

    /**
     * onTagsLoaded receives the filtered list, which can be null. onError receives whatever non-1
     * status the request produced.
     */
    public interface TagListCallback {
        void onTagsLoaded(List<TagModel> list);

        void onError(int i);
    }
}
