package app.share;

/**
 * Simple int array holder.
 */
public class IntHolder {
    /**
     * Starts null; it must be assigned before it is read.
     */
    public int pixels[];
}
