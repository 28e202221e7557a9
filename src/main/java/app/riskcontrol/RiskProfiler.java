/*
 * Wraps the TrustDefender profiling calls and keeps shared static state: whether the SDK is
 * initialized, whether a profile request is in flight, and the latest session id. doProfile starts
 * a request and takes its session id at once. ProfileEndNotifier later clears the in-flight flag
 * and, on success, stores the confirmed id and persists it under "tmx_session_id". getSessionId
 * reads that saved id back when the in-memory one is empty.
 */
package app.riskcontrol;

import android.text.TextUtils;

import app.config.ChatWindowHost;
import app.context.AppState;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.ralviria.recordlib.service.util.LogHelper;
import com.dalsalio.TrustDefender.EndNotifier;
import com.dalsalio.TrustDefender.Profile;
import com.dalsalio.TrustDefender.ProfilingOptions;
import com.dalsalio.TrustDefender.THMStatusCode;
import com.dalsalio.TrustDefender.TrustDefender;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RiskProfiler implements RiskService {
    public static volatile boolean profiling = false;
    public static volatile boolean sdkInitialized = false;
    public static volatile String sessionId = "";

    public String getSessionId() {
        // An empty in-memory id, for example right after process start, is refilled from
        // preferences; it stays empty if nothing was saved.
        if (TextUtils.isEmpty(sessionId)) {
            PrefsCache cache = PrefsCache.getInstance(AppState.getAppContext());
            sessionId = cache.getString("tmx_session_id", "");
        }
        StringBuilder b2 = CommonStrings.newBuilder("Tmx getRiskControlKey ===");
        b2.append(sessionId);
        b2.toString();
        return sessionId;
    }

    public boolean isEnabled() {
        // Returns true only when this is a debug build and the remote integer for "tmx"/"open",
        // read with 1 as third argument, equals 1.
        boolean debugBuild = ((ChatWindowHost) AppState.config).isDebugBuild();
        Integer.valueOf(2);
        boolean open = 1 == AppUtils.getRemoteConfigInt("tmx", "open", 1);
        return debugBuild && open;
    }

    public final String doProfile(String... attrs) {
        try {
            ArrayList<String> customAttrs = new ArrayList<>();
            // Null or empty varargs give an empty attribute list; otherwise each value is copied
            // in order.
            if (attrs != null && attrs.length > 0) {
                for (String attr : attrs) {
                    customAttrs.add(attr);
                }
            }
            Profile.Handle profilehandle = TrustDefender.getInstance().doProfileRequest(new ProfilingOptions().setCustomAttributes(customAttrs), new ProfileEndNotifier(null));
            LogHelper.d("b.a.w0.e", "Before doProfile : sessionID = " + sessionId);
            // The id from the handle replaces the stored one right away, before the profile
            // finishes.
            sessionId = profilehandle.getSessionID();
            LogHelper.d("b.a.w0.e", "After doProfile : sessionID = " + sessionId);
            String profileMessage = "doProfile : sessionID = " + sessionId;
        } catch (Exception e2) {
            LogHelper.d("b.a.w0.e", CommonStrings.printAndStartBuilder(e2, "doProfile : error").append(e2.getMessage()).toString());
        }
        // The empty string is returned on both success and failure; callers read the id through
        // sessionId or getSessionId.
        return "";
    }

    public static class ProfileEndNotifier implements EndNotifier {
        public ProfileEndNotifier(ProfileInitTask initSDKTask) {
        }

        @Override // com.dalsalio.TrustDefender.EndNotifier
        public void complete(Profile.Result result) {
            // The flag is cleared first, on every result, so a failed or null result still lets
            // the next activity start profile again.
            RiskProfiler.profiling = false;
            try {
                if (result != null) {
                    LogHelper.d("b.a.w0.e", "ProfileEndNotifier : sessionID = " + result.getSessionID() + " ；label = " + result.getStatus().toString());
                }
                if (result != null && result.getStatus() == THMStatusCode.THM_OK) {
                    String sessionID = result.getSessionID();
                    String label = result.getStatus().toString();
                    String description = result.getStatus().getDesc();
                    String completeMessage = "complete: sessionID = " + sessionID + " ；label = " + label + " ； desc = " + description;
                    LogHelper.d("b.a.w0.e", "complete: sessionID = " + sessionID + " ；label = " + label + " ； desc = " + description);
                    // An empty id from a successful result leaves the previous id unchanged in
                    // memory and in preferences.
                    if (!TextUtils.isEmpty(sessionID)) {
                        RiskProfiler.sessionId = sessionID;
                        PrefsCache cache = PrefsCache.getInstance(AppState.getAppContext());
                        cache.editor.putString("tmx_session_id", sessionID);
                        cache.put("tmx_session_id", (Object) sessionID);
                    }
                    // The package scan, with its 10 second timeout, runs only after a THM_OK
                    // result.
                    TrustDefender.getInstance().doPackageScan(10, TimeUnit.SECONDS);
                }
            } catch (Exception e2) {
                LogHelper.d("b.a.w0.e", CommonStrings.printAndStartBuilder(e2, "ProfileEndNotifierError = ").append(e2.getMessage()).toString());
            }
        }
    }
}
