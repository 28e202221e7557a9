/*
 * Converts the data object of a rank-list reply into a list of AudienceBean entries. parseList
 * reads the "list" array and creates one bean per element. It copies each item's fields, including
 * a nested viplevel object, into that bean. Missing keys get the optString and optInt defaults of
 * an empty string and 0.
 */
package app.audience.net.model;

import com.live.immsgmodel.BaseContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudienceList {

    /**
     * Starts as an empty list, and parseList replaces it with the list it builds.
     */
    public List<AudienceBean> items = new ArrayList<>();

    public static AudienceList parseList(JSONObject json) {
        AudienceList audienceList = new AudienceList();
        List<AudienceBean> audienceBeans = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("list");
        // A missing or empty list array leaves items empty rather than null.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                AudienceBean bean = new AudienceBean();
                JSONObject itemjson = jsonArray.optJSONObject(i);
                // An element that is not an object still adds a bean with every field at its
                // default, so items keeps one entry per array element. An array of three whose
                // second element is a number yields three beans, the second one blank.
                if (itemjson != null) {
                    bean.cnt = itemjson.optString("cnt");
                    bean.face = itemjson.optString("face");
                    bean.headEffectUrl = itemjson.optString("headEffecturl");
                    bean.isVerified = itemjson.optInt("is_verified");
                    bean.level = itemjson.optInt("level");
                    bean.relation = itemjson.optInt("relation");
                    bean.sex = itemjson.optString("sex");
                    bean.uid = itemjson.optString("uid");
                    bean.uname = itemjson.optString("uname");
                    JSONObject vipObj = itemjson.optJSONObject("viplevel");
                    // A VipLevelInfo is attached even when viplevel is absent, so every object
                    // item gets a non-null vipLevelInfo with default values.
                    BaseContent.VipLevelInfo info = new BaseContent.VipLevelInfo();
                    if (vipObj != null) {
                        info.setVipUrl(vipObj.optString("vipUrl"));
                        info.setColorStart(vipObj.optString("vipColorStart"));
                        info.setColorEnd(vipObj.optString("vipColorEnd"));
                        info.setBorderColor(vipObj.optString("vipBoderColor"));
                        info.setLevel(vipObj.optInt("vipLevel"));
                        info.setType(vipObj.optInt("vipType"));
                        info.setPageUrl(vipObj.optString("vipPageUrl"));
                    }
                    bean.vipLevelInfo = info;
                    bean.wornBadge = itemjson.optString("worn_badge");
                }
                audienceBeans.add(bean);
            }
        }
        audienceList.items = audienceBeans;
        return audienceList;
    }
}
