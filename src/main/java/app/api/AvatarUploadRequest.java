/*
 * Builds the multipart request that uploads a new profile picture and applies the server's reply
 * to the signed-in session. The constructor first creates a boundary and registers it with
 * setBoundary. It then writes the userid, token and tuid fields and the JPEG part into one byte
 * array kept as body, so the request is complete before it is sent. setVisitorPwd parses the reply
 * and, on success, stores the new face URLs through UserSession; it returns 1 for success and 2
 * for any failure.
 */
package app.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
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
 * 上传用户头像
 */
public class AvatarUploadRequest extends BaseSessionMsg {

    /**
     * @param needLogin 是否要求登录
     * @param info      用户数据
     * @param original  原始数据
     * @param callback  结果回调
     */
    public AvatarUploadRequest(boolean needLogin, AccountInfo info, Bitmap original, Bitmap thumb, byte[] imageData, ResultCallback callback) {
        super(needLogin);
        this.info = info;
        // A null callback is replaced by a NoopCallback, so callback3 is set either way.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        boundary = NotiShowConfig.createBoundary();
        setBoundary(boundary);//构造multi消息，需要先设置好boundary，http交互中会用到
        // userid comes from the passed account, while tuid is the session's current user id; the
        // two can differ.
        byte[] userid =
                NotiShowConfig.buildMultipartHeader(boundary, "userid", URLEncoder.encode(info.uid)).getBytes();
        byte[] token =
                NotiShowConfig.buildMultipartHeader(boundary, "token", URLEncoder.encode(SessionManager.INSTANCE.getToken())).getBytes();
        byte[] tuid =
                NotiShowConfig.buildMultipartHeader(boundary, "tuid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();

        byte[] face =
                NotiShowConfig.buildMultipartFileBody(boundary, "face", imageData, "image/jpeg", "face.jpg");
        // Closing delimiter written after the image part.
        String tail = "\n\n--" + boundary + "\n";

        int len = userid.length + token.length + tuid.length + face.length;
        // Sized to the sum of the parts, so array() returns exactly the assembled body in the
        // order userid, token, tuid, face, tail.
        ByteBuffer binaryBuffer = ByteBuffer.allocate(len + tail.length());
        binaryBuffer.put(userid);
        binaryBuffer.put(token);
        binaryBuffer.put(tuid);
        binaryBuffer.put(face);
        binaryBuffer.put(tail.getBytes());
        this.body = binaryBuffer.array();
        LogHelper.d("AttribEditHelper", new StringBuilder("UploadFaceMessage: binaryData.length = ").append(body.length).toString());
    }

    public AccountInfo info;
    public String boundary;

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(ShareUrls.getH5Host());
        url.append("/user/uploadface");
        return url.toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String rawResult) {
        LogHelper.d("AttribEditHelper", "UploadFaceMessage onRawResultContent = " + rawResult);
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(rawResult)) {
            try {
                JSONObject root = new JSONObject(rawResult);
                String status = root.optString("status");
                // optString turns a numeric status into text, so both 200 and "200" match; a parse
                // failure leaves isSuccess false and the method returns 2.
                isSuccess = status.equals("200");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isSuccess) {
                try {
                    // getJSONObject throws when data or data.user is absent, which lands in the
                    // catch below and yields 2.
                    JSONObject j = new JSONObject(rawResult);
                    JSONObject data = j.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    String headUrl = user.optString("face");
                    String bigHeadUrl = user.optString("big_face");
                    // Edits a clone and hands it to setCurrentAccount, which persists it and, when
                    // the face URL changed for the same uid, notifies listeners with type 2.
                    AccountInfo current = UserSession.getInstance().getCurrentAccount().clone();
                    current.face = headUrl;
                    current.bigHeadImgUrl = bigHeadUrl;
                    UserSession.getInstance().setCurrentAccount(current);
                    return 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 2;
                }
            }
        }
        return 2;
    }
}
