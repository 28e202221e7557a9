package app.outline;

/**
 * Small string and number helpers used by AppUtils: concatenation through a StringBuilder, linear
 * blending and the per-column size on screen.
 */
public class Outlines {

    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /**
     * The number as text followed by suffix, e.g. (5, "") gives "5".
     */
    public static String concatNumber(int number, String suffix) {
        return new StringBuilder().append(number).append(suffix).toString();
    }

    /**
     * Appends text[start, end) and then suffix to builder and returns the builder's text.
     */
    public static String appendSubstring(String text, int start, int end, StringBuilder builder, String suffix) {
        return builder.append(text, start, end).append(suffix).toString();
    }

    /**
     * A builder that starts with text.
     */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * A builder for a message about the throwable, starting with prefix; the caller appends the
     * throwable's message.
     */
    public static StringBuilder builderFor(Throwable throwable, String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * (end - start) * ratio + base: with base equal to start, the value at ratio between start and end.
     */
    public static float lerp(float end, float start, float ratio, float base) {
        return (end - start) * ratio + base;
    }

    /**
     * The width of one of count columns once size is taken off the screen width.
     */
    public static float scale(float size, int screenWidth, int count) {
        return (screenWidth - size) / count;
    }
}
