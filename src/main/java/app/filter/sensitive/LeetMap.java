/*
 * Maps look-alike characters to plain letters through a static table: some digits and $ to
 * lowercase letters, and circled Latin letters to their plain forms.
 */
package app.filter.sensitive;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LeetMap implements Filter2 {

    public static Map<Character, Character> map = new HashMap<>();

    static {
        map.put('4', 'a');
        map.put('3', 'e');
        map.put('6', 'g');
        map.put('1', 'i');
        map.put('0', 'o');
        map.put('5', 's');
        map.put('$', 's');
        map.put('7', 't');
        for (int i = 0; i < 26; i++) {
            map.put("".charAt(i), "abcdefghijklmnopqrstuvwxyz".charAt(i));
        }
        // Both circled alphabets run in letter order, so index i pairs with the i-th letter;
        // circled capitals map to capitals.
        for (int i = 0; i < 26; i++) {
            // ⓐⓑⓒⓓⓔⓕⓖⓗⓘⓙⓚⓛⓜⓝⓞⓟⓠⓡⓢⓣⓤⓥⓦⓧⓨⓩ
            map.put("\u24d0\u24d1\u24d2\u24d3\u24d4\u24d5\u24d6\u24d7\u24d8\u24d9\u24da\u24db\u24dc\u24dd\u24de\u24df\u24e0\u24e1\u24e2\u24e3\u24e4\u24e5\u24e6\u24e7\u24e8\u24e9".charAt(i), "abcdefghijklmnopqrstuvwxyz".charAt(i));
            // ⒶⒷⒸⒹⒺⒻⒼⒽⒾⒿⓀⓁⓂⓃⓄⓅⓆⓇⓈⓉⓊⓋⓌⓍⓎⓏ
            map.put("\u24b6\u24b7\u24b8\u24b9\u24ba\u24bb\u24bc\u24bd\u24be\u24bf\u24c0\u24c1\u24c2\u24c3\u24c4\u24c5\u24c6\u24c7\u24c8\u24c9\u24ca\u24cb\u24cc\u24cd\u24ce\u24cf".charAt(i), "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i));
        }
    }

    /**
     * Replaces each char with its table entry or keeps it; for example h3ll0 becomes hello. Null
     * or empty input returns null, and case is kept, so callers lowercase afterwards.
     */
    public static String remap(String word) {
        if (TextUtils.isEmpty(word)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0, len = word.length(); i < len; i++) {
            char ch = word.charAt(i);
            Character remapped = map.get(ch);
            if (remapped == null) {
                remapped = ch;
            }
            builder.append(remapped);
        }
        return builder.toString();
    }

}
