/*
 * Turns the data object of a host-end reply into two AccountInfo lists. The meet list is capped at
 * four entries and the recommend list has no cap. HostEndRequest stores the result as its response
 * body.
 */
package app.live.uplive.model;

import com.app.user.account.AccountInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpliveMeetData {
    public ArrayList<AccountInfo> meetList;
    public ArrayList<AccountInfo> recommendList;

    public static UpliveMeetData fromJson(JSONObject data) {
        // A null input returns null rather than an empty object. A missing or empty array leaves
        // its list null instead of empty.
        if (data == null) {
            return null;
        }
        UpliveMeetData result = new UpliveMeetData();
        JSONObject info = data.optJSONObject("liveinfo");
        JSONArray meetArray = data.optJSONArray("meet");
        JSONArray recArray = data.optJSONArray("recommend");
        if (info != null) info.optInt("audience_numbers");
        if (meetArray != null && meetArray.length() > 0) {
            ArrayList<AccountInfo> list = new ArrayList<>();
            // keep at most four meet entries
            int len = 4;
            // For example, a meet array of 7 entries gives len 4, and one of 3 entries gives len
            // 3.
            if (meetArray.length() <= 4) {
                len = meetArray.length();
            }
            for (int i = 0; i < len; i++) {
                JSONObject item = meetArray.optJSONObject(i);
                list.add(AccountInfo.fromSimpleJson(item));
            }
            result.meetList = list;
        }
        if (recArray != null && recArray.length() > 0) {
            ArrayList<AccountInfo> list = new ArrayList<>();
            // Every recommend entry is converted, in array order.
            for (int j = 0; j < recArray.length(); j++) {
                JSONObject item = recArray.optJSONObject(j);
                list.add(AccountInfo.fromSimpleJson(item));
            }
            result.recommendList = list;
        }
        return result;
    }
}
