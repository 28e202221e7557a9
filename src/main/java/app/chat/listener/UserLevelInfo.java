/*
 * Parses a user-level message from a JSON array string into level, experience, rights and reward
 * fields. parse reads only the array's first element. It fills three lists of RightItem from
 * optional arrays, skipping entries that are not objects. Null or empty input, an empty array or
 * malformed JSON returns null.
 */
package app.chat.listener;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLevelInfo {

    /**
     * One right or privilege entry. Missing ints default to 0 and missing strings to the empty
     * string, since optString without a fallback returns "".
     */
    public static class RightItem {
        public int type;
        public int effect;
        public String name;
        public String dialogImg;
        public String dialogImgNew;

        /**
         * Returns null only for null input. Each caller here null-checks the entry first, so none
         * passes null.
         */
        public static RightItem parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            } else {
                RightItem item = new RightItem();
                item.type = jsonObject.optInt("type", 0);
                item.effect = jsonObject.optInt("effect", 0);
                String id = jsonObject.optString("id");
                item.name = jsonObject.optString("name");
                item.dialogImg = jsonObject.optString("dialogImg");
                item.dialogImgNew = jsonObject.optString("dialogImgNew");
                return item;
            }
        }
    }

    /**
     * These zero defaults only apply to instances built directly. parse sets each of these five
     * fields from JSON with its own fallback.
     */
    public int sysMsgType = 0;
    public int level = 0;
    public long curExp = 0;
    public long nextExp = 0;
    public long levelStartExp = 0;
    public String openButtonText;
    public String sendGiftId;
    public ArrayList<RightItem> currentRights;
    public ArrayList<RightItem> nextRights;
    public int nextRightLevel;
    public ArrayList<RightItem> nextPrivileges;
    public int coinGet;
    public int exceedRate;

    public static UserLevelInfo parse(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Only element 0 is read. An empty array makes get throw JSONException, which the
                // catch below turns into a null result.
                JSONArray jsonArray = new JSONArray(jsonString);
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                if (jsonObject != null) {
                    UserLevelInfo info = new UserLevelInfo();
                    String text = jsonObject.optString("text", "");
                    String extendStr = jsonObject.optString("extend", "");
                    String type = jsonObject.optString("type", "2");
                    String url = jsonObject.optString("url", "");
                    info.sysMsgType = jsonObject.optInt("sysMsgType", 0);
                    int whlvup = jsonObject.optInt("whylvup", 1);
                    int isShow = jsonObject.optInt("isshow", 0);
                    // Missing level and experience values fall back to 1, not 0.
                    info.level = jsonObject.optInt("level", 1);
                    info.curExp = jsonObject.optLong("cur_exp", 1L);
                    // Unlike cur_exp, these are read with optInt and widened to long, so they
                    // carry only int-range values.
                    info.nextExp = jsonObject.optInt("next_exp", 1);
                    info.levelStartExp = jsonObject.optInt("level_start_exp", 1);
                    String levelRight = jsonObject.optString("levelRight", "00000000");
                    int nextRightGap = jsonObject.optInt("nextRightGap", -1);
                    info.openButtonText = jsonObject.optString("open_btn", "");
                    int isNewUser = jsonObject.optInt("is_new_user", 0);
                    info.sendGiftId = jsonObject.optString("send_gift_id");

                    JSONArray currentRights = jsonObject.optJSONArray("currentRight");
                    // Each list is created even when its key is absent, so a successful parse
                    // never leaves currentRights, nextRights or nextPrivileges null.
                    info.currentRights = new ArrayList<RightItem>();
                    // The null check sits in the loop condition, so a missing or non-array key
                    // runs zero iterations.
                    for (int i = 0; currentRights != null && i < currentRights.length(); i++) {
                        // optJSONObject gives null for entries that are not objects, and those are
                        // skipped. For example, [{"type":1}, 5] yields one item.
                        JSONObject current = currentRights.optJSONObject(i);
                        if (current != null) {
                            RightItem item = RightItem.parse(current);
                            if (item != null) {
                                info.currentRights.add(item);
                            }
                        }
                    }

                    info.nextRights = new ArrayList<RightItem>();
                    JSONArray nextRights = jsonObject.optJSONArray("nextRight");
                    for (int i = 0; nextRights != null && i < nextRights.length(); i++) {
                        JSONObject nextRight = nextRights.optJSONObject(i);
                        if (nextRight != null) {
                            RightItem item = RightItem.parse(nextRight);
                            if (item != null) {
                                info.nextRights.add(item);
                            }
                        }
                    }


                    // No fallback is given, so a missing key leaves 0.
                    info.nextRightLevel = jsonObject.optInt("nextRightLevel");

                    info.nextPrivileges = new ArrayList<RightItem>();
                    JSONArray nextPrivileges = jsonObject.optJSONArray("nextPrivilege");
                    for (int i = 0; nextPrivileges != null && i < nextPrivileges.length(); i++) {
                        JSONObject nextPrivilege = nextPrivileges.optJSONObject(i);
                        if (nextPrivilege != null) {
                            RightItem item = RightItem.parse(nextPrivilege);
                            if (item != null) {
                                info.nextPrivileges.add(item);
                            }
                        }
                    }

                    info.coinGet = jsonObject.optInt("coinGet", 0);
                    int totalCoin = jsonObject.optInt("totalCoin", -1);
                    // exceedRate falls back to -1 when absent, while coinGet falls back to 0.
                    info.exceedRate = jsonObject.optInt("exceedRate", -1);

                    return info;
                }
            } catch (JSONException e) {
                // Any JSONException is printed and swallowed, and parse falls through to return
                // null.
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Only a sysMsgType of exactly 1 counts; 0, the default, and every other value do not.
     */
    public boolean isSysMsg() {
        return sysMsgType == 1;
    }

    /**
     * After parse this is never null, since a missing send_gift_id yields an empty string.
     */
    public String getSendGiftId() {
        return sendGiftId;
    }
}
