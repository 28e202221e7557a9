/*
 * Holds one global switch, ENABLE_HOTFIX, which stays false until code sets it.
 */
package app.flags;

public class AppFlags {

    public static boolean ENABLE_HOTFIX;
}
