/*
 * Returns every word from its source unchanged, then merged combinations of neighbouring short
 * words, then null. When the source runs out, runs of short items are grouped into segments. Each
 * segment's prefix is the item before the run, and its suffix is the long word that ends it. Each
 * segment in turn is expanded by bitmask into merged strings that fill pending and are handed out
 * one per call; results can repeat.
 */
package app.filter.sensitive;

import android.text.TextUtils;

import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.Queue;

public class CombinationExpander implements WordIterator {

    // 多个连续的短(长度不大于 minLength) 字符会被merge为一个间隔(segment)，本变量用来限制一个间隔内最多有多少个连续的短字符
    // 本变量主要用来限制下面的循环过度循环 (1<<word.size())-1 )
    public int maxSegmentLength;
    /**
     * Items no longer than this are short; at 2, every one-character item from CharSource is
     * short.
     */
    public int minLength;

    /**
     * Phase flags that only go from false to true: source drained, segments built, all segments
     * expanded.
     */
    public boolean sourceDone;
    public boolean segmentsBuilt;
    public boolean finished;

    public ArrayList<String> sourceItems;
    public ArrayList<Segment> segments;
    public Queue<String> pending;

    public int nextSegment;

    public WordIterator source;

    public CombinationExpander(WordIterator source) {
        this.sourceDone = false;
        this.segmentsBuilt = false;
        this.finished = false;
        this.sourceItems = new ArrayList<>();
        this.pending = new LinkedList<>();
        this.segments = new ArrayList<>();
        this.source = source;

        minLength = 2;
        maxSegmentLength = 10;
    }

    public final void addSegment(Segment segment) {
        if (segment == null) {
            return;
        }
        segments.add(segment);
    }

    @Override
    public String next() {
        String word = null;

        if (sourceDone == false
                && source != null) {
            word = source.next();
            if (word != null) {
                sourceItems.add(word);
            }
        }

        if (word != null) {
            return word;
        }

        sourceDone = true;

        if (segmentsBuilt == false) {
            segmentsBuilt = true;
            int len = sourceItems.size();
            boolean doneAllWordsInCurrentSegment = false;
            Segment segment = null;
            int count = 0;
            // Runs one step past the end with an empty end marker, which counts as short so it
            // closes an open segment.
            for (int i = 0; i <= len; i++) {
                boolean isEnd = (i >= len);
                String current = isEnd ? "" : sourceItems.get(i);
                boolean isShort = (current.length() <= minLength);

                if (isShort) {
                    if (doneAllWordsInCurrentSegment == false) { // begin a new segment
                        segment = new Segment();
                        // The prefix is the item before the run: a long word, or the last item of
                        // a segment that just filled up.
                        if (i > 0) {
                            segment.prefix = sourceItems.get(i - 1);
                        }
                        if (!TextUtils.isEmpty(current)) {
                            segment.words.add(current);
                        }
                        doneAllWordsInCurrentSegment = isShort;
                        count = 1;
                    } else { // continue in current segment
                        if (!TextUtils.isEmpty(current)) {
                            segment.words.add(current);
                        }
                        count++;
                        // count includes the end marker, so a segment holds at most
                        // maxSegmentLength words. With items a..j, count hits 10 at j and closes a
                        // ten-word segment, and the end marker opens an empty one that is never
                        // added.
                        if (count >= maxSegmentLength
                                || isEnd) { // segment full or input ended
                            addSegment(segment);
                            doneAllWordsInCurrentSegment = false;
                            segment = null;
                            count = 0;
                        }
                    }
                } else if (doneAllWordsInCurrentSegment) { // close current segment with this word as suffix
                    segment.suffix = current;
                    addSegment(segment);
                    segment = null;
                    count = 0;
                    doneAllWordsInCurrentSegment = false;
                }
            }

            nextSegment = 0;
        }

        while (pending.isEmpty() && finished == false) {
            if (finished == false
                    && nextSegment < segments.size()) {
                Segment targetSegment = null;
                // Skips segments without words; && binds tighter than ||, so it stops at a segment
                // with words or at the end of the list.
                while (true) {
                    if (targetSegment != null
                            && targetSegment.words.size() != 0
                            || nextSegment >= segments.size()) {
                        break;
                    }
                    targetSegment = segments.get(nextSegment);
                    nextSegment++;
                }
                if (targetSegment == null
                        || targetSegment.words.size() == 0) {
                    finished = true;
                } else {
                    // One bit per word plus one for the suffix, capped at 11 bits; three words
                    // give (1<<4)-1 = 15 masks.
                    long limit = ((long) 1 << Math.min(targetSegment.words.size() + 1, 10 + 1)) - 1;

                    // A set bit k merges item k into the run, and a clear bit starts a new run at
                    // item k, queuing the previous run if it was merged. With words a,b,c and i =
                    // 5: k=0 merges prefix and a, k=1 queues that and restarts at b, k=2 merges b
                    // and c and queues them.
                    for (long i = 1; i <= limit; i++) {
                        BitSet items = new BitSet();
                        for (int j = 0, target = (int) i; target != 0; j++, target >>>= 1) {
                            if (target % 2 != 0) {
                                items.set(j);
                            }
                        }

                        int len = items.length();
                        String curItem = targetSegment.prefix;
                        boolean isContinue = true;
                        for (int k = 0; k < len; k++) {
                            String accessItem = k < targetSegment.words.size() ? targetSegment.words.get(k) : targetSegment.suffix;
                            if (items.get(k) == true) {// merge
                                curItem = CommonStrings.concatStrings(curItem, accessItem);
                                if (k >= targetSegment.words.size() || k >= len - 1) {
                                    pending.add(curItem);
                                }
                                isContinue = true;
                            } else {
                                if (isContinue && k > 0) {
                                    pending.add(curItem);
                                }
                                curItem = accessItem;
                                isContinue = false;
                            }
                        }
                    }
                }
            } else {
                finished = true;
            }
        }

        // pending is empty here only once finished, and word is null, so null ends the stream.
        return pending.size() > 0 ? pending.poll() : word;
    }

    public static class Segment {

        public String prefix;
        public String suffix;
        public ArrayList<String> words;

        public Segment() {
            this.prefix = "";
            this.suffix = "";
            this.words = new ArrayList<>();
        }
    }
}
