/*
 * Keeps a process-wide map from string keys to booleans, stored as "true" or "false" strings and
 * guarded by a read-write lock. The oldest keys are trimmed once the count grows large.
 * getInstance creates the single instance lazily under instanceLock.
 */
package app.config;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BoolCache {
    public static BoolCache instance = null;
    public static final Object instanceLock = new Object();
    public ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();
    public HashMap<String, String> cacheMap = new HashMap<>();
    public LinkedList<String> insertionOrder = new LinkedList<>();

    public static BoolCache getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new BoolCache();
            }
            return instance;
        }
    }

    /**
     * A null key is ignored. New keys are appended to insertionOrder, while overwriting an
     * existing key keeps its original position. When the list reaches 2000 keys, the oldest are
     * dropped from both list and map until 1000 remain: at exactly 2000, 1000 are removed.
     */
    public void putBoolean(String key, boolean val) {
        String valStr = Boolean.toString(val);
        if (key == null || valStr == null) {
            return;
        }
        cacheLock.writeLock().lock();
        int prevSize = cacheMap.size();
        cacheMap.put(key, valStr);
        if (cacheMap.size() > prevSize) {
            insertionOrder.add(key);
            if (insertionOrder.size() >= 2000) {
                int toRemove = insertionOrder.size() - 1000;
                for (int i = 0; i < toRemove; i++) {
                    String oldKey = insertionOrder.poll();
                    if (oldKey != null) {
                        cacheMap.remove(oldKey);
                    }
                }
            }
        }
        cacheLock.writeLock().unlock();
    }

    /**
     * Returns defaultVal for a null or absent key. A stored string is parsed back with
     * parseBoolean.
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        String result = Boolean.toString(defaultVal);
        if (key != null) {
            cacheLock.readLock().lock();
            String val = cacheMap.get(key);
            if (val != null) {
                result = val;
            }
            cacheLock.readLock().unlock();
        }
        return Boolean.parseBoolean(result);
    }
}
