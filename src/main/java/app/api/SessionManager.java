/*
 * Keeps one process-wide SessionManager, made in the static block, that holds the session token
 * and visitor password, persists each to its own store, and judges from a server status code
 * whether a response failed. BaseSessionMsg subclasses describe a request through chains of
 * overridable getters. prepareBody turns them into a URL, device headers and, for POST, a body
 * signed with an MD5 over the sorted parameters. Each request's SessionMsgListener then calls
 * doSessionCheck, checkRiskStatus, checkGuestStatus and parseResult. AuthTokenMsg, sent by
 * sendRequest, fetches a new token and keeps it through setToken, while the optional listener
 * supplies device ids and common body parameters and hears session failures.
 */
package app.api;

import android.text.TextUtils;

import app.share.SignedUrlBuilder;
import app.recharge2.ParamEncoder;

import app.log2.CommonStrings;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.core.SessionUtil;
import app.net.callback.JsonResponseCallback;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import b.a.a.config.ConfigManager;
import app.social.facebook.CheezFlavorConfig;
import app.task.BackgroundExecutor;
import app.util.HashUtils;
import app.util.ToastUtils;

import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.StatHttpMsg;
import com.app.livecommon.R;
import com.app.network.NetworkLiveData;
import app.network.ResponseContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SessionManager {
    public static final String appId;
    public static final String appSecret;
    public static SessionManager INSTANCE;
    /**
     * Starts from the token persisted under "_tk", or empty when none was saved; getToken retries
     * the load while it stays empty.
     */
    public String token = ConfigManager.getInstance().getString("_tk", "");
    public String visitorPwd = "";
    /**
     * Optional. While it is null, session failures reach no one, the smid and afid headers are
     * empty, and POST bodies get no common leading parameters.
     */
    public SessionUtil listener;

    static {
        ((CheezFlavorConfig) LiveMeCommonFlavor.flavorImpl).getAppId();
        appId = "YOUR_APP_ID";
        ((CheezFlavorConfig) LiveMeCommonFlavor.flavorImpl).getAppSecret();
        appSecret = "YOUR_APP_SECRET";
        // Created last in the static block, so appId and appSecret are set before the constructor
        // runs; loading the class builds the singleton.
        INSTANCE = new SessionManager();
    }

    public SessionManager() {
        // With no saved token but a logged-in user, status 410 is reported to doSessionCheck. The
        // check runs later on a background thread, so it reaches the listener only if one has been
        // assigned by then.
        if (TextUtils.isEmpty(this.token) && UserSession.instance.isLoggedIn()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doSessionCheck("", 410, "");
                }
            });
        }
    }

    /**
     * Returns false when the status means the request failed; 201, 402, 410 and 444
     * are also handed to the session listener.
     */
    public boolean doSessionCheck(String url, int status, String rawResponse) {
        // Every non-200 status is logged with its URL and raw body before it is classified.
        if (status != 200) {
            CommonStrings.appendAll(
                    new StringBuilder().append("doSessionCheck: url = ").append(url).append(", status = ").append(status)
                            .append(", rawResponse = "),
                    rawResponse, "SessionManager");
        }
        boolean result = true;
        switch (status) {
            case 200:
                return result;
            case 201:
            case 402:
            case 410:
            case 444:
                // Session-level codes: the listener, if set, is told first, and then the response
                // counts as failed.
                SessionUtil sessionListener = this.listener;
                if (sessionListener != null) {
                    sessionListener.doSessionCheck(url, status, rawResponse);
                }
                result = false;
                break;
            case 50:
            case 221:
            case 222:
            case 223:
            case 224:
            case 231:
            case 301:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 408:
            case 413:
            case 431:
            case 432:
            case 433:
            case 451:
            case 452:
            case 453:
            case 454:
            case 455:
            case 456:
            case 688:
            case 801:
            case 888:
            case 1001:
            case 1002:
            case 1003:
            case 1005:
            case 1006:
            case 1008:
            case 1101:
            case 1102:
            case 1241:
            case 2006:
            case 2442:
            case 2451:
            case 3001:
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4100:
            case 5001:
            case 5002:
            case 5003:
            case 12004:
            case 12053:
            case 12054:
            case 35210:
            case 35211:
            case 35212:
            case 35213:
            case 35214:
            case 35215:
            case 35221:
            case 35231:
            case 35232:
            case 41311:
            case 41312:
            case 41313:
            case 41314:
            case 50001:
            case 50002:
            case 50003:
            case 50004:
            case 50008:
            case 50009:
            case 50010:
            case 50800:
            case 50801:
            case 50802:
            case 51000:
            case 52000:
            case 3000001:
                // Every code listed above is accepted and leaves result true. For example, 4100
                // passes here so that checkGuestStatus, which reads the same top-level status, can
                // act on it.
                break;
            case 500:
            default:
                // 500 and any unlisted code, such as 999, make the response fail.
                result = false;
                break;
        }

        return result;
    }

    public String getToken() {
        // Reloads from the store only while the field is empty, passing the empty value as the
        // default so that a missing key keeps it empty.
        if (TextUtils.isEmpty(this.token)) {
            this.token = ConfigManager.getInstance().getString("_tk", this.token);
        }
        return this.token;
    }

    public void setToken(String token) {
        CommonStrings.concat("setToken = ", token);
        this.token = token;
        // Persisted under the same key that the field initializer and getToken load from, so the
        // token outlives this instance.
        ConfigManager.getInstance().setString("_tk", this.token);
    }

    public void setVisitorPwd(String pwd) {
        CommonStrings.join("setVisitorPwd = ", pwd, "SessionManager");
        this.visitorPwd = pwd;
        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
        String value = this.visitorPwd;
        // Written both to the preferences editor and to PrefsCache's own map under
        // "visitor_temp_pwd", the key getVisitorPwd reads back.
        prefs.editor.putString("visitor_temp_pwd", value);
        prefs.put("visitor_temp_pwd", (Object) value);
    }

    public void sendRequest(ResultCallback cb) {
        // AuthTokenMsg is an inner class, so it is bound to this instance and its parseResult
        // stores the new token here.
        HttpManager.getInstance().send(new AuthTokenMsg(cb));
    }

    public String parseToken(String jsonStr) {
        // Returns "" for empty input, a status other than 200, malformed JSON or a missing data
        // object (getJSONObject throws and the catch handles it). For example,
        // {"status":200,"data":{"token":"x"}} gives "x", and {"status":410} gives "".
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        try {
            JSONObject respObj = new JSONObject(jsonStr);
            if (respObj.optInt("status") == 200) {
                return respObj.getJSONObject("data").optString("token");
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public String parseAccessToken(String jsonStr) {
        // Same rules as parseToken, but reads data.access_token.
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        try {
            JSONObject respObj = new JSONObject(jsonStr);
            if (respObj.optInt("status") == 200) {
                return respObj.getJSONObject("data").optString("access_token");
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getVisitorPwd() {
        // Lazy reload as in getToken, here from PrefsCache under "visitor_temp_pwd".
        if (TextUtils.isEmpty(this.visitorPwd)) {
            this.visitorPwd = PrefsCache.getInstance(AppState.application).getString("visitor_temp_pwd", "");
        }
        CommonStrings.appendAll(CommonStrings.builder("getVisitorPwd = "), this.visitorPwd, "SessionManager");
        return this.visitorPwd;
    }

    /**
     * Builds a fresh map on each call, so t is the current time of each request; prepareBody puts
     * these entries into the request headers, not the URL.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("d", CommonsSDK.getAndroidId(AppState.application));
        map.put("t", "" + System.currentTimeMillis());
        map.put("xd", CommonsSDK.getEncodedDeviceKey());
        SessionUtil smidSource = this.listener;
        // smid and afid come from the listener and are empty strings without one, so the map
        // always holds all five keys.
        map.put("smid", smidSource == null ? "" : smidSource.getDeviceInfo());
        SessionUtil afidSource = this.listener;
        map.put("afid", afidSource != null ? afidSource.getAppsFlyerUid() : "");
        return map;
    }

    /**
     * Base for API requests: subclasses override one link of each getter chain, and prepareBody
     * and SessionMsgListener read the flags and results kept here.
     */
    public abstract static class BaseSessionMsg extends StatHttpMsg {
        /**
         * Default callback that drops results. notifyResult calls it whenever liveData is null
         * without checking it for null, so it must stay non-null, which setCallback ensures.
         */
        public ResultCallback callback3 = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObj) {
            }
        };
        /**
         * Gates debug logging and the startTime2 stamp that the interval logs use.
         */
        public boolean debugEnabled = false;
        /**
         * true sends a POST with a signed text body; false sends a GET with the signature on the
         * URL.
         */
        public boolean usePost = true;
        /**
         * When false, prepareBody adds no sig to either the body or the URL.
         */
        public boolean signEnabled = true;
        /**
         * When true, SessionMsgListener reads the top-level status and runs doSessionCheck on it.
         */
        public boolean parseJson = true;
        /**
         * Raw response, decrypted text or error string; handed to the callback or to liveData as
         * the result object.
         */
        public Object responseBody;
        public boolean canBatch = false;
        public int retryCount2 = 0;
        public int state = 0;
        public boolean checkResponse = true;
        public String tag2 = "";
        /**
         * Set only in prepareBody when debugEnabled; the listener's interval logs subtract it from
         * the current time.
         */
        public long startTime2;
        /**
         * Set by onEnqueued. A value of 0 means the request was never enqueued, which keeps the
         * queue-time event from being sent.
         */
        public long queueStartTime = 0;
        public boolean batched = false;
        /**
         * When set, notifyResult posts to it instead of calling callback3.
         */
        public NetworkLiveData<ResponseContext> liveData;
        /**
         * One object per request, reused for every notification: the URL, codes and content are
         * written into it in place.
         */
        public ResponseContext result = new ResponseContext();

        /**
         * prepareBody reads query parameters through this method, so overriding either getParams
         * or getParamMap works.
         */
        @Deprecated
        public Map<String, String> getParams() {
            return getParamMap();
        }

        /**
         * The query parameters as some requests name getParams.
         */
        public Map<String, String> getParamMap() {
            // null makes addParams add nothing, so the URL keeps only its own parameters.
            return null;
        }

        /**
         * The encoded POST parameters. Requests give them under one of the names getTextParam,
         * getPostParams, getBody, getEncodedParams and getPostData, each of which defaults to the
         * next, or, when they name their URL otherwise, as getBaseUrlPath.
         */
        public String getPostParams() {
            return getBody();
        }

        public String getBody() {
            return getEncodedParams();
        }

        public String getEncodedParams() {
            return getPostData();
        }

        public String getPostData() {
            return getBaseUrlPath();
        }

        /**
         * The request's URL. Requests give it under one of the names getToken, getPath, getUrl,
         * getUrlPath, getRequestUrl, getRequestPath, getKey and getApiPath, each of which defaults
         * to the next, or, when they use none of them, as getBaseUrlPath.
         */
        public String getBaseUrl() {
            return getToken();
        }

        /**
         * Overrides the superclass getToken so that the URL chain passes through it.
         */
        @Override
        public String getToken() {
            return getPath();
        }

        public String getPath() {
            return getUrl();
        }

        public String getUrl() {
            return getUrlPath();
        }

        public String getUrlPath() {
            return getRequestUrl();
        }

        public String getRequestUrl() {
            return getRequestPath();
        }

        public String getRequestPath() {
            return getKey();
        }

        public String getKey() {
            return getApiPath();
        }

        public String getApiPath() {
            return getBaseUrlPath();
        }

        /**
         * The URL of a request that names it no other way, or else its POST parameters.
         */
        public String getBaseUrlPath() {
            // Returning null leaves getBaseUrl empty, and prepareBody then throws, so every
            // request that is sent must override some link of the URL chain. Overriding only this
            // one makes the same value both the URL and, under POST, the body text.
            return null;
        }

        public BaseSessionMsg(boolean enableStat) {
            super("", enableStat, false);
            // Each request gets its own SessionMsgListener bound to it, so response handling
            // writes into this request's fields.
            this.callback2 = new SessionMsgListener(this);
            this.callback = this.httpListener;
        }

        /**
         * Parses the response body and returns the result code handed to the callback (1 success,
         * 2 failure). Requests give the parser under one of the names parseResult, setVisitorPwd,
         * parseResponse and parseBody, each of which defaults to the next.
         */
        public int parseResult(String response) {
            return setVisitorPwd(response);
        }

        public int setVisitorPwd(String response) {
            return parseResponse(response);
        }

        public int parseResponse(String response) {
            return parseBody(response);
        }

        public int parseBody(String response) {
            // Default failure: a request that overrides no parser always reports 2, and the
            // listener then calls onDone.
            return 2;
        }

        public BaseSessionMsg(boolean enableStat, boolean retry) {
            super("", enableStat, retry);
            // Same wiring as the one-flag constructor; only the last superclass argument differs.
            this.callback2 = new SessionMsgListener(this);
            this.callback = this.httpListener;
        }

        public final void onDone() {
        }

        public void setCallback(ResultCallback cb) {
            // null is replaced by a callback that drops results, so notifyResult can call onResult
            // without a null check.
            if (cb != null) {
                this.callback3 = cb;
            } else {
                this.callback3 = new NoopCallback(this);
            }
        }

        /**
         * The same as setCallback: sets the callback before the request is sent.
         */
        public void sendRequest(ResultCallback cb) {
            setCallback(cb);
        }

        public void debugLog(String message) {
            String line = this.tag + " tag=" + hashCode() + ", " + message;
        }

        public String getTextParam() {
            // First link of the POST body chain; prepareBody reads the body only through this
            // method.
            return getPostParams();
        }

        @Override
        public boolean buildCommonParams() {
            // Superclass hook. All request building happens in prepareBody, and this passes on its
            // true result or its thrown exception.
            return prepareBody();
        }

        /**
         * Builds the URL, headers and body; requests that add a body of their own override it.
         */
        public boolean prepareBody() {
            if (this.debugEnabled) {
                this.startTime2 = System.currentTimeMillis();
                StringBuilder sb = CommonStrings.builder("build ");
                sb.append(getBaseUrl());
                sb.append(" at ");
                sb.append(getClass().getSimpleName());
                debugLog(sb.toString());
            }
            // An empty or null URL skips everything below and ends in the NullPointerException at
            // the bottom.
            String baseUrl = getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                // result.message keeps the base URL before parameters and signing are added.
                this.result.message = baseUrl;
                SignedUrlBuilder urlWrapper = new SignedUrlBuilder(baseUrl, true);
                // Query parameters from getParams are merged into the builder's map, which is
                // later used for signing and for the GET body.
                addParams(urlWrapper, getParams());
                Map<String, String> commonHeaders = SessionManager.INSTANCE.buildCommonParams();
                // Device and time values from buildCommonParams travel as headers for both
                // methods.
                this.headers.putAll(commonHeaders);
                // The unsigned URL. The GET branch replaces it after signing; the POST branch
                // keeps it, since its signature goes in the body.
                this.url = urlWrapper.toString();
                if (this.usePost) {
                    this.method = HttpMsg.Method.POST;
                    SessionUtil sessionListener = SessionManager.INSTANCE.listener;
                    // The body starts with the listener's common parameters. With common
                    // parameters c=1 and a postParam of a=2, it becomes c=1&a=2.
                    String textParam = sessionListener == null ? "" : sessionListener.buildCommonParams();
                    String postParam = getTextParam();
                    if (!TextUtils.isEmpty(postParam)) {
                        textParam = CommonStrings.concat3(textParam, "&", postParam);
                    }
                    if (this.signEnabled) {
                        HashMap paramsMap = ParamEncoder.parseQuery(textParam);
                        // URL parameters are merged over the body's, so on a duplicate key the URL
                        // value is the one signed. sig itself is not part of the signed data,
                        // because it is appended afterwards.
                        paramsMap.putAll(urlWrapper.params);
                        // The signature is the MD5 hex of the sorted merged parameters followed by
                        // a fixed salt, appended to the body as &sig=<hex>.
                        textParam = CommonStrings.concat3(textParam, "&sig=",
                                HashUtils.md5Hex(SignedUrlBuilder.buildSortedQuery(paramsMap) + "YOUR_SIGN_SALT"));
                    }
                    if (this.debugEnabled) {
                        String thisLine = " this = " + this;
                        String paramLine = " textParam == " + textParam + " \r\n getBaseUrl() == " + getBaseUrl();
                    }
                    // The finished POST body is kept in the inherited fileName field.
                    this.fileName = textParam;
                } else {
                    this.method = HttpMsg.Method.GET;
                    if (this.signEnabled) {
                        urlWrapper.sign();
                        this.url = urlWrapper.toString();
                    }
                    // For GET, fileName holds the builder's parameters, encoded after signing.
                    this.fileName = ParamEncoder.encode(urlWrapper.params);
                }
                long queueTime = System.currentTimeMillis() - this.queueStartTime;
                // Reports queue time for roughly one request in a hundred
                if (queueTime > 0 && this.queueStartTime != 0 && System.currentTimeMillis() % 1000 % 100 == 0) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("url", baseUrl);
                    eventMap.put("queue_time", "" + queueTime);
                    eventMap.put("can_batch", this.canBatch + "");
                    eventMap.put("is_batch",
                            this.canBatch ? CommonStrings.appendBoolean(new StringBuilder(), this.batched, "") : "false");
                    eventMap.put("area", UserSession.instance.getAccount().getArea());
                    ((ChatWindowHost) AppState.config).trackEvent("kewl_http_msg_time", eventMap, false, true, false);
                }
                return true;
            }
            // A request without a URL fails here, before anything is sent.
            throw new NullPointerException("bad getBaseUrl");
        }

        @Override
        public void onEnqueued() {
            // Stamps the enqueue time that prepareBody measures queue time from, and clears
            // batched for this send.
            this.batched = false;
            this.queueStartTime = System.currentTimeMillis();
        }

        public static void showToast(final int text) {
            // The toast runs as a task on BackgroundExecutor rather than on the caller's thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastRes(AppState.getAppContext(), text, 1);
                }
            });
        }

        /**
         * Only a top-level status of 4100 fails; a null resp or a missing status counts as 200 and
         * passes. On 4100, a guest calling live/beamAccess or home/getprofile gets no toast, and
         * every other case gets guest_waring, but both return false. For example, a non-guest with
         * 4100 sees the toast. Any exception returns true.
         */
        public final boolean checkGuestStatus(JSONObject resp, String url) {
            try {
                int status = 200;
                if (resp != null) {
                    status = resp.optInt("status", status);
                }
                if (status != 4100) {
                    return true;
                }
                if (!UserSession.instance.isGuest() || TextUtils.isEmpty(url)
                        || !(url.contains("live/beamAccess") || url.contains("home/getprofile"))) {
                    showToast(R.string.guest_waring);
                } else if (this.debugEnabled) {
                    debugLog("checkGuestStatus: no toast " + url);
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        /**
         * Reads status from the nested data object, not the top level. 50800, 50801 and 50802 each
         * fail, showing their own toast when isToast is set. Any other value, a missing data
         * object or an exception passes.
         */
        public static boolean checkRiskStatus(JSONObject resp, boolean isToast) {
            try {
                int status = 200;
                if (resp != null) {
                    JSONObject data = resp.optJSONObject("data");
                    if (data != null) {
                        status = data.optInt("status", status);
                    }
                }
                if (status == 50800) {
                    if (isToast) {
                        showToast(R.string.risk_freeze);
                    }
                    return false;
                } else if (status == 50801) {
                    if (isToast) {
                        showToast(R.string.risk_other);
                    }
                    return false;
                } else if (status != 50802) {
                    return true;
                } else {
                    if (isToast) {
                        showToast(R.string.risk_highfrequency);
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        public void addParams(SignedUrlBuilder urlWrapper, Map<String, String> params) {
            // null or empty input adds nothing; otherwise each entry overwrites any same key
            // already in the builder's map.
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    urlWrapper.params.put(key, params.get(key));
                }
            }
        }

        @Override
        public void parseResponse(JSONObject obj) {
            // Only JsonResponseCallback callbacks get the parsed object here; plain
            // ResultCallbacks get their result from notifyResult.
            ResultCallback cb = this.callback3;
            if (cb != null && (cb instanceof JsonResponseCallback)) {
                ((JsonResponseCallback) cb).onJsonResult(obj);
            }
        }

        /**
         * Called when the request fails in transport; requests name it onError or onError2.
         */
        public void onException(Exception e) {
            onError(e);
        }

        public void onError(Exception e) {
            onError2(e);
        }

        /**
         * Does nothing by default. The listener's onError still sets the error code and notifies 2
         * after this chain returns.
         */
        public void onError2(Exception e) {
        }

        /**
         * Drops every result: the callback of a request made without one.
         */
        public static class NoopCallback extends app.api.NoopCallback {
            public NoopCallback(BaseSessionMsg msg) {
                super(msg);
            }

            public NoopCallback() {
                // The no-argument form passes null, which the base constructor ignores, just as it
                // ignores any request.
                super(null);
            }
        }
    }

    /**
     * A request as some requests name their base class: the same as BaseSessionMsg.
     */
    public abstract static class HttpRequest extends BaseSessionMsg {
        /**
         * Only the one-flag constructor is offered, so subclasses always get false as the last
         * superclass argument.
         */
        public HttpRequest(boolean enableStat) {
            super(enableStat);
        }
    }

    /**
     * Inner class, so it must be created through a SessionManager instance, as sendRequest does,
     * and it writes the token back to that instance.
     */
    public class AuthTokenMsg extends BaseSessionMsg {
        public AuthTokenMsg(ResultCallback cb) {
            // enableStat is false. The null handling of setCallback is repeated inline, because
            // the constructor sets callback3 directly.
            super(false);
            if (cb != null) {
                this.callback3 = cb;
            } else {
                this.callback3 = new NoopCallback(this);
            }
        }

        /** Keeps the token that the refresh gives. */
        @Override
        public int parseResult(String response) {
            // Overrides the top of the parser chain directly. For example,
            // {"status":200,"data":{"token":"abc"}} stores abc and returns 1, while any response
            // without a token keeps the old token and returns 2.
            String token = SessionManager.this.parseToken(response);
            if (!TextUtils.isEmpty(token)) {
                SessionManager.this.setToken(token);
            }
            return TextUtils.isEmpty(token) ? 2 : 1;
        }

        @Override
        public String getBaseUrl() {
            // A bare path with no host, handed to SignedUrlBuilder. usePost keeps its default of
            // true, so this request is a POST.
            return CommonStrings.appendToString(new StringBuilder(), "/user/authToken");
        }

        @Override
        public Map<String, String> getParams() {
            // No query parameters, and (below) no body of its own: the POST body is just the
            // listener's common parameters plus sig.
            return null;
        }

        @Override
        public String getPostParams() {
            return null;
        }
    }
}
