/*
 * Builds the multipart request that uploads a group cover image and returns the big cover URL from
 * the reply. The constructor registers a fresh boundary, then assembles the userid, token and tuid
 * fields, all filled from the session, and the JPEG file part into body before sending.
 * setVisitorPwd returns 1 with the big_cover string as responseBody, or 2 for an empty, unparsable
 * or non-200 reply.
 */
package app.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;
import app.share.ShareUrls;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传群头像
 */
public class GroupImageUploadRequest extends BaseSessionMsg {
    public String boundary;

    public GroupImageUploadRequest(boolean needLogin, Bitmap original, byte[] imageData, ResultCallback callback) {
        super(needLogin);
        // A null callback becomes a NoopCallback, so callback3 is set either way.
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

        byte[] face =
                NotiShowConfig.buildMultipartFileBody(boundary, "face", imageData, "image/jpeg", "face.jpg");
        String tail = "\n\n--" + boundary + "\n";

        int len = userid.length + token.length + tuid.length + face.length;
        // Sized exactly to the parts so array() holds only the assembled body, written in the
        // order userid, token, tuid, face, tail.
        ByteBuffer binaryBuffer = ByteBuffer.allocate(len + tail.length());
        binaryBuffer.put(userid);
        binaryBuffer.put(token);
        binaryBuffer.put(tuid);
        binaryBuffer.put(face);
        binaryBuffer.put(tail.getBytes());
        this.body = binaryBuffer.array();
        LogHelper.d("AttribEditHelper", new StringBuilder("UploadGroupAvatarMessage: binaryData.length = ").append(body.length).toString());
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(ShareUrls.getH5Host());
        // Full URL built from the H5 host, while getBaseUrlPath returns null alongside it.
        url.append("/group/upcover");
        return url.toString();
    }

    @Override
    public Map<String, String> getParams() {
        // No parameter map: the form fields are already part of body.
        return null;
    }

    @Override
    public int setVisitorPwd(String rawResult) {
        LogHelper.d("AttribEditHelper", "UploadGroupAvatarMessage onRawResultContent = " + rawResult);
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(rawResult)) {
            try {
                JSONObject root = new JSONObject(rawResult);
                String status = root.optString("status");
                // optString lets a numeric or text status of 200 pass alike; a malformed reply
                // keeps isSuccess false.
                isSuccess = status.equals("200");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isSuccess) {
                try {
                    JSONObject responseJson = new JSONObject(rawResult);
                    int status = responseJson.optInt("status");
                    JSONObject data = responseJson.optJSONObject("data");
                    // A missing big_cover key yields an empty string, which is still reported as
                    // success.
                    String bigCover = data.optString("big_cover");
                    if (status == 200) {
                        responseBody = bigCover;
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
        return 2;
    }


}
