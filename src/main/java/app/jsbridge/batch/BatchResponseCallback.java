/*
 * Reads the single HTTP answer to a batch request and spreads it over the child requests. If
 * decryptResponse is set, the body is first decrypted and gunzipped, and any failure there sends
 * every child back out alone. The JSON then passes the optional session check and a 404 check.
 * After that, data.content is searched for each child's "a"+msgId entry: successes go to the
 * child's own callback, and failures are reported and resent individually. Transport-level errors
 * and unparseable answers also hand all children back through BatchHttpMessage.
 */
package app.jsbridge.batch;

import android.text.TextUtils;

import app.context.AppState;
import app.util.ToastUtils;
import app.share.ShareSwitches;
import app.config.ChatWindowHost;
import app.config.RandomUtil;
import app.stats2.HttpErrorReporter;
import app.api.UserSession;
import app.api.SessionManager;
import app.log2.CommonStrings;

import com.app.common.http.HttpMsg;
import com.app.common.http.RespErrCodeException;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchResponseCallback extends HttpMsg.HttpMsgCallbackAdapter {
    /**
     * The batch whose children this callback serves; every flag, the child list and startTime3 are
     * read from it.
     */
    public final BatchHttpMessage batchMsg;

    public BatchResponseCallback(BatchHttpMessage batchHttpMessage) {
        this.batchMsg = batchHttpMessage;
    }

    @Override
    public void onTextResponse(int resposeCode, HashMap<String, String> headerMap, int textLen, String textData, int gzip) {
        Exception exception;
        boolean isDecrypted;
        this.batchMsg.onStatusChanged(textData);
        exception = null;
        if (this.batchMsg.decryptResponse) {
            isDecrypted = false;
            try {
                // Only 2xx answers are decrypted; any other code leaves isDecrypted false and
                // falls into the failure branch with a generic DecryptException.
                if (resposeCode >= 200 && resposeCode < 300) {
                    JSONObject tjson = new JSONObject(textData);
                    String tStr = tjson.optString("t");
                    String ctStr = tjson.optString("ct");
                    // Key and IV are two fixed prefixes plus the last five characters of t, so t =
                    // "abcdefgh" gives the suffix "defgh"; a t shorter than five characters also
                    // ends in the failure branch.
                    if (!TextUtils.isEmpty(tStr) && tStr.length() >= 5) {
                        String tt = tStr.substring(tStr.length() - 5, tStr.length());
                        String aesKey = "AES_KEY_PRE" + tt;
                        String aesIv = "AES_IV_PREF" + tt;
                        // The decrypted bytes form a gzip stream, which is read in 1024-byte
                        // chunks.
                        byte[] aesByte = NotiShowConfig.aesDecrypt(ctStr, "AES", "AES/CBC/NoPadding", aesKey, aesIv);
                        InputStream is = new ByteArrayInputStream(aesByte);
                        InputStream inputStream = new GZIPInputStream(is);
                        byte[] bytes = new byte[1024];
                        // Collect all bytes first so multi-byte characters are not split between chunks
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        while (true) {
                            int len2 = inputStream.read(bytes);
                            if (len2 == -1) {
                                break;
                            }
                            out.write(bytes, 0, len2);
                        }
                        // The decoded text replaces textData, so the rest of the method parses the
                        // plain JSON.
                        textData = out.toString("UTF-8");
                        isDecrypted = true;
                    }
                }
            } catch (JSONException e) {
                exception = e;
                e.printStackTrace();
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
            }
            // On failure the optional toast is shown, every child goes back with reason 0
            // (reported as 100), and the result is reported with the caught exception or a
            // DecryptException naming the response code.
            if (!isDecrypted) {
                if (ShareSwitches.enabled) {
                    ToastUtils.showToast(AppState.application, "decrypt error", 0);
                }
                this.batchMsg.addBatchMessageBack(false, 0);
                BatchHttpMessage batchHttpMessage4 = this.batchMsg;
                Exception exception2;
                if (exception != null) {
                    exception2 = exception;
                } else {
                    exception2 = batchHttpMessage4.new DecryptException(
                            CommonStrings.concatInt("unknown decrypt exception, response code : ", resposeCode));
                }
                batchHttpMessage4.reportResult(false, exception2, "", 1);
                return;
            }
        }
        // Default status used when the session check is off; optInt yields 0 when the field is
        // missing.
        int status = 200;
        try {
            JSONObject responseJson = new JSONObject(textData);
            if (this.batchMsg.checkSession) {
                try {
                    status = responseJson.optInt("status");
                    // The status is recorded with BatchCheckManager before the session check runs.
                    BatchCheckManager.markBatchStatus(resposeCode, status);
                    // A failed session check resends all children through handleResponseError with
                    // a sessioncheck err message; an exception during the check is only printed,
                    // and processing goes on.
                    if (!SessionManager.INSTANCE.doSessionCheck(this.batchMsg.getBaseUrlPath(), status, textData)) {
                        if (this.batchMsg.debugEnabled) {
                            BatchHttpMessage batchHttpMessage5 = this.batchMsg;
                            batchHttpMessage5.logDebug(batchHttpMessage5.getBaseUrlPath() + " failed onResponse.interval  status= " + status);
                            BatchHttpMessage batchHttpMessage6 = this.batchMsg;
                            StringBuilder append = new StringBuilder().append(" onResponse.interval respData = ");
                            append.append(textData);
                            batchHttpMessage6.logDebug(append.toString());
                        }
                        this.batchMsg.release();
                        BatchHttpMessage batchHttpMessage7 = this.batchMsg;
                        batchHttpMessage7.handleResponseError(resposeCode, "sessioncheck err " + status);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.batchMsg.debugEnabled) {
                BatchHttpMessage batchHttpMessage8 = this.batchMsg;
                StringBuilder append2 = new StringBuilder();
                append2.append(this.batchMsg.getBaseUrlPath());
                append2.append(" onResponse.interval: ");
                append2.append((System.currentTimeMillis() - this.batchMsg.startTime3) / 1000.0d);
                append2.append("s  status= ");
                append2.append(status);
                batchHttpMessage8.logDebug(append2.toString());
                BatchHttpMessage batchHttpMessage9 = this.batchMsg;
                batchHttpMessage9.logDebug(" onResponse.interval respData = " + textData);
            }
            // A 404 status resends every child; its message does not contain json err, so the
            // response code is kept as it is.
            if (status == 404) {
                BatchHttpMessage batchHttpMessage10 = this.batchMsg;
                batchHttpMessage10.handleResponseError(resposeCode, "{\"status\":\"" + status + "\"}");
                return;
            }
            // Without data.content, the method falls through to the json err path at the end.
            if (responseJson.optJSONObject("data") != null && responseJson.optJSONObject("data").optJSONObject("content") != null) {
                JSONObject dataJsonObj = responseJson.optJSONObject("data").optJSONObject("content");
                if (this.batchMsg.msgList != null && this.batchMsg.msgList.size() > 0) {
                    Iterator<SessionManager.BaseSessionMsg> it = this.batchMsg.msgList.iterator();
                    int successNum = 0;
                    int totalNum = 0;
                    while (it.hasNext()) {
                        SessionManager.BaseSessionMsg messObj = it.next();
                        if (messObj != null) {
                            totalNum++;
                            // Looks up the child's result under the rid built in
                            // buildCommonParams, for example "a42" for msgId 42.
                            JSONObject dataJsonObj3 = dataJsonObj.optJSONObject("a" + messObj.msgId);
                            // A result counts as failed if it is missing, has a nonzero
                            // error_code, or has no data object.
                            if (dataJsonObj3 == null || dataJsonObj3.optInt("error_code") != 0 || dataJsonObj3.optJSONObject("data") == null) {
                                // state works as a retry budget: it drops by one on each failure,
                                // and the child may be batched again only while it stays at 0 or
                                // above; a state of 0 becomes -1, so the child is resent alone
                                // with canBatch false.
                                messObj.state--;
                                int errorCode = dataJsonObj3 == null ? -1 : dataJsonObj3.optInt("error_code");
                                StringBuilder sb = new StringBuilder();
                                sb.append("errjson = ");
                                sb.append(errorCode);
                                sb.append(" ");
                                // The last part of the message is -1 when the entry is missing,
                                // otherwise whether its data object is null.
                                sb.append(dataJsonObj3 == null ? (Object) Integer.valueOf(-1) : (Object) Boolean.valueOf(dataJsonObj3.optJSONObject("data") == null));
                                String errMessage = sb.toString();
                                this.batchMsg.logBatch("onResponse", errMessage);
                                new HttpErrorReporter().reportHttpError(messObj.getBaseUrl(), 1, errMessage, errorCode);
                                BatchHttpMessage batchHttpMessage11 = this.batchMsg;
                                if (!messObj.cancelled) {
                                    batchHttpMessage11.addMessageBack(messObj, messObj.state >= 0);
                                }
                            } else {
                                JSONObject childDataObj = dataJsonObj3.optJSONObject("data");
                                String childDataStr = childDataObj.toString();
                                // Status 400 or 4000001 inside the child's data is also a failure;
                                // it is reported and the child is resent with canBatch false,
                                // without touching state.
                                if (childDataObj.optInt("status") == 400 || childDataObj.optInt("status") == 4000001) {
                                    String errMessage2 = "errstatus = " + childDataStr;
                                    this.batchMsg.logBatch("onResponse", errMessage2);
                                    new HttpErrorReporter().reportHttpError(messObj.getBaseUrl(), 1, errMessage2, childDataObj.optInt("status"));
                                    BatchHttpMessage batchHttpMessage12 = this.batchMsg;
                                    if (!messObj.cancelled) {
                                        batchHttpMessage12.addMessageBack(messObj, false);
                                    }
                                } else {
                                    // A successful child gets its data object as text, with the
                                    // batch's HTTP code, the headers and gzip flag 1; a cancelled
                                    // child is counted but not delivered.
                                    successNum++;
                                    HttpMsg.HttpMsgCallback callback3 = messObj.callback;
                                    if (!(callback3 == null || messObj.cancelled)) {
                                        callback3.onTextResponse(resposeCode, headerMap, childDataStr.length(), childDataStr, 1);
                                    }
                                }
                            }
                        }
                    }
                    // The sampled event fires only when RandomUtil.chance(10, 1000) passes; a
                    // queueSize of 0 is replaced by the number of non-null children.
                    int queueSize = this.batchMsg.queueSize;
                    if (RandomUtil.chance(10, 1000)) {
                        if (queueSize == 0) {
                            queueSize = totalNum;
                        }
                        Map<String, String> infoMap = new HashMap<>();
                        infoMap.put("success", String.valueOf(true));
                        infoMap.put("queue_size", String.valueOf(queueSize));
                        infoMap.put("batch_size", String.valueOf(totalNum));
                        infoMap.put("child_success", String.valueOf(successNum));
                        AccountInfo accInfo = UserSession.instance.getAccountInfo();
                        String areaStr;
                        // The area is empty when there is no account or the account has no area.
                        if (accInfo == null || (areaStr = accInfo.getArea()) == null) {
                            areaStr = "";
                        }
                        infoMap.put("area", areaStr);
                        ((ChatWindowHost) AppState.config).trackEvent("kewl_batch_http_total", infoMap, false, true, false);
                    }
                }
                // Returns even when msgList is empty, so a well-formed answer never reaches the
                // json err path.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on a JSONException or a missing data.content; the json err prefix makes
        // handleResponseError report code 1321 and log the signing inputs.
        BatchCheckManager.markResult(false);
        this.batchMsg.release();
        BatchHttpMessage batchHttpMessage13 = this.batchMsg;
        batchHttpMessage13.handleResponseError(resposeCode, "json err:" + textData);
    }

    @Override
    public void onCancel() {
        BatchHttpMessage batchHttpMessage = this.batchMsg;
        if (batchHttpMessage.debugEnabled) {
            batchHttpMessage.logDebug(this.batchMsg.getBaseUrlPath() + " afterSend.interval: " + ((((double) System.currentTimeMillis()) - ((double) this.batchMsg.startTime3)) / 1000.0d) + "s");
        }
    }

    @Override
    public void onPause() {
        Iterator<SessionManager.BaseSessionMsg> it = this.batchMsg.msgList.iterator();
        while (it.hasNext()) {
            SessionManager.BaseSessionMsg messObj = it.next();
            if (messObj != null && messObj.callback != null) {
                messObj.callback.onPause();
            }
        }
    }

    @Override
    public void onComplete() {
        // In debug mode only, logs the seconds since startTime3 under the requestStart label.
        BatchHttpMessage batchHttpMessage = this.batchMsg;
        if (batchHttpMessage.debugEnabled) {
            batchHttpMessage.logDebug(this.batchMsg.getBaseUrlPath() + " requestStart.interval: " + ((((double) System.currentTimeMillis()) - ((double) this.batchMsg.startTime3)) / 1000.0d) + "s");
        }
    }

    @Override
    public void onError(Exception exception) {
        if (this.batchMsg.debugEnabled) {
            CommonStrings.builder("BaseSessionHttpMsg2.onError ").append(toString()).append(", ").append(exception.toString())
                    .toString();
        }
        this.batchMsg.addBatchMessageBack(false, 1);
        if (exception instanceof RespErrCodeException) {
            int responseCode = ((RespErrCodeException) exception).getErrCode();
            BatchCheckManager.INSTANCE.log("markBatchStatus resposeCode: " + responseCode);
            BatchCheckManager.markResult(responseCode < 400);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        this.batchMsg.addBatchMessageBack(false, 2);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onHeaders() {
    }

    @Override
    public void onStart() {
        // In debug mode only, logs the seconds since startTime3 under the afterConnect label.
        BatchHttpMessage batchHttpMessage = this.batchMsg;
        if (batchHttpMessage.debugEnabled) {
            batchHttpMessage.logDebug(this.batchMsg.getBaseUrlPath() + " afterConnect.interval: " + ((((double) System.currentTimeMillis()) - ((double) this.batchMsg.startTime3)) / 1000.0d) + "s");
        }
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onSendError(Exception exception) {
        this.batchMsg.addBatchMessageBack(false, 3);
    }

    @Override
    public void onRedirect() {
    }
}
