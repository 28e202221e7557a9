/*
 * Lazily creates the single shared RiskProfiler and schedules its SDK initialization on the IO
 * handler. getRiskControlKey then gives callers the profiler's session id.
 */
package app.riskcontrol;

import android.text.TextUtils;

import app.context.AppState;
import app.log2.CommonStrings;
import app.prefs2.PrefsCache;
import app.util.ThreadHandlers;

import com.ralviria.recordlib.service.util.LogHelper;

public class RiskControlManager {
    public static volatile RiskService manager;

    public static void initManager() {
        // Double-checked locking on a volatile field, so concurrent callers create one profiler
        // and schedule one init task.
        if (manager == null) {
            synchronized (RiskControlManager.class) {
                if (manager == null) {
                    manager = new RiskProfiler();
                    RiskProfiler profiler = (RiskProfiler) manager;
                    if (profiler.isEnabled() && !RiskProfiler.sdkInitialized) {
                        // If a session id was saved earlier, init waits 2000 ms; otherwise it runs
                        // at once with a delay of 0.
                        long delay = !TextUtils.isEmpty(PrefsCache.getInstance(AppState.getAppContext()).tmxSessionId()) ? 2000L : 0L;
                        ThreadHandlers.postIoDelayed(new ProfileInitTask(profiler), delay);
                    }
                }
            }
        }
    }

    public static String getRiskControlKey() {
        // Before initManager has run there is no profiler, so an empty key is returned.
        if (manager == null) {
            LogHelper.d("LMRiskControlManager", "mManager nodata");
            return "";
        }
        String sessionId = ((RiskProfiler) manager).getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            CommonStrings.logConcat("LMRiskControlManager ====", sessionId, "LMRiskControlManager");
        }
        return sessionId;
    }
}
