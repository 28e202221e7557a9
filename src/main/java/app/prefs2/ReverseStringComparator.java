/*
 * Orders strings descending by swapping the operands of compareTo.
 */
package app.prefs2;

import java.util.Comparator;

public final class ReverseStringComparator implements Comparator {
    public int compare(Object lhs, Object rhs) {
        return ((String) rhs).compareTo((String) lhs);
    }
}
