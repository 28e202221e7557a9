package app.share;

/**
 * Switches of the share requests' server paths.
 */
public class HttpClient {
    /** Short links are made by the s1 short-link service rather than the old link path. */
    public static boolean useS1Link = true;
}
