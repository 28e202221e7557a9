/*
 * Builds the request that updates a live's title, location, address, topic and address visibility
 * at /live/updateinfo. The constructor stores these values and a callback. getParams turns them
 * into a form map: it URL-encodes the free text and gathers the title's hashtags into one
 * delimited tag list. setVisitorPwd parses the reply into responseBody and returns 1 for valid
 * JSON and 2 otherwise.
 */
package app.live.uplive;

import android.location.Location;
import android.text.TextUtils;

import app.search.HashtagParser;
import app.search.HashtagRange;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新直播信息请求类
 * 用于更新直播的基本信息
 */
public class UpdateLiveInfoRequest extends BaseSessionMsg {
    public String userId;           // 用户ID
    public String videoId;          // 视频ID
    public String title;            // 视频标题
    public Location location;       // 地理位置
    public String address;          // 地址信息
    public String topicId;          // 话题ID
    public String addressVisible;   // 地址可见性
    public String topicName;        // 话题名称

    /**
     * 构造函数
     * @param userId 用户ID
     * @param videoId 视频ID
     * @param title 视频标题
     * @param location 地理位置
     * @param address 地址信息
     * @param topicId 话题ID
     * @param addressVisible 地址可见性
     * @param topicName 话题名称
     * @param callback 回调接口
     */
    public UpdateLiveInfoRequest(String userId, String videoId, String title, Location location, String address, String topicId, String addressVisible, String topicName, ResultCallback callback) {
        super(false);

        this.userId = userId;
        this.videoId = videoId;
        this.title = title;
        this.location = location;
        this.address = address;
        this.topicId = topicId;
        this.addressVisible = addressVisible;
        this.topicName = topicName;
        // Without a caller callback a no-op one is used instead, so callback3 is never null after
        // construction.
        if (null != callback) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    /**
     * 获取请求URL
     * @return 完整的请求URL
     */
    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/updateinfo");
    }

    /**
     * 解析响应数据
     * @param visitorPassword 响应字符串
     * @return 解析状态：1=解析成功，2=解析失败
     */
    @Override
    public int setVisitorPwd(String visitorPassword) {
        // A null or empty reply skips parsing, so responseBody is set to null and 2 is returned. A
        // malformed reply also leaves responseBody null.
        JSONObject response = null;
        int status = 2;  // 默认为解析失败

        // 解析响应数据
        if (!TextUtils.isEmpty(visitorPassword)) {
            try {
                response = new JSONObject(visitorPassword);
                status = 1;
            } catch (JSONException e) {
                status = 2;
            }
        }

        this.responseBody = response;
        return status;
    }

    /**
     * 获取请求参数
     * @return 包含请求参数的Map
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // 添加用户ID和视频ID参数
        params.put("userid", this.userId);
        // Both ids are put without checks, so a null id becomes a null map value.
        params.put("videoid", this.videoId);

        // 如果有标题，则URL编码后添加
        if(!TextUtils.isEmpty(title)){
            // The single-argument URLEncoder.encode uses the platform's default charset and turns
            // a space into '+'.
            params.put("title", URLEncoder.encode(title));
        }

        // 解析标题中的话题标签
        List<HashtagRange> hashtags = HashtagParser.parseHashtags(title);
        // Stays empty when the title has no hashtags, and an empty taglist is still sent.
        String tagList = "";
        if (hashtags != null && hashtags.size() > 0) {
            // 构建话题标签列表
            for (HashtagRange range : hashtags) {
                // Each tag is trimmed and followed by the separator, so tags a and b give
                // "a<~^~^~^>b<~^~^~^>", ending with a trailing separator.
                tagList = (new StringBuilder()).append(tagList).append(range.tag.trim()).append("<~^~^~^>").toString();
            }
        }

        // URL编码后添加话题标签列表
        params.put("taglist", URLEncoder.encode(tagList));

        // 如果有位置信息，则添加经纬度
        if(location!=null){
            // Coordinates are sent as plain decimal strings without URL encoding. The longitude
            // key is lnt.
            params.put("lat", location.getLatitude() + "");
            params.put("lnt", location.getLongitude() + "");
        }

        // 如果有地址，则URL编码后添加
        if(!TextUtils.isEmpty(address)){
            params.put("addr", URLEncoder.encode(address));
        }

        // 如果有话题ID，则URL编码后添加
        if(!TextUtils.isEmpty(topicId)){
            params.put("topicId", URLEncoder.encode(topicId));
        }

        // 添加话题名称，如果没有则添加空字符串
        if(TextUtils.isEmpty(topicName)){
            // topicname is always sent; a null or empty name becomes an empty value.
            params.put("topicname", URLEncoder.encode(""));
        }else {
            params.put("topicname", URLEncoder.encode(topicName));
        }

        // 如果有地址可见性设置，则URL编码后添加
        if(!TextUtils.isEmpty(addressVisible)){
            params.put("isaddr", URLEncoder.encode(addressVisible));
        }
        // The keys title, lat, lnt, addr, topicId and isaddr are left out when their source is
        // null or empty. userid, videoid, taglist and topicname are always present.
        return params;
    }

    /**
     * 获取字符串形式的请求参数
     * @return null 使用getParams()提供参数
     */
    @Override
    public String getBaseUrlPath() {
        return null;
    }

}
