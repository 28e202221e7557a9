/*
 * On prepare, compiles every listed word into one alternation regex; on check, reports whether the
 * lowercased text contains a match anywhere. Each char of a word may repeat, so stretched
 * spellings still match. The checker's own lock keeps check from reading the pattern while prepare
 * rebuilds it.
 */
package app.filter.sensitive;

import android.text.TextUtils;

import com.app.util.BugReportUtil;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexWordChecker implements WordChecker2 {

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public WordList wordList;
    /**
     * Null before the first prepare, when the list has no usable words, or when compiling failed;
     * check then returns false.
     */
    public Pattern pattern;

    public RegexWordChecker() {
        wordList = new WordList(2, "sensitive_words", null, "sensitive_words_content");
    }

    @Override
    public boolean check(String text, String uid) {
        boolean bl = false;
        lock.readLock().lock();
        if (!TextUtils.isEmpty(text)
                && wordList.matchesUid(uid)
                && pattern != null) {
            text = text.toLowerCase();
            Matcher matcher = pattern.matcher(text);
            bl = matcher.find();
        }
        lock.readLock().unlock();
        String info = "[" + getClass().getSimpleName() + "] " + bl;

        return bl;
    }

    @Override
    public void prepare() {
        lock.writeLock().lock();
        wordList.load();
        pattern = null;
        // Words come from a HashSet, so the order of alternatives is arbitrary; find() only asks
        // whether any one matches.
        HashSet<String> words = new HashSet<>();
        wordList.copyWordsInto(words);
        StringBuilder regex = new StringBuilder();
        regex.append("");
        boolean isFirst = true;
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            String item = escapedWord(word);
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (isFirst == false) {
                regex.append('|');
            }
            regex.append(item);
            isFirst = false;
        }
        regex.append("");
        try {
            // isFirst still being true means nothing was appended, so no pattern is built. A
            // compile error is reported with code 2009 and leaves the pattern null.
            pattern = isFirst ? null : Pattern.compile(regex.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            BugReportUtil.reportBug(2009, 0, ex.getMessage() + "");
        }
        lock.writeLock().unlock();
    }

    /**
     * Builds the pattern for one word: chars other than letters and digits get a backslash, and
     * every char gets '+'. For example a.b becomes a+\.+b+, which matches aaa..bb.
     */
    private String escapedWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return null;
        }
        StringBuilder regex = new StringBuilder();
        for (int i = 0, len = word.length(); i < len; i++) {
            char character = word.charAt(i);
            regex.append(i == 0 ? "" : "");
            if (!Character.isLetterOrDigit(character)) {
                regex.append('\\');
            }
            regex.append(character);

            // repeat one or more times
            regex.append('+');
        }
        return regex.toString();
    }
}
