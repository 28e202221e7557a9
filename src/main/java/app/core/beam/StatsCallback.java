package app.core.beam;

/**
 * Gives the current count a beam stats report reads.
 */
public interface StatsCallback {

    int getCurrentCount();
}
