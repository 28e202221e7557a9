/*
 * Detects listed words hidden by leet spelling. Text is remapped, lowercased and split into chars,
 * then expanded into merged and de-repeated candidates, and each candidate is looked up in the
 * word list. check holds this checker's read lock and prepare its write lock, so a reload never
 * overlaps a check.
 */
package app.filter.sensitive;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LeetWordChecker implements WordChecker2 {

    // 限制生成所有字符串的规模（防止生成字符串个数太多导致检测时间太长）
    private final static int SEARCH_LIMIT_BYTES_SML = 4096;

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public WordList wordList;

    public LeetWordChecker() {
        // No uid key is given, so load marks this list as matching every uid.
        wordList = new WordList(2, "sensitive_words", null, "sensitive_words_content");
    }

    @Override
    public boolean check(String text, String uid) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean bl = false;
        String word = null;
        lock.readLock().lock();
        if (wordList.matchesUid(uid)) {
            String remapped = LeetMap.remap(text);
            CharSource source = new CharSource((remapped == null ? "" : remapped).toLowerCase());
            CombinationExpander expander1 = new CombinationExpander(source);
            RepeatCharExpander expander2 = new RepeatCharExpander(expander1);
            int limit = SEARCH_LIMIT_BYTES_SML;
            int count = 0;
            // At most limit calls to next(), counting the one that returns null; the first
            // candidate found in the list ends the search.
            do {
                word = expander2.next();
                count++;
                if (word == null) {
                    break;
                }
                if (wordList.containsWord(word)) {
                    bl = true;
                    LogHelper.d("WordChecker", "word : " + word + ", searcher : " + getClass().getSimpleName());
                    break;
                }
            } while (bl == false && count < limit);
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
