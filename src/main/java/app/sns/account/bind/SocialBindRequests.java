/*
 * Builds the request messages for the social-account binding API, plus a plain GET request for any
 * URL. Each session request extends SessionManager.BaseSessionMsg. It supplies an endpoint through
 * CommonStrings.buildApiUrl, a status parser in setVisitorPwd, and its data either as an encoded
 * query string from getBaseUrlPath or as a map from getParams, returning null from the other. The
 * fetch, report and edit requests use the query string. The two code requests use the map.
 * UrlRequest extends HttpMsg directly and sends its replies to UrlResponseListener.
 */
package app.sns.account.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.SessionManager;
import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import com.app.common.http.HttpMsg;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.view.BO.SnsAccountBO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SocialBindRequests {

    /**
     * Asks for the bind information of one account, sending only its uid.
     */
    public static class FetchBindInfoRequest extends SessionManager.BaseSessionMsg {
        public AccountInfo accountInfo = null;

        public FetchBindInfoRequest(boolean batch, @NonNull AccountInfo accountInfo,
                                    @NonNull ResultCallback listener) {
            super(batch);
            this.accountInfo = accountInfo;
            // A null listener is replaced by a NoopCallback tied to this request, so callback3 is
            // set even when the @NonNull hint is ignored.
            this.callback3 = listener != null ? listener : new NoopCallback(this);
            canBatch = true;
        }

        @Override
        public String getRequestUrl() {
            return CommonStrings.buildApiUrl(new StringBuilder(), "/bind/get");
        }

        @Override
        public int setVisitorPwd(String processedData) {
            // Every request in this class turns the processed body into a status code through
            // NotiShowConfig.parseStatusResult.
            return NotiShowConfig.parseStatusResult(processedData);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getBaseUrlPath() {
            try {
                // URLEncoder uses form encoding, so a uid of "a b&c" becomes "uid=a+b%26c".
                // accountInfo.uid must be non-null for encode to succeed.
                return new StringBuilder()
                        .append("uid=" + URLEncoder.encode(accountInfo.uid, "UTF-8"))
                        .toString().trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // UTF-8 is a charset every Java platform must support, so this branch only returns
                // an empty query in theory.
                return  "";
            }
        }
    }

    /**
     * Reports one linked social account with its profile fields. The constructor accepts
     * accountInfo but does not store it.
     */
    public static class SnsBindRequest extends SessionManager.BaseSessionMsg {
        public SnsAccountBO snsAccount = null;

        public SnsBindRequest(boolean batch, @NonNull AccountInfo accountInfo,
                              @NonNull SnsAccountBO snsAccount, @NonNull ResultCallback listener) {
            super(batch);
            this.snsAccount = snsAccount;
            this.callback3 = listener != null ? listener : new NoopCallback(this);
            canBatch = true;
        }

        @Override
        public String getRequestUrl() {
            return CommonStrings.buildApiUrl(new StringBuilder(), "/bind/report");
        }

        @Override
        public int setVisitorPwd(String processedData) {
            return NotiShowConfig.parseStatusResult(processedData);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getBaseUrlPath() {
            // With no account there is nothing to encode, so an empty query is returned.
            if (snsAccount == null) {
                return "";
            }
            try {
                // Builds eight key=value pairs joined by "&" in a fixed order. Each value is
                // encoded on its own, so a "&" or "=" inside a user name or token cannot split a
                // pair. bind_type carries the result of NotiShowConfig.snsNameToCode for the
                // network name, not the name itself. Every getter read here must return non-null.
                return new StringBuilder()
                        .append("bind_uid=" + URLEncoder.encode(snsAccount.getSnsUid(), "UTF-8") + "&")
                        .append("bind_uname=" + URLEncoder.encode(snsAccount.getUserName(), "UTF-8") + "&")
                        .append("bind_type=" + URLEncoder.encode(NotiShowConfig.snsNameToCode(snsAccount.getSnsName()), "UTF-8")+ "&")
                        .append("bind_url=" + URLEncoder.encode(snsAccount.getUrl(), "UTF-8") + "&")
                        .append("bind_token=" + URLEncoder.encode(snsAccount.getToken(), "UTF-8") + "&")
                        .append("work=" + URLEncoder.encode(snsAccount.getWork(), "UTF-8") + "&")
                        .append("school=" + URLEncoder.encode(snsAccount.getSchool(), "UTF-8") + "&")
                        .append("interest=" + URLEncoder.encode(snsAccount.getInterest(), "UTF-8"))
                        .toString().trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return  "";
            }
        }
    }

    /**
     * Edits an existing binding, sending the network, uid and token together with the caller's
     * isShow and bindStatus strings. The constructor does not set canBatch, so it keeps the base
     * class value.
     */
    public static class SnsBindWithCodeRequest extends SessionManager.BaseSessionMsg {
        public SnsAccountBO snsAccount = null;
        public String isShow;
        public String bindStatus;

        public SnsBindWithCodeRequest(boolean batch, @NonNull String isShow, @NonNull String bindStatus, @NonNull SnsAccountBO snsAccount, @NonNull ResultCallback listener) {
            super(batch);
            this.isShow = isShow;
            this.bindStatus = bindStatus;
            this.snsAccount = snsAccount;
            this.callback3 = listener != null ? listener : new NoopCallback(this);
        }

        @Override
        public String getRequestUrl() {
            return CommonStrings.buildApiUrl(new StringBuilder(), "/bind/edit");
        }

        @Override
        public int setVisitorPwd(String processedData) {
            return NotiShowConfig.parseStatusResult(processedData);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getBaseUrlPath() {
            try {
                // snsAccount, isShow and bindStatus must all be non-null here, since each is read
                // or encoded directly.
                return new StringBuilder()
                         .append("bind_type=" + URLEncoder.encode(NotiShowConfig.snsNameToCode(snsAccount.getSnsName()), "UTF-8")+ "&")
                        .append("bind_uid=" + URLEncoder.encode(snsAccount.getSnsUid(), "UTF-8") + "&")
                        .append("bind_token=" + URLEncoder.encode(snsAccount.getToken(), "UTF-8") + "&")
                        .append("isshow=" + URLEncoder.encode(isShow, "UTF-8") + "&")
                        .append("bind_status=" + URLEncoder.encode(bindStatus, "UTF-8"))
                        .toString().trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return  "";
            }
        }
    }

    /**
     * Requests a code for a mail address. It passes batch false and keeps the callback exactly as
     * given, with no NoopCallback fallback.
     */
    public static class GetCodeRequest extends SessionManager.BaseSessionMsg {
        public String mail;

        public GetCodeRequest(String mail, ResultCallback callback) {
            super(false);
            this.mail = mail;
            this.callback3 = callback;
        }

        @Override
        public String getRequestUrl() {
            return CommonStrings.buildApiUrl(new StringBuilder(), "/bind/getcode");
        }

        @Override
        public int setVisitorPwd(String processedData) {
            return NotiShowConfig.parseStatusResult(processedData);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // The user id is read when the parameters are built, not when the request is made. A
            // session change in between therefore changes the tuid that is sent.
            params.put("tuid", UserSession.instance.getUserId());
            params.put("mail", this.mail);
            return params;
        }

        @Override
        public String getBaseUrlPath() {
            return null;
        }
    }

    /**
     * Sends a mail address and a code in the same map form as GetCodeRequest, with an added code
     * entry.
     */
    public static class CheckCodeRequest extends SessionManager.BaseSessionMsg {
        public String mail;
        public String code;

        public CheckCodeRequest(String mail, String code, ResultCallback callback) {
            super(false);
            this.mail = mail;
            this.code = code;
            this.callback3 = callback;
        }

        @Override
        public String getRequestUrl() {
            return CommonStrings.buildApiUrl(new StringBuilder(), "/bind/checkcode");
        }

        @Override
        public int setVisitorPwd(String processedData) {
            return NotiShowConfig.parseStatusResult(processedData);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("tuid", UserSession.instance.getUserId());
            params.put("mail", this.mail);
            params.put("code", this.code);
            return params;
        }

        @Override
        public String getBaseUrlPath() {
            return null;
        }
    }

    /**
     * A GET request for a caller-supplied URL, whose reply reaches listener through
     * UrlResponseListener.
     */
    public static class UrlRequest extends HttpMsg {
        public String requestUrl;
        public ResultCallback listener;

        public UrlRequest(String url, ResultCallback listener) {
            this.requestUrl = url;
            this.listener = listener;
            // TextUtils.isEmpty is true for both null and "", so either fails here, before url or
            // callback is set.
            if (TextUtils.isEmpty(requestUrl)) {
                throw new NullPointerException("empty url");
            }
            this.url = requestUrl;
            this.method = Method.GET;
            // The response listener keeps this request and reads its listener field when a reply
            // arrives, so that field must be set before sending.
            callback = new UrlResponseListener(this);
        }
    }
}
