/*
 * Lazily created singleton holding the application context and a KvStore named
 * "Test_Count_Manager"; its one setter writes the "Test_Count_close" flag through
 * AppUtils.putPrefBoolean rather than through that store.
 */
package b.a.a.config;

import android.content.Context;

import app.prefs.KvStore;
import app.config.AppUtils;

import com.app.BloodEyeApplication;

public class TestCountManager {
    public static TestCountManager instance;
    /**
     * Field initializers run on construction, so BloodEyeApplication.instance must already be set
     * when getInstance first runs.
     */
    public Context context = BloodEyeApplication.instance;
    public KvStore store = KvStore.openNamed(this.context, "Test_Count_Manager");

    public static synchronized TestCountManager getInstance() {
        TestCountManager testCountManager;
        synchronized (TestCountManager.class) {
            if (instance == null) {
                instance = new TestCountManager();
            }
            testCountManager = instance;
        }
        return testCountManager;
    }

    public void setTestCountClosed(boolean z) {
        AppUtils.putPrefBoolean("Test_Count_close", z);
    }
}
