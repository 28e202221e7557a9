package base.common.lang.text;

/**
 * Joins the parts of a log line.
 */
public class StringConcat {

    /** A builder that starts with text. */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /** The parts written one after the other. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
