/*
 * Splits a string into HashtagRange entries, one per "#" run that reaches the next "#" or space.
 */
package app.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HashtagParser {

    // Finds '#' tags ending before the next '#' or space; null for empty input.
    public static List<HashtagRange> parseHashtags(String inputStr) {

        List<HashtagRange> groups = new ArrayList<HashtagRange>();
        groups.clear();

        if (TextUtils.isEmpty(inputStr)) {
            return null;
        }

        inputStr.trim();
        char[] chars = inputStr.toCharArray();

        int increalIndex;
        int k;
        int i = chars.length;

        for (int index = 0; index < i; index++) {

            if (chars[index] == '#') {

                // On a delimiter, k steps back to the tag's last character; with no delimiter, k
                // ends at the string length.
                for (k = index + 1; k < i; k++) {

                    if ((chars[k] == '#')
                            || (chars[k] == ' ')) {

                        k = k - 1;
                        break;
                    }
                }

                HashtagRange markerGroup = new HashtagRange();

                markerGroup.start = index;

                if (k >= i) {
                    markerGroup.end = i - 1;
                } else {
                    markerGroup.end = k;
                }

                // A lone "#" has start equal to end and is dropped; for "a # b" the '#' at 2 meets
                // a space at 3, so k=2 and nothing is added.
                if (markerGroup.start < markerGroup.end) {

                    increalIndex = k;
                    markerGroup.tag = inputStr.substring(index,
                            markerGroup.end + 1);
                    groups.add(markerGroup);
                    // The loop's increment resumes right after the tag, so in "#a#b" the second
                    // '#' is seen next and yields "#b".
                    index = increalIndex;
                }

            }

        }

        return groups;
    }

}
