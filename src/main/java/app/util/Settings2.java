/*
 * Holds two version-code strings as mutable statics that start out empty.
 */
package app.util;

public class Settings2 {
    public static String playStoreVersionCode = "";
    public static String playServicesVersionCode = "";
}
