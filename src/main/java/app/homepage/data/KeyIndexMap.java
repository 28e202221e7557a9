/*
 * Maps string keys to integer positions and keeps those positions contiguous on removal. The
 * constructor ignores its key argument and only creates an empty list, which remove and put leave
 * untouched.
 */
package app.homepage.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyIndexMap {
    public List<HomeDataItem> list = null;
    public HashMap<String, Integer> indexes = new HashMap<String, Integer>();
    public int counter = 1;

    public KeyIndexMap(String key) {
        this.list = new ArrayList<>();
    }

    public int indexOf(String key) {
        Integer index = indexes.get(key);
        return index == null ? -1 : index;
    }

    public void remove(String key) {
        // The key must be present, since unboxing a missing entry throws; e.g. removing index 2
        // turns 3 into 2 and 5 into 4.
        int removeIndex = indexes.remove(key);
        // 移除后，排在其后的索引依次前移一位
        for (Map.Entry<String, Integer> entry : indexes.entrySet()) {
            String otherKey = entry.getKey();
            int index = entry.getValue();
            if (index > removeIndex) {
                indexes.put(otherKey, (--index >= 0) ? index : 0);
            }
        }
    }

    public void put(String key, int index) {
        indexes.put(key, index);
    }
}
