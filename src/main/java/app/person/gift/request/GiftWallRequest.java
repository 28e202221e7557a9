/*
 * Requests one page of a user's gift wall and turns the JSON reply into a GiftPageList. The
 * constructor sets the page, user and callback, getToken gives the route and getBaseUrlPath
 * encodes the page, page size and user id. setVisitorPwd parses the reply body and stores the
 * result in responseBody.
 */
package app.person.gift.request;

import android.text.TextUtils;

import app.recharge2.ParamEncoder;
import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.person.gift.bean.GiftPageBean;
import app.person.gift.bean.GiftPageList;
import app.log2.CommonStrings;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftWallRequest extends SessionManager.BaseSessionMsg {
    public int page;
    /**
     * A fixed page size sent with every request, kept as a string because it goes straight into
     * the parameter map.
     */
    public String pageSize = "20";
    public String userId;

    public GiftWallRequest(boolean forDecoy, int page, String userId, ResultCallback callback) {
        super(forDecoy);
        reportV2Enabled = true;
        this.page = page;
        this.userId = userId;
        // A null callback is replaced by a NoopCallback bound to this request, so callback3 is
        // never null after construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        StringBuilder sb=new StringBuilder();
        return CommonStrings.appendAndBuild(sb, "/cheezgift/wall");
    }

    @Override
    public Map<String, String> getParams() {
        // No parameter map is supplied; page, page size and user id are encoded by getBaseUrlPath.
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> ps = new HashMap<>();
        StringBuilder sb=new StringBuilder();
        // The int page goes to CommonStrings.appendIntParam with the map and the key page, while
        // page_size and userid are put into the map directly.
        CommonStrings.appendIntParam(sb, page, "", ps, "page");
        ps.put("page_size", pageSize);
        ps.put("userid", userId);
        return ParamEncoder.encode(ps);
    }


    // Returns 1 when the gift wall was parsed, 2 otherwise
    @Override
    public int setVisitorPwd(String s){
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(s);
            // status is a field of the JSON body, not the HTTP status; optInt gives 0 when it is
            // missing, which falls to the failure branch.
            int status = json.optInt("status");
            if(status== HttpURLConnection.HTTP_OK){
                JSONObject data= json.optJSONObject("data");
                if(data==null){
                    return 2;
                }

                GiftPageList payInfo=new GiftPageList();
                payInfo.total=data.optString("total");
                // If wall is absent, optJSONArray returns null and wall.length() throws; the catch
                // below then returns 2, as it does when an element is not a JSON object.
                JSONArray wall= data.optJSONArray("wall");
                List<GiftPageBean> pageBeans=new ArrayList<>();
                for(int i=0;i<wall.length();i++){
                    JSONObject jsonObject= (JSONObject) wall.get(i);
                    GiftPageBean pageBean=new GiftPageBean();
                    pageBean.face=jsonObject.optString("face");
                    pageBean.giftId=jsonObject.optString("giftId");
                    pageBean.giftImage=jsonObject.optString("giftImage");
                    pageBean.giftName=jsonObject.optString("giftName");
                    pageBean.nickname=jsonObject.optString("nickname");
                    pageBean.uid=jsonObject.optString("uid");
                    pageBean.giftGold = jsonObject.optString("giftGold");
                    pageBeans.add(pageBean);
                }
                payInfo.wall=pageBeans;
                // Example: {"status":200,"data":{"total":"5","wall":[{...},{...}]}} yields total
                // "5" and two beans; an empty wall array still succeeds with an empty list.
                responseBody = payInfo;
                return 1;
            }else {
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
}
