/*
 * Pull source of strings; the shown implementations return null once exhausted.
 */
package app.filter.sensitive;

public interface WordIterator {

    public String next();
}
