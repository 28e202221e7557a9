/*
 * Starts a new risk profile on each activity start, provided four things hold: the level limit
 * read with argument 2 is zero or less, a manager exists, profiling is enabled and no profile is
 * already running. Every other lifecycle callback does nothing.
 */
package app.riskcontrol;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.config.ChatWindowHost;
import app.context.AppState;

import app.log2.CommonStrings;

public class RiskActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        if (((ChatWindowHost) AppState.config).getLevelLimit(2) <= 0) {
            RiskService profiler = RiskControlManager.manager;
            if (profiler != null) {
                // The cast holds because RiskControlManager.initManager only ever assigns a
                // RiskProfiler.
                RiskProfiler profiler2 = (RiskProfiler) profiler;
                if (!profiler2.isEnabled() || RiskProfiler.profiling) {
                    return;
                }
                CommonStrings.appendAndLog(CommonStrings.newBuilder("Meory : sessionID = "), RiskProfiler.sessionId, "b.a.w0.e");
                // The flag is raised before the request so that overlapping activity starts return
                // early at the check above. ProfileEndNotifier.complete clears it when the result
                // arrives.
                RiskProfiler.profiling = true;
                profiler2.doProfile(new String[0]);
            }
        }
    }
}
