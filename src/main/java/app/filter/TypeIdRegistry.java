/*
 * Static set of allowed type ids, shared by every DefaultFilter, which clears and refills it.
 */
package app.filter;

import java.util.HashSet;

public class TypeIdRegistry {
    public static HashSet<Integer> allowedIds = new HashSet<>();
}
