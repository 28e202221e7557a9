/*
 * Orders TagMatcher.Tag objects by ascending start offset.
 */
package app.config;

import com.app.util.TagMatcher;

import java.util.Comparator;

public final class TagOrderComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        TagMatcher.Tag tagA = (TagMatcher.Tag) a;
        TagMatcher.Tag tagB = (TagMatcher.Tag) b;
        // Negative when a starts before b. Equal starts compare as 0, so a stable sort such as
        // Collections.sort keeps such tags in input order.
        int diff = tagA.start - tagB.start;
        return diff;
    }
}
