package common.app.text.pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Looks up the index letter a name is filed under in the contact list. A Latin letter is filed
 * under itself; characters this index holds no reading for (other scripts, symbols) have no entry,
 * so their names go to the end of the list.
 */
public class PinyinIndex {

    /** Kind of an entry whose initial is a letter. */
    public static final int KIND_LETTER = 1;

    /** One reading of a character: its kind and its initial, upper case. */
    public static class PinyinEntry {
        public final int kind;
        public final String initial;

        public PinyinEntry(int kind, String initial) {
            this.kind = kind;
            this.initial = initial;
        }
    }

    public static final PinyinIndex INSTANCE = new PinyinIndex();

    public static PinyinIndex getInstance() {
        return INSTANCE;
    }

    /** The readings of the first character of text; empty when there is none. */
    public List<PinyinEntry> lookup(String text) {
        if (text == null || text.isEmpty()) {
            return Collections.emptyList();
        }
        char c = Character.toUpperCase(text.charAt(0));
        List<PinyinEntry> entries = new ArrayList<>();
        if (c >= 'A' && c <= 'Z') {
            entries.add(new PinyinEntry(KIND_LETTER, String.valueOf(c)));
        }
        return entries;
    }
}
