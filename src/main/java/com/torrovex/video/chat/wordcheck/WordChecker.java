/*
 * Runs text through a fixed set of sensitive-word checkers from app.filter.sensitive, shared
 * through one lazily created instance. The constructor builds six checkers and files them in two
 * ordered lists plus a set. prepareSearchers prepares each checker through the set, and
 * matchWithMode walks one list, stopping at the first checker that reports a hit.
 */
package com.torrovex.video.chat.wordcheck;

import app.filter.sensitive.LiveLeetWordChecker;
import app.filter.sensitive.LiveRegexWordChecker;
import app.filter.sensitive.LiveSimpleWordChecker;
import app.filter.sensitive.LeetWordChecker;
import app.filter.sensitive.RegexWordChecker;
import app.filter.sensitive.SimpleWordChecker;
import app.filter.sensitive.WordChecker2;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class WordChecker {
    public static final Object instanceLock = new Object();
    public static WordChecker instance;

    public ArrayList<WordChecker2> plainSearchers;//not using fuzzy search
    public ArrayList<WordChecker2> fuzzySearchers;//using fuzzy search
    public HashSet<WordChecker2> allSearchers;

    /**
     * The simple and live-simple checkers go into both lists as the same objects, so one prepare
     * pass through allSearchers covers both lists; list order decides which checker is asked
     * first.
     */
    public WordChecker() {
        plainSearchers = new ArrayList<WordChecker2>();
        fuzzySearchers = new ArrayList<WordChecker2>();
        allSearchers = new HashSet<WordChecker2>();

        RegexWordChecker regex = new RegexWordChecker();
        LeetWordChecker leet = new LeetWordChecker();
        SimpleWordChecker simple = new SimpleWordChecker();
        LiveRegexWordChecker liveRegexWordChecker = new LiveRegexWordChecker();
        LiveLeetWordChecker liveLeetWordChecker = new LiveLeetWordChecker();
        LiveSimpleWordChecker liveSimpleWordChecker = new LiveSimpleWordChecker();

        allSearchers.add(regex);
        allSearchers.add(leet);
        allSearchers.add(simple);
        allSearchers.add(liveRegexWordChecker);
        allSearchers.add(liveLeetWordChecker);
        allSearchers.add(liveSimpleWordChecker);

        plainSearchers.add(regex);
        plainSearchers.add(simple);
        plainSearchers.add(liveRegexWordChecker);
        plainSearchers.add(liveSimpleWordChecker);

        fuzzySearchers.add(leet);
        fuzzySearchers.add(simple);
        fuzzySearchers.add(liveLeetWordChecker);
        fuzzySearchers.add(liveSimpleWordChecker);

    }

    /**
     * Creation happens under instanceLock, so concurrent first calls build the six checkers only
     * once and all receive the same object.
     */
    public static WordChecker getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new WordChecker();
            }
            return instance;
        }
    }

    public final Object prepareLock = new Object();

    /**
     * prepareLock keeps two prepare passes from running at once; matchWithMode does not take this
     * lock.
     */
    public void prepareSearchers() {
        synchronized (prepareLock) {
            for (WordChecker2 searcher : allSearchers) {
                searcher.prepare();
            }
        }
    }

    public enum MatchAlgorithm {
        MATCH_BY_SPLITTING_WORDS, MATCH_BY_REGEX;
    }

    public boolean matches(String input, String regex) {
        return matchWithMode(input, regex, true);
    }

    /**
     * Like matches, this always picks the fuzzy list, and it passes an empty second argument to
     * each checker.
     */
    public boolean matchesText(String input) {
        return matchWithMode(input, "", true);
    }

    public final boolean matchWithMode(String input, String regex, boolean useFuzzy) {
        boolean result = false;
        // With useFuzzy true the order is leet, simple, live-leet, live-simple; otherwise it is
        // regex, simple, live-regex, live-simple. The result stays false when no checker matches,
        // and only the matching checker's class name is logged.
        for (WordChecker2 searcher : useFuzzy ? fuzzySearchers : plainSearchers) {
            result = searcher.check(input, regex);
            if (result) {
                LogHelper.d("WordChecker", "text : "+input+", searcher : "+searcher.getClass().getSimpleName());
                break;
            }
        }
        return result;
    }
}
