/*
 * Orders objects by String.compareTo of their toString results, which is case-sensitive; null
 * arguments throw NullPointerException.
 */
package app.share;

import java.util.Comparator;

public final class ToStringComparator implements Comparator<Object> {
    public ToStringComparator() {
    }

    @Override
    public int compare(Object first, Object second) {
        return first.toString().compareTo(second.toString());
    }
}
