/*
 * Checkers test text for a uid after prepare has readied their data.
 */
package app.filter.sensitive;

public interface WordChecker2 {

    public boolean check(String word, String uid);

    public void prepare();
}
