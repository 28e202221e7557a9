/*
 * Session request for one page of the followed-users feed. getEncodedParams sends limit and
 * lastTime with fixed ids, and parseResponse hands the JSON reply to parseFollows, which builds a
 * FeedListResult of user items and their feeds. A parse result sets responseBody and yields 1. An
 * empty body, bad JSON or a rejected reply yields 2. lastTime both pages the request and steers
 * parsing: "0" marks the first page, where the current user's own item is placed ahead of all
 * others.
 */
package app.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.dynamic.request.FeedListResult;
import app.follow.guide.FollowGuideData;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UidFollowsRequest extends SessionManager.BaseSessionMsg {

    /**
     * Paging cursor sent as the lastTime parameter; the value "0" makes parseFollows add the
     * current user's own item.
     */
    public String lastTime;

    /**
     * Page size kept as text and sent as given.
     */
    public String limit;

    /**
     * A null callback is replaced by a NoopCallback, so callback3 is never null.
     */
    public UidFollowsRequest(String limit, String lastTime, ResultCallback cb) {
        super(false);
        this.limit = limit;
        this.lastTime = lastTime;
        this.callback3 = cb != null ? cb : new NoopCallback(this);
        this.canBatch = true;
    }

    @Override
    public String getUrl() {
        return CommonStrings.appendPath(new StringBuilder(), "/video/getUidFollowsListV2");
    }


    @Override
    public String getEncodedParams() {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null limit or lastTime into the text "null" rather than
        // failing. posid and pid are fixed values.
        params.put("limit", "" + limit);
        params.put("lastTime", "" + lastTime);
        params.put("posid", "8012");
        params.put("pid", "3");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        // Parameters for this request are built in getEncodedParams instead.
        return null;
    }

    @Override
    public int parseResponse(String dataStr) {
        // A null or empty body returns 2 without any parsing.
        if (TextUtils.isEmpty(dataStr)) {
            return 2;
        }
        try {
            // A JSONException from the JSONObject constructor is caught below; parseFollows
            // catches its own errors and returns null.
            FeedListResult result = parseFollows(new JSONObject(dataStr), lastTime);
            if (result != null) {
                responseBody = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


    /**
     * Returns null for a null object, a status other than 200, a missing data object or any
     * exception while parsing. Otherwise users are ordered as follows: the own item (first page
     * with a non-empty list only), then one type 3 item per business entry, then one item per list
     * entry that has a user object.
     */
    public static FeedListResult parseFollows(JSONObject jsonObject, String lastTime) {
        if (jsonObject == null) {
            return null;
        }
        try {
            int status = jsonObject.optInt("status");
            if (status != 200) {
                return null;
            }
            FeedListResult result = new FeedListResult();
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                String rId = data.optString("rid");
                JSONArray listArray = data.optJSONArray("list");
                JSONArray bannerArray = data.optJSONArray("business");

                List<FeedBO> feedBOs = new ArrayList<>();
                List<UserBO> userBOs = new ArrayList<>();

                // Each business entry becomes a type 3 user item; an entry that is not an object
                // still adds an item, with null guideData.
                if (bannerArray != null && bannerArray.length() > 0) {
                    int size = bannerArray.length();
                    for (int i = 0; i < size; i++) {
                        UserBO bo = new UserBO();
                        bo.type = 3;
                        JSONObject bannerJo = bannerArray.optJSONObject(i);
                        FollowGuideData guideData;
                        if (bannerJo == null) {
                            guideData = null;
                        } else {
                            guideData = new FollowGuideData();
                            guideData.guideType = bannerJo.optInt("dtype");
                            guideData.vid = bannerJo.optString("content");
                            guideData.uid = bannerJo.optString("pic");
                            guideData.nickname = bannerJo.optString("desc");
                        }
                        bo.guideData = guideData;
                        userBOs.add(bo);
                    }
                }

                // Each list entry pairs a user object with that user's feed array.
                if (listArray != null && listArray.length() > 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject jo = listArray.optJSONObject(i);
                        if (jo == null) {
                            continue;
                        }
                        JSONObject user = jo.optJSONObject("user");
                        JSONArray feedArray = jo.optJSONArray("list");
                        UserBO userBO = new UserBO();
                        // Without a user object, the item is not added to users, but its parsed
                        // feeds are still added to feeds.
                        if (user != null) {
                            userBO.userId = user.optString("uid");
                            userBO.nickname = user.optString("nickname");
                            userBO.avatar = user.optString("face");
                            userBO.sex = user.optString("sex");
                            userBO.isVerified = user.optString("is_verified");
                            userBO.hasNew = jo.optString("unread");
                            //获取到该的user对应的feed列表长度
                            userBO.feedCount = feedArray == null ? 0 : feedArray.length();
                            userBOs.add(userBO);
                        }
                        if (feedArray != null && feedArray.length() > 0) {
                            for (int j = 0; j < feedArray.length(); j++) {
                                JSONObject fo = feedArray.optJSONObject(j);
                                FeedBO feedBO = AppUtils.parseFeed(fo);
                                if (feedBO != null) {
                                    feedBOs.add(feedBO);
                                    userBO.videoIds.add(feedBO.getFeedId());
                                    // rid is set only once a feed parses, so a user whose feeds
                                    // all fail keeps the default rid.
                                    userBO.rid = rId;
                                    // The first-feed fields are filled only when entry 0 parses;
                                    // if it fails, later entries do not fill them.
                                    if (j == 0) {
                                        userBO.firstFeedSummary = feedBO.getContent();
                                        userBO.firstFeedDetail = feedBO.getTitle();
                                        userBO.firstFeedId = feedBO.getFeedId();
                                    }

                                }
                            }
                        }
                    }

                    // 首页时在最前面加入当前用户的item
                    if ("0".equals(lastTime)) {
                        // The own item is type 1 with hasNew "0" and uses the account manager's
                        // uid and face. It is created only inside the non-empty list branch.
                        UserBO useBo = new UserBO();
                        useBo.hasNew = "0";
                        useBo.type = 1;
                        useBo.userId = UserSession.AccountManagerHolder.getUid();
                        useBo.avatar = UserSession.AccountManagerHolder.getAccount().face;
                        result.users.add(useBo);
                    }
                }


                // Appended after the optional own item, which keeps it first.
                result.users.addAll(userBOs);
                result.feeds.addAll(feedBOs);

                String hasnext = data.optString("hasnext");
                String nextLastTime = data.optString("lastTime");
                // hasNext is true only for the exact string "1". A missing or empty lastTime
                // becomes "0", so "" yields "0".
                result.hasNext = TextUtils.equals(hasnext, "1");
                result.lastTime = TextUtils.isEmpty(nextLastTime) ? "0" : nextLastTime;
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
