/*
 * Appends text lines to rotating log files kept under a "logs" folder in the app's data directory,
 * with one subfolder per process. A lazily created single instance holds the folder path.
 * logMessage prefixes the message with a tag and passes it to writeLog. writeLog checks that
 * external storage is mounted, calls initLogger to attach a FileHandler to a named
 * java.util.logging Logger on first use, and then logs the text at INFO level. Any exception
 * raised while setting up or writing is caught and dropped, so callers never see a logging
 * failure.
 */
package app.log.file;

import android.os.Environment;

import crash.report.AppContext;
import crash.report.CrashHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class CmLogger {
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	public static File logDir = null;
	
	public boolean disabled = false;
	public FileHandler fileHandler = null;
	public Logger logger = null;

	public static CmLogger instance = null;
	public CmLogger(AppContext ctx) {
		// logDir is static, so each construction overwrites the folder that every caller shares.
		CmLogger.logDir = new File(ctx.getDataDir(), "logs");
	}

	/**
	 * Only the first call builds the instance; later calls return it and ignore the ctx they pass.
	 */
	public static synchronized CmLogger getInstance(AppContext ctx) {
		if (CmLogger.instance == null) {
			synchronized (CmLogger.class) {
				if (CmLogger.instance == null)
					CmLogger.instance = new CmLogger(ctx);
			}
		}
		return CmLogger.instance;
	}
	
   public static void logMessage(String tag,String logMsg) {
        final CmLogger operLogger = CmLogger.getInstance(CrashHandler.getDependence());
        final String _msg = String.format("[%s]/ %s", tag,logMsg);
        operLogger.writeLog(_msg,false);
    }

	public final void writeLog(String text,boolean isUseCurrentLogger) {
		// Nothing is written unless external storage reports MEDIA_MOUNTED, even though the files
		// live under the data directory.
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			try {
				initLogger();
				if (logger != null) {
					// With true, parent handlers are switched off for this one record, so it goes
					// only to this logger's own file handler, and are then switched back on;
					// logMessage always passes false.
					if(isUseCurrentLogger) {
						logger.setUseParentHandlers(false);
					}
					logger.info(text);
					if(isUseCurrentLogger) {
						logger.setUseParentHandlers(true);
					}
							
				}
			} catch (Exception ex) {
			}
		}
	}
	
	public final synchronized void initLogger() {
		// Once a logger exists this returns at once, so the handler is added a single time.
		if (logger != null || disabled) {
			return;
		}

		try {
			if (!CmLogger.logDir.exists()) {
				if (CmLogger.logDir.mkdirs()) {
					System.err.println("CM LOG");
				}
			}

			LogFormatter formatter = new LogFormatter();
			final String processName = CrashHandler.getDependence().getProcessName();
            String loggerName = CrashHandler.getDependence().getLogTagName();
            if(loggerName==null||loggerName.length()==0) {
                loggerName = "cm.log.default";
            }
			new File(CmLogger.logDir, processName).mkdirs();
			// %g is the generation number, so rotation uses the files 0.xlog, 1.xlog and 2.xlog,
			// each capped at 500 * 1024 = 512000 bytes; true appends to existing files across
			// restarts.
			fileHandler = new FileHandler(CmLogger.logDir.getAbsolutePath() + "/" + processName + "/%g" + ".xlog", 500 * 1024, 3,
					true);
			fileHandler.setLevel(Level.ALL);
			fileHandler.setFormatter(formatter);

            logger = Logger.getLogger(loggerName);
			logger.addHandler(fileHandler);
		} catch (Exception ex) {
			// Clearing both fields lets the next writeLog call try setup again; writeLog swallows
			// the thrown exception.
			logger = null;
			fileHandler = null;
			throw new IllegalStateException("cm operation logger init faild!");
		}
	}

	public static class LogFormatter extends SimpleFormatter {

		@Override
		public synchronized String format(LogRecord record) {
			// Each record is written as the timestamp, then " : ", then the message and a newline;
			// the level and source that SimpleFormatter would add are left out.
			return String.format("%s : %s\n",
					dateFormat.format(record.getMillis()), record.getMessage());
		}
	}
}
