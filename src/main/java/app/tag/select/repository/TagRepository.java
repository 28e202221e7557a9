/*
 * Fetches and saves the user's tags over HTTP and reports each reply through a MutableLiveData as
 * a Wrapper. fetchTags registers a callback on a TagListRequest for the current user id before
 * sending it through HttpManager. searchTags registers a callback on an EditProfileRequest that
 * carries the query as userTags, then sends it. Each reply posts a new Wrapper with postValue,
 * which delivers it on the main thread whatever thread the reply arrives on.
 */
package app.tag.select.repository;

import androidx.lifecycle.MutableLiveData;

import app.api.UserSession;
import app.api.SessionManager;
import app.net.request.EditProfileRequest;
import app.search.TagListRequest;

import com.app.common.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class TagRepository {
    public void fetchTags(MutableLiveData<Wrapper<ArrayList<String>>> liveData) {
        SessionManager.BaseSessionMsg request = new TagListRequest(UserSession.instance.getUid());

        // Code 1 with a List fills data. Any other reply leaves data null and fills message only
        // when the payload is a String. For example, code 0 with "timeout" gives code 0, message
        // "timeout", and data null.
        request.sendRequest((code, data) -> {
            Wrapper<ArrayList<String>> wrapper = new Wrapper<>();
            wrapper.code = code;
            if (code == 1 && data instanceof List) {
                ArrayList<String> tags = (ArrayList<String>) data;
                wrapper.data = tags;
            } else {
                if (data instanceof String) {
                    wrapper.message = (String) data;
                }
            }
            liveData.postValue(wrapper);
        });
        // The callback is attached before send, so a fast reply cannot arrive with no handler.
        HttpManager.getInstance().send(request);
    }

    public void searchTags(MutableLiveData<Wrapper<String>> liveData, String query) {

        EditProfileRequest request = new EditProfileRequest(0);
        request.userTags = query;

        // Only the result code is posted; the reply data is dropped, so observers can tell success
        // only from the code.
        request.sendRequest((code, data) -> {
            Wrapper<String> wrapper = new Wrapper<>();
            wrapper.code = code;
            liveData.postValue(wrapper);
        });
        HttpManager.getInstance().send(request);
    }

}
