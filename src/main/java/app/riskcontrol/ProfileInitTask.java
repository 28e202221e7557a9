/*
 * Initializes the TrustDefender SDK with package scans disabled and a 10 second timeout, and
 * records success in the shared RiskProfiler.sdkInitialized flag. When init succeeds it then
 * starts the first profile.
 */
package app.riskcontrol;

import app.context.AppState;
import app.log2.CommonStrings;

import com.ralviria.recordlib.service.util.LogHelper;
import com.dalsalio.TrustDefender.Config;
import com.dalsalio.TrustDefender.TrustDefender;

import java.util.concurrent.TimeUnit;

public class ProfileInitTask implements Runnable {
    public final RiskProfiler profiler;

    public ProfileInitTask(RiskProfiler profiler) {
        this.profiler = profiler;
    }

    @Override // java.lang.Runnable
    public void run() {
        String msg = "";
        try {
            Config config = new Config().setOrgId("YOUR_TMX_ORG_ID").setFPServer("metrix.example").setContext(AppState.getAppContext()).setDisableInitPackageScan(true).setDisableProfilePackageScan(true).setTimeout(10, TimeUnit.SECONDS);
            TrustDefender.getInstance().init(config);
            // Set only after init returns; each catch below resets it to false and keeps the
            // exception message for the log line.
            RiskProfiler.sdkInitialized = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            RiskProfiler.sdkInitialized = false;
            msg = e.getMessage();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
            RiskProfiler.sdkInitialized = false;
            msg = e2.getMessage();
        } catch (Exception e3) {
            e3.printStackTrace();
            RiskProfiler.sdkInitialized = false;
            msg = e3.getMessage();
        }
        // A failed init skips profiling. doProfile gets an empty array here, so no custom
        // attributes are sent.
        if (RiskProfiler.sdkInitialized) {
            this.profiler.doProfile(new String[0]);
        }
        LogHelper.d("b.a.w0.e", CommonStrings.newBuilder("mSdkInit================").append(RiskProfiler.sdkInitialized).append("msg==").append(msg).toString());
    }
}
