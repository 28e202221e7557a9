/*
 * Loads three kinds of friend recommendations: contacts, Facebook follows and recommended friends.
 * The first page comes from weakly held caches when allowed; otherwise a request is sent through
 * HttpManager. Each load reports to the caller's callback with code 1 and the parsed data on
 * success, or 2 with null on failure. loadContacts and loadFbFriends also report 3 once the
 * request is handed to HttpManager. Parsing turns the response's data object into business
 * objects, skipping a bad entry while keeping the rest. One shared instance is reached through
 * getInstance.
 */
package app.user.recommend.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.user.recommend.api.RecommendApi;
import app.user.recommend.fbfriend.RecFbFriendResult;
import app.user.recommend.presenter.model.RecFriendResult;
import app.user.sync.SyncTimeManager;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.user.account.AccountInfo;
import com.app.user.recommend.presenter.BO.RecContactBO;
import com.app.user.recommend.presenter.BO.RecFbFriendBO;
import com.app.user.recommend.presenter.BO.RecFriendBO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPresenter {

    /**
     * Caches are held through weak references, so the collector may clear them at any time; a null
     * reference or a cleared referent is treated as a cache miss.
     */
    public WeakReference<List<RecContactBO>> contacts;
    public WeakReference<RecFbFriendResult> fbFriends;
    public WeakReference<RecFriendResult> friends;

    private RecommendPresenter() {
        contacts = null;
        fbFriends = null;
        friends = null;
        BloodEyeApplication app = BloodEyeApplication.instance;
    }

    /**
     * Lazy holder: INSTANCE is created when Holder is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static final class Holder {
        public static final RecommendPresenter INSTANCE = new RecommendPresenter();
    }

    public static RecommendPresenter getInstance() {
        return Holder.INSTANCE;
    }

    // 通讯录推荐
    public void loadContacts(@NonNull final ResultCallback callback) {
        // The annotation is not enforced at runtime, so a null callback is checked here and the
        // call does nothing.
        if (callback == null) return;
        if (contacts != null) {
            List<RecContactBO> list = contacts.get();
            if (list != null && list.size() != 0) {
                // Walks backwards so removals do not skip entries. Entries whose status is 0 are
                // removed from the cached list itself, not from a copy.
                for (int i = list.size() - 1; i >= 0; i--) {
                    RecContactBO item = list.get(i);
                    // Example: a cached list with statuses [1, 0, 1] is left holding the two
                    // entries with status 1.
                    if (item.getStatus() == 0) {
                        list.remove(item);
                    }
                }
                // If every entry was removed, the cache counts as a miss and a fresh request is
                // sent.
                if (list.size() != 0) {
                    // 缓存命中
                    callback.onResult(1, list);
                    return;
                }
            }
        }
        // The request's own callback maps the response to the caller's codes: 1 with the parsed
        // list, which can be null for an empty or bad body, or 2 with null.
        RecommendApi.ContactRecommendRequest msg = new RecommendApi.ContactRecommendRequest(true, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                if (result == 1) {
                    CommonStrings.concatWithInt("RecommendPresenter :: RecContactsMsg onResult() RESULT_OK: result = [", result, "]");
                    // 正常结果
                    List<RecContactBO> list = parseContacts((String) obj);
                    callback.onResult(1, list);
                } else {
                    CommonStrings.concatWithInt("RecommendPresenter :: RecContactsMsg onResult() RESULT_FAILED: result = [", result, "]");
                    callback.onResult(2, null);
                }
            }
        });
        HttpManager.getInstance().send(msg);
        // Code 3 is reported right after send returns; whether it comes before or after 1 or 2
        // depends on when HttpManager runs the request's callback.
        callback.onResult(3, null);
    }

    /**
     * Only page 1 with useCache set can be served from the cached result, and only when its
     * friends list is non-empty; every other page goes to the network.
     */
    public void loadFbFriends(final int size, final int page, final boolean useCache, @NonNull final ResultCallback callback) {
        if (callback == null) return;
        if (page == 1 && useCache) {
            if (fbFriends != null) {
                RecFbFriendResult result = fbFriends.get();
                if (result != null) {
                    List<RecFbFriendBO> list = result.friends;
                    if (list != null && list.size() != 0) {
                        // 缓存命中
                        callback.onResult(1, result);
                        return;
                    }
                }
            }
        }
        // On success the body is parsed with parseFbFriends, which yields null for an empty
        // content array or invalid JSON; that null is still passed on with code 1.
        RecommendApi.FbFollowListRequest msg = new RecommendApi.FbFollowListRequest(true, size, page, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                if (result == 1) {
                    RecFbFriendResult rs = parseFbFriends((String) obj);
                    callback.onResult(1, rs);
                } else {
                    callback.onResult(2, null);
                }
            }
        });
        HttpManager.getInstance().send(msg);
        callback.onResult(3, null);
    }

    /**
     * Here from is the page number and show gates the cache, which is used only for page 1; unlike
     * the other loads, no code 3 is reported.
     */
    public void loadFriends(final String source, final int size, final int from, final boolean show, @NonNull final ResultCallback callback) {
        if (callback == null) return;
        if (from == 1 && show) {
            if (friends != null) {
                RecFriendResult result = friends.get();
                if (result != null) {
                    List<RecFriendBO> list = result.list;
                    if (list != null && list.size() != 0) {
                        // 缓存命中
                        callback.onResult(1, result);
                        return;
                    }
                }
            }
        }
        RecommendApi.RecFriendsRequest msg = new RecommendApi.RecFriendsRequest(false, source, size, from, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                if (result == 1) {
                    // The sync time is stored for the current account before parsing, so it is
                    // recorded even if the body then fails to parse.
                    SyncTimeManager.getInstance().saveSyncTime(System.currentTimeMillis());
                    RecFriendResult rs = parseFriends((String) obj);
                    callback.onResult(1, rs);
                } else {
                    callback.onResult(2, null);
                }
            }
        });
        HttpManager.getInstance().send(msg);
    }

    /**
     * Expects {"data":{"list":[...]}}; returns null for an empty body, a missing data object or
     * list, an empty list, or invalid JSON.
     */
    public final List<RecContactBO> parseContacts(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            JSONArray array = dataObj.getJSONArray("list");
            if (array == null || array.length() == 0) {
                return null;
            }
            List<RecContactBO> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject objectGet = array.getJSONObject(i);
                    // optString gives "" for a missing key, so absent fields become empty strings
                    // rather than null.
                    String uid = objectGet.optString("uid");
                    String ccc = objectGet.optString("ccc");
                    String phone = objectGet.optString("phone");
                    String name = objectGet.optString("name");
                    String nickName = objectGet.optString("nickname");
                    String face = objectGet.optString("face");
                    String isV = objectGet.optString("is_verified");
                    String level = objectGet.optString("level");
                    String relation = objectGet.optString("relation");
                    String wornBadge = objectGet.optString("worn_badge");
                    RecContactBO contactBO = new RecContactBO();
                    contactBO.setId(uid);
                    contactBO.setRegion(ccc);
                    contactBO.setPhone(phone);
                    contactBO.setRemark(name);
                    contactBO.setNickname(nickName);
                    contactBO.setAvatarUrl(face);
                    contactBO.setWornBadge(wornBadge);
                    // An empty is_verified defaults to verify type 2; a non-numeric value throws,
                    // and the catch below drops the whole entry.
                    contactBO.setVerifyType(TextUtils.isEmpty(isV) ? 2 : Integer.parseInt(isV));
                    contactBO.setLevel(level);
                    // The banned flag is set only when relation is present; otherwise the object
                    // keeps its default. A non-numeric relation also drops the entry.
                    if (!TextUtils.isEmpty(relation)) {
                        boolean bBlack = AccountInfo.isBannedCodeA(Integer.parseInt(relation));
                        contactBO.setBanned(bBlack);
                    }
                    list.add(contactBO);
                } catch (Exception e) {
                    // malformed entries are skipped silently
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads data.content and data.more; returns null for an empty body, invalid JSON, a missing
     * content array or an empty one, and in each of those cases more is not returned.
     */
    public final RecFbFriendResult parseFbFriends(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject dataObj = jsonObject.getJSONObject("data");
                JSONArray array = dataObj.getJSONArray("content");
                String more = dataObj.optString("more");
                RecFbFriendResult result = new RecFbFriendResult();
                result.more = more;
                if (array == null || array.length() == 0) {
                    return null;
                }
                List<RecFbFriendBO> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject objectGet = array.getJSONObject(i);
                        String fbid = objectGet.optString("fbid");
                        String fbName = objectGet.optString("fbname");
                        String uid = objectGet.optString("uid");
                        String nickname = objectGet.optString("nickname");
                        String face = objectGet.optString("face");
                        String is_verified = objectGet.optString("is_verified");
                        String level = objectGet.optString("level");
                        String relation = objectGet.optString("relation");
                        RecFbFriendBO bo = new RecFbFriendBO();
                        bo.setId(uid);
                        // The Facebook name goes into remark and the app nickname into name.
                        bo.setRemark(fbName);
                        bo.setName(nickname);
                        bo.setAvatarUrl(face);
                        bo.setVerifyType(TextUtils.isEmpty(is_verified) ? 2 : Integer.parseInt(is_verified));
                        bo.setLevel(level);
                        if (!TextUtils.isEmpty(relation)) {
                            boolean bBlack = AccountInfo.isBannedCodeA(Integer.parseInt(relation));
                            bo.setBanned(bBlack);
                        }
                        list.add(bo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                result.friends = list;
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike the other two parsers, an empty list array still yields a result holding an empty
     * list plus the paging and count fields; a missing list array or invalid JSON yields null.
     */
    public final RecFriendResult parseFriends(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            JSONArray array = dataObj.getJSONArray("list");
            String more = dataObj.optString("more");
            String total = dataObj.optString("total");
            String contactsTotal = dataObj.optString("contacts_total"); // 通讯录数量
            String fbTotal = dataObj.optString("fb_total"); // FB好友数量
            RecFriendResult result = new RecFriendResult();
            result.more = more;
            result.total = total;
            result.contactsTotal = contactsTotal;
            result.fbTotal = fbTotal;
            // cursor, page and extra are copied as strings, each empty when its key is absent.
            result.cursor = dataObj.optString("cursor");
            result.page = dataObj.optString("page");
            result.extra = dataObj.optString("extra");
            List<RecFriendBO> list = new ArrayList<>();
            if (array != null && array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject objectGet = array.getJSONObject(i);
                        String uid = objectGet.optString("uid");
                        String source = objectGet.optString("source");
                        String nickname = objectGet.optString("nickname");
                        String face = objectGet.optString("face");
                        String isV = objectGet.optString("is_verified");
                        String level = objectGet.optString("level");
                        String wornBadge = objectGet.optString("worn_badge");
                        RecFriendBO bo = new RecFriendBO();
                        bo.setId(uid);
                        bo.setSource(source);
                        bo.setName(nickname);
                        bo.setAvatarUrl(face);
                        // An empty is_verified defaults to 2; a non-numeric one throws, and the
                        // entry is logged and skipped.
                        bo.setVerifyType(TextUtils.isEmpty(isV) ? 2 : Integer.parseInt(isV));
                        bo.setLevel(level);
                        bo.setWornBadge(wornBadge);
                        list.add(bo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            result.list = list;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
