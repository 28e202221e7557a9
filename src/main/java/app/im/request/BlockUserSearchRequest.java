/*
 * Searches the blocked users of a host by keyword, one page at a time. The constructor stores the
 * host uid, keyword and page. getTextParam encodes them with ParamEncoder for the
 * /search/searchBlockUser path. parseResponse turns a status-200 JSON reply into a
 * BlockUserSearchResult, which carries the keyword it was made for, and stores it in responseBody.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.family.model.FamilyMember;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockUserSearchRequest extends BaseSessionMsg {
    public String hostUid;
    public int page;
    public String keyword;
    public BlockUserSearchRequest(String hostUid, String keyword, int page, ResultCallback callback) {
        super(true);
        this.hostUid = hostUid;
        this.keyword = keyword;
        this.page = page;
        // callback3 is never left null: a NoopCallback takes the place of a missing callback.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
        this.canBatch = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/search/searchBlockUser");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostuid", hostUid);
        // putEntry adds the keyword to params. Its result and the same params map then go to
        // putPaging, together with the page number, an empty string and the key "page".
        CommonStrings.putPaging(CommonStrings.putEntry(params, "keyword", keyword), page, "", params, "page");
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        // Null or empty text returns 2 without parsing. A status other than 200 or malformed JSON
        // also ends at the final return 2.
        if(TextUtils.isEmpty(resultStr))  return 2;
        try{
            JSONObject object = new JSONObject(resultStr);
            if(object.optInt("status") == 200) {
                BlockUserSearchResult bo = new BlockUserSearchResult();
                bo.keyword = keyword;
                ArrayList<FamilyMember> array = new ArrayList<FamilyMember>();
                JSONArray ja = object.optJSONArray("data");
                // A missing data array still gives an empty list, not null. Entries for which
                // FamilyMember.fromJson returns null are dropped, so the list can be shorter than
                // the array.
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject o = ja.optJSONObject(i);
                        FamilyMember member = FamilyMember.fromJson(o);
                        if (member != null) {
                            array.add(member);
                        }
                    }
                }
                bo.results = array;
                this.responseBody = bo;
                return 1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }

    public static class BlockUserSearchResult {
        public ArrayList<FamilyMember> results;
        public String keyword;
    }
}
