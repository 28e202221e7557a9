/*
 * Holds process-wide static references (the Application, sinks, listeners and settings) that other
 * code reads and assigns directly. It also has small helpers that forward logs, web traces and
 * events to whichever sink or listener has been set. Each forwarding helper does nothing while its
 * target is null. Otherwise it casts the target to a concrete type, so an assigned object of
 * another type makes the call throw ClassCastException.
 */
package app.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.config.AppSwitches;
import app.config.LiveLogger;
import app.config.NetReporter;
import app.util.StatSink;
import app.util.TextSink;
import app.webview.WebViewCallbacks;

import com.app.common.webview.CMWebViewStat;

import java.util.List;

public class AppState {
    public static StatSink statSink;
    public static Application application;
    /** The application context, set with application at startup. */
    public static Context context;
    public static Config2 config;
    public static long launchTime;
    public static long startTime;
    public static StatListener statListener = null;
    public static WebViewCallbacks reporter;
    public static List<Activity> activities;
    public static TextSink textSink;
    /** The screen size in pixels, copied from the Application at startup. */
    public static int screenWidth;
    public static int screenHeight;

    static {
        System.currentTimeMillis();
    }

    public static String getAppTag() {return "kewl";}
    /**
     * Reads through application rather than the context field, so it throws NullPointerException
     * until application is assigned.
     */
    public static Context getAppContext() {return application.getApplicationContext();}
    public static Config2 getConfig() { return config; }

    /**
     * True while no statSink is set; otherwise the negation of the download-resuming switch, e.g.
     * isDownloadResumingDisabled() true gives false.
     */
    public static boolean isEnabled(){
        return statSink != null ? !((AppSwitches) statSink).isDownloadResumingDisabled() : true;
    }

    public static void recordLog(String str) {
        if (textSink != null) ((LiveLogger) textSink).log(str);
    }

    public static void reportWebStat(CMWebViewStat stat) {
        if (statListener != null) ((NetReporter) statListener).reportWebTrace(stat);
    }

    public static void onEvent(int mainCode, int subCode, String msg) {
        if (statListener != null) ((NetReporter) statListener).onEvent(mainCode, subCode, msg);
    }

    public interface Config2 {
    }

    public interface StatListener {
        /** A probe event: its main and sub codes and a description. */
        void onEvent(int mainCode, int subCode, String descr);
    }
}
