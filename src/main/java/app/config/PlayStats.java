package app.config;

/**
 * Play statistics of the watch screen.
 */
public class PlayStats {

    /**
     * One play's record, kept per player fragment.
     */
    public static class Record {
    }
}
