/*
 * Builds the multipart request that uploads a cover poster image and turns the reply into an
 * AccountInfo result. The constructor always requires login and turns reportV2Enabled off. It then
 * assembles the userid, token and tuid fields and a JPEG part named poster into body, while uptype
 * goes separately through getParams. setVisitorPwd does not touch the session: the caller gets the
 * parsed AccountInfo as responseBody.
 */
package app.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;
import app.share.ShareUrls;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传封面
 */
public class UploadPosterMessage extends BaseSessionMsg {
    public int uptype;
    public String boundary;

    public UploadPosterMessage(Bitmap original, int uptype, byte[] imageData, ResultCallback callback) {
        super(true);
        this.reportV2Enabled = false;
        this.uptype = uptype;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        boundary = NotiShowConfig.createBoundary();
        setBoundary(boundary);//构造multi消息，需要先设置好boundary，http交互中会用到
        byte[] userid =
                NotiShowConfig.buildMultipartHeader(boundary, "userid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
        byte[] token =
                NotiShowConfig.buildMultipartHeader(boundary, "token", URLEncoder.encode(SessionManager.INSTANCE.getToken())).getBytes();
        byte[] tuid =
                NotiShowConfig.buildMultipartHeader(boundary, "tuid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
        // The part field is poster while the file name stays face.jpg.
        byte[] poster =
                NotiShowConfig.buildMultipartFileBody(boundary, "poster", imageData, "image/jpeg", "face.jpg");
        String tail = "\n\n--" + boundary + "\n";

        int len = userid.length + token.length + tuid.length + poster.length;
        // Exactly sized, so array() is the whole body in the order userid, token, tuid, poster,
        // tail.
        ByteBuffer binaryBuffer = ByteBuffer.allocate(len + tail.length());
        binaryBuffer.put(userid);
        binaryBuffer.put(token);
        binaryBuffer.put(tuid);
        binaryBuffer.put(poster);
        binaryBuffer.put(tail.getBytes());
        this.body = binaryBuffer.array();
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(ShareUrls.getH5Host());
        url.append("/vhome/upposter");
        return url.toString();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        // uptype is sent as decimal text, so 2 becomes "2".
        map.put("uptype", "" + uptype);
        return map;
    }

    @Override
    public int setVisitorPwd(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(rawResult);
            int status = root.optInt("status");
            JSONObject data = root.optJSONObject("data");
            AccountInfo info = new AccountInfo();
            // On 200 the result carries face, big_face and the poster list from extinfo, which are
            // the fields UserSession.saveAccountInfo copies.
            if (status == 200) {
                info.resultCode = status;
                info.face = data.optString("face");
                info.bigHeadImgUrl = data.optString("big_face");
                info.posterList = AccountInfo.parsePosterList(data.optJSONObject("extinfo"));
                responseBody = info;
                return 1;
            } else if (status == 1001) {
                info.resultCode = status;
                info.uploadErrorMsg = root.optString("msg");
                responseBody = info;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
