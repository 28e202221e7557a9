package app.core.live.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Small helpers for taking URLs apart.
 */
public class UrlUtils {
    /**
     * Throws NullPointerException naming the argument when value is null.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * The text after the first delimiter, or the whole text when the delimiter is absent: for
     * example "a=b" after "=" gives "b", and "ab" gives "ab".
     */
    public static String substringAfter(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(index + delimiter.length());
    }

    /**
     * The list stored under key, adding an empty one first when there is none.
     */
    public static List<String> getOrPutList(Map<String, List<String>> map, String key) {
        List<String> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }
}
