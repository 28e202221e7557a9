/*
 * Parses the string as a long and discards the value; a malformed or null string only prints a
 * stack trace.
 */
package app.dynamic.request;

public class LongParser {
    public LongParser(String str) {
        try {
            Long.valueOf(str).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
