/*
 * Passes each source word through. When the word has runs of a repeated char, it queues variants
 * that are returned on the following calls, before the next source word is read. The variants are
 * the word with every run cut to one char, then that form with one run's char doubled. Queued
 * variants are not expanded again.
 */
package app.filter.sensitive;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class RepeatCharExpander implements WordIterator {

    public Queue<String> pending;
    public WordIterator source;

    public RepeatCharExpander(WordIterator source) {
        pending = new LinkedList<>();
        this.source = source;
    }

    @Override
    public String next() {
        String word = null;

        if (pending.size() > 0) {
            word = pending.poll();
        }

        if (word == null
                && source != null) {
            word = source.next();
            if (TextUtils.isEmpty(word) == false) {
                ArrayList<Pair<Integer, Integer>> repeats = new ArrayList<>();
                int len = word.length();
                int from = 0;
                int start = -1;
                // Finds runs as (start, length) pairs for lengths of two or more; the final step
                // uses char 0 to close the last run.
                for (int i = 0, count = 0; i <= len; i++) {
                    char ch = 0;
                    if (i == len) {
                        // end of word: ch stays 0
                    } else {
                        ch = word.charAt(i);
                    }
                    if (ch == from) { // repeat
                        count++;
                    } else {
                        if (count > 1) {
                            repeats.add(new Pair<Integer, Integer>(start, count));
                        }
                        start = i;
                        count = 1;
                    }
                    from = ch;
                }
                if (repeats.size() > 0) {
                    ArrayList<Integer> pings = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    int fromIndex = 0;
                    int destIndex = 0;
                    // Copies up to and including each run's first char, then skips the rest of the
                    // run; pings records where that kept char lands in the output.
                    for (Pair<Integer, Integer> repeat : repeats) {
                        builder.append(word.substring(fromIndex, repeat.first + 1));
                        destIndex += repeat.first + 1 - fromIndex;
                        pings.add(destIndex - 1);
                        fromIndex = repeat.first + repeat.second;
                    }
                    if (fromIndex < len) {
                        builder.append(word.substring(fromIndex));
                    }
                    String out = builder.toString();
                    pending.add(out);
                    // For aabccc the runs are (0,2) and (3,3), out is abc, pings are 0 and 2, and
                    // the queue gets abc, aabc and abcc.
                    for (int ping : pings) {
                        if (ping >= 0) {
                            pending.add(out.substring(0, ping) + out.charAt(ping) + out.substring(ping));
                        }
                    }
                }
            }
        }

        return word;
    }
}
