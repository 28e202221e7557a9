/*
 * Leet checking against the live_follow list, limited to uids listed there.
 */
package app.filter.sensitive;

public class LiveLeetWordChecker extends LeetWordChecker {

    public LiveLeetWordChecker() {
        super();
        wordList = new WordList(2, "live_follow", "userid", "sensitive_words1");
    }
}
