/*
 * Shared mutable statics: a list of strings, empty at start, and a flag that starts false.
 */
package app.util;

import java.util.ArrayList;

public class ProcessFlags {
    public static ArrayList<String> entries = new ArrayList<>();
    public static boolean enabled = false;
}
