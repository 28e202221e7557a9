/*
 * Holds editable text as one string and rebuilds it from the parts before and after each edit. It
 * supports deleting a TextRange and inserting text capped at a maximum length.
 */
package app.text.edit;

public class TextBuffer {

    /** the text content will be managed as a string */
    public String text = "";

    /**
     * Removes characters from start up to but not including end; for "abcdef" with start 2 and end
     * 4 it keeps "ab" and "ef", giving "abef". A start of 0 or less keeps nothing before the
     * range, and an end at or past the length keeps nothing after it.
     */
    public void deleteRange(TextRange range) {

        String localCopy1 = "";
        String localCopy2 = "";

        if (range.start > 0 && range.start <= (text.length())) {
            localCopy1 = text.substring(0, range.start);
        }

        if (range.end >= 0 && range.end < (text.length())) {
            localCopy2 = text.substring(range.end, text.length());
        }

        text = localCopy1.concat(localCopy2);
    }

    // Insert text in the buffer at position specified,
    // if start is greater than the current text length, an exception will be
    // thrown.
    public int insertText(String toAdd, int start, int maxLength) {

        String localCopy1;
        String localCopy2;
        int toCommit;

        if ((toAdd == null) || (toAdd.equals("")))
            return 0;

        if (start < 0) {
            throw (new IllegalArgumentException(
                    "Start position must be non-negative"));
        }

        if (start > text.length()) {
            throw (new IllegalArgumentException(
                    "Start position must be less than the actual text length"));
        }

        localCopy1 = "";
        localCopy2 = "";
        toCommit = toAdd.length();

        if (start > 0) {
            localCopy1 = text.substring(0, start);
        }

        if (start >= 0 && start < (text.length()))
            localCopy2 = text.substring(start, text.length());

        // The insert is cut to fit maxLength: with 8 characters of text, 5 to add and maxLength
        // 10, only the first 2 are inserted and 2 is returned.
        if (text.length() + toAdd.length() > maxLength) {

            toCommit = maxLength - text.length();
            toAdd = toAdd.substring(0, toCommit);
        }

        text = localCopy1.concat(toAdd).concat(localCopy2);

        return toCommit;
    }

    public int length() {
        return text.length();
    }
}
