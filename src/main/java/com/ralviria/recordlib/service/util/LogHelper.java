package com.ralviria.recordlib.service.util;

import android.content.Context;
import android.util.Log;

import app.context.AppState;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's operation log. Every line goes to logcat; lines are also kept and appended to a file
 * under the log home on the write-log thread, so that they can be copied into a bug report.
 */
public class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();
    private static final String LOG_FILE = "op.log";
    private static final String TEMP_FILE = "op_temp.log";

    /** When the current live broadcast started (ms), 0 when none runs. */
    public long startUplive;

    private final StringBuilder pending = new StringBuilder();
    private File logHome;

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    /** Creates the log home; lines logged before are written with the next flush. */
    public void init() {
        getLogHome().mkdirs();
    }

    /** The folder the operation log files are written to. */
    public static synchronized File getLogHome() {
        if (INSTANCE.logHome == null) {
            Context context = AppState.application;
            File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
            INSTANCE.logHome = new File(base, "oplog");
        }
        return INSTANCE.logHome;
    }

    /** The path of the file the current lines are written to before they are rolled into the log. */
    public static String getLogFileTempPath() {
        return new File(getLogHome(), TEMP_FILE).getPath();
    }

    /** A debug line. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        INSTANCE.append("D", tag, msg);
    }

    /** A line that must reach the log file (reports, crashes): written at once. */
    public static void x(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        INSTANCE.append("X", tag, msg);
        INSTANCE.flush();
    }

    /** A line for the log file only. */
    public static void fd(String tag, String msg) {
        INSTANCE.append("F", tag, msg);
    }

    /** A line without a tag. */
    public static void d(String msg) {
        d("LogHelper", msg);
    }

    private void append(String level, String tag, String msg) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (pending) {
            pending.append(time).append(' ').append(level).append('/').append(tag).append(": ")
                    .append(msg).append('\n');
            // Lines are written in blocks of about 4 KB.
            if (pending.length() < 4096) {
                return;
            }
        }
        flush();
    }

    /** Writes the kept lines to the log file on the write-log thread. */
    public void flush() {
        final String text;
        synchronized (pending) {
            if (pending.length() == 0) {
                return;
            }
            text = pending.toString();
            pending.setLength(0);
        }
        WriteLogThreadPool.executeOnFullTaskExecutor(new Runnable() {
            @Override
            public void run() {
                File home = getLogHome();
                home.mkdirs();
                try (FileWriter writer = new FileWriter(new File(home, LOG_FILE), true)) {
                    writer.write(text);
                } catch (IOException e) {
                    Log.w("LogHelper", "write failed: " + e);
                }
            }
        });
    }
}
