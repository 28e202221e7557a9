/*
 * Holds one hashtag's inclusive character span and its text.
 */
package app.search;

public class HashtagRange {
    public int start = -1;
    public int end = -1;
    public String tag;
}
