/*
 * Holds named boolean flags in a shared concurrent map; getFlag gives false for any name not
 * present, and a null name throws NullPointerException.
 */
package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagStore {
    public static Map<String, Boolean> flags = new ConcurrentHashMap<>();

    public static boolean getFlag(String flag) {
        return flags.containsKey(flag) ? flags.get(flag) : false;
    }
}
