/*
 * Interface giving one probability from a total and another from a position.
 */
package app.activity.watch;

public interface ProbabilityProvider {
    double probabilityOfShow(int total);

    double probabilityOfSend(int position);
}
