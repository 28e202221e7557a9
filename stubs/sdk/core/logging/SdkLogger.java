// Stand-in for the streaming SDK's file logger (sdk.core.logging.SdkLogger), which no registry
// serves. Written from its one caller (LogUploadAction): this build keeps no SDK log files.
package sdk.core.logging;

/**
 * The SDK's log files: flush writes pending lines, logDirPath names the folder that holds them.
 */
public class SdkLogger {
    /** Nothing is pending: no SDK log is written in this build. */
    public static void flush(boolean sync, boolean force) {
    }

    /** Null: there is no SDK log folder, so the upload is skipped. */
    public static String logDirPath() {
        return null;
    }
}
