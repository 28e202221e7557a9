/*
 * Asks the server for a CMS message and turns a valid reply into an UpdateInfo. The body's "ct"
 * field is AES-decrypted with a key and IV built from the "t" field, then gunzipped and parsed as
 * JSON. The "res" object of the first "data" element becomes responseBody. Query parameters come
 * from CloudParamsConfig.
 */
package app.startup.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;
import app.startup.update.UpdateInfo;
import app.log2.CommonStrings;

import com.app.live.utils.cloudconfig.CloudParamsConfig;

import app.image.AppUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmsMessageRequest extends BaseSessionMsg {

    public CmsMessageRequest(ResultCallback callback) {
        // The request is built with super(true) and is never batched; a null callback is replaced
        // by a NoopCallback, so callback3 is never null.
        super(true);
        canBatch = false;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            callback3 = new BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.appendAndBuild(new StringBuilder(), "/init/getcmsmessage");
    }

    /**
     * Returns 1 only when every step succeeds and responseBody holds an UpdateInfo. An empty body,
     * a status other than 200, a short timestamp, an empty data array or a missing "res" object
     * all return 2.
     */
    @Override
    public int setVisitorPwd(String bodyStr) {
        if (TextUtils.isEmpty(bodyStr)) {
            return 2;
        }
        try {
            JSONObject jo = new JSONObject(bodyStr);
            int status = jo.optInt("status");
            boolean result = (status == 200) ? true : false;
            if (result) {
                String timestamp = jo.optString("t");
                String content = jo.optString("ct");
                // At least five characters are needed for the suffix below; for example,
                // "987654321" gives "54321", while "1234" returns 2.
                if (TextUtils.isEmpty(timestamp) || timestamp.length() < 5) {
                    return 2;
                }
                // The last five characters of the timestamp complete both the AES key and the IV
                String tokenPassword = "sER0Sb9BBHS" + timestamp.substring(timestamp.length() - 5);
                String initialVector = "yRIdN4vYmJy" + timestamp.substring(timestamp.length() - 5);
                // CBC with NoPadding requires the decrypted bytes to be a gzip stream; anything
                // else makes GZIPInputStream throw, which is caught below and ends in 2.
                byte[] resultByte = AppUtils.decryptAes(content, "AES",
                        "AES/CBC/NoPadding", tokenPassword, initialVector);

                ByteArrayInputStream in = new ByteArrayInputStream(resultByte);
                // The gzip header is read when the stream is built, so a corrupt header fails
                // here, before the read loop starts.
                GZIPInputStream gunzip = new GZIPInputStream(in);
                byte[] buffer = new byte[1024];
                int offset = -1;
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    // Reads up to 1024 bytes at a time and appends each chunk as UTF-8 until read
                    // returns -1.
                    while ((offset = gunzip.read(buffer)) != -1) {
                        String s = new String(buffer, 0, offset, "UTF-8");
                        stringBuilder.append(s);
                    }
                } finally {
                    // The stream is closed even when a read throws.
                    gunzip.close();
                }
                String responseString = stringBuilder.toString();
                JSONObject dataObject = new JSONObject(responseString);
                JSONArray jsonArray = dataObject.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    if (jsonObject != null) {
                        JSONObject res = jsonObject.optJSONObject("res");
                        if (res != null) {
                            responseBody = UpdateInfo.fromJson(res);
                            return 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonStrings.logException(e, "Exception = ", e, "CheckUpdateMessage");
        }
        return 2;
    }

    /**
     * Each value is replaced by "" when CloudParamsConfig returns null, except alias, which is put
     * as returned.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        CloudParamsConfig cloudParamsConfig = new CloudParamsConfig();
        map.put("plat", (cloudParamsConfig.getPlatform() == null ? ""
                : cloudParamsConfig.getPlatform()));
        map.put("ver", (cloudParamsConfig.getVersion() == null ? ""
                : cloudParamsConfig.getVersion()));
        map.put("country", (cloudParamsConfig.getCountry() == null ? ""
                : cloudParamsConfig.getCountry()));
        map.put("area", (cloudParamsConfig.getArea() == null ? ""
                : cloudParamsConfig.getArea()));
        map.put("app_id", (cloudParamsConfig.getAppId() == null ? ""
                : cloudParamsConfig.getAppId()));
        map.put("timeStamp", (cloudParamsConfig.getTimeStamp() == null ? ""
                : cloudParamsConfig.getTimeStamp()));
        map.put("osver", (cloudParamsConfig.getOsVersion() == null ? ""
                : cloudParamsConfig.getOsVersion()));

        map.put("lan", (cloudParamsConfig.getLanguage2() == null ? ""
                : cloudParamsConfig.getLanguage2()));
        map.put("xaid", (cloudParamsConfig.getXaid() == null ? ""
                : cloudParamsConfig.getXaid()));
        map.put("locate", (cloudParamsConfig.getLocate() == null ? ""
                : cloudParamsConfig.getLocate()));
        map.put("uid", (cloudParamsConfig.getUid() == null ? ""
                : cloudParamsConfig.getUid()));
        map.put("blv", (cloudParamsConfig.getBlv() == null ? ""
                : cloudParamsConfig.getBlv()));
        map.put("lv", (cloudParamsConfig.getLevel() == null ? ""
                : cloudParamsConfig.getLevel()));
        map.put("channel_id", (cloudParamsConfig.getChannelId() == null ? ""
                : cloudParamsConfig.getChannelId()));
        map.put("is_verified", (cloudParamsConfig.getIsVerified() == null ? ""
                : cloudParamsConfig.getIsVerified()));
        map.put("vip", (cloudParamsConfig.getVip() == null ? ""
                : cloudParamsConfig.getVip()));
        map.put("gender", (cloudParamsConfig.getGender() == null ? ""
                : cloudParamsConfig.getGender()));
        map.put("switch_ver", cloudParamsConfig.getSwitchVersion() == null ? ""
                : cloudParamsConfig.getSwitchVersion());
        map.put("pkg", cloudParamsConfig.getPackageName() == null ? ""
                : cloudParamsConfig.getPackageName());
        map.put("alias", cloudParamsConfig.getAlias());
        return map;
    }

    @Override
    public String getBaseUrlPath() {
        // Returns null for the base URL path.
        return null;
    }

}
