/*
 * Loads a word list and an optional uid list from remote config as comma-separated strings, and
 * answers exact-word, uid and word-at-position lookups. load reads the config first, then replaces
 * all contents under the write lock. Lookups take the read lock, so each sees either the old list
 * or the new one. Words are lowercased and also grouped by first char for findWordAt; callers
 * lowercase their text.
 */
package app.filter.sensitive;

import android.text.TextUtils;

import app.image.AppUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// 处理词表：读取、根据用户 id 过滤、关键字搜索
//    load 表示读取（配置）词表
public class WordList {

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public String tag;          // 配置表类型
    public String uidKey;       // uid 在配置表中的 key
    public String contentKey;   // 词描述在配置表中的 key
    public int type;

    public HashSet<String> words; // 词列表
    /**
     * Same words as words, keyed by first char, so findWordAt only tries words that can start at
     * index.
     */
    public HashMap<Character, HashSet<String>> wordsByFirstChar;
    public HashSet<String> uids;
    /**
     * Set when the uid list is the any-uid sentinel; then every uid, even an empty one, matches.
     */
    public boolean anyUid;

    public WordList(int type, String tag, String uidKey, String contentKey) {
        words = new HashSet<>();
        wordsByFirstChar = new HashMap<>();
        uids = new HashSet<>();
        anyUid = false;

        this.type = type;
        this.tag = tag;
        this.uidKey = uidKey;
        this.contentKey = contentKey;
    }

    public void load() {
        String uidWords = null;
        // Without a uid key the sentinel string is used, which sets anyUid below; a config value
        // equal to the sentinel does the same.
        if (TextUtils.isEmpty(uidKey)) {
            uidWords = "***ANY-UID***";
        } else {
            uidWords = AppUtils.getRemoteConfigString(tag, uidKey, "");
        }
        String contentWords = AppUtils.getRemoteConfigString(tag, contentKey, "");

        // An empty config string splits into one empty entry, which is skipped, leaving no uids
        // and no words.
        String[] w1 = uidWords.split(",");
        String[] w2 = contentWords.split(",");

        lock.writeLock().lock();
        words.clear();
        wordsByFirstChar.clear();
        uids.clear();
        anyUid = false;
        if (w1 != null) {
            if (w1.length == 1
                    && "***ANY-UID***".equals(w1[0])) {
                anyUid = true;
            } else {
                for (String word : w1) {
                    if (word == null) {
                        continue;
                    }
                    word = word.trim();
                    if (word.length() == 0) {
                        continue;
                    }
                    uids.add(word);
                }
            }
        }
        if (w2 != null) {
            for (String word : w2) {
                if (TextUtils.isEmpty(word)) {
                    continue;
                }
                // Words are lowercased but not trimmed, so a space next to a comma stays part of
                // the word.
                word = word.toLowerCase();
                words.add(word);
                char first = word.charAt(0);
                HashSet<String> foo = wordsByFirstChar.get(first);
                if (foo == null) {
                    foo = new HashSet<>();
                    wordsByFirstChar.put(first, foo);
                }
                foo.add(word);
            }
        }
        lock.writeLock().unlock();
    }

    // 判断字典中是否存在 word
    public boolean containsWord(String word) {
        boolean bl = false;
        if (!TextUtils.isEmpty(word)) {
            word = word.toLowerCase();
            lock.readLock().lock();
            if (!TextUtils.isEmpty(word)) {
                bl = words.contains(word);
            }
            lock.readLock().unlock();
        }
        return bl;
    }

    // uid 是否命中
    public boolean matchesUid(String uid) {
        boolean match = false;
        lock.readLock().lock();
        // Outside the any-uid case, an empty or null uid never matches.
        match = anyUid
                || (!TextUtils.isEmpty(uid)
                && uids.contains(uid));
        lock.readLock().unlock();
        return match;
    }

    // 在字符串中指定位置定位是否存在匹配词
    //   text 输入字符串
    //   index  选取起始位置（word 在 text 中的起始位置）
    // 返回
    //    text 包含的词，多个词取第一
    public String findWordAt(String text, int index) {
        if (!TextUtils.isEmpty(text)
                && index >= 0
                && index < text.length()) {
            char first = text.charAt(index);
            lock.readLock().lock();
            HashSet<String> foo = wordsByFirstChar.get(first);
            if (foo != null) {
                // Returns the first match in HashSet order, not the longest: with ab and abc
                // listed, either may come back.
                for (String word : foo) {
                    if (text.startsWith(word, index)) {
                        // The read lock must be released before this early return.
                        lock.readLock().unlock();
                        return word;
                    }
                }
            }
            lock.readLock().unlock();
        }
        return null;
    }

    // 拷贝 word 到 container 中
    public void copyWordsInto(Collection<String> container) {
        if (container == null) {
            return;
        }
        // The container is cleared before the words are read, even if reading then finds none.
        container.clear();
        lock.readLock().lock();
        container.addAll(words);
        lock.readLock().unlock();
    }
}
