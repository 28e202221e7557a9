/*
 * Builds the multipart request that uploads a profile picture for a third-party-login account and,
 * on success, writes the returned face URL into the current session account. The constructor
 * registers a new boundary and writes the userid, token and tuid fields, all from the session, and
 * the JPEG part into body. setVisitorPwd returns 1 when the reply has status 200 and a data.user
 * object, else 2.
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
 * 上传用户头像(第三方帐号)
 */
public class ImageUploadRequest extends BaseSessionMsg {
    public String boundary;

    public ImageUploadRequest(boolean needLogin, Bitmap original, byte[] imageData, ResultCallback callback) {
        super(needLogin);
        // A null callback becomes a NoopCallback, so callback3 is always set.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        boundary = NotiShowConfig.createBoundary();
        setBoundary(boundary);//构造multi消息，需要先设置好boundary，http交互中会用到
        // userid and tuid both take the session's user id, which is the guest id when nobody is
        // signed in.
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
        // Exact size of all parts, so array() is the complete body with nothing left over; the
        // parts go userid, token, tuid, face, then the closing boundary line.
        ByteBuffer binaryBuffer = ByteBuffer.allocate(len + tail.length());
        binaryBuffer.put(userid);
        binaryBuffer.put(token);
        binaryBuffer.put(tuid);
        binaryBuffer.put(face);
        binaryBuffer.put(tail.getBytes());
        this.body = binaryBuffer.array();
        LogHelper.d("AttribEditHelper", new StringBuilder("UploadThirdAvatarMessage: binaryData.length = ").append(this.body.length).toString());
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(ShareUrls.getH5Host());
        url.append("/user/uploadthirdface");
        return url.toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String rawResult) {
        LogHelper.d("AttribEditHelper", "UploadThirdAvatarMessage onRawResultContent = " + rawResult);
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(rawResult)) {
            try {
                JSONObject root = new JSONObject(rawResult);
                String status = root.optString("status");
                // optString makes a numeric 200 and a text "200" equal; unparsable text leaves
                // isSuccess false and returns 2.
                isSuccess = status.equals("200");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isSuccess) {
                try {
                    JSONObject j = new JSONObject(rawResult);
                    // Missing data or data.user throws and falls to the catch that returns 2.
                    JSONObject data = j.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    String headUrl = user.optString("face");
                    // Only face is replaced, on a clone given to setCurrentAccount, which persists
                    // the account and notifies listeners with type 2 when the URL changed.
                    AccountInfo current = UserSession.getInstance().getCurrentAccount().clone();
                    current.face = headUrl;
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
