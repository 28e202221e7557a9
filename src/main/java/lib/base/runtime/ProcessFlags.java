package lib.base.runtime;

/**
 * Which of the app's processes this is. The Application sets the flags once in onCreate from the
 * process name; all start false.
 */
public class ProcessFlags {
    public static Thread mainThread;
    public static boolean isMainProcess;
    public static boolean isCrashProcess;
    public static boolean isQalService;
    public static boolean isWatchProcess;
}
