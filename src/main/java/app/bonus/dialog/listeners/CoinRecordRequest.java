/*
 * Requests one page of coin records and parses the reply into a CoinRecordList. The constructor
 * stores the user id, video id, page number and a callback. getParams supplies those values as
 * request parameters, and getBaseUrlPath returns null. setVisitorPwd then parses the response text
 * through parseRecords. It stores the result in responseBody and returns 1 for a parsed reply and
 * 2 for anything else.
 */
package app.bonus.dialog.listeners;

import android.text.TextUtils;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinRecordRequest extends SessionManager.BaseSessionMsg {

    @Override
    public String getRequestUrl() {
        // The endpoint path is handed to CommonStrings.buildUrl with a fresh builder, so no state
        // carries over between calls.
        return CommonStrings.buildUrl(new StringBuilder(), "/redPacket/getCoinRecords");
    }

    @Override
    public String getBaseUrlPath() {
        // Null here because this request sends its values through getParams; CoinSendRequest does
        // the reverse.
        return null;
    }

    public String userId;
    public String videoId;
    public int page;

    /**
     * pageNumber is stored as-is; the callers that read results treat page 1 as the start of a
     * fresh list.
     */
    public CoinRecordRequest(String userId, String videoId, int pageNumber, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.videoId = videoId;
        this.page = pageNumber;
        // A null callback is replaced with a NoopCallback bound to this request, so callback3 is
        // never null after construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        // The vid and page entries go into the same params map through CommonStrings helpers
        // instead of direct put calls, with the int page passed alongside an empty string.
        CommonStrings.putJoined(CommonStrings.putAndCreateBuilder(params, "vid", videoId), page, "", params, "page");
        return params;
    }

    /**
     * A null or empty response returns 2 without parsing. getJSONObject throws when "data" is
     * missing or not an object; the catch then falls through to 2. For example,
     * {"data":{"list":[]}} yields a CoinRecordList with an empty list and returns 1.
     */
    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject data = obj.getJSONObject("data");
            CoinRecordList coins = parseRecords(data);
            if (coins != null) {
                responseBody = coins;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Returns null only for null data. A data object without a "list" array still yields a
     * CoinRecordList, but its list stays null, so readers must check it.
     */
    public final CoinRecordList parseRecords(JSONObject data) {
        if (data == null) return null;
        CoinRecordList records = new CoinRecordList();

        JSONArray coins = data.optJSONArray("list");
        if (coins != null) {
            records.list = new ArrayList<CoinRecord>();
            for (int i = 0; i < coins.length(); i++) {
                // optJSONObject gives null for entries that are not objects, so record stays null
                // and the entry is dropped.
                JSONObject inner = coins.optJSONObject(i);
                CoinRecord record = null;
                if (inner != null) {
                    record = new CoinRecord();
                    inner.optInt("coin_type");
                    int coinNumber = inner.optInt("coin_number");
                    int coinLeftNumber = inner.optInt("coin_left_number");
                    int coinStatus = inner.optInt("coin_status");
                    String packetId = inner.optString("redpkt_id");
                    String desc = inner.optString("coin_desc");
                    String url = inner.optString("redpkt_url");
                    // Missing numeric fields default to 0 and missing strings to an empty string,
                    // through the opt getters.
                    record.number = coinNumber;
                    record.leftNumber = coinLeftNumber;
                    record.status = coinStatus;
                    record.packetId = packetId;
                    record.desc = desc;
                    record.url = url;

                    // Records with no coin_sender object keep a null sender. For example, an array
                    // of a non-object entry, an object without coin_sender and a full object
                    // leaves exactly one record in the list.
                    JSONObject sender = inner.optJSONObject("coin_sender");
                    CoinSender coinSender = null;
                    if (sender != null) {
                        coinSender = new CoinSender();
                        coinSender.uid = sender.optString("uid");
                        coinSender.uname = sender.optString("uname");
                        coinSender.face = sender.optString("face");
                        sender.optInt("gender");
                        sender.optInt("level");
                        int verify = sender.optInt("verified");
                        coinSender.verified = verify;
                    }
                    record.sender = coinSender;
                }

                // records without a sender are skipped
                if (record != null && record.sender != null) {
                    records.list.add(record);
                }
            }
        }
        return records;
    }

    /**
     * list is null when the response had no "list" array, and empty when the array had no usable
     * records.
     */
    public static class CoinRecordList {
        public ArrayList<CoinRecord> list;
    }

    public static class CoinRecord {
        public int number;
        public int leftNumber;
        public int status;
        public String packetId;
        public String desc;
        public String url;
        public CoinSender sender;
    }

    public static class CoinSender {
        public String uid;
        public String uname;
        public String face;
        public int verified;
    }
}
