/*
 * Static helpers that build analytics events for report and personal card actions, storing an
 * empty string when the user id is missing, and map the current network to a numeric type code.
 */
package app.analytics2;

import android.app.Application;
import android.text.TextUtils;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.context.AppState;
import app.network.NetworkTypeProvider;

import com.ralviria.recordlib.service.util.NetworkMonitor;

public class ReportUtils {
    public static boolean initialized = false;
    public static byte lastState = 0;

    /**
     * The three ints go straight into the values; userid2 passes through putSanitizedString, so
     * any "&" in the id becomes "_".
     */
    public static void reportKewlEvent(int kid, int act, int result) {
        ReportEvent rpt = new KewlReport("kewl_report_sh");
        rpt.values.put("kid", kid);
        rpt.values.put("act", act);
        rpt.values.put("result", result);
        final String userId = UserSession.instance.getUserId();
        rpt.putSanitizedString("userid2", userId != null ? userId : "");
        rpt.flush();
    }

    /*
     * 上报个人名片查看情况
     */
    public static void reportPersonalCard(String uid, int clickType, int clickResultType,int followSource) {
        ReportEvent rpt = new KewlReport("kewl_personal_card");
        final String userId = UserSession.instance.getUserId();
        rpt.putSanitizedString("userid2", userId != null ? userId : "");
        // A null viewed uid is stored as an empty string rather than omitted.
        rpt.putSanitizedString("userid3",uid != null ? uid : "");
        rpt.values.put("source1",clickType);
        rpt.values.put("source2",clickResultType);
        rpt.values.put("source3",followSource);
        rpt.flush();
    }

    public static int cachedNetworkType;

    /**
     * Network names "WIFI", "2G", "3G" and "4G" from NetworkTypeProvider map to 1 through 4; any
     * other name falls back to NetworkMonitor below.
     */
    public static int getNetworkTypeCode() {
        final int TYPE_WIFI = 1;
        final int TYPE_2G = 2;
        final int TYPE_3G = 3;
        final int TYPE_4G = 4;

        Application context = AppState.application;
        String name = NetworkTypeProvider.getNetworkType();
        if (TextUtils.equals("WIFI", name)) return TYPE_WIFI;
        if (TextUtils.equals("2G", name)) return TYPE_2G;
        if (TextUtils.equals("3G", name)) return TYPE_3G;
        if (TextUtils.equals("4G", name)) return TYPE_4G;

        // A monitor type of 0 or 1 gives 12, any other gives 11. Example: name "5G" with monitor
        // type 1 returns 12.
        int type = NetworkMonitor.getNetworkType();

        boolean mobile = (type == 0 ? true : false);
        boolean wifi = (type == 1 ? true : false);

        if (!mobile && !wifi) return 11;
        if (!mobile && !wifi) return 13;

        return 12;
    }
}
