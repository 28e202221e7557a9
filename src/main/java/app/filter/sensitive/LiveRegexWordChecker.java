/*
 * Regex checking against the live_follow list, limited to uids listed under userid.
 */
package app.filter.sensitive;

public class LiveRegexWordChecker extends RegexWordChecker {

    public LiveRegexWordChecker() {
        super();
        wordList = new WordList(2, "live_follow", "userid", "sensitive_words1");
    }
}
