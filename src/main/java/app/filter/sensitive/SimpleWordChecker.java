/*
 * Finds listed words as plain substrings after symbols and repeated chars are stripped, trying
 * every position of the lowercased text until a word starts there. check and prepare share the
 * checker's lock, so reloads never overlap a check.
 */
package app.filter.sensitive;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SimpleWordChecker implements WordChecker2 {

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public WordList wordList;
    public SymbolStripper stripper;

    public SimpleWordChecker() {
        stripper = new SymbolStripper();
        // Uses its own content key and no uid key, so text from every uid is checked.
        wordList = new WordList(2, "sensitive_words", null, "sensitive_words_content_wss");
    }

    @Override
    public boolean check(String text, String uid) {
        boolean bl = false;
        String word = null;
        lock.readLock().lock();
        if (!TextUtils.isEmpty(text)
                && wordList.matchesUid(uid)) {
            String filteredText = stripper.stripSymbols(text);
            // Text made only of stripped symbols leaves nothing to search and returns false.
            if (!TextUtils.isEmpty(filteredText)) {
                filteredText = filteredText.toLowerCase();
                int len = filteredText.length();
                // One lookup per index; the first word found at the lowest index wins.
                for (int i = 0; i < len; i++) {
                    word = wordList.findWordAt(filteredText, i);
                    if (word != null) {
                        bl = true;
                        LogHelper.d("WordChecker", "word : " + word + ", searcher : " + getClass().getSimpleName());
                        break;
                    }
                }
            }
        }
        lock.readLock().unlock();
        String info = "[" + getClass().getSimpleName() + "] " + bl;

        return bl;
    }

    @Override
    public void prepare() {
        lock.writeLock().lock();
        wordList.load();
        lock.writeLock().unlock();
    }
}
