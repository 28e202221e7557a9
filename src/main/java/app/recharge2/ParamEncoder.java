package app.recharge2;

import android.content.Context;
import android.content.res.Configuration;

import app.context.AppState;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.di.ComponentLocator;
import app.gift.request.GiftIndexCallback;
import app.kit.listener.Listeners;

import com.app.live.activity.VideoDataInfo;
import com.snapchat.kit.sdk.LoginClient;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes request parameters as a form body: key=value pairs, URL-encoded in UTF-8 and joined with
 * '&'; a null value is sent as empty.
 */
public class ParamEncoder {

    /**
     * The server's record of a settled Play order: its order id and code, the product, the result
     * code, and whether the purchase must be consumed at Google even on failure.
     */
    public static class OrderRecord {
        public String orderId;
        public String orderCode;
        public String productId;
        public int code;
        public boolean forceConsume;
    }

    /**
     * The server's answer to a legacy in-app order: the product to buy, the order id and the
     * transaction id passed to Play as the purchase payload.
     */
    public static class OrderDataWrapper {
        public String productId;
        public String orderId;
        public String transactionId;

        public OrderDataWrapper(JSONObject data) {
            if (null != data) {
                productId = data.optString("product_id", null);
                orderId = data.optString("order_id", null);
                transactionId = data.optString("transaction_id", null);
            }
        }
    }

    /**
     * The server's answer to a subscription order: the order id and the product to subscribe.
     */
    public static class SubscriptionRecord {
        public String orderId;
        public String productId;

        public SubscriptionRecord(JSONObject data) {
            if (null != data) {
                orderId = data.optString("order_id", null);
                productId = data.optString("product_id", null);
            }
        }
    }

    /**
     * Reports one whisper (private chat inside a room) event: the page, the action, where the chat
     * was opened from, the other side's uid, the user's own uid and the room's video.
     */
    public static void report(int page, int action, int source, String targetUid, String uid, String vid) {
        ReportEvent event = new KewlReport("kewl_whisper");
        event.putInt("page", page).putInt("action", action).putInt("source", source);
        event.putString("touid", targetUid).putString("uid", uid).putString("vid", vid);
        event.flush();
    }

    /**
     * Reports one use of the live room's bottom bar entries: the room's video, the action, its
     * type and any extra text.
     */
    public static void report(String vid, int action, int type, String extra) {
        ReportEvent event = new KewlReport("kewl_live_bottom");
        event.putString("vid", vid).putInt("action", action).putInt("type", type).putString("extra", extra);
        event.flush();
    }

    /**
     * A chat message sent in a live room (the room's video, then 0). No file names its event, so
     * nothing is sent.
     */
    public static void report(String vid, int action) {
    }

    /**
     * The multi-guest invite dialog's page report (the room, the page, the action). No file names
     * its event, so nothing is sent.
     */
    public static void encode(VideoDataInfo videoInfo, int page, int action) {
    }

    /**
     * The bonus (coin drop) result dialog's link report: the room's video, lucky winner (1) or not
     * (2), the chat room or source, its type or coins, and the stat type. No file names its event,
     * so nothing is sent.
     */
    public static void encode(String vid, int winner, String source, int type, int page, int action, int statType) {
    }

    /**
     * The room's rank page URL, to carry whether the viewer is the host and whether the room is a
     * group live. No file names the query keys for them, so the URL is returned as it is.
     */
    public static String encode(String url, boolean isHost, boolean isGroup) {
        return url;
    }

    /**
     * The live leaderboard's expand (21) and collapse (22) report for a rank type in a room. No
     * file names its event, so nothing is sent.
     */
    public static void encodeParams(int rankType, int action, String vid, String hostUid, String extra) {
    }

    /**
     * The gift panel's mode; 1 drops pending gift selections. No file sets it, so it stays 0.
     */
    public static int type;

    public static int getType() {
        return type;
    }

    /**
     * Which coin icon the gift grid shows by prices: 2 com_coin, 1 twoo_coin_img; any other value
     * keeps the layout's icon. No file sets it, so it stays 0.
     */
    public static int currencyType;

    public static int getCurrencyType() {
        return currencyType;
    }

    /**
     * The remote-config section of the SDK (Vietnam) channel list for a platform; the Huawei
     * platform (2) reads its own section, as RechargeManager2 does.
     */
    public static String encodeVietnam(int platform) {
        return 2 == platform ? "recharge_item_huawei" : "recharge_item";
    }

    /** The remote-config section of the new (Indonesia) channel list for a platform. */
    public static String encodeIndonesia(int platform) {
        return 2 == platform ? "recharge_channels_huawei" : "recharge_channels";
    }

    /** Google Pay needs Google Play services on the device. */
    public static boolean isGooglePaySupported() {
        return app.hostcheck.AppHelper.isGmsAvailable();
    }

    public static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always supported.
        }
        return sb.toString();
    }

    /**
     * Reads a form body back into its pairs, URL-decoded; a key without '=' gets an empty value, a
     * later pair replaces an earlier one of the same key.
     */
    public static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        try {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always supported.
        } catch (IllegalArgumentException ignored) {
            // A malformed escape ends the reading; the pairs read so far are kept.
        }
        return params;
    }

    /**
     * Passes the screen orientation of config (the app's current one when null) to listener as
     * its index; 2 is landscape.
     */
    public static void checkScreenMode(Configuration config, GiftIndexCallback listener) {
        Configuration current = config != null ? config : AppState.context.getResources().getConfiguration();
        listener.onIndexSelected(current.orientation);
    }

    /** Same as checkScreenMode, for the gift tab. */
    public static void bindListener(Configuration config, GiftIndexCallback listener) {
        checkScreenMode(config, listener);
    }

    /** The Snap Kit login client of the process's kit component. */
    public static LoginClient getLoginClient(Context context) {
        return ComponentLocator.getComponent(context).a();
    }

    /** The login listeners of the process's Snap Kit component. */
    public static Listeners getListeners(Context context) {
        return ComponentLocator.getComponent(context).b();
    }
}
