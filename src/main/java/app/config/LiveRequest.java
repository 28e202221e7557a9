/*
 * Request message whose target comes from url3 and whose parameters come from params.
 * buildCommonParams builds a SignedUrlBuilder from url3 and then, by method, either adds params to
 * the URL or stores them encoded in fileName, before writing the final url. LiveResponseHandler
 * reads the result fields of this message and reports through its callback3.
 */
package app.config;

import android.text.TextUtils;

import app.api.SessionManager;
import app.recharge2.ParamEncoder;
import app.share.SignedUrlBuilder;

import com.app.common.http.HttpMsg;

import java.util.HashMap;
import java.util.Map;

public class LiveRequest extends SessionManager.BaseSessionMsg {
    public String url3 = "";
    public String bodyText = "";
    public Map<String, String> params = new HashMap<>();

    public LiveRequest(boolean debug) {
        super(debug);
    }

    @Override
    public boolean buildCommonParams() {
        String baseUrl = url3;
        // An empty or null url3 stops the build with a NullPointerException before any URL is
        // made.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new NullPointerException("empty url");
        }
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder(baseUrl, false);
        // The enum's first constant gets params added to the URL, and the second gets them encoded
        // into fileName. Any other method gets neither, so its params are not sent through this
        // step.
        switch (this.method.ordinal()) {
            case 0: {
                addParams(urlBuilder, params);
                break;
            }
            case 1: {
                this.fileName = getBaseUrlPath();
                break;
            }
        }
        this.url = urlBuilder.toString();
        return true;
    }

    @Override
    public String getToken() {
        return url3;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return ParamEncoder.encode(params);
    }

    /**
     * Matching ignores case, so "post" gives POST. Null, empty or unknown names such as "PATCH"
     * fall back to GET.
     */
    public final HttpMsg.Method parseMethod(String methodName) {

        if (TextUtils.isEmpty(methodName))
            return HttpMsg.Method.GET;
        if ("GET".equalsIgnoreCase(methodName)) {
            return HttpMsg.Method.GET;
        } else if ("PUT".equalsIgnoreCase(methodName)) {
            return HttpMsg.Method.PUT;
        } else if ("POST".equalsIgnoreCase(methodName)) {
            return HttpMsg.Method.POST;
        } else if ("DELETE".equalsIgnoreCase(methodName)) {
            return HttpMsg.Method.DELETE;
        }
        return HttpMsg.Method.GET;
    }


    /**
     * Always reports 1 and ignores the password.
     */
    @Override
    public int setVisitorPwd(String pwd) {
        return 1;
    }
}
