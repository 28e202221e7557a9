/*
 * Mutable start and end pair that TextBuffer.deleteRange reads; -1 until set.
 */
package app.text.edit;

public class TextRange {

    public int start = -1;
    public int end = -1;

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
