/*
 * Packs several queued session requests into one signed POST to the batch call endpoint, and when
 * the batch fails it sends every child request back out on its own. buildCommonParams builds the
 * whole body and gives each child an rid of "a" plus its msgId. BatchResponseCallback, attached in
 * the constructor, later looks up each child's result by that same rid. The error paths in
 * handleResponseError and addBatchMessageBack report statistics and then hand each child to
 * addMessageBack, which clears its batched flag and resends it through HttpManager. msgId lookups
 * and cancellation are answered from the child list.
 */
package app.jsbridge.batch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.SessionUtil;
import app.context.AppState;
import app.network.NetworkTypeProvider;
import app.util.HashUtils;
import app.share.SignedUrlBuilder;
import app.stats2.BatchTotalReporter;
import app.stats2.HttpErrorReporter;
import app.api.UserSession;
import app.api.SessionManager;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.StatHttpMsg;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchHttpMessage extends StatHttpMsg {
    /**
     * When true, the callback reads the response's status field and runs the session check; when
     * false, status keeps its default of 200, so the callback's 404 branch is never taken.
     */
    public boolean checkSession;
    /**
     * Gates timing and debug messages, and is the only thing that causes startTime3 to be set.
     */
    public boolean debugEnabled;
    /** The batch answer comes AES-encrypted in "ct" and must be decrypted first; off unless set. */
    public boolean decryptResponse;
    /**
     * Child requests carried by this batch. The constructor iterates the list, so it must not be
     * null, and the response is matched back to it by msgId.
     */
    public List<SessionManager.BaseSessionMsg> msgList;
    /**
     * Queue length reported with the batch statistics; the sampled success event substitutes the
     * batch size when this is 0.
     */
    public int queueSize;
    /**
     * When true, buildCommonParams appends a sig parameter and keeps the unsigned body in
     * textParamForLog.
     */
    public boolean signRequests;
    /**
     * Start time in milliseconds, set in buildCommonParams only when debugEnabled and otherwise 0;
     * it feeds both the uniqid hash and the elapsed-time debug logs.
     */
    public long startTime3;
    /**
     * Unsigned body text kept for the json err diagnostics in handleResponseError; it stays empty
     * when signing is off.
     */
    public String textParamForLog;
    /**
     * Only the POST path produces a request; with this false, buildCommonParams throws.
     */
    public boolean usePost;

    /**
     * Defaults to a signed POST with the session check on and debug off, and installs
     * BatchResponseCallback as callback2 so that the batch answer is routed to it.
     */
    public BatchHttpMessage(boolean saveFile, List<SessionManager.BaseSessionMsg> msgList) {
        super("", saveFile, false);
        this.debugEnabled = false;
        this.usePost = true;
        this.signRequests = true;
        this.checkSession = true;
        this.textParamForLog = "";
        this.queueSize = 0;
        this.msgList = msgList;
        this.reportV2Enabled = true;
        this.callback2 = new BatchResponseCallback(this);
        this.callback = this.httpListener;
        // Marks each child as batched; addMessageBack clears the flag again when a child is sent
        // back out alone.
        for (SessionManager.BaseSessionMsg msg : this.msgList) {
            msg.batched = true;
        }
    }

    /**
     * Path of the batch endpoint; the callback also passes it to the session check, and
     * handleResponseError signs against it.
     */
    public String getBaseUrlPath() {
        return CommonStrings.appendAndBuild(new StringBuilder(), "/batch/call");
    }

    public void onStatusChanged(Object obj) {
    }

    @Override
    public boolean buildCommonParams() throws Exception {
        if (this.debugEnabled) {
            this.startTime3 = System.currentTimeMillis();
            logDebug(CommonStrings.builder("build ").append(getBaseUrlPath()).append(" at ").append(BatchHttpMessage.class.getSimpleName()).toString());
        }
        try {
            String baseUrl = getBaseUrlPath();
            // An empty path or an empty child list is rejected with NullPointerException, which
            // the catch below logs and rethrows.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new NullPointerException("bad getBaseUrl");
            } else if (this.msgList == null || this.msgList.size() <= 0) {
                throw new NullPointerException("empty msgList");
            } else {
                Map<String, String> params = SessionManager.INSTANCE.buildCommonParams();
                // Session-wide common parameters travel as headers, while the listener's form
                // parameters open the body text.
                this.headers.putAll(params);
                if (this.usePost) {
                    this.method = HttpMsg.Method.POST;
                    SessionUtil sessionParams = SessionManager.INSTANCE.listener;
                    // uniqid hashes the network type, this message's msgId and startTime3
                    // together; with debug off startTime3 is 0, so two builds of the same message
                    // on the same network give the same value.
                    String textParam = (sessionParams != null ? sessionParams.buildCommonParams() : "") + "&uniqid=" + HashUtils.md5Hex(NetworkTypeProvider.getNetworkType() + this.msgId + this.startTime3);
                    JSONArray pJsonArray = new JSONArray();
                    for (SessionManager.BaseSessionMsg msg : this.msgList) {
                        // Null children are skipped and get no entry in the array.
                        if (msg == null) {
                            continue;
                        } else {
                            JSONObject bodyJsonObj = new JSONObject();
                            // A child whose own buildCommonParams returns false, or whose method
                            // is neither POST nor GET, still gets an entry, but with an empty
                            // body.
                            if (msg.buildCommonParams()) {
                                HttpMsg.Method method2 = msg.method;
                                if (method2 == HttpMsg.Method.POST || method2 == HttpMsg.Method.GET) {
                                    HashMap<String, String> childParams = new HashMap<>();
                                    Map<String, String> sub = msg.getParams();
                                    if (sub != null) {
                                        childParams.putAll(sub);
                                    }
                                    // Parsed text parameters go in after the map parameters, so on
                                    // a shared key the text value wins; for example, map a=1 and
                                    // text a=2 put a=2 in the body.
                                    childParams.putAll(ParamEncoder.parseQuery(msg.getTextParam()));
                                    if (childParams.size() > 0) {
                                        for (Map.Entry<String, String> entry : childParams.entrySet()) {
                                            if (entry != null) {
                                                bodyJsonObj.put(entry.getKey(), entry.getValue());
                                            }
                                        }
                                    }
                                }
                            }
                            JSONObject childJson = new JSONObject();
                            // The rid is "a" plus the child's msgId, so msgId 42 gives "a42"; the
                            // callback finds this child's result under the same key in
                            // data.content.
                            childJson.put("rid", "a" + msg.msgId);
                            childJson.put("api", msg.getBaseUrl());
                            childJson.put("timeout", 0);
                            childJson.put("body", bodyJsonObj);
                            childJson.put("auto_pub", 1);
                            childJson.put("auto_auth", 1);
                            pJsonArray.put(childJson);
                        }
                    }
                    // The JSON array is appended as the p parameter after the common parameters,
                    // with no further encoding here.
                    String str = textParam + "&p=" + pJsonArray.toString();
                    SignedUrlBuilder urlBuilder = new SignedUrlBuilder(baseUrl, true);
                    if (this.signRequests) {
                        this.textParamForLog = str;
                        // The signature covers every body parameter plus the url builder's own
                        // parameters, sorted into one query and MD5-hashed with a constant suffix;
                        // handleResponseError repeats this recipe when logging a json error.
                        HashMap<String, String> allParams = ParamEncoder.parseQuery(str);
                        allParams.putAll(urlBuilder.params);
                        str = str + "&sig=" + HashUtils.md5Hex(SignedUrlBuilder.buildSortedQuery(allParams) + "SIGN_SALT");
                    }
                    if (this.debugEnabled) {
                        String thisLog = " this = " + this;
                        String paramLog = " textParam == " + str + " \r\n getBaseUrl() == " + getBaseUrlPath();
                    }
                    // fileName carries the body text of the request; addMessageBack logs a child's
                    // fileName as its request text.
                    this.fileName = str;
                    this.url = urlBuilder.toString();
                    return true;
                }
                // GET is set up and signed but always ends in a NullPointerException, so only POST
                // completes.
                this.method = HttpMsg.Method.GET;
                SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder(baseUrl, true);
                if (this.signRequests) {
                    signedUrlBuilder.sign();
                }
                this.url = signedUrlBuilder.toString();
                throw new NullPointerException("暂时不支持get请求");
            }
        } catch (Exception ex) {
            // Logs under beforeRequestStart before rethrowing, so the caller still sees the
            // original exception.
            logBatch("beforeRequestStart", CommonStrings.builder("paramerr ").append(ex.toString()).toString());
            throw ex;
        }
    }

    @Override
    public boolean parseToken(@NonNull String tag) {
        List<SessionManager.BaseSessionMsg> list = this.msgList;
        if (list != null && list.size() > 0) {
            for (SessionManager.BaseSessionMsg sub : this.msgList) {
                if (sub != null && TextUtils.equals(tag, sub.tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setQueueSize(int queueSize2) {
        this.queueSize = queueSize2;
    }

    /**
     * Builds the text as tag= plus this object's hashCode, followed by the message.
     */
    public void logDebug(String log) {
        // The message is only built; nothing is written out
        CommonStrings.builder("tag=").append(hashCode()).append(", ").append(log).toString();
    }

    /**
     * Logs under the tag BatchHttpMessage:: plus subTag through the shared logger.
     */
    public final void logBatch(String subTag, String logPref) {
        KewlLiveLogger.log("BatchHttpMessage::" + subTag, logPref);
    }

    /**
     * Handles a batch-level failure: it logs the code, the content and the child count (-1 when
     * the list is null), reports a failed batch total, and sends every child back with canBatch
     * false.
     */
    public final void handleResponseError(int responseCode, String content) {
        StringBuilder builder = new StringBuilder().append("responseCode = ").append(responseCode).append(" content = ")
                .append(content).append(" ");
        List<SessionManager.BaseSessionMsg> list = this.msgList;
        String logText = builder.append(list == null ? -1 : list.size()).toString();
        logBatch("addBatchMessageBack", logText);
        new BatchTotalReporter().reportBatchTotal(false, 0, 0, this.queueSize);
        // The callback passes json err: plus the raw text when the answer can't be parsed or lacks
        // data.content; such failures are reported with code 1321, and the signing inputs are
        // logged so the signature can be rechecked.
        if (content.contains("json err")) {
            responseCode = 1321;
            try {
                KewlLiveLogger.log("Batch json error", "uid: " + UserSession.instance.getUid());
                KewlLiveLogger.log("Batch json error", "context: " + content);
                KewlLiveLogger.log("Batch json error", "mTextParmForLog: " + this.textParamForLog);
                // Rebuilds the signature the same way buildCommonParams does, from textParamForLog
                // and a fresh url builder.
                SignedUrlBuilder urlBuilder = new SignedUrlBuilder(getBaseUrlPath(), true);
                HashMap<String, String> allParams = ParamEncoder.parseQuery(this.textParamForLog);
                allParams.putAll(urlBuilder.params);
                for (Map.Entry<String, String> entry : allParams.entrySet()) {
                    KewlLiveLogger.log("Batch json error",
                            "key:" + entry.getKey() + " value:" + entry.getValue());
                }
                KewlLiveLogger.log("Batch json error", "sign: " + HashUtils.md5Hex(SignedUrlBuilder.buildSortedQuery(allParams) + "SIGN_SALT"));
            } catch (Exception e) {
                // Diagnostic logging only; failures are ignored
            }
        }
        HttpErrorReporter reporter = new HttpErrorReporter();
        String errorText = "addBatchMessageBack:" + logText;
        reporter.reportHttpError("", 0, errorText, responseCode);
        addAllMessagesBack(false);
    }

    public final void release() {
    }

    /**
     * Resends every non-null child on its own; save becomes each child's canBatch flag.
     */
    public final void addAllMessagesBack(boolean save) {
        if (this.msgList != null && this.msgList.size() > 0) {
            for (SessionManager.BaseSessionMsg msg : this.msgList) {
                if (msg != null) {
                    addMessageBack(msg, save);
                }
            }
        }
    }

    /**
     * Sets canBatch and clears batched before passing the child to HttpManager.send, then logs its
     * url and request text.
     */
    public final void addMessageBack(SessionManager.BaseSessionMsg msg, boolean save) {
        if (msg != null) {
            msg.canBatch = save;
            msg.batched = false;
            HttpManager.getInstance().send(msg);
            logBatch("addMessageBack", "canBatch = " + save + " url = " + msg.getBaseUrl() + " ReqTextData = " + msg.fileName);
        }
    }

    /**
     * msg is a reason index, not a message: the callback passes 0 for a failed decrypt, 1 from
     * onError, 2 from onFailure and 3 from onSendError. The error is reported as 100 plus the
     * index, so 100 to 103.
     */
    public final void addBatchMessageBack(boolean save, int msg) {
        StringBuilder builder = CommonStrings.newBuilderIntStr("index = ", msg, " ");
        List<SessionManager.BaseSessionMsg> list = this.msgList;
        String id = builder.append(list == null ? -1 : list.size()).toString();
        logBatch("addBatchMessageBack", id);
        new BatchTotalReporter().reportBatchTotal(false, 0, 0, this.queueSize);
        HttpErrorReporter reporter = new HttpErrorReporter();
        String errorText = CommonStrings.concat("addBatchMessageBack:", id);
        reporter.reportHttpError("", 0, errorText, msg + 100);
        addAllMessagesBack(save);
    }

    @Override
    public boolean isMsgId(int msgId) {
        List<SessionManager.BaseSessionMsg> list = this.msgList;
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (SessionManager.BaseSessionMsg msg : this.msgList) {
            if (msg != null && msgId == msg.msgId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCancelled(boolean set, int msgId) {
        List<SessionManager.BaseSessionMsg> list = this.msgList;
        if (list != null && list.size() > 0) {
            for (SessionManager.BaseSessionMsg msg : this.msgList) {
                if (msg != null && msgId == msg.msgId) {
                    msg.cancelled = set;
                }
            }
        }
    }
}
