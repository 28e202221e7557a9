/*
 * Hands lists between callers through a static map: cacheList stores a list under a fresh string
 * key, and takeCachedList returns it once and removes it.
 */
package app.letter.dataoper;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class MsgListCache {
    public static ConcurrentHashMap<String, ArrayList> cache = new ConcurrentHashMap<String, ArrayList>();

    public static ArrayList takeCachedList(String key) {
        ArrayList list = cache.get(key);
        if (list != null) {
            cache.remove(key);
        }

        return list;
    }

    public static String cacheList(ArrayList list) {
        int count = 0;
        while (true) {
            // The key is elapsedRealtimeNanos plus 0 to 99999; after ten colliding tries, the last
            // key is returned without storing the list.
            String key = String.valueOf(SystemClock.elapsedRealtimeNanos() +
                    (int) (Math.random() * 100000));
            boolean dup = cache.containsKey(key);
            if (!dup) {
                cache.put(key, list);
            }

            count += 1;
            if ((count >= 10) || (!dup)) {
                return key;
            }
        }
    }
}
