/*
 * Splits a string into one-character strings and returns them one per next() call, in order, then
 * null; the leet checker feeds its output to CombinationExpander.
 */
package app.filter.sensitive;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class CharSource implements WordIterator {

    public ArrayList<String> chars;
    public int index;

    public CharSource(String word) {
        chars = new ArrayList<>();
        if (!TextUtils.isEmpty(word)) {
            String[] words1 = word.split("");
            String[] words2 = word.split("");
            HashSet<String> temp = new HashSet<>();
            for (String ch : words1) {
                chars.add(ch);
                temp.add(ch);
            }
            for (String ch : words2) {
                if (temp.contains(ch) != true) {
                    chars.add(ch);
                }
            }
        }
        // Starts at -1 so the first next() reads element 0; past the end each call returns null.
        index = -1;
    }

    @Override
    public String next() {
        index++;
        return chars != null && chars.size() > index
                ? chars.get(index)
                : null;
    }
}
