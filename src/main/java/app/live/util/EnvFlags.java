package app.live.util;

/**
 * Process-wide environment switches; testEnv is set when the app talks to the test servers.
 */
public class EnvFlags {
    public static boolean testEnv;
}
