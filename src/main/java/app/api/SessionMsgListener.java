/*
 * Turns the HTTP callbacks of one BaseSessionMsg into a single result code delivered by
 * notifyResult, to the request's liveData if set, otherwise to its callback3. onTextResponse
 * records the raw body and decrypts it when the request's retryEnabled flag is set. It then parses
 * the JSON and applies doSessionCheck, checkRiskStatus, checkGuestStatus and the request's
 * parseResult in that order, stopping at the first failure. Codes sent are the parser's own
 * result, 2 for failure, 4 for status 404, 5 on pause, 10 for a decrypt failure and 12 for a guest
 * block. Transport errors set result.errorCode and send 2.
 */
package app.api;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.log2.CommonStrings;
import app.context.AppState;
import app.share.ShareSwitches;
import app.util.ToastUtils;

import com.app.common.http.HttpMsg;
import com.app.live.utils.StatHttpMsg;
import app.network.ResponseContext;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionMsgListener extends HttpMsg.HttpMsgCallbackAdapter {
    /**
     * The request whose fields every callback here writes, and whose callback receives the result.
     */
    public final SessionManager.BaseSessionMsg owner;

    public SessionMsgListener(SessionManager.BaseSessionMsg owner) {
        this.owner = owner;
    }

    @Override
    public void onTextResponse(int statusCode, HashMap<String, String> headers, int connectTime, String response, int requestTime) {
        // The raw text is stored first, so result.responseContent keeps the body as received, even
        // after decryption.
        this.owner.responseBody = response;
        this.owner.result.responseCode = statusCode;
        this.owner.result.responseContent = response;
        // Stays 200 when parseJson is off or when the status cannot be read.
        int status = 200;
        if (this.owner.retryEnabled) {
            Exception exception = null;
            boolean isDecryptSuccess = false;
            // Only 2xx bodies are decrypted; any other HTTP code falls through to the decrypt
            // failure path and reports 10.
            if (statusCode >= 200 && statusCode < 300) {
                try {
                    // Body is AES encrypted and gzipped; key and IV end with the last five characters of "t"
                    JSONObject encryptedObj = new JSONObject(response);
                    String timeStr = encryptedObj.optString("t");
                    String ceData = encryptedObj.optString("ct");
                    // Example: t = "abcdefg" gives the suffix "cdefg". A t shorter than five
                    // characters leaves isDecryptSuccess false.
                    if (!TextUtils.isEmpty(timeStr) && timeStr.length() >= 5) {
                        String shortTime = timeStr.substring(timeStr.length() - 5, timeStr.length());
                        byte[] decryptData = NotiShowConfig.aesDecrypt(ceData, "AES", "AES/CBC/NoPadding", "YOUR_AES_KEY" + shortTime, "YOUR_AES_IV" + shortTime);
                        ByteArrayInputStream bais = new ByteArrayInputStream(decryptData);
                        GZIPInputStream gzin = new GZIPInputStream(bais);
                        byte[] buffersTemp = new byte[1024];
                        ByteArrayOutputStream decompressedString = new ByteArrayOutputStream();
                        try {
                            // Copies the gunzipped stream in 1024-byte chunks until read returns
                            // -1.
                            while (true) {
                                int len = gzin.read(buffersTemp);
                                if (len == -1) {
                                    break;
                                }
                                decompressedString.write(buffersTemp, 0, len);
                            }
                        } finally {
                            gzin.close();
                        }
                        // From here on, response is the plaintext JSON that the checks below
                        // parse.
                        response = decompressedString.toString("UTF-8");
                        isDecryptSuccess = true;
                    }
                } catch (JSONException e) {
                    exception = e;
                    e.printStackTrace();
                } catch (Exception e) {
                    exception = e;
                    e.printStackTrace();
                }
            }
            if (!isDecryptSuccess) {
                if (ShareSwitches.enabled) {
                    ToastUtils.showToast(AppState.application, "decrypt error", 0);
                }
                notifyResult(10);
                StatHttpMsg statMsg = this.owner;
                // Reports the caught exception or, without one, a DecryptException naming the HTTP
                // code; the early return skips all JSON handling.
                statMsg.reportResult(false, exception == null ? statMsg.new DecryptException(CommonStrings.concatInt("unknown decrypt exception, response code : ", statusCode)) : exception, "", 1);
                return;
            }
        }
        JSONObject respObj;
        try {
            respObj = new JSONObject(response);
        } catch (JSONException e) {
            // A body that is not JSON reports 2.
            e.printStackTrace();
            this.owner.onDone();
            notifyResult(2);
            return;
        }
        if (this.owner.parseJson) {
            try {
                // getInt throws on a missing or non-numeric status, and the catch below then lets
                // the response continue as if the status were 200.
                status = respObj.getInt("status");
                this.owner.result.statusCode = status;
                // A false answer, for example for 410 or 500, ends the request with 2. 4100 and
                // 404 are accepted there and handled below.
                if (!SessionManager.INSTANCE.doSessionCheck(this.owner.getBaseUrl(), status, response)) {
                    if (this.owner.debugEnabled) {
                        this.owner.debugLog(this.owner.getBaseUrl() + " failed onResponse.interval  status= " + status);
                        this.owner.debugLog(" onResponse.interval respData = " + response);
                    }
                    this.owner.onDone();
                    notifyResult(2);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.owner.debugEnabled) {
            this.owner.debugLog(this.owner.getBaseUrl() + " onResponse.interval: "
                    + (System.currentTimeMillis() - this.owner.startTime2) / 1000.0 + "s  status= " + status);
            this.owner.debugLog(" onResponse.interval respData = " + response);
        }
        // A risk block reports 2 and a guest block 12; both are logged with the final URL.
        if (!SessionManager.BaseSessionMsg.checkRiskStatus(respObj, true)) {
            if (this.owner.debugEnabled) {
                this.owner.debugLog(this.owner.url + " checkRiskStatus false respData = " + response);
            }
            KewlLiveLogger.log(this.owner.url + " checkRiskStatus false respData = " + response);
            notifyResult(2);
        } else if (!this.owner.checkGuestStatus(respObj, this.owner.getBaseUrl())) {
            if (this.owner.debugEnabled) {
                this.owner.debugLog(this.owner.url + " checkGuestStatus false respData = " + response);
            }
            KewlLiveLogger.log(this.owner.url + " checkGuestStatus false respData = " + response);
            notifyResult(12);
        } else {
            // Replaces the raw body with the decrypted text, so the callback receives plaintext.
            this.owner.responseBody = response;
            int result = this.owner.parseResult(response);
            // parseResult has already run, so its side effects happen even when a 404 then reports
            // 4.
            if (status == 404) {
                notifyResult(4);
                return;
            }
            if (result == 2) {
                // onDone runs only for the failure code; other parser results, such as 1, go
                // straight out.
                this.owner.onDone();
            }
            notifyResult(result);
        }
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // A paused request drops any body and reports 5, with errorCode 2.
        this.owner.responseBody = null;
        this.owner.result.errorCode = 2;
        notifyResult(5);
    }

    @Override
    public void onHeaders() {
    }

    @Override
    public void onComplete() {
        // startTime2 is set only when debugEnabled, the same flag that gates these interval logs.
        if (this.owner.debugEnabled) {
            this.owner.debugLog(this.owner.getBaseUrl() + " requestStart.interval: "
                    + (System.currentTimeMillis() - this.owner.startTime2) / 1000.0 + "s");
        }
    }

    @Override
    public void onRedirect() {
        if (this.owner.debugEnabled) {
            this.owner.debugLog(this.owner.getBaseUrl() + " afterSend.interval: "
                    + (System.currentTimeMillis() - this.owner.startTime2) / 1000.0 + "s");
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(int totalBytes, int receivedBytes) {
    }

    @Override
    public void onError(Exception e) {
        if (this.owner.debugEnabled) {
            this.owner.debugLog(CommonStrings.builder("BaseSessionHttpMsg2.onError ").append(toString()).append(", ").append(e.toString())
                    .toString());
        }
        // The request's onException chain runs before the error fields are set and before 2 is
        // sent.
        this.owner.onException(e);
        SessionManager.BaseSessionMsg msg = this.owner;
        // errorCode comes from ResponseContext.counter here, whereas onFailure uses 1.
        msg.result.errorCode = ResponseContext.counter;
        msg.responseBody = e != null ? e.toString() : "";
        notifyResult(2);
    }

    @Override
    public void onFailure(Exception e) {
        SessionManager.BaseSessionMsg msg = this.owner;
        msg.result.errorCode = 1;
        // The exception text becomes the result object; a null exception gives "".
        msg.responseBody = e != null ? e.toString() : "";
        notifyResult(2);
    }

    /** A request that could not be sent (no address, say) fails as one that got no answer. */
    @Override
    public void onSendError(Exception e) {
        onFailure(e);
    }

    @Override
    public void onStart() {
        if (this.owner.debugEnabled) {
            this.owner.debugLog(this.owner.getBaseUrl() + " afterConnect.interval: "
                    + (System.currentTimeMillis() - this.owner.startTime2) / 1000.0 + "s");
        }
    }

    /**
     * Delivers one result. With no liveData, callback3.onResult gets the code and responseBody;
     * otherwise the code and body are written into the shared result object and posted.
     */
    public final void notifyResult(int resultCode) {
        SessionManager.BaseSessionMsg msg = this.owner;
        MutableLiveData<ResponseContext> mutableLiveData = msg.liveData;
        if (mutableLiveData == null) {
            msg.callback3.onResult(resultCode, msg.responseBody);
            return;
        }
        ResponseContext responseContext = msg.result;
        responseContext.resultCode = resultCode;
        responseContext.resultObj = msg.responseBody;
        // postValue hands the value to the main thread, and if several posts arrive before it
        // runs, only the last is delivered. Each post carries the same object.
        mutableLiveData.postValue(responseContext);
    }
}
