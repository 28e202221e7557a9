/*
 * Builds one batched follow-feed request: the constructor chooses the sub-requests, getBaseUrlPath
 * packs them into a form body for the "/batch/custom" path, and setVisitorPwd checks the reply.
 * Only each sub-request's getBaseUrl and getTextParam results go into the batch. The constructor
 * writes state in HomePageDataMgr.Holder.INSTANCE (the cursor and cache state "10") before it
 * builds the sub-requests that read that state, so this order must be kept.
 */
package app.follow.feed;

import android.text.TextUtils;

import app.feed.UidFollowsRequest;
import app.api.SessionManager;
import app.api.UserSession;
import app.live.request.FollowersVideoRequest;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import topic.request.TopicFollowListRequest;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the follow page requests and sends them as one "/batch/custom" request.
 */
public class ApiRequestN extends SessionManager.BaseSessionMsg {
    /**
     * Sub-requests in batch order; null entries are skipped when the body is built.
     */
    public ArrayList<SessionManager.BaseSessionMsg> requests = new ArrayList<>();

    public ApiRequestN(ResultCallback callback) {
        super(true);
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        canBatch = false;
        signEnabled = true;

        requests.clear();
        // Reset before UidFollowsRequest reads it, so each new batch asks from cursor "0".
        HomePageDataMgr.Holder.INSTANCE.cursor = "0";
        boolean hasid = UserSession.instance.isAccountActive();
        // Short-video and topic requests join only when isAccountActive() is false, while followed
        // videos and recommend always join, so the batch has two to four entries.
        if (!hasid) {
            if (CommonsSDK.isPrimaryProduct()) {
                requests.add(new UidFollowsRequest("8", HomePageDataMgr.Holder.INSTANCE.cursor, null));
            }
            if (!CommonsSDK.isFrillProduct() && !CommonsSDK.isCheezProduct()) {
                requests.add(new TopicFollowListRequest(null));
            }

        }
        HomePageDataMgr.Holder.INSTANCE.setCacheState("10", 1);
        FollowersVideoRequest followersVideoRequest = new FollowersVideoRequest(HomePageDataMgr.Holder.INSTANCE.getCacheState("10"), 30, null);
        requests.add(followersVideoRequest);
        RecommendRequest recommendRequest = new RecommendRequest(null);
        requests.add(recommendRequest);
    }

    @Override
    public String getBaseUrlPath() {
        // uniqid is a fresh random UUID on each call; p is the JSON array of sub-requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("uniqid", UUID.randomUUID().toString());
        JSONArray batch = new JSONArray();

        try {
            for (SessionManager.BaseSessionMsg request : requests) {
                if (request == null) {
                    continue;
                }
                JSONObject post = new JSONObject();
                Map<String, String> textParams = new HashMap<>();
                textParams.putAll(ParamEncoder.parseQuery(request.getTextParam()));
                if (textParams.size() > 0) {
                    for (Map.Entry<String, String> entry : textParams.entrySet()) {
                        if (entry != null) {
                            post.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                JSONObject item = new JSONObject();
                // A request type not matched below gets an empty rid.
                String rid = "";
                if( request instanceof UidFollowsRequest){
                    rid = "shortVideos";
                }else if(request instanceof FollowersVideoRequest){
                    rid = "myfollowedvideos";
                }else if(request instanceof  RecommendRequest){
                    rid="recommend";
                }else if(request instanceof TopicFollowListRequest){
                    rid = "myfollowedTopics";
                }
                item.put("rid", rid);
                item.put("api", request.getBaseUrl());
                item.put("post", post);
                // An item is added only once it is complete, so an exception drops that item and
                // all later ones while earlier items stay in p.
                batch.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("p", batch.toString());
        return ParamEncoder.encode(params);
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/batch/custom");
    }

    @Override
    public int setVisitorPwd(String res) {
        // Returns 1 only for JSON whose status is 200, storing the raw string in responseBody;
        // empty text, bad JSON, a missing status (optInt gives 0) or any other status gives 2.
        if (TextUtils.isEmpty(res)) {
            return 2;
        } else {
            JSONObject json = null;

            try {
                json = new JSONObject(res);
                int status = json.optInt("status");
                if (status == 200) {
                    this.responseBody = res;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
