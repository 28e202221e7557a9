/*
 * Parses a JSON list response into a status, a count and a list of HotList entries that hold user
 * fields as strings.
 */
package com.app.user.account;

import app.db.DbOperations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotListResult implements DbOperations {

  public int status;
  public int count;
  public List<HotList> allHot;

  /**
   * Returns null on any JSONException, for example when the data array or status is missing. count
   * comes from the count key when present and from data's length otherwise, and it is not reduced
   * by dropped entries. Example: three entries, one with an empty uid, and no count key give count
   * 3 but only two items.
   */
  public static HotListResult parse(String s) {
    try {
      HotListResult result = new HotListResult();
      result.allHot = new ArrayList<>();
      JSONObject object = new JSONObject(s);
      JSONArray data = object.getJSONArray("data");
      result.status = object.getInt("status");
      if (object.has("count")) {
        result.count = object.getInt("count");
      } else {
        result.count = data.length();
      }
      int length = data.length();
      for (int i = 0; i < length; i++) {
        final JSONObject obj = data.getJSONObject(i);
        HotList hot = new HotList();
        hot.uid = obj.optString("uid");
        hot.uname = obj.optString("nickname");
        hot.face = obj.optString("face");
        // is_verified defaults to "1" when the key is absent.
        hot.is_verified = obj.optString("is_verified", "1");
        hot.level = obj.optString("level");
        hot.cnt = obj.optString("cnt");
        hot.sex = obj.optString("sex");
        hot.relation = obj.optString("relation");
        hot.badgeUrl = obj.optString("worn_badge");
        if (!(hot.uid == null || hot.uid.isEmpty())) {
          result.allHot.add(hot);
        }
      }
      return result;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public List<HotList> getAllHot() {
    return allHot;
  }

  public static class HotList implements DbOperations {

    public String uid;
    public String uname;
    public String face;
    public String is_verified;
    public String level;
    public String cnt;
    public String sex;
    public String relation;
    public String badgeUrl;
  }
}
