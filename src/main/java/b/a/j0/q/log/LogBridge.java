/*
 * Passes a tagged debug message straight to LogHelper.d.
 */
package b.a.j0.q.log;

import com.ralviria.recordlib.service.util.LogHelper;

public class LogBridge {

    public void debug(String TAG, String message) {
        LogHelper.d(TAG, message);
    }
}
