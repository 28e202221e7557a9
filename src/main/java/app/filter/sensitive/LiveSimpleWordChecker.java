/*
 * Substring checking against the live_follow sensitive_words2 list, limited to listed uids.
 */
package app.filter.sensitive;

public class LiveSimpleWordChecker extends SimpleWordChecker {

    public LiveSimpleWordChecker() {
        super();
        wordList = new WordList(2, "live_follow", "userid", "sensitive_words2");
    }
}
