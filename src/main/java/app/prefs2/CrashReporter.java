/*
 * A singleton whose crash listener, installed on the handler by CrashHelper.init, handles crashes
 * matching either of two fixed markers. For those it saves the stack trace into a crash/temp file
 * under the storage directory and records a report flag.
 */
package app.prefs2;

import android.content.Context;
import android.util.Log;

import app.context.AppState;
import app.log2.CommonStrings;
import app.prefs.KvStore;
import crash.report.CrashHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashReporter {
    public static CrashReporter instance;
    public KvStore store;
    public Context context = AppState.context;

    /**
     * Only info that contains one of the two markers is handled. The trace goes to a file named
     * after the first marker, replacing any earlier file, and the listener then pauses 600 ms
     * before returning.
     */
    public CrashHandler.CrashListener listener = new CrashHandler.CrashListener() {
        public void onCrash(String info, Throwable throwable, String exception, String dump, File file, boolean builtIn) {
            CommonStrings.logPair(" exception dump s = ", info);
            if (info != null && (info.contains("1785576886") || info.contains("1708917054"))) {
                File tmpfile = new File(getCrashTempDir());
                if (!tmpfile.exists()) {
                    tmpfile.mkdirs();
                }
                tmpfile = new File(getCrashTempDir(), "1785576886");
                FileWriter fw = null;
                try {
                    fw = new FileWriter(tmpfile);
                    fw.write(Log.getStackTraceString(throwable));
                    fw.flush();
                    CrashReporter.setReportFlag(CrashReporter.this, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                try {
                    Thread.sleep(600L);
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * getStorageDir ends with a separator, so this yields <storage>/crash/temp.
     */
    public final String getCrashTempDir() {
        return CrashHelper.getStorageDir() + "crash/temp";
    }

    /**
     * Writes enable under report_name into a dedicated named store, and writes false under the
     * same key into the reporter's own store.
     */
    public static void setReportFlag(CrashReporter reporter, boolean enable) {
        KvStore.openNamed(reporter.context, "exception_1785576886").edit().putBoolean("report_name", enable);
        reporter.store.mmkv.putBoolean("report_name", false);
    }

    /**
     * Created lazily under the class lock. context is captured from AppState.context at
     * construction.
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }

        return instance;
    }
}
